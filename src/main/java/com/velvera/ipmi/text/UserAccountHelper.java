package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

public class UserAccountHelper {

  public static final int USER_ID_BEGIN = 1;
  public static final int USER_ID_END = 10;

  private static final int USERNAME_MAX_LENGTH = 16;

  public UserAccountHelper() {
  }

  public static boolean isValidUsernameLength(String username) {
    return username != null && username.length() >= 1 && username.length() <= USERNAME_MAX_LENGTH;
  }

  public static int isValidPassword(String password, String username, boolean strict) {
    throw new UnsupportedOperationException("not written yet");
  }

  public UserAccountProperty getUser(IPMIMessagingCommand command, byte userID) {
    throw new UnsupportedOperationException("not written yet");
  }

  public int getNumberOfAvailableUser(IPMIMessagingCommand command) {
    throw new UnsupportedOperationException("not written yet");
  }

  public int addUser(IPMIMessagingCommand command, byte userID, String username, String password, byte privilege) {
    throw new UnsupportedOperationException("not written yet");
  }

  public int modifyUser(IPMIMessagingCommand command, byte userID, String username, String password, byte privilege) {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setUserSOL(IPMIMessagingCommand command, byte userID) {
    throw new UnsupportedOperationException("not written yet");
  }

  public void clearUserSOL(IPMIMessagingCommand command, byte userID) {
    throw new UnsupportedOperationException("not written yet");
  }

  public int deleteUser(IPMIMessagingCommand command, byte userID, boolean isLegacyDevice) {
    throw new UnsupportedOperationException("not written yet");
  }
}

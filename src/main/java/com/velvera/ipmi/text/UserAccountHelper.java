package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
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

  /**
   * 0 valid, 1 wrong length (8 to 16, 8 to 20 when strict), 2 the user name, 3 the user name reversed,
   * 4 breaks the rules. The older rules (not strict) stop at the length and the name; the strict ones
   * also refuse the reversed name and want three of: upper case, lower case, digits, other characters.
   */
  public static int isValidPassword(String password, String username, boolean strict) {
    if (password.length() < 8 || password.length() > (strict ? 20 : 16))
      return 1;
    if (password.equals(username))
      return 2;
    if (!strict)
      return 0;
    if (password.equals(new StringBuilder(username).reverse().toString()))
      return 3;
    int kinds = 0;
    for (String kind : new String[] { ".*[A-Z].*", ".*[a-z].*", ".*[0-9].*", ".*[^A-Za-z0-9].*" })
      if (password.matches(kind))
        kinds++;
    return kinds >= 3 ? 0 : 4;
  }

  /** The account in slot userID: name ("" when free), privilege, enable state and SOL access; null when it cannot be read. */
  public UserAccountProperty getUser(IPMIMessagingCommand command, byte userID) {
    UserAccountProperty user = new UserAccountProperty();
    user.setUserID(userID);
    try {
      String name = command.getUserNameByID(userID);
      user.setUsername(name == null ? "" : name);
      byte[] access = command.getUserAccess(userID);
      user.setAccountState((access[1] >> 6) & 3);
      user.setNetworkPrivilege((byte) (access[3] & 0x0F));
      user.setEnabledSOL(command.isUserSOLEnabled(userID));
    } catch (IPMIException e) {
      return null;
    }
    return user;
  }

  public int getNumberOfAvailableUser(IPMIMessagingCommand command) {
    return command.getNumberOfAvailableUser();
  }

  /** 0 done, 4 the BMC refused the password by its rules, 5 no free slot, 1 other failures. */
  public int addUser(IPMIMessagingCommand command, byte userID, String username, String password, byte privilege) {
    try {
      command.setUserPassword(userID, 2, password);
      command.setUserName(userID, username);
      command.setUserAccess(userID, privilege);
      command.setUserPassword(userID, 1, "");
      return 0;
    } catch (IPMIException e) {
      return result(e);
    }
  }

  /** As addUser; an empty password keeps the one the user has. */
  public int modifyUser(IPMIMessagingCommand command, byte userID, String username, String password, byte privilege) {
    try {
      command.setUserName(userID, username);
      if (!password.isEmpty())
        command.setUserPassword(userID, 2, password);
      command.setUserAccess(userID, privilege);
      command.setUserPassword(userID, 1, "");
      return 0;
    } catch (IPMIException e) {
      return result(e);
    }
  }

  public boolean setUserSOL(IPMIMessagingCommand command, byte userID) {
    try {
      command.setUserSOLAccess(userID, true);
      return true;
    } catch (IPMIException e) {
      return false;
    }
  }

  public boolean clearUserSOL(IPMIMessagingCommand command, byte userID) {
    try {
      command.setUserSOLAccess(userID, false);
      return true;
    } catch (IPMIException e) {
      return false;
    }
  }

  /** Disables the user and frees its slot; newer boards also take its access away first. 0 done. */
  public int deleteUser(IPMIMessagingCommand command, byte userID, boolean isLegacyDevice) {
    try {
      if (!isLegacyDevice)
        command.setUserAccess(userID, (byte) 0x0F);
      command.setUserPassword(userID, 0, "");
      command.setUserName(userID, "");
      return 0;
    } catch (IPMIException e) {
      return result(e);
    }
  }

  private static int result(IPMIException e) {
    int code = e.getIPMIMessage() == null ? 0 : e.getIPMIMessage().completionCode & 0xFF;
    return code == IPMIMessagingCommand.CC_PASSWORD_RULES ? 4 : code == IPMIMessagingCommand.CC_NO_SPACE ? 5 : 1;
  }
}

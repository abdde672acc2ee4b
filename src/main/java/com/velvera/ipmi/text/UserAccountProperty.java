package com.velvera.ipmi.text;

public class UserAccountProperty {

  private byte userID;
  private String username = "";
  private String password = "";
  private byte networkPrivilege;
  private boolean enabledSOL;
  private int accountState;

  public UserAccountProperty() {
  }

  public String getUserID() {
    return String.valueOf(userID & 0xFF);
  }

  public byte getUserIDByte() {
    return userID;
  }

  public void setUserID(byte userID) {
    this.userID = userID;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getNetworkPrivilege() {
    switch (networkPrivilege) {
      case 1:
        return "Callback";
      case 2:
        return "User";
      case 3:
        return "Operator";
      case 4:
        return "Administrator";
      case 5:
        return "OEM Proprietary";
      case 0x0F:
        return "No Access";
      default:
        return "Reserved";
    }
  }

  public byte getNetworkPrivilegeByte() {
    return networkPrivilege;
  }

  public void setNetworkPrivilege(byte networkPrivilege) {
    this.networkPrivilege = networkPrivilege;
  }

  public boolean isEnabledSOL() {
    return enabledSOL;
  }

  public void setEnabledSOL(boolean enabledSOL) {
    this.enabledSOL = enabledSOL;
  }

  public int getAccountState() {
    return accountState;
  }

  public void setAccountState(int accountState) {
    this.accountState = accountState;
  }
}

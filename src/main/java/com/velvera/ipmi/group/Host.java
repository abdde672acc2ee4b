package com.velvera.ipmi.group;

public class Host {

  private String ip;
  private String userName;
  private String password;
  private boolean allowTest;

  public Host(String ip, String userName, String password) {
    this.ip = ip;
    this.userName = userName;
    this.password = password;
  }

  public String getIp() {
    return ip;
  }

  public String getUserName() {
    return userName;
  }

  public String getPassword() {
    return password;
  }

  public boolean isAllowTest() {
    return allowTest;
  }

  public void setAllowTest(boolean allowTest) {
    this.allowTest = allowTest;
  }

  public boolean equals(Object o) {
    return o instanceof Host && ip.equals(((Host) o).ip);
  }

  public int hashCode() {
    return ip.hashCode();
  }
}

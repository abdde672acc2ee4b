package com.velvera.ipmi;

public class IPMIInterfaceConfig {

  private String ip;
  private String userName;
  private String password;
  private byte privilege;
  private boolean smcRAKP;
  private byte cipherSuiteID = 3;
  private int timeout;
  private int retry;

  public String getIp() {
    return ip;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public byte getPrivilege() {
    return privilege;
  }

  public void setPrivilege(byte privilege) {
    this.privilege = privilege;
  }

  public void setSmcRAKP(boolean smcRAKP) {
    this.smcRAKP = smcRAKP;
  }

  public void setCipherSuiteID(byte cipherSuiteID) {
    this.cipherSuiteID = cipherSuiteID;
  }

  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  public void setRetry(int retry) {
    this.retry = retry;
  }

  public boolean isSmcRAKP() {
    return smcRAKP;
  }

  public byte getCipherSuiteID() {
    return cipherSuiteID;
  }

  public int getTimeout() {
    return timeout;
  }

  public int getRetry() {
    return retry;
  }
}

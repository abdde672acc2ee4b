package com.velvera.ipmi;

public class IPMIException extends Exception {

  private IPMIMessage ipmiMessage;

  public IPMIException(String message) {
    super(message);
  }

  public IPMIException(String message, IPMIMessage ipmiMessage) {
    super(message);
    this.ipmiMessage = ipmiMessage;
  }

  public IPMIMessage getIPMIMessage() {
    return ipmiMessage;
  }
}

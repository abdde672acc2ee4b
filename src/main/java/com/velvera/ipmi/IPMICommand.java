package com.velvera.ipmi;

public class IPMICommand {

  private IPMIInterface ipmiInterface;

  public IPMICommand(IPMIInterface ipmiInterface) {
    this.ipmiInterface = ipmiInterface;
  }

  public IPMIInterface getIPMIInterface() {
    return ipmiInterface;
  }

  public void setIPMIInterface(IPMIInterface ipmiInterface) {
    this.ipmiInterface = ipmiInterface;
  }
}

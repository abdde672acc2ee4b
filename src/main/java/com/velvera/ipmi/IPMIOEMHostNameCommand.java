package com.velvera.ipmi;

public class IPMIOEMHostNameCommand extends IPMICommand {

  public IPMIOEMHostNameCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public String getIPMIHostName() {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setIPMIHostName(String hostName) {
    throw new UnsupportedOperationException("not written yet");
  }
}

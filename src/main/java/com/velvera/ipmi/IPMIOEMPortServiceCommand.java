package com.velvera.ipmi;

public class IPMIOEMPortServiceCommand extends IPMICommand {

  public IPMIOEMPortServiceCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public int getPort(byte service) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean checkStunnelSupport() {
    throw new UnsupportedOperationException("not written yet");
  }

  public int checkStunenelVer() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }
}

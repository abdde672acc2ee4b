package com.velvera.ipmi;

public class IPMIGlobalCommand extends IPMICommand {

  public IPMIGlobalCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public DeviceInfo getDevice() {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean warmReset() {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean coldReset() {
    throw new UnsupportedOperationException("not written yet");
  }
}

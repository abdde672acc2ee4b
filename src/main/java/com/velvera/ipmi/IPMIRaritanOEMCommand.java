package com.velvera.ipmi;

public class IPMIRaritanOEMCommand extends IPMICommand {

  public IPMIRaritanOEMCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public void closeVirtualMediaSession(byte session) {
    throw new UnsupportedOperationException("not written yet");
  }
}

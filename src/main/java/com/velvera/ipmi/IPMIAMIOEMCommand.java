package com.velvera.ipmi;

public class IPMIAMIOEMCommand extends IPMICommand {

  public IPMIAMIOEMCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public boolean getIfRemoveClearChassisIntrusion() {
    throw new UnsupportedOperationException("not written yet");
  }

  public void enableUID() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void disableUID() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public int getLANMode() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setLANMode(byte mode) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public byte[] getLANModeCap() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public byte[] getNetworkLinkStatus() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getDedicatedLinkMode() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }
}

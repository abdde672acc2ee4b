package com.velvera.ipmi;

public class IPMIOEMIpv6Command extends IPMICommand {

  public IPMIOEMIpv6Command(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public byte[] getIPV4DNS() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setIPV4DNS(byte[] dns) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void clearIPV4DNS() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public int getIPV6DHCPMode() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setIPV6DHCPMode(int mode) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public byte[] getIPV6AddressList() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setIPV6Address(byte[] address, boolean add) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean isAutoConfig() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setAutoConfigMode(boolean enable) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public byte[] getIPV6DNS() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setIPV6DNS(String dns) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void clearIPV6DNS() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public byte[] getDuid() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }
}

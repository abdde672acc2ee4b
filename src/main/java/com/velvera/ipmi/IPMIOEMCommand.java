package com.velvera.ipmi;

public class IPMIOEMCommand extends IPMICommand {

  public IPMIOEMCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public static String getBoardModel(byte[] productID) {
    throw new UnsupportedOperationException("not written yet");
  }

  public byte[] getProductID() {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean isSMCRakpEnabled() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean setSMCRakpMode(boolean enable) {
    throw new UnsupportedOperationException("not written yet");
  }

  public void clearSyslog() {
    throw new UnsupportedOperationException("not written yet");
  }

  public byte[] getBiosDate() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public byte[] getBiosVer() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public byte[] getFirmwareBuild() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getRotCPLDversion() {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean isOlderBootOptionDevice() {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean isUIDLit() {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean enableUIDLED() {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean disableUIDLED() {
    throw new UnsupportedOperationException("not written yet");
  }

  public int getFANSpeedMode() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public int getFANSpeedModeCapability() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setFanSpeedModeCommand(byte mode) {
    throw new UnsupportedOperationException("not written yet");
  }
}

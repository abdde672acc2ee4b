package com.velvera.ipmi;

public class IPMIOEMCommand extends IPMICommand {

  /** The OEM net function and the SMC RAKP mode command (data: 0 read, or 1 and the new mode). */
  public static final int NETFN_OEM = 0x30, CMD_SMC_RAKP = 0x70;

  public IPMIOEMCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public static String getBoardModel(byte[] productID) {
    throw new UnsupportedOperationException("not written yet");
  }

  /** The product ID bytes of Get Device ID; null when it fails. */
  public byte[] getProductID() {
    try {
      return java.util.Arrays.copyOfRange(send(6, 0x01), 9, 11);
    } catch (IPMIException e) {
      return null;
    }
  }

  public boolean isSMCRakpEnabled() throws IPMIException {
    return send(NETFN_OEM, CMD_SMC_RAKP, (byte) 0)[0] == 1;
  }

  public boolean setSMCRakpMode(boolean enable) {
    try {
      return send(NETFN_OEM, CMD_SMC_RAKP, (byte) 1, (byte) (enable ? 1 : 0))[0] == (enable ? 1 : 0);
    } catch (IPMIException e) {
      return false;
    }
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

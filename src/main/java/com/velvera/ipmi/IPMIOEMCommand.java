package com.velvera.ipmi;

public class IPMIOEMCommand extends IPMICommand {

  /** The OEM net function and the SMC RAKP mode command (data: 0 read, or 1 and the new mode). */
  public static final int NETFN_OEM = 0x30, CMD_SMC_RAKP = 0x70;

  /**
   * UID LED on / off (as IPMDevice20 sends them); fan mode (data: 0 read, 1 and the mode to set,
   * 2 read the capability bits); firmware build time (ASCII); BIOS version (data 0) or date (1) as
   * ASCII; RoT CPLD version (major, minor).
   */
  public static final int CMD_UID_ON = 0x0D, CMD_UID_OFF = 0x0E, CMD_FAN_MODE = 0x45, CMD_FIRMWARE_BUILD = 0x2A,
      CMD_BIOS_INFO = 0x2B, CMD_ROT_CPLD_VERSION = 0x2C;

  /** Board model by product ID (Get Device ID bytes 10-11, LS first). */
  static final java.util.Map<Integer, String> BOARD_MODELS = new java.util.HashMap<Integer, String>();
  static {
    BOARD_MODELS.put(0x0910, "X12DPi-NT6");
    BOARD_MODELS.put(0x0721, "X9DBS-F");
    BOARD_MODELS.put(0x0906, "X9DBS-F-2U");
  }

  public IPMIOEMCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public static String getBoardModel(byte[] productID) {
    if (productID == null)
      return null;
    String model = BOARD_MODELS.get((productID[1] & 0xFF) << 8 | productID[0] & 0xFF);
    return model == null ? "Unknown" : model;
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

  /** Clears the maintenance event log (the one IPMIMELCommand reads). */
  public static final int CMD_CLEAR_SYSLOG = 0x7B;

  public void clearSyslog() {
    try {
      send(NETFN_OEM, CMD_CLEAR_SYSLOG);
    } catch (IPMIException e) {
      MessageCenter.getInstance().put(this, e.getMessage());
    }
  }

  public byte[] getBiosDate() throws IPMIException {
    return send(NETFN_OEM, CMD_BIOS_INFO, (byte) 1);
  }

  public byte[] getBiosVer() throws IPMIException {
    return send(NETFN_OEM, CMD_BIOS_INFO, (byte) 0);
  }

  public byte[] getFirmwareBuild() throws IPMIException {
    return send(NETFN_OEM, CMD_FIRMWARE_BUILD);
  }

  public String getRotCPLDversion() {
    try {
      byte[] d = send(NETFN_OEM, CMD_ROT_CPLD_VERSION);
      return String.format("%02X.%02X", d[0], d[1]);
    } catch (IPMIException e) {
      return null;
    }
  }

  public boolean isOlderBootOptionDevice() {
    return IPMIMessagingCommand.isBeforeX12(new IPMIMessagingCommand(getIPMIInterface()).getSystemGUID());
  }

  public boolean isUIDLit() {
    try {
      return (send(0, 0x01)[2] & 0x30) != 0;
    } catch (IPMIException e) {
      return false;
    }
  }

  public boolean enableUIDLED() {
    return uidLED(CMD_UID_ON);
  }

  public boolean disableUIDLED() {
    return uidLED(CMD_UID_OFF);
  }

  private boolean uidLED(int cmd) {
    try {
      send(NETFN_OEM, cmd);
      return true;
    } catch (IPMIException e) {
      return false;
    }
  }

  public int getFANSpeedMode() throws IPMIException {
    return send(NETFN_OEM, CMD_FAN_MODE, (byte) 0)[0];
  }

  public int getFANSpeedModeCapability() throws IPMIException {
    return send(NETFN_OEM, CMD_FAN_MODE, (byte) 2)[0] & 0xFF;
  }

  public void setFanSpeedModeCommand(byte mode) {
    try {
      send(NETFN_OEM, CMD_FAN_MODE, (byte) 1, mode);
    } catch (IPMIException e) {
      throw new IllegalStateException(e.getMessage());
    }
  }
}

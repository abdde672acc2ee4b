package com.velvera.ipmi;

public class IPMIAMIOEMCommand extends IPMICommand {

  /** The OEM net function and the command that says whether the clear-chassis-intrusion button is removed. */
  public static final int NETFN_OEM = 0x30, CMD_REMOVE_CHASSIS_INTRUSION_CLEAR = 0x72;

  /** The OEM command that clears the latched chassis intrusion (no data; JSensorPanel sends it on the session). */
  public static final int CMD_CLEAR_CHASSIS_INTRUSION = 0x03;

  /**
   * The OEM net function of the LAN settings and its LAN interface commands: the mode (data 0 read, or 1
   * and the mode: 0 dedicated, 1 share, 2 failover), the modes supported (bit 0 dedicated, 1 share, 2
   * failover), the 9-byte link status and the dedicated port's link mode text.
   */
  public static final int NETFN_OEM_LAN = IPMIOEMIpv6Command.NETFN_OEM_LAN, CMD_LAN_MODE = 0x70, CMD_LAN_MODE_CAP = 0x71,
      CMD_LINK_STATUS = 0x72, CMD_DEDICATED_LINK_MODE = 0x73;

  public IPMIAMIOEMCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public boolean getIfRemoveClearChassisIntrusion() {
    try {
      return send(NETFN_OEM, CMD_REMOVE_CHASSIS_INTRUSION_CLEAR)[0] == 1;
    } catch (IPMIException e) {
      return false;
    }
  }

  public void enableUID() throws IPMIException {
    send(NETFN_OEM, IPMIOEMCommand.CMD_UID_ON);
  }

  public void disableUID() throws IPMIException {
    send(NETFN_OEM, IPMIOEMCommand.CMD_UID_OFF);
  }

  public int getLANMode() throws IPMIException {
    return send(NETFN_OEM_LAN, CMD_LAN_MODE, (byte) 0)[0];
  }

  public void setLANMode(byte mode) throws IPMIException {
    send(NETFN_OEM_LAN, CMD_LAN_MODE, (byte) 1, mode);
  }

  public byte[] getLANModeCap() throws IPMIException {
    return send(NETFN_OEM_LAN, CMD_LAN_MODE_CAP);
  }

  public byte[] getNetworkLinkStatus() throws IPMIException {
    return send(NETFN_OEM_LAN, CMD_LINK_STATUS);
  }

  public String getDedicatedLinkMode() throws IPMIException {
    return new String(send(NETFN_OEM_LAN, CMD_DEDICATED_LINK_MODE)).trim();
  }
}

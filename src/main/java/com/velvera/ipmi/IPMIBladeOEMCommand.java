package com.velvera.ipmi;

/** The SuperBlade CMM's OEM commands: the chassis state and each blade's power and UID. */
public class IPMIBladeOEMCommand extends IPMICommand {

  /**
   * CMM status -> [master 0/1, blade count, power supply capacity in W (2 bytes, LS first)];
   * blade status [blade] -> [present, power (0 on, 1 off, 2 failure), UID on, alert, draw in W (2 bytes)];
   * blade power [blade, 1 on / 0 off]; blade UID [blade, 1 on / 0 off];
   * blade BMC [blade] -> [BMC IP (4 bytes), user name, 0, password]. Blades count from 0.
   */
  public static final int NETFN_OEM_BLADE = 0x3C, CMD_CMM_STATUS = 0x01, CMD_BLADE_STATUS = 0x02, CMD_BLADE_POWER = 0x03,
      CMD_BLADE_UID = 0x04, CMD_BLADE_BMC = 0x05;

  public IPMIBladeOEMCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public byte[] getCMMStatus() throws IPMIException {
    return send(NETFN_OEM_BLADE, CMD_CMM_STATUS);
  }

  public byte[] getBladeStatus(int blade) throws IPMIException {
    return send(NETFN_OEM_BLADE, CMD_BLADE_STATUS, (byte) blade);
  }

  public void setBladePower(int blade, boolean on) throws IPMIException {
    send(NETFN_OEM_BLADE, CMD_BLADE_POWER, (byte) blade, (byte) (on ? 1 : 0));
  }

  public void setBladeUID(int blade, boolean on) throws IPMIException {
    send(NETFN_OEM_BLADE, CMD_BLADE_UID, (byte) blade, (byte) (on ? 1 : 0));
  }

  /** The blade's BMC as the CMM hands it out: {IP, user name, password}. */
  public String[] getBladeBMC(int blade) throws IPMIException {
    byte[] d = send(NETFN_OEM_BLADE, CMD_BLADE_BMC, (byte) blade);
    String[] login = new String(d, 4, d.length - 4).split("\0", -1);
    return new String[] { (d[0] & 0xFF) + "." + (d[1] & 0xFF) + "." + (d[2] & 0xFF) + "." + (d[3] & 0xFF), login[0], login[1] };
  }
}

package com.velvera.ipmi;

public class IPMIOEMPortServiceCommand extends IPMICommand {

  /** Get Port: request [service] (0x02 KVM port, 0x0F stunnel version), reply the value, low byte first. */
  public static final int NETFN_OEM_KVM = 0x36, CMD_GET_PORT = 0x01;

  public IPMIOEMPortServiceCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public int getPort(byte service) throws IPMIException {
    byte[] d = send(NETFN_OEM_KVM, CMD_GET_PORT, service);
    return (d[0] & 0xFF) | (d[1] & 0xFF) << 8;
  }

  public boolean checkStunnelSupport() throws IPMIException {
    return checkStunenelVer() > 0;
  }

  public int checkStunenelVer() throws IPMIException {
    return getPort((byte) 0x0F);
  }
}

package com.velvera.ipmi;

public class IPMIOEMHostNameCommand extends IPMICommand {

  /** The OEM net function and the host name command (data: 0 read, or 1 and the ASCII name). */
  public static final int NETFN_OEM_LAN = IPMIOEMIpv6Command.NETFN_OEM_LAN, CMD_HOST_NAME = 0x90;

  public IPMIOEMHostNameCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public String getIPMIHostName() throws IPMIException {
    return new String(send(NETFN_OEM_LAN, CMD_HOST_NAME, (byte) 0)).trim();
  }

  public void setIPMIHostName(String hostName) throws IPMIException {
    byte[] name = hostName.getBytes();
    byte[] d = new byte[name.length + 1];
    d[0] = 1;
    System.arraycopy(name, 0, d, 1, name.length);
    send(NETFN_OEM_LAN, CMD_HOST_NAME, d);
  }
}

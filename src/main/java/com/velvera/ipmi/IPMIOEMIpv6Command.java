package com.velvera.ipmi;

public class IPMIOEMIpv6Command extends IPMICommand {

  /**
   * The OEM net function and commands of the DNS and IPv6 settings. The first data byte is the
   * operation: 0 read, 1 write (or add), 2 clear (or delete).
   */
  public static final int NETFN_OEM_LAN = 0x32, CMD_IPV4_DNS = 0x80, CMD_IPV6_DHCP_MODE = 0x81,
      CMD_IPV6_ADDRESS = 0x82, CMD_IPV6_AUTO_CONFIG = 0x83, CMD_IPV6_DNS = 0x84, CMD_DUID = 0x85;

  public IPMIOEMIpv6Command(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  private static byte[] op(int op, byte[] data) {
    byte[] d = new byte[data.length + 1];
    d[0] = (byte) op;
    System.arraycopy(data, 0, d, 1, data.length);
    return d;
  }

  /** The primary and secondary server as ASCII text, a NUL between them. */
  public byte[] getIPV4DNS() throws IPMIException {
    return send(NETFN_OEM_LAN, CMD_IPV4_DNS, (byte) 0);
  }

  /** Eight octets: primary, then secondary (0.0.0.0 for none). */
  public void setIPV4DNS(byte[] dns) throws IPMIException {
    send(NETFN_OEM_LAN, CMD_IPV4_DNS, op(1, dns));
  }

  public void clearIPV4DNS() throws IPMIException {
    send(NETFN_OEM_LAN, CMD_IPV4_DNS, (byte) 2);
  }

  public int getIPV6DHCPMode() throws IPMIException {
    return send(NETFN_OEM_LAN, CMD_IPV6_DHCP_MODE, (byte) 0)[0];
  }

  public void setIPV6DHCPMode(int mode) throws IPMIException {
    send(NETFN_OEM_LAN, CMD_IPV6_DHCP_MODE, (byte) 1, (byte) mode);
  }

  /** 17 bytes per address: 16 address bytes and the prefix length. */
  public byte[] getIPV6AddressList() throws IPMIException {
    return send(NETFN_OEM_LAN, CMD_IPV6_ADDRESS, (byte) 0);
  }

  public void setIPV6Address(byte[] address, boolean add) throws IPMIException {
    send(NETFN_OEM_LAN, CMD_IPV6_ADDRESS, op(add ? 1 : 2, address));
  }

  public boolean isAutoConfig() throws IPMIException {
    return send(NETFN_OEM_LAN, CMD_IPV6_AUTO_CONFIG, (byte) 0)[0] != 0;
  }

  public void setAutoConfigMode(boolean enable) throws IPMIException {
    send(NETFN_OEM_LAN, CMD_IPV6_AUTO_CONFIG, (byte) 1, (byte) (enable ? 1 : 0));
  }

  /** The server as ASCII text, empty for none. */
  public byte[] getIPV6DNS() throws IPMIException {
    return send(NETFN_OEM_LAN, CMD_IPV6_DNS, (byte) 0);
  }

  public void setIPV6DNS(String dns) throws IPMIException {
    send(NETFN_OEM_LAN, CMD_IPV6_DNS, op(1, dns.getBytes()));
  }

  public void clearIPV6DNS() throws IPMIException {
    send(NETFN_OEM_LAN, CMD_IPV6_DNS, (byte) 2);
  }

  public byte[] getDuid() throws IPMIException {
    return send(NETFN_OEM_LAN, CMD_DUID);
  }
}

package com.velvera.ipmi;

import java.util.Arrays;

public class IPMILanCommand extends IPMICommand {

  /** Transport net function, Set / Get LAN Configuration Parameters, and the LAN channel. */
  public static final int NETFN_TRANSPORT = 0x0C, CMD_SET_LAN_CONFIG = 0x01, CMD_GET_LAN_CONFIG = 0x02;
  static final byte CHANNEL = 1;

  public IPMILanCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  /** The data of LAN configuration parameter param (set selector set), without the revision byte. */
  private byte[] get(int param, int set) throws IPMIException {
    byte[] r = send(NETFN_TRANSPORT, CMD_GET_LAN_CONFIG, CHANNEL, (byte) param, (byte) set, (byte) 0);
    return Arrays.copyOfRange(r, 1, r.length);
  }

  private void set(int param, byte... value) throws IPMIException {
    byte[] d = new byte[value.length + 2];
    d[0] = CHANNEL;
    d[1] = (byte) param;
    System.arraycopy(value, 0, d, 2, value.length);
    send(NETFN_TRANSPORT, CMD_SET_LAN_CONFIG, d);
  }

  private String getIPv4(int param) {
    try {
      byte[] a = get(param, 0);
      return (a[0] & 0xFF) + "." + (a[1] & 0xFF) + "." + (a[2] & 0xFF) + "." + (a[3] & 0xFF);
    } catch (IPMIException e) {
      return "";
    }
  }

  private boolean setIPv4(int param, String ip) {
    String[] parts = ip.split("\\.");
    byte[] a = new byte[4];
    for (int i = 0; i < 4; i++)
      a[i] = (byte) Integer.parseInt(parts[i]);
    try {
      set(param, a);
      return true;
    } catch (IPMIException e) {
      return false;
    }
  }

  /** 16 address bytes as eight groups of four hex digits. */
  private static String toIPv6(byte[] a) {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < 16; i += 2)
      b.append(i == 0 ? "" : ":").append(String.format("%02x%02x", a[i], a[i + 1]));
    return b.toString();
  }

  /** An address of eight colon separated groups as 16 bytes. */
  private static byte[] fromIPv6(String address) {
    String[] groups = address.split(":");
    byte[] a = new byte[16];
    for (int i = 0; i < 8; i++) {
      int g = Integer.parseInt(groups[i], 16);
      a[2 * i] = (byte) (g >> 8);
      a[2 * i + 1] = (byte) g;
    }
    return a;
  }

  public int getIPProtocol() throws IPMIException {
    return get(0x33, 0)[0];
  }

  public void setIPProtocol(byte mode) throws IPMIException {
    set(0x33, mode);
  }

  public int getLanSettingType() {
    try {
      return get(4, 0)[0];
    } catch (IPMIException e) {
      return 0;
    }
  }

  public boolean setLanSettingType(byte type) {
    try {
      set(4, type);
      return true;
    } catch (IPMIException e) {
      return false;
    }
  }

  public String getIP() {
    return getIPv4(3);
  }

  public boolean setIP(String ip) {
    return setIPv4(3, ip);
  }

  public String getSubnetMask() {
    return getIPv4(6);
  }

  public boolean setSubnetMask(String mask) {
    return setIPv4(6, mask);
  }

  public String getGatewayIP() {
    return getIPv4(12);
  }

  public boolean setGatewayIP(String ip) {
    return setIPv4(12, ip);
  }

  public String getMAC() {
    try {
      byte[] m = get(5, 0);
      return String.format("%02x:%02x:%02x:%02x:%02x:%02x", m[0], m[1], m[2], m[3], m[4], m[5]);
    } catch (IPMIException e) {
      return "";
    }
  }

  public boolean isRouteStaticEnabled() throws IPMIException {
    return (get(0x40, 0)[0] & 1) != 0;
  }

  public void setRouteStatus(boolean enable) throws IPMIException {
    set(0x40, (byte) (enable ? 1 : 0));
  }

  private String getRouterIP(int param) {
    try {
      return toIPv6(get(param, 0));
    } catch (IPMIException e) {
      return "::";
    }
  }

  public String getStaticRouterIP1() {
    return getRouterIP(0x41);
  }

  public String getStaticRouterIP2() {
    return getRouterIP(0x45);
  }

  /** id 1 or 2: the router's address parameter, 65 or 69. */
  public void setStaticRouterAddress(int id, String address) throws IPMIException {
    set(0x41 + (id - 1) * 4, fromIPv6(address));
  }

  public String getStaticRouterPrefixValue1() throws IPMIException {
    return toIPv6(get(0x44, 0));
  }

  public String getStaticRouterPrefixValue2() throws IPMIException {
    return toIPv6(get(0x48, 0));
  }

  public int getStaticRouterPrefixLength1() throws IPMIException {
    return get(0x43, 0)[0] & 0xFF;
  }

  public int getStaticRouterPrefixLength2() throws IPMIException {
    return get(0x47, 0)[0] & 0xFF;
  }

  public void setStaticRouterPrefixValue(int id, String prefix) throws IPMIException {
    set(0x44 + (id - 1) * 4, fromIPv6(prefix));
  }

  public void setStaticRouterPrefixLength(int id, int length) throws IPMIException {
    set(0x43 + (id - 1) * 4, (byte) length);
  }

  public boolean isVLANEnabled() throws IPMIException {
    return (get(0x14, 0)[1] & 0x80) != 0;
  }

  public int getVLANTag() throws IPMIException {
    byte[] v = get(0x14, 0);
    return (v[0] & 0xFF) | (v[1] & 0x0F) << 8;
  }

  public void setVLANEnabled(boolean enable, int vlanID) throws IPMIException {
    set(0x14, (byte) vlanID, (byte) ((enable ? 0x80 : 0) | (vlanID >> 8 & 0x0F)));
  }

  /** Destination type of alert destination destinationIndex: PET trap, no acknowledge. */
  public boolean setDefaultPEFDestinationType(byte destinationIndex) {
    try {
      set(0x12, destinationIndex, (byte) 0, (byte) 3, (byte) 3);
      return true;
    } catch (IPMIException e) {
      return false;
    }
  }
}

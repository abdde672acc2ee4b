package com.velvera.ipmi;

public class IPMIMicroBladeOEMCommand extends IPMICommand {

  /** MicroBlade CMM OEM commands. Switch indexes are 1-based; node indexes are blade * 4 + node. */
  public static final int NETFN_MICROBLADE = 0x3C, CMD_GET_CHASSIS = 0xB0, CMD_GET_BLADES = 0xB1, CMD_GET_NODE = 0xB2,
      CMD_GET_POWER_SUPPLIES = 0xB3, CMD_GET_FANS = 0xB4, CMD_GET_SWITCH = 0xB5, CMD_SET_SWITCH_LAN = 0xB6,
      CMD_SET_SWITCH_PASSWORD = 0xB7, CMD_SET_SWITCH_POWER = 0xB8, CMD_SET_SWITCH_UID = 0xB9;
  /** CMD_SET_SWITCH_LAN parameters, and CMD_SET_SWITCH_POWER's reset value. */
  public static final int LAN_IP_SOURCE = 0, LAN_IP = 1, LAN_MASK = 2, LAN_GATEWAY = 3, POWER_RESET = 2;

  public IPMIMicroBladeOEMCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  /** [middle plane type, CMM, power supply, switch, fan counts, master, CMM slot, other CMM present, other CMM alive] */
  public byte[] getChassis() throws IPMIException {
    return send(NETFN_MICROBLADE, CMD_GET_CHASSIS);
  }

  /** Per blade: [present, node count]. */
  public byte[] getBlades() throws IPMIException {
    return send(NETFN_MICROBLADE, CMD_GET_BLADES);
  }

  /** [initialized, power, uid, error, BMC IP (4), user name NUL password] */
  public byte[] getNode(int node) throws IPMIException {
    return send(NETFN_MICROBLADE, CMD_GET_NODE, (byte) node);
  }

  /** Per power supply: [present, power, error]. */
  public byte[] getPowerSupplies() throws IPMIException {
    return send(NETFN_MICROBLADE, CMD_GET_POWER_SUPPLIES);
  }

  /** Per fan: [present, power]. */
  public byte[] getFans() throws IPMIException {
    return send(NETFN_MICROBLADE, CMD_GET_FANS);
  }

  /** [present, power, uid, error, IP source, IP (4), mask (4), gateway (4), date time NUL user name] */
  public byte[] getSwitch(int switchIndex) throws IPMIException {
    return send(NETFN_MICROBLADE, CMD_GET_SWITCH, (byte) switchIndex);
  }

  public boolean setSwitchDHCPStatus(int switchIndex, int mode) throws IPMIException {
    return setLan(switchIndex, LAN_IP_SOURCE, new byte[] { (byte) mode });
  }

  public boolean setSwitchIP(int switchIndex, String ip) throws IPMIException {
    return setLan(switchIndex, LAN_IP, address(ip));
  }

  public boolean setSwitchMask(int switchIndex, String mask) throws IPMIException {
    return setLan(switchIndex, LAN_MASK, address(mask));
  }

  public boolean setSwitchGateway(int switchIndex, String gateway) throws IPMIException {
    return setLan(switchIndex, LAN_GATEWAY, address(gateway));
  }

  private static byte[] address(String text) throws IPMIException {
    try {
      return java.net.InetAddress.getByName(text).getAddress();
    } catch (java.net.UnknownHostException e) {
      throw new IPMIException("Invalid address " + text);
    }
  }

  private boolean setLan(int switchIndex, int parameter, byte[] value) throws IPMIException {
    byte[] data = new byte[2 + value.length];
    data[0] = (byte) switchIndex;
    data[1] = (byte) parameter;
    System.arraycopy(value, 0, data, 2, value.length);
    send(NETFN_MICROBLADE, CMD_SET_SWITCH_LAN, data);
    return true;
  }

  public boolean setSwitchPassword(int switchIndex, String password) {
    byte[] bytes = password.getBytes();
    byte[] data = new byte[1 + bytes.length];
    data[0] = (byte) switchIndex;
    System.arraycopy(bytes, 0, data, 1, bytes.length);
    try {
      send(NETFN_MICROBLADE, CMD_SET_SWITCH_PASSWORD, data);
      return true;
    } catch (IPMIException e) {
      return false;
    }
  }

  public void setSwitchPowerStatus(int switchIndex, byte status) throws IPMIException {
    send(NETFN_MICROBLADE, CMD_SET_SWITCH_POWER, (byte) switchIndex, status);
  }

  public void setSwitchPowerReset(int switchIndex) throws IPMIException {
    send(NETFN_MICROBLADE, CMD_SET_SWITCH_POWER, (byte) switchIndex, (byte) POWER_RESET);
  }

  public boolean setSwitchUID(int switchIndex, int state) throws IPMIException {
    send(NETFN_MICROBLADE, CMD_SET_SWITCH_UID, (byte) switchIndex, (byte) state);
    return true;
  }
}

package com.velvera.ipmi;

public class IPMIPEFCommand extends IPMICommand {

  /** Sensor/Event net function, Set PEF Configuration Parameters, and its event filter and alert policy parameters. */
  public static final int NETFN_SE = 0x04, CMD_SET_PEF_CONFIG = 0x12, PARAM_EVENT_FILTER = 6, PARAM_ALERT_POLICY = 9;

  public IPMIPEFCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  private boolean set(byte... data) {
    try {
      send(NETFN_SE, CMD_SET_PEF_CONFIG, data);
      return true;
    } catch (IPMIException e) {
      return false;
    }
  }

  /** An event filter that matches every event and sends an alert with policy policyNumber. */
  private boolean setEventFilter(byte entry, boolean enable, byte policyNumber) {
    return set((byte) PARAM_EVENT_FILTER, entry, (byte) (enable ? 0x80 : 0), (byte) 1, policyNumber, (byte) 0,
        (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
        (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
  }

  public boolean setDefaultEventFilterTableEntry(byte entry, byte policyNumber) {
    return setEventFilter(entry, true, policyNumber);
  }

  public boolean setDefaultEventFilterTableEntryForATEN(byte entry, byte value) {
    return setEventFilter(entry, true, value);
  }

  public boolean setDefaultDisableEventFilterTableEntryForATEN(byte entry) {
    return setEventFilter(entry, false, (byte) 0);
  }

  public boolean setDefaultAlertPolicyTableEntry(byte entry, byte policyNumber, byte destinationIndex) {
    return setAlertPolicyTableEntry(entry, policyNumber, true, (byte) 1, destinationIndex);
  }

  public boolean setAlertPolicyTableEntry(byte entry, byte policyNumber, boolean enable, byte channel, byte destinationIndex) {
    return set((byte) PARAM_ALERT_POLICY, entry, (byte) (policyNumber << 4 | (enable ? 0x08 : 0)),
        (byte) (channel << 4 | destinationIndex & 0x0F), (byte) 0);
  }
}

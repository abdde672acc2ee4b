package com.velvera.ipmi;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;

public class IPMIOEMWebSettingCommand extends IPMICommand {

  /**
   * NTP records (net function IPMIOEMCommand.NETFN_OEM): get [selector], set [selector] + record, and
   * set the new-layout settings record. Selector 0 settings, 1 primary server, 2 secondary server.
   */
  public static final int CMD_GET_NTP = 0xA0, CMD_SET_NTP = 0xA1, CMD_SET_NEW_NTP = 0xA2;

  /**
   * Virtual media: slot states (one byte a slot: FF empty, 00 IMA, 03 disk, 04 ISO), share parameter
   * [selector][text] (0 host, 1 path, 2 user, 3 password), mount [device], unmount, SMB status byte.
   */
  public static final int NETFN_OEM_VM = 0x36, CMD_VM_STATUS = 0x10, CMD_VM_PARAMETER = 0x11, CMD_VM_MOUNT = 0x12,
      CMD_VM_UMOUNT = 0x13, CMD_SMB_STATUS = 0x14;

  /** Country time zones; the new-layout record holds a 1-based index into this list. */
  private static final String[] NTP_TIME_ZONE_NAMES = {
    "Pacific/Midway", "Pacific/Honolulu", "America/Anchorage", "America/Los_Angeles", "America/Denver",
    "America/Phoenix", "America/Chicago", "America/New_York", "America/Halifax", "America/Sao_Paulo",
    "Atlantic/Azores", "UTC", "Europe/London", "Europe/Berlin", "Europe/Paris", "Africa/Cairo", "Europe/Moscow",
    "Asia/Dubai", "Asia/Karachi", "Asia/Kolkata", "Asia/Dhaka", "Asia/Bangkok", "Asia/Shanghai", "Asia/Taipei",
    "Asia/Singapore", "Asia/Tokyo", "Asia/Seoul", "Australia/Sydney", "Pacific/Auckland"
  };

  private static final String[] NTP_TIME_ZONES = {
    "-1200", "-1100", "-1000", "-0930", "-0900", "-0800", "-0700", "-0600", "-0500", "-0400",
    "-0330", "-0300", "-0200", "-0100", "+0000", "+0100", "+0200", "+0300", "+0330", "+0400",
    "+0430", "+0500", "+0530", "+0545", "+0600", "+0630", "+0700", "+0800", "+0845", "+0900",
    "+0930", "+1000", "+1030", "+1100", "+1200", "+1245", "+1300", "+1400"
  };

  public IPMIOEMWebSettingCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  // Legacy settings record: enable, "+HHMM" / "-HHMM", DST.
  public static boolean isNTPLegacyResponse(byte[] ntpData) {
    return ntpData.length >= 7 && (ntpData[1] == '+' || ntpData[1] == '-');
  }

  public static ArrayList<String> getNTPTimeZoneList() {
    return new ArrayList<String>(Arrays.asList(NTP_TIME_ZONES));
  }

  public static ArrayList<String> getNTPTimeZoneNameArrayList() {
    return new ArrayList<String>(Arrays.asList(NTP_TIME_ZONE_NAMES));
  }

  /** Per zone of getNTPTimeZoneNameArrayList: whether it still changes to daylight saving time. */
  public static ArrayList<Boolean> getNTPTimeZoneSupportAutoList() {
    ArrayList<Boolean> list = new ArrayList<Boolean>();
    for (String name : NTP_TIME_ZONE_NAMES)
      list.add(ZoneId.of(name).getRules().nextTransition(Instant.now()) != null);
    return list;
  }

  /** Record 0 as the BMC holds it; a server record up to its first 0 byte. */
  public byte[] getNTPDateTime(byte selector) throws IPMIException {
    byte[] data = send(IPMIOEMCommand.NETFN_OEM, CMD_GET_NTP, selector);
    int end = 0;
    while (selector != 0 && end < data.length && data[end] != 0)
      end++;
    return selector == 0 ? data : Arrays.copyOf(data, end);
  }

  public void setNTPDateTime(byte selector, byte[] data) throws IPMIException {
    byte[] request = new byte[data.length + 1];
    request[0] = selector;
    System.arraycopy(data, 0, request, 1, data.length);
    send(IPMIOEMCommand.NETFN_OEM, CMD_SET_NTP, request);
  }

  public void setNewNTPSettings(byte[] data) throws IPMIException {
    send(IPMIOEMCommand.NETFN_OEM, CMD_SET_NEW_NTP, data);
  }

  public byte[] getVMDeviceStatus() throws IPMIException {
    return send(NETFN_OEM_VM, CMD_VM_STATUS);
  }

  public void setVMParameter(byte selector, String value) throws IPMIException {
    byte[] bytes = value.getBytes();
    byte[] request = new byte[bytes.length + 1];
    request[0] = selector;
    System.arraycopy(bytes, 0, request, 1, bytes.length);
    send(NETFN_OEM_VM, CMD_VM_PARAMETER, request);
  }

  public void mountISO(byte deviceID) throws IPMIException {
    send(NETFN_OEM_VM, CMD_VM_MOUNT, deviceID);
  }

  public void umountISO() throws IPMIException {
    send(NETFN_OEM_VM, CMD_VM_UMOUNT);
  }

  public byte getSMBStatus() throws IPMIException {
    return send(NETFN_OEM_VM, CMD_SMB_STATUS)[0];
  }
}

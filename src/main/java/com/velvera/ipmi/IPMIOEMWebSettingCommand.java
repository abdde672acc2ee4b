package com.velvera.ipmi;

import java.util.ArrayList;
import java.util.Arrays;

public class IPMIOEMWebSettingCommand extends IPMICommand {

  private static final String[] NTP_TIME_ZONES = {
    "-1200", "-1100", "-1000", "-0930", "-0900", "-0800", "-0700", "-0600", "-0500", "-0400",
    "-0330", "-0300", "-0200", "-0100", "+0000", "+0100", "+0200", "+0300", "+0330", "+0400",
    "+0430", "+0500", "+0530", "+0545", "+0600", "+0630", "+0700", "+0800", "+0845", "+0900",
    "+0930", "+1000", "+1030", "+1100", "+1200", "+1245", "+1300", "+1400"
  };

  public IPMIOEMWebSettingCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public static boolean isNTPLegacyResponse(byte[] ntpData) {
    throw new UnsupportedOperationException("not written yet");
  }

  public static ArrayList<String> getNTPTimeZoneList() {
    return new ArrayList<String>(Arrays.asList(NTP_TIME_ZONES));
  }

  public static ArrayList<String> getNTPTimeZoneNameArrayList() {
    throw new UnsupportedOperationException("not written yet");
  }

  public static ArrayList<Boolean> getNTPTimeZoneSupportAutoList() {
    throw new UnsupportedOperationException("not written yet");
  }

  public byte[] getNTPDateTime(byte selector) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setNTPDateTime(byte selector, byte[] data) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setNewNTPSettings(byte[] data) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public byte[] getVMDeviceStatus() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setVMParameter(byte selector, String value) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void mountISO(byte deviceID) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void umountISO() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public byte getSMBStatus() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }
}

package com.velvera.ipmi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ByteUtility {

  public static String byteToHex(byte b) {
    return String.format("%02X", b & 0xFF);
  }

  public static String bytesToHex(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      sb.append(byteToHex(b));
    }
    return sb.toString();
  }

  public static int twoBytesToIntLSB(byte[] bytes) {
    return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8);
  }

  // An IPMI time stamp: 4 bytes, least significant first, seconds since 1970-01-01 (BMC time).
  public static String fourByteToDateFormatSpecific(byte[] bytes, String format) {
    long seconds = (bytes[0] & 0xFFL) | ((bytes[1] & 0xFFL) << 8) | ((bytes[2] & 0xFFL) << 16) | ((bytes[3] & 0xFFL) << 24);
    SimpleDateFormat dateFormat = new SimpleDateFormat(format);
    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    return dateFormat.format(new Date(seconds * 1000));
  }

  public static String fourByteToDateFormat2(byte[] bytes) {
    return fourByteToDateFormatSpecific(bytes, "yyyy/MM/dd HH:mm:ss");
  }

  /** The firmware build time of IPMIOEMCommand.getFirmwareBuild, "yyyy-MM-dd HH:mm:ss", as "yyyy/MM/dd HH:mm:ss". */
  public static String transferDateFormat(String firmwareBuildTime) {
    return reformat(firmwareBuildTime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss");
  }

  /** An SMBIOS BIOS date, "MM/dd/yyyy", as "yyyy/MM/dd". */
  public static String transferDateFormatFromBiosFormat(String biosDate) {
    return reformat(biosDate, "MM/dd/yyyy", "yyyy/MM/dd");
  }

  private static String reformat(String text, String from, String to) {
    try {
      return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(text.trim()));
    } catch (java.text.ParseException e) {
      return text.trim();
    }
  }
}

package com.velvera.ipmi;

public class GlobalDefine {

  public enum BootDevice {
    NONE,
    PXE,
    HD_DEFAULT,
    CD_DVD,
    BIOS,
    USB_KEY,
    USB_HDD,
    USB_FLOPPY,
    USB_CD_DVD,
    UEFI_HD,
    UEFI_CD_DVD,
    UEFI_USB_KEY,
    UEFI_USB_HDD,
    UEFI_USB_CDDVD,
    UEFI_PXE
  }

  public static String getCompletionCodeString(byte completionCode) {
    switch (completionCode & 0xFF) {
      case 0x00: return "Command completed normally";
      case 0xC0: return "Node busy";
      case 0xC1: return "Invalid command";
      case 0xC2: return "Command invalid for given LUN";
      case 0xC3: return "Timeout while processing command";
      case 0xC4: return "Out of space";
      case 0xC5: return "Reservation cancelled or invalid reservation ID";
      case 0xC6: return "Request data truncated";
      case 0xC7: return "Request data length invalid";
      case 0xC8: return "Request data field length limit exceeded";
      case 0xC9: return "Parameter out of range";
      case 0xCA: return "Cannot return number of requested data bytes";
      case 0xCB: return "Requested sensor, data, or record not present";
      case 0xCC: return "Invalid data field in request";
      case 0xCD: return "Command illegal for specified sensor or record type";
      case 0xCE: return "Command response could not be provided";
      case 0xCF: return "Cannot execute duplicated request";
      case 0xD0: return "SDR repository in update mode";
      case 0xD1: return "Device in firmware update mode";
      case 0xD2: return "BMC initialization in progress";
      case 0xD3: return "Destination unavailable";
      case 0xD4: return "Insufficient privilege level";
      case 0xD5: return "Command not supported in present state";
      case 0xD6: return "Command sub-function disabled or unavailable";
      case 0xFF: return "Unspecified error";
      default: return "Unknown completion code " + ByteUtility.byteToHex(completionCode);
    }
  }

  public static String getDiscreteSensorReading(byte eventReadingType, byte sensorType, byte offset) {
    throw new UnsupportedOperationException("not written yet");
  }

  public static String getSensorType(int sensorType, byte eventData1) {
    throw new UnsupportedOperationException("not written yet");
  }

  public static String getEventType(byte eventDirAndType, byte sensorType, byte eventData1, byte eventData2, byte eventData3, byte[] productID, byte sensorNumber) {
    throw new UnsupportedOperationException("not written yet");
  }
}

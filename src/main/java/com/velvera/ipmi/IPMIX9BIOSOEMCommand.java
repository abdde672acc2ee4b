package com.velvera.ipmi;

public class IPMIX9BIOSOEMCommand extends IPMICommand {

  public static class BIOSInfo {
    public String date;
    public String ver;
    public byte[] boardID;
  }

  public IPMIX9BIOSOEMCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  /**
   * A BIOS image carries, within its first bytes, BIOS_TAG, the 2-byte board ID (as Get Device ID's
   * product ID), the build date as 10 ASCII characters ("MM/DD/YYYY") and the version as ASCII
   * ending in a 0 byte.
   */
  public static final String BIOS_TAG = "$VVBIOS$";

  /** The BIOS information of the image, looked for in its first scanBytes bytes; null when not found there. */
  public BIOSInfo checkBIOSImage(String filename, boolean option, int scanBytes) throws java.io.IOException {
    byte[] image = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(filename));
    String head = new String(image, 0, Math.min(scanBytes, image.length), java.nio.charset.StandardCharsets.ISO_8859_1);
    int at = head.indexOf(BIOS_TAG) + BIOS_TAG.length();
    if (at < BIOS_TAG.length() || at + 12 > head.length())
      return null;
    BIOSInfo info = new BIOSInfo();
    info.boardID = java.util.Arrays.copyOfRange(image, at, at + 2);
    info.date = head.substring(at + 2, at + 12);
    int end = head.indexOf(0, at + 12);
    info.ver = head.substring(at + 12, end < 0 ? head.length() : end);
    return info;
  }

  /** The BIOS's OFID record, in the image and as the BMC's file of type 0x15: OFID_TAG, then the OFID (2 bytes LS first). */
  public static final String OFID_TAG = "$VVOFID$";

  /** The OFID of the image's OFID record; -1 when it has none. */
  public int checkBIOSImageOFID(String filename) throws java.io.IOException {
    byte[] image = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(filename));
    int at = new String(image, java.nio.charset.StandardCharsets.ISO_8859_1).indexOf(OFID_TAG) + OFID_TAG.length();
    if (at < OFID_TAG.length() || at + 2 > image.length)
      return -1;
    return (image[at] & 0xFF) | (image[at + 1] & 0xFF) << 8;
  }
}

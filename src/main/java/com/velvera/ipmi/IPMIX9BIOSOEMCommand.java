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

  public BIOSInfo checkBIOSImage(String filename, boolean option, int imageSizeKB) {
    throw new UnsupportedOperationException("not written yet");
  }

  public int checkBIOSImageOFID(String filename) {
    throw new UnsupportedOperationException("not written yet");
  }
}

package com.velvera.ipmi;

public class IPMIBMCFileCommand extends IPMICommand {

  public IPMIBMCFileCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  /**
   * Legacy firmware update (OEM net function): CMD_FIRMWARE_UPDATE with a sub-function byte,
   * FW_START and the image size (4 bytes LS first), FW_WRITE with the offset (4 bytes LS first) and
   * the next bytes of the image, FW_FLASH to flash the written image, FW_PROGRESS answering the
   * flash progress in percent.
   */
  public static final int NETFN_OEM = 0x30, CMD_FIRMWARE_UPDATE = 0xD0, FW_START = 0, FW_WRITE = 1, FW_FLASH = 2,
      FW_PROGRESS = 3;
  /** Image bytes sent per FW_WRITE. */
  public static final int FW_CHUNK = 192;

  public void startFirmwareUpdate(int size) throws IPMIException {
    send(NETFN_OEM, CMD_FIRMWARE_UPDATE, (byte) FW_START, (byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24));
  }

  public void writeFirmware(int offset, byte[] data) throws IPMIException {
    byte[] request = new byte[5 + data.length];
    request[0] = FW_WRITE;
    for (int i = 0; i < 4; i++)
      request[1 + i] = (byte) (offset >> (8 * i));
    System.arraycopy(data, 0, request, 5, data.length);
    send(NETFN_OEM, CMD_FIRMWARE_UPDATE, request);
  }

  public void flashFirmware() throws IPMIException {
    send(NETFN_OEM, CMD_FIRMWARE_UPDATE, (byte) FW_FLASH);
  }

  public int getFlashProgress() throws IPMIException {
    return send(NETFN_OEM, CMD_FIRMWARE_UPDATE, (byte) FW_PROGRESS)[0];
  }

  /**
   * File download, the other way of the same transfer: CMD_FILE_DOWNLOAD with the file type and the
   * offset (4 bytes LS first) answers the file's size (4 bytes LS first) and its next bytes, at most
   * FW_CHUNK. File type 0x15 is the BIOS's OFID record (IPMIX9BIOSOEMCommand.OFID_TAG).
   */
  public static final int CMD_FILE_DOWNLOAD = 0xD1;

  /** The whole file of that type, read chunk by chunk; option1 and option2 are not used. */
  public byte[] generalFileDownloadbyArray(byte fileType, boolean option1, boolean option2) throws IPMIException {
    java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
    int size;
    do {
      int offset = file.size();
      byte[] reply = send(NETFN_OEM, CMD_FILE_DOWNLOAD, fileType, (byte) offset, (byte) (offset >> 8), (byte) (offset >> 16), (byte) (offset >> 24));
      size = (reply[0] & 0xFF) | (reply[1] & 0xFF) << 8 | (reply[2] & 0xFF) << 16 | (reply[3] & 0xFF) << 24;
      file.write(reply, 4, reply.length - 4);
      if (reply.length == 4)
        break;
    } while (file.size() < size);
    return file.toByteArray();
  }
}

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

  public byte[] generalFileDownloadbyArray(byte fileType, boolean option1, boolean option2) {
    throw new UnsupportedOperationException("not written yet");
  }
}

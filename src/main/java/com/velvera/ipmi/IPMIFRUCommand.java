package com.velvera.ipmi;

import java.util.Arrays;

public class IPMIFRUCommand extends IPMICommand {

  /** OEM FRU write lock: request [0] 0 unlock, 1 lock. */
  public static final int NETFN_OEM = 0x30, CMD_FRU_LOCK = 0x06;

  public IPMIFRUCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  /** Reads FRU 0 (Get FRU Inventory Area Info, then Read FRU Data in 22-byte pieces) and parses its board and product areas. */
  public FRUInfo getFRUData() {
    try {
      byte[] info = send(0x0A, 0x10, (byte) 0);
      int size = (info[1] & 0xFF) << 8 | (info[0] & 0xFF);
      byte[] raw = new byte[size];
      for (int i = 0; i < size; i += 22) {
        byte[] r = send(0x0A, 0x11, (byte) 0, (byte) i, (byte) (i >> 8), (byte) Math.min(22, size - i));
        System.arraycopy(r, 1, raw, i, Math.min(r[0] & 0xFF, size - i));
      }
      FRUInfo fruInfo = new FRUInfo();
      fruInfo.fru = parse(raw);
      return fruInfo;
    } catch (IPMIException e) {
      return null;
    }
  }

  static FRU parse(byte[] raw) {
    FRU fru = new FRU();
    fru.common.formatVersion = raw[0];
    fru.common.internalUserArea = raw[1];
    fru.common.chassisInfoArea = raw[2];
    fru.common.boardInfoArea = raw[3];
    fru.common.productInfoArea = raw[4];
    fru.common.multiRecordArea = raw[5];
    int b = (raw[3] & 0xFF) * 8;
    fru.board.formatVesion = raw[b];
    fru.board.length = raw[b + 1];
    fru.board.languageCode = raw[b + 2];
    fru.board.mfgDateTime = Arrays.copyOfRange(raw, b + 3, b + 6);
    byte[][] f = fields(raw, b + 6, 4);
    fru.board.boardManufacturer = f[0];
    fru.board.boardProductName = f[1];
    fru.board.boardSerialNumber = f[2];
    fru.board.boardPartNumber = f[3];
    int p = (raw[4] & 0xFF) * 8;
    fru.product.formatVesion = raw[p];
    fru.product.length = raw[p + 1];
    fru.product.languageCode = raw[p + 2];
    f = fields(raw, p + 3, 6);
    fru.product.productManufacturerName = f[0];
    fru.product.productName = f[1];
    fru.product.productPartModelNumber = f[2];
    fru.product.productVersion = f[3];
    fru.product.productSerialNumber = f[4];
    fru.product.assetTag = f[5];
    return fru;
  }

  /** n type/length fields from index i; those after the end marker 0xC1 are empty. */
  private static byte[][] fields(byte[] raw, int i, int n) {
    byte[][] f = new byte[n][];
    for (int k = 0; k < n; k++) {
      boolean end = (raw[i] & 0xFF) == 0xC1;
      f[k] = end ? new byte[0] : Arrays.copyOfRange(raw, i + 1, i + 1 + (raw[i] & 0x3F));
      if (!end)
        i += 1 + f[k].length;
    }
    return f;
  }

  public void unlockFRU() {
    try {
      send(NETFN_OEM, CMD_FRU_LOCK, (byte) 0);
    } catch (IPMIException e) {
    }
  }

  public void lockFRU() {
    try {
      send(NETFN_OEM, CMD_FRU_LOCK, (byte) 1);
    } catch (IPMIException e) {
    }
  }

  /** Writes fru.toRaw() at offset 0 in 8-byte Write FRU Data requests; false at the first refused one. */
  public boolean writeFRU(FRU fru) {
    byte[] raw = fru.toRaw();
    try {
      for (int i = 0; i < raw.length; i += 8) {
        byte[] req = new byte[11];
        req[1] = (byte) i;
        req[2] = (byte) (i >> 8);
        System.arraycopy(raw, i, req, 3, 8);
        send(0x0A, 0x12, req);
      }
      return true;
    } catch (IPMIException e) {
      return false;
    }
  }
}

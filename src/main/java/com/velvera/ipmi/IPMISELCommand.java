package com.velvera.ipmi;

import java.util.ArrayList;
import java.util.Arrays;

public class IPMISELCommand extends IPMICommand {

  public IPMISELCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  /** Get SEL Info (Storage 0x40); null when it fails. */
  public SELInfo getSELInfoModal() {
    try {
      byte[] d = send(0x0A, 0x40);
      SELInfo info = new SELInfo();
      info.selVersion = (d[0] & 0x0F) + "." + (d[0] >> 4 & 0x0F);
      info.logEntries = ByteUtility.twoBytesToIntLSB(Arrays.copyOfRange(d, 1, 3));
      info.freeSpace = ByteUtility.twoBytesToIntLSB(Arrays.copyOfRange(d, 3, 5));
      info.mostRecentAdditionTimeStamp = Arrays.copyOfRange(d, 5, 9);
      info.mostRecentEraseTimeStamp = Arrays.copyOfRange(d, 9, 13);
      return info;
    } catch (IPMIException e) {
      return null;
    }
  }

  /** Get SEL Time (Storage 0x48) in the given pattern, read as GMT; null when it fails. */
  public String getSELTimeWithSpecificFormat(String format) {
    try {
      return ByteUtility.fourByteToDateFormatSpecific(send(0x0A, 0x48), format);
    } catch (IPMIException e) {
      return null;
    }
  }

  /** Set SEL Time (Storage 0x49): seconds since 1970, least significant byte first. */
  public void setSELTime(byte[] time) {
    try {
      send(0x0A, 0x49, time);
    } catch (IPMIException e) {
      MessageCenter.getInstance().put(this, e.getMessage());
    }
  }

  /** Reserve SEL, then Clear SEL (Storage 0x47) until the erasure is reported done. */
  public void clearSEL() {
    try {
      byte[] r = send(0x0A, 0x42);
      byte[] d = { r[0], r[1], 'C', 'L', 'R', (byte) 0xAA };
      while ((send(0x0A, 0x47, d)[0] & 0x0F) != 1)
        d[5] = 0;
    } catch (IPMIException e) {
      MessageCenter.getInstance().put(this, e.getMessage());
    }
  }

  public ArrayList<SELRecord> getSELEntries(int count) {
    return getSELEntriesByRange(1, count);
  }

  /** The entries at positions from to to of the SEL (counted from 1, both included), walking it with Get SEL Entry. */
  public ArrayList<SELRecord> getSELEntriesByRange(int from, int to) {
    ArrayList<SELRecord> list = new ArrayList<SELRecord>();
    byte[] id = { 0, 0 };
    try {
      for (int i = 1; i <= to && !(id[0] == (byte) 0xFF && id[1] == (byte) 0xFF); i++) {
        byte[] d = send(0x0A, 0x43, (byte) 0, (byte) 0, id[0], id[1], (byte) 0, (byte) 0xFF);
        id = Arrays.copyOf(d, 2);
        if (i < from)
          continue;
        SELRecord record = new SELRecord();
        record.timeStamp = Arrays.copyOfRange(d, 5, 9);
        record.sensorType = d[12];
        record.sensorNumber = d[13];
        record.eventDir = (byte) (d[14] & 0x80);
        record.eventType = (byte) (d[14] & 0x7F);
        record.eventData1 = d[15];
        record.eventData2 = d[16];
        record.eventData3 = d[17];
        list.add(record);
        MessageCenter.getInstance().put(this, "SEL " + i + " / " + to);
      }
    } catch (IPMIException e) {
      MessageCenter.getInstance().put(this, e.getMessage());
    }
    return list;
  }
}

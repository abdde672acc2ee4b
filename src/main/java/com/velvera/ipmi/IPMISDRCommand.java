package com.velvera.ipmi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IPMISDRCommand extends IPMICommand {

  public IPMISDRCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  /** Get SDR Repository Info (Storage 0x20); null when it fails. */
  public SDRInfo getSDRRepositoryInfoModal() {
    try {
      SDRInfo info = new SDRInfo();
      info.recordCount = ByteUtility.twoBytesToIntLSB(Arrays.copyOfRange(send(0x0A, 0x20), 1, 3));
      return info;
    } catch (IPMIException e) {
      return null;
    }
  }

  /** Reserve SDR Repository (Storage 0x22); null when it fails. */
  public byte[] getSDRReservationID() {
    try {
      return send(0x0A, 0x22);
    } catch (IPMIException e) {
      return null;
    }
  }

  /** Get SDR (Storage 0x23): count bytes of a record from offset; the reply holds the next record ID, then the bytes. */
  public IPMIMessage getSDRCommand(byte[] reservationID, byte[] recordID, byte offset, byte count) {
    return getIPMIInterface().sendCommand(0x0A, 0x23, new byte[] { reservationID[0], reservationID[1], recordID[0], recordID[1], offset, count });
  }

  /** The whole SDR repository, walked from the first record, at most recordCount records. */
  public List<SDRRecord> getSDRs(int recordCount) throws IPMIException {
    List<SDRRecord> list = new ArrayList<SDRRecord>();
    byte[] reservation = send(0x0A, 0x22);
    byte[] id = { 0, 0 };
    for (int i = 1; i <= recordCount && !(id[0] == (byte) 0xFF && id[1] == (byte) 0xFF); i++) {
      byte[] next = null, data = new byte[0];
      for (int length = 5; data.length < length;) {
        byte[] d = send(0x0A, 0x23, reservation[0], reservation[1], id[0], id[1], (byte) data.length, (byte) Math.min(16, length - data.length));
        next = Arrays.copyOf(d, 2);
        data = concat(data, Arrays.copyOfRange(d, 2, d.length));
        length = 5 + (data[4] & 0xFF);
      }
      list.add(new SDRRecord(data));
      id = next;
      MessageCenter.getInstance().put(this, "SDR " + i + " / " + recordCount);
    }
    return list;
  }

  private static byte[] concat(byte[] a, byte[] b) {
    byte[] r = Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, r, a.length, b.length);
    return r;
  }

  /** Get Sensor Reading (Sensor/Event 0x2D): [0] raw reading, [1] flags, [2] state bits 0-7; null when no reply. */
  public IPMIMessage getSensorReadingCommand(byte sensorNumber) {
    return getIPMIInterface().sendCommand(0x04, 0x2D, new byte[] { sensorNumber });
  }

  /** The state bits 0-7 of a discrete sensor, 0 when the read fails. */
  public int getSensorReading(byte sensorNumber) {
    return getDiscreteOffset(sensorNumber) & 0xFF;
  }

  /** The state bits 0-7 of a discrete sensor, 0 when the read fails. */
  public byte getDiscreteOffset(byte sensorNumber) {
    IPMIMessage m = getSensorReadingCommand(sensorNumber);
    return m != null && m.completionCode == 0 && m.data.length > 2 ? m.data[2] : 0;
  }

  /**
   * One line per sensor record: "type|status|name|reading|low|high" for a full threshold sensor
   * (reading and the lower / upper critical thresholds converted with the record's factors), else
   * "type|status|name|description". The status is OK, Fail or N/A; N/A when the reading is
   * unavailable, or when the host is off and the BMC does not scan the sensor.
   */
  public List<String> getSDRBuffer(int recordCount, boolean verbose, boolean hostPowerOn, byte[] guid) throws IPMIException {
    List<String> lines = new ArrayList<String>();
    for (SDRRecord record : getSDRs(recordCount)) {
      byte[] r = record.data;
      if (record.recordType != 0x01 && record.recordType != 0x02)
        continue;
      int type = r[12] & 0xFF, eventType = r[13] & 0xFF;
      IPMIMessage m = getSensorReadingCommand(record.sensorNumber);
      boolean none = m == null || m.completionCode != 0 || m.data.length < 3 || (m.data[1] & 0x20) != 0
          || !hostPowerOn && (m.data[1] & 0x40) == 0;
      String line = type + "|";
      if (record.recordType == 0x01 && eventType == 0x01) {
        line += (none ? "N/A" : (m.data[2] & 0x3F) != 0 ? "Fail" : "OK") + "|" + record.name + "|"
            + (none ? "N/A" : value(r, m.data[0])) + "|" + ((r[18] & 0x02) != 0 ? value(r, r[40]) : "N/A") + "|"
            + ((r[18] & 0x10) != 0 ? value(r, r[37]) : "N/A");
      } else {
        int offset = -1;
        for (int j = 0; j < 8 && !none; j++)
          if ((m.data[2] >> j & 1) == 1)
            offset = j;
        String status = none ? "N/A" : discreteStatus(eventType, type, offset);
        line += status + "|" + record.name + "|" + (offset >= 0 ? GlobalDefine.getDiscreteSensorReading((byte) eventType, (byte) type, (byte) offset) : status);
      }
      lines.add(line);
    }
    return lines;
  }

  /** y = (M * x + B * 10^BExp) * 10^RExp of a full record, then its linearization (7 = 1/y, 8 = y^2), with its unit. */
  static String value(byte[] r, byte raw) {
    int x = (r[20] & 0xC0) == 0x80 ? raw : raw & 0xFF;
    int m = (r[24] & 0xFF) | (r[25] & 0xC0) << 2, b = (r[26] & 0xFF) | (r[27] & 0xC0) << 2;
    double y = ((m >= 512 ? m - 1024 : m) * x + (b >= 512 ? b - 1024 : b) * Math.pow(10, (r[29] << 28) >> 28)) * Math.pow(10, r[29] >> 4);
    y = (r[23] & 0x7F) == 7 ? 1 / y : (r[23] & 0x7F) == 8 ? y * y : y;
    String unit = (r[21] & 0xFF) < UNITS.length ? UNITS[r[21] & 0xFF] : "";
    return new java.text.DecimalFormat("0.##").format(y) + unit;
  }

  /** Base units 0-18 of the SDR (IPMI table 43-15) the sensors here use; others are left blank. */
  static final String[] UNITS = { "", " C", " F", " K", " V", " A", " W", "", "", "", "", "", "", "", "", "", "", "", " RPM" };

  /** The status of a discrete sensor by its highest asserted offset (-1 none), as the graphic view rates it. */
  static String discreteStatus(int eventType, int sensorType, int offset) {
    if (eventType == 0x6F && sensorType == 0x05)
      return offset == -1 ? "OK" : "Fail";
    int ok = eventType == 0x6F ? (sensorType == 0x08 ? 0x01 : sensorType == 0x07 ? 0x80 : sensorType == 0x0C ? 0x40 : sensorType == 0x0D ? 0x11 : 0)
        : eventType == 0x03 ? 0x03 : eventType == 0x06 ? 0x01 : eventType == 0x09 ? 0x02 : 0;
    int fail = eventType == 0x6F ? (ok == 0 ? 0 : ~ok) : eventType == 0x06 ? 0x02 : eventType == 0x09 ? 0x20 : 0;
    return offset < 0 ? "N/A" : (ok >> offset & 1) == 1 ? "OK" : (fail >> offset & 1) == 1 ? "Fail" : "N/A";
  }

  /** Reads the SDR repository and names its sensors in SDRRecord.sensorNumberToSensorName. */
  public void getSDRsEx(int recordCount) {
    try {
      for (SDRRecord record : getSDRs(recordCount))
        if (record.name != null)
          SDRRecord.sensorNumberToSensorName.put("" + (record.sensorNumber & 0xFF), record.name);
    } catch (IPMIException e) {
      MessageCenter.getInstance().put(this, e.getMessage());
    }
  }
}

package com.velvera.ipmi;

import java.util.HashMap;

/** One SDR as read from the repository: the 5-byte header and the record body. */
public class SDRRecord {

  // Sensor number (decimal text) to sensor name, filled as the SDRs are read.
  public static HashMap<String, String> sensorNumberToSensorName = new HashMap<String, String>();

  public byte[] data;
  /** Record type: 0x01 full sensor, 0x02 compact sensor, 0x03 event-only. */
  public int recordType;
  public byte sensorNumber;
  /** The ID string of a sensor record; null for other record types. */
  public String name;

  public SDRRecord(byte[] data) {
    this.data = data;
    recordType = data[3] & 0xFF;
    sensorNumber = data[7];
    int at = recordType == 0x01 ? 47 : recordType == 0x02 ? 31 : recordType == 0x03 ? 16 : -1;
    if (at > 0)
      name = new String(data, at + 1, data[at] & 0x1F, java.nio.charset.StandardCharsets.US_ASCII);
  }
}

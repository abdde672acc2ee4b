package com.velvera.ipmi;

public class SELRecord {

  byte[] timeStamp;
  byte sensorType;
  byte sensorNumber;
  byte eventDir;
  byte eventType;
  byte eventData1;
  byte eventData2;
  byte eventData3;

  public byte[] getTimeStamp() {
    return timeStamp;
  }

  public byte getSensorType() {
    return sensorType;
  }

  public byte getSensorNumber() {
    return sensorNumber;
  }

  public byte getEventDir() {
    return eventDir;
  }

  public byte getEventType() {
    return eventType;
  }

  public byte getEventData1() {
    return eventData1;
  }

  public byte getEventData2() {
    return eventData2;
  }

  public byte getEventData3() {
    return eventData3;
  }
}

package com.velvera.ipmi;

public class SELInfo {

  String selVersion;
  int logEntries;
  int freeSpace;
  byte[] mostRecentAdditionTimeStamp;
  byte[] mostRecentEraseTimeStamp;

  public String getSELVersionString() {
    return selVersion;
  }

  public int getLogEntries() {
    return logEntries;
  }

  public int getFreeSpace() {
    return freeSpace;
  }

  public byte[] getMostRecentAdditionTimeStamp() {
    return mostRecentAdditionTimeStamp;
  }

  public byte[] getMostRecentEraseTimeStamp() {
    return mostRecentEraseTimeStamp;
  }
}

package com.velvera.ipmi;

public class SDRInfo {

  int recordCount;

  public int getRecordCount() {
    return recordCount;
  }
}

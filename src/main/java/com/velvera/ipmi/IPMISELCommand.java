package com.velvera.ipmi;

import java.util.ArrayList;

public class IPMISELCommand extends IPMICommand {

  public IPMISELCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public SELInfo getSELInfoModal() {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getSELTimeWithSpecificFormat(String format) {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setSELTime(byte[] time) {
    throw new UnsupportedOperationException("not written yet");
  }

  public void clearSEL() {
    throw new UnsupportedOperationException("not written yet");
  }

  public ArrayList<SELRecord> getSELEntries(int count) {
    throw new UnsupportedOperationException("not written yet");
  }

  public ArrayList<SELRecord> getSELEntriesByRange(int from, int to) {
    throw new UnsupportedOperationException("not written yet");
  }
}

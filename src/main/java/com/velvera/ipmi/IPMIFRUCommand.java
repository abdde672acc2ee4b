package com.velvera.ipmi;

public class IPMIFRUCommand extends IPMICommand {

  public IPMIFRUCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public FRUInfo getFRUData() {
    throw new UnsupportedOperationException("not written yet");
  }

  public void unlockFRU() {
    throw new UnsupportedOperationException("not written yet");
  }

  public void lockFRU() {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean writeFRU(FRU fru) {
    throw new UnsupportedOperationException("not written yet");
  }
}

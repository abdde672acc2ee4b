package com.velvera.ipmi;

import java.util.ArrayList;

public class IPMIMELCommand extends IPMICommand {

  public IPMIMELCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public boolean update(String timeStampFormat) {
    throw new UnsupportedOperationException("not written yet");
  }

  public ArrayList<Object[]> getEntryArrayList() {
    throw new UnsupportedOperationException("not written yet");
  }

  public ArrayList<Object[]> getEntryArrayList(int last) {
    throw new UnsupportedOperationException("not written yet");
  }

  public ArrayList<Object[]> getEntryArrayList(int begin, int end) {
    throw new UnsupportedOperationException("not written yet");
  }
}

package com.velvera.ipmi;

public class IPMIVersion {

  public static ISessionController getSessionController(IPMIInterfaceConfig config) {
    throw new UnsupportedOperationException("not written yet");
  }
}

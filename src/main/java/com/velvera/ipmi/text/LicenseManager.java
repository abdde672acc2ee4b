package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIInterfaceConfig;

public class LicenseManager {

  private IPMIInterface ipmiInterface;
  private IPMIInterfaceConfig config;

  public LicenseManager(IPMIInterface ipmiInterface, IPMIInterfaceConfig config) {
    this.ipmiInterface = ipmiInterface;
    this.config = config;
  }

  public boolean checkIfLicenseExist() {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean checkIfDCMSLicenseExist() {
    throw new UnsupportedOperationException("not written yet");
  }
}

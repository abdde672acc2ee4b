package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessage;

public class LicenseManager {

  /** Get Licence: request [kind], reply [1 when that licence key is activated]. */
  public static final int NETFN_OEM_LICENSE = 0x36, CMD_GET_LICENSE = 0x02, LICENSE_OOB = 0, LICENSE_DCMS = 1;

  private IPMIInterface ipmiInterface;

  public LicenseManager(IPMIInterface ipmiInterface, IPMIInterfaceConfig config) {
    this.ipmiInterface = ipmiInterface;
  }

  public boolean checkIfLicenseExist() {
    return hasLicense(LICENSE_OOB);
  }

  public boolean checkIfDCMSLicenseExist() {
    return hasLicense(LICENSE_DCMS);
  }

  private boolean hasLicense(int kind) {
    IPMIMessage reply = ipmiInterface.sendCommand(NETFN_OEM_LICENSE, CMD_GET_LICENSE, new byte[] { (byte) kind });
    return reply != null && reply.completionCode == 0 && reply.data[0] == 1;
  }
}

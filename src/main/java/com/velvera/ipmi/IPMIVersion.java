package com.velvera.ipmi;

public class IPMIVersion {

  /**
   * Asks the BMC for its channel authentication capabilities outside a session: an IPMI 2.0 BMC
   * that offers RMCP+ gets an RMCP+ controller, any other an IPMI 1.5 one. Never null.
   */
  public static ISessionController getSessionController(IPMIInterfaceConfig config) {
    IPMIMessage caps = LanSessionController.sessionless(config.getIp(), 6, 0x38, new byte[] { (byte) 0x8E, 4 }, 2, 1);
    boolean plus = caps != null && caps.completionCode == 0 && (caps.data[3] & 2) != 0 && (caps.data[1] & 0x80) != 0;
    return new LanSessionController(plus);
  }
}

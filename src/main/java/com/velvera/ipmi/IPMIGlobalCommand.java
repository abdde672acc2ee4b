package com.velvera.ipmi;

import java.util.Arrays;

public class IPMIGlobalCommand extends IPMICommand {

  public IPMIGlobalCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  /** Get Device ID (App 0x01); null when it fails. */
  public DeviceInfo getDevice() {
    try {
      byte[] d = send(6, 0x01);
      DeviceInfo info = new DeviceInfo();
      info.firmwareRevision1 = d[2];
      info.firmwareRevision2 = d[3];
      info.IPMIVersion = d[4];
      info.productID = Arrays.copyOfRange(d, 9, 11);
      info.usingAuxiliaryFWVesion = d.length >= 15;
      if (info.usingAuxiliaryFWVesion)
        info.auxiliaryFirmwareRevisionInfo = Arrays.copyOfRange(d, 11, 15);
      return info;
    } catch (IPMIException e) {
      return null;
    }
  }

  public boolean warmReset() {
    return reset(0x03);
  }

  public boolean coldReset() {
    return reset(0x02);
  }

  private boolean reset(int cmd) {
    try {
      send(6, cmd);
      return true;
    } catch (IPMIException e) {
      return false;
    }
  }
}

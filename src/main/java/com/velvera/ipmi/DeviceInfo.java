package com.velvera.ipmi;

public class DeviceInfo {

  public byte IPMIVersion;
  public byte firmwareRevision1;
  public byte firmwareRevision2;
  public boolean usingAuxiliaryFWVesion;
  public byte[] auxiliaryFirmwareRevisionInfo;
  public byte[] productID;
}

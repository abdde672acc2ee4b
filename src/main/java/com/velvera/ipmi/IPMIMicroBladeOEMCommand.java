package com.velvera.ipmi;

public class IPMIMicroBladeOEMCommand extends IPMICommand {

  public IPMIMicroBladeOEMCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public boolean setSwitchDHCPStatus(int switchIndex, int mode) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean setSwitchIP(int switchIndex, String ip) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean setSwitchMask(int switchIndex, String mask) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean setSwitchGateway(int switchIndex, String gateway) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean setSwitchPassword(int switchIndex, String password) {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setSwitchPowerStatus(int switchIndex, byte status) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setSwitchPowerReset(int switchIndex) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean setSwitchUID(int switchIndex, int state) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }
}

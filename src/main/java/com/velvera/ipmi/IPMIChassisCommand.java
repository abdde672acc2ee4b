package com.velvera.ipmi;

public class IPMIChassisCommand extends IPMICommand {

  public IPMIChassisCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public boolean isPowerOn() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean powerUp() {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean powerDown() {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean softShutdown() {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean powerCycle() {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean reset() {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean setChassisIdentify(boolean enable) {
    throw new UnsupportedOperationException("not written yet");
  }

  public GlobalDefine.BootDevice getBootDeviceOption(boolean isOlderBootOrder) {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean setBootDeviceOption(GlobalDefine.BootDevice device, boolean isOlderBootOrder) {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean keepBootFlagValidBit() {
    throw new UnsupportedOperationException("not written yet");
  }
}

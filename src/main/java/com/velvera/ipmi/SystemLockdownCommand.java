package com.velvera.ipmi;

public class SystemLockdownCommand extends IPMICommand {

  public SystemLockdownCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public boolean isSystemLocked() {
    throw new UnsupportedOperationException("not written yet");
  }
}

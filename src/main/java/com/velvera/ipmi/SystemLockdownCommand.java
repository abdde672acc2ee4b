package com.velvera.ipmi;

public class SystemLockdownCommand extends IPMICommand {

  /** OEM system lockdown state: reply [0] 1 when the system is locked down. */
  public static final int NETFN_OEM = 0x30, CMD_SYSTEM_LOCKDOWN = 0x6B;

  public SystemLockdownCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  /** False with no session or no answer. */
  public boolean isSystemLocked() {
    try {
      return getIPMIInterface() != null && send(NETFN_OEM, CMD_SYSTEM_LOCKDOWN)[0] == 1;
    } catch (IPMIException e) {
      return false;
    }
  }
}

package com.velvera.ipmi;

public class IPMIRaritanOEMCommand extends IPMICommand {

  /** Close Virtual Media Session: request [drive]. */
  public static final int NETFN_OEM_RARITAN = 0x3E, CMD_CLOSE_VM_SESSION = 0x01;

  public IPMIRaritanOEMCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public void closeVirtualMediaSession(byte session) {
    try {
      send(NETFN_OEM_RARITAN, CMD_CLOSE_VM_SESSION, session);
    } catch (IPMIException e) {
    }
  }
}

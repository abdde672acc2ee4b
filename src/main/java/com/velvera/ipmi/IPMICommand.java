package com.velvera.ipmi;

public class IPMICommand {

  private IPMIInterface ipmiInterface;

  public IPMICommand(IPMIInterface ipmiInterface) {
    this.ipmiInterface = ipmiInterface;
  }

  public IPMIInterface getIPMIInterface() {
    return ipmiInterface;
  }

  public void setIPMIInterface(IPMIInterface ipmiInterface) {
    this.ipmiInterface = ipmiInterface;
  }

  /** Sends a request in the session; the reply data, or IPMIException on no reply or a completion code other than 0. */
  protected byte[] send(int netFn, int cmd, byte... data) throws IPMIException {
    IPMIMessage reply = ipmiInterface.sendCommand(netFn, cmd, data);
    if (reply == null)
      throw new IPMIException("No response");
    if (reply.completionCode != 0)
      throw new IPMIException(GlobalDefine.getCompletionCodeString(reply.completionCode), reply);
    return reply.data;
  }
}

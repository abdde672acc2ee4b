package com.velvera.ipmi;

public class IPMIAMIOEMCommand extends IPMICommand {

  /** The OEM net function and the command that says whether the clear-chassis-intrusion button is removed. */
  public static final int NETFN_OEM = 0x30, CMD_REMOVE_CHASSIS_INTRUSION_CLEAR = 0x72;

  public IPMIAMIOEMCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public boolean getIfRemoveClearChassisIntrusion() {
    try {
      return send(NETFN_OEM, CMD_REMOVE_CHASSIS_INTRUSION_CLEAR)[0] == 1;
    } catch (IPMIException e) {
      return false;
    }
  }

  public void enableUID() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void disableUID() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public int getLANMode() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setLANMode(byte mode) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public byte[] getLANModeCap() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public byte[] getNetworkLinkStatus() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getDedicatedLinkMode() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }
}

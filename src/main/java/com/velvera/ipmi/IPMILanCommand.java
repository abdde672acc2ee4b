package com.velvera.ipmi;

public class IPMILanCommand extends IPMICommand {

  public IPMILanCommand(IPMIInterface ipmiInterface) {
    super(ipmiInterface);
  }

  public int getIPProtocol() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setIPProtocol(byte mode) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public int getLanSettingType() {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setLanSettingType(byte type) {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getIP() {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setIP(String ip) {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getSubnetMask() {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setSubnetMask(String mask) {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getGatewayIP() {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setGatewayIP(String ip) {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getMAC() {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean isRouteStaticEnabled() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setRouteStatus(boolean enable) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getStaticRouterIP1() {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getStaticRouterIP2() {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setStaticRouterAddress(int id, String address) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getStaticRouterPrefixValue1() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getStaticRouterPrefixValue2() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public int getStaticRouterPrefixLength1() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public int getStaticRouterPrefixLength2() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setStaticRouterPrefixValue(int id, String prefix) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setStaticRouterPrefixLength(int id, int length) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean isVLANEnabled() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public int getVLANTag() throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setVLANEnabled(boolean enable, int vlanID) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }

  public boolean setDefaultPEFDestinationType(byte destinationIndex) {
    throw new UnsupportedOperationException("not written yet");
  }
}

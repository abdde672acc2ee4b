package com.velvera.redfish;

import com.velvera.ipmi.IPMIInterfaceConfig;

public abstract class RedfishTokenCommand {

  protected IPMIInterfaceConfig config;
  protected AuthClient sessionLoginClient;
  protected int statusCode;

  public abstract void runCommand() throws Exception;
}

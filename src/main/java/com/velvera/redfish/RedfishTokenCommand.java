package com.velvera.redfish;

import com.velvera.ipmi.IPMIInterfaceConfig;

public abstract class RedfishTokenCommand {

  protected IPMIInterfaceConfig config;
  protected AuthClient sessionLoginClient;
  protected int statusCode;

  /** Opens a Redfish session on the BMC of config; runCommand then sends with its token. Returns the HTTP status. */
  public int login(IPMIInterfaceConfig config) throws Exception {
    this.config = config;
    sessionLoginClient = new AuthClient();
    String url = "https://" + RedfishHttpUtils.getUrlIP(config.getIp()) + "/redfish/v1/SessionService/Sessions";
    return sessionLoginClient.send_https_login(url, config.getUserName(), config.getPassword());
  }

  public int logout() throws Exception {
    return sessionLoginClient.send_https_logout();
  }

  public abstract void runCommand() throws Exception;
}

package com.velvera.redfish;

import com.velvera.ipmi.IPMIInterfaceConfig;

public class BasicAuthClient extends AuthClient {

  private IPMIInterfaceConfig config;

  public BasicAuthClient(IPMIInterfaceConfig config) {
    this.config = config;
  }
}

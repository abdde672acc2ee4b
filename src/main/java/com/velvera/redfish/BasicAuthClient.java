package com.velvera.redfish;

import com.velvera.ipmi.IPMIInterfaceConfig;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.apache.http.client.methods.HttpRequestBase;

public class BasicAuthClient extends AuthClient {

  private IPMIInterfaceConfig config;

  public BasicAuthClient(IPMIInterfaceConfig config) {
    this.config = config;
  }

  @Override
  protected int send(HttpRequestBase request) throws Exception {
    String userPassword = config.getUserName() + ":" + config.getPassword();
    request.setHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString(userPassword.getBytes(StandardCharsets.UTF_8)));
    return super.send(request);
  }
}

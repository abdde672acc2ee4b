package com.velvera.redfish;

import org.apache.http.impl.client.CloseableHttpClient;

public class AuthClient {

  protected String responseString;

  public AuthClient() {
  }

  public CloseableHttpClient prepareHttpClient() throws Exception {
    throw new UnsupportedOperationException("not written yet");
  }

  public int send_https_get(String url) throws Exception {
    throw new UnsupportedOperationException("not written yet");
  }

  public String getResponseString() {
    return responseString;
  }
}

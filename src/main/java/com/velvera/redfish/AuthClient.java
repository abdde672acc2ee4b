package com.velvera.redfish;

import com.fasterxml.jackson.databind.ObjectMapper;
import java.net.URI;
import javax.net.ssl.SSLContext;
import org.apache.http.Header;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.TrustSelfSignedStrategy;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;

public class AuthClient {

  protected String responseString;
  /** X-Auth-Token of the Redfish session opened by send_https_login, sent with every request. */
  protected String token;
  protected String sessionURL;

  public AuthClient() {
  }

  /** BMCs present self-signed certificates for their IP address: trust those, and any name. */
  public CloseableHttpClient prepareHttpClient() throws Exception {
    SSLContext sslContext = SSLContexts.custom().loadTrustMaterial(null, new TrustSelfSignedStrategy()).build();
    return HttpClients.custom().setSSLSocketFactory(new SSLConnectionSocketFactory(sslContext, NoopHostnameVerifier.INSTANCE)).build();
  }

  public int send_https_get(String url) throws Exception {
    return send(new HttpGet(url));
  }

  /** POSTs to the SessionService and keeps the token and the session's address; returns the HTTP status. */
  public int send_https_login(String url, String userName, String password) throws Exception {
    HttpPost post = new HttpPost(url);
    post.setEntity(new StringEntity(new ObjectMapper().createObjectNode().put("UserName", userName).put("Password", password).toString(), ContentType.APPLICATION_JSON));
    try (CloseableHttpClient httpClient = prepareHttpClient(); CloseableHttpResponse response = httpClient.execute(post)) {
      responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
      Header tokenHeader = response.getFirstHeader("X-Auth-Token");
      Header location = response.getFirstHeader("Location");
      if (tokenHeader != null && location != null) {
        token = tokenHeader.getValue();
        sessionURL = URI.create(url).resolve(location.getValue()).toString();
      }
      return response.getStatusLine().getStatusCode();
    }
  }

  /** DELETEs the session opened by send_https_login. */
  public int send_https_logout() throws Exception {
    int result = sessionURL == null ? 0 : send(new HttpDelete(sessionURL));
    token = null;
    return result;
  }

  protected int send(HttpRequestBase request) throws Exception {
    if (token != null)
      request.setHeader("X-Auth-Token", token);
    try (CloseableHttpClient httpClient = prepareHttpClient(); CloseableHttpResponse response = httpClient.execute(request)) {
      responseString = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
      return response.getStatusLine().getStatusCode();
    }
  }

  public String getResponseString() {
    return responseString;
  }
}

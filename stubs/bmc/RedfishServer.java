/*
 * Stand-in for a server's BMC, its Redfish side: a Redfish service over HTTPS on <address>:<port>
 * (443 by default), serving the resources of the same BmcState its IPMI side reads and changes.
 * The certificate is self-signed, made with the JDK's keytool when the first server starts.
 * Authentication as a BMC does it: HTTP Basic with a user of BmcState, or the X-Auth-Token of a
 * session opened by POST /redfish/v1/SessionService/Sessions; only the service root is open.
 * A wrong user or password answers 401, an unknown path 404. GET resources are in resource(),
 * other methods in change().
 */
package bmc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RedfishServer {
  static final String ROOT = "/redfish/v1";
  static final String SESSIONS = ROOT + "/SessionService/Sessions";
  private static final ObjectMapper mapper = new ObjectMapper();
  private static final AtomicInteger sessionIds = new AtomicInteger();
  private static SSLContext sslContext;

  public static void start(BmcState state, InetAddress address, int port) throws Exception {
    HttpsServer server = HttpsServer.create(new InetSocketAddress(address, port), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
    server.createContext("/", exchange -> handle(state, exchange));
    server.setExecutor(Executors.newCachedThreadPool());
    server.start();
  }

  /** A self-signed TLS context made once with the JDK's keytool (the update-server stand-in uses it too). */
  public static synchronized SSLContext sslContext() throws Exception {
    if (sslContext == null) {
      File file = File.createTempFile("bmc", ".p12");
      file.delete();
      file.deleteOnExit();
      Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "bmc",
          "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=BMC", "-validity", "3650", "-storetype", "PKCS12",
          "-keystore", file.getPath(), "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
      if (keytool.waitFor() != 0)
        throw new IOException("keytool failed");
      KeyStore keyStore = KeyStore.getInstance("PKCS12");
      try (FileInputStream in = new FileInputStream(file)) {
        keyStore.load(in, "changeit".toCharArray());
      }
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(keyStore, "changeit".toCharArray());
      sslContext = SSLContext.getInstance("TLS");
      sslContext.init(kmf.getKeyManagers(), null, null);
    }
    return sslContext;
  }

  static void handle(BmcState state, HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
    String method = exchange.getRequestMethod();
    int status = 200;
    Object body;
    synchronized (state) {
      if (method.equals("POST") && path.equals(SESSIONS)) {
        JsonNode login = mapper.readTree(exchange.getRequestBody());
        if (login.path("Password").asText().equals(state.users.get(login.path("UserName").asText()))) {
          String id = String.valueOf(sessionIds.incrementAndGet());
          String token = UUID.randomUUID().toString();
          state.redfishSessions.put(id, token);
          exchange.getResponseHeaders().add("X-Auth-Token", token);
          exchange.getResponseHeaders().add("Location", SESSIONS + "/" + id);
          status = 201;
          body = session(id);
        } else {
          status = 401;
          body = error("Base.1.0.NoValidSession", "Invalid user name or password.");
        }
      } else if (!path.equals(ROOT) && !authorized(state, exchange)) {
        status = 401;
        body = error("Base.1.0.NoValidSession", "Authentication is required.");
      } else if (method.equals("DELETE") && path.startsWith(SESSIONS + "/")) {
        status = state.redfishSessions.remove(path.substring(SESSIONS.length() + 1)) != null ? 204 : 404;
        body = status == 204 ? null : error("Base.1.0.ResourceMissingAtURI", "The resource at the URI " + path + " was not found.");
      } else if (!method.equals("GET")) {
        body = change(state, method, path, exchange);
        if (body == null) {
          status = 405;
          body = error("Base.1.0.ActionNotSupported", "The action " + method + " is not supported by the resource.");
        }
      } else {
        body = resource(state, path);
        if (body == null) {
          status = 404;
          body = error("Base.1.0.ResourceMissingAtURI", "The resource at the URI " + path + " was not found.");
        }
      }
    }
    byte[] bytes = body == null ? new byte[0] : mapper.writeValueAsBytes(body);
    exchange.getResponseHeaders().add("Content-Type", "application/json");
    exchange.getResponseHeaders().add("OData-Version", "4.0");
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static boolean authorized(BmcState state, HttpExchange exchange) {
    String token = exchange.getRequestHeaders().getFirst("X-Auth-Token");
    if (token != null)
      return state.redfishSessions.containsValue(token);
    String basic = exchange.getRequestHeaders().getFirst("Authorization");
    if (basic == null || !basic.startsWith("Basic "))
      return false;
    String[] user = new String(Base64.getDecoder().decode(basic.substring(6)), StandardCharsets.UTF_8).split(":", 2);
    return user.length == 2 && user[1].equals(state.users.get(user[0]));
  }

  /** The resource at path (no trailing slash), or null when there is none. */
  static Object resource(BmcState state, String path) {
    String systems = ROOT + "/Systems";
    String processors = systems + "/1/Processors";
    String ethernet = systems + "/1/EthernetInterfaces";
    if (path.equals(ROOT))
      return object("@odata.id", ROOT + "/", "Id", "RootService", "Name", "Root Service", "RedfishVersion", "1.11.0",
          "Systems", link(systems));
    if (path.equals(systems))
      return collection(path, List.of("1"));
    if (path.equals(processors))
      return collection(path, ids(state.processors));
    if (path.equals(ethernet))
      return collection(path, ids(state.ethernetInterfaces));
    for (Map<String, Object> p : state.processors)
      if (path.equals(processors + "/" + p.get("Id")))
        return withId(path, p);
    for (Map<String, Object> e : state.ethernetInterfaces)
      if (path.equals(ethernet + "/" + e.get("Id")))
        return withId(path, e);
    for (String base : new String[] { systems + "/1", ROOT + "/Managers/1" }) { // the health (SEL) and maintenance (MEL) logs
      boolean health = base.startsWith(systems);
      if (!path.equals(base + "/LogServices/Log1/Entries"))
        continue;
      List<Object> members = new ArrayList<Object>();
      for (int i = 0; i < (health ? state.sel.size() : state.mel.size()); i++) {
        byte[] r = health ? state.sel.get(i) : null;
        Object[] m = health ? null : state.mel.get(i);
        long t = health ? java.nio.ByteBuffer.wrap(r, 3, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt() & 0xFFFFFFFFL : (Integer) m[0];
        Map<String, Object> e = object("@odata.id", path + "/" + (i + 1), "Id", "" + (i + 1), "Created",
            java.time.Instant.ofEpochSecond(t).atOffset(java.time.ZoneOffset.UTC).toString());
        if (health)
          e.putAll(object("Severity", (r[12] & 0x7F) == 1 ? "Warning" : "OK", "Message",
              com.velvera.ipmi.GlobalDefine.getDiscreteSensorReading(r[12], r[10], r[13]), "EntryCode", r[12] < 0 ? "Deassert" : "Assert",
              "SensorType", com.velvera.ipmi.GlobalDefine.getSensorType(r[10] & 0xFF, r[13])));
        else
          e.putAll(object("Severity", "OK", "Message", m[4], "Oem", object("Velvera", object("Interface", m[1], "User", m[2], "Source", m[3]))));
        members.add(e);
      }
      return object("@odata.id", path, "Members", members, "Members@odata.count", members.size());
    }
    if (path.equals(ROOT + "/AccountService"))
      return object("@odata.id", path, "Id", "AccountService", "Name", "Account Service", "AccountLockoutThreshold",
          state.lockoutThreshold, "AccountLockoutDuration", state.lockoutDuration, "AccountLockoutCounterResetAfter",
          state.lockoutCounterResetAfter);
    if (path.equals(ROOT + "/Managers/1"))
      return object("@odata.id", path, "Id", "1", "Name", "Manager", "DateTime", java.time.OffsetDateTime.of(java.time.LocalDateTime.ofEpochSecond(
          state.selClock(), 0, java.time.ZoneOffset.UTC), java.time.ZoneOffset.ofTotalSeconds(state.zoneOffset(true))).toString(),
          "DateTimeLocalOffset", BmcState.offsetText(state.zoneOffset(true)), "TimeZoneName", state.timezone,
          "Oem", object("Velvera", object("AutoDST", state.dst, "IKVM", link(com.velvera.ipmi.kvm.authentication.KVMSessionConnection.IKVM_PATH))), "NetworkProtocol", link(path + "/NetworkProtocol"));
    if (path.equals(ROOT + "/Managers/1/NetworkProtocol"))
      return object("@odata.id", path, "Id", "NetworkProtocol", "NTP", object("ProtocolEnabled", state.ntpEnable, "NTPServers",
          List.of(state.ntpPrimary, state.ntpSecondary)));
    if (path.equals(com.velvera.ipmi.kvm.authentication.KVMSessionConnection.IKVM_PATH))
      return object("@odata.id", path, "CurrentInterface", com.velvera.ipmi.kvm.authentication.KVMSessionConnection.INTERFACES.get(state.kvmInterface), "URI", state.kvmURI,
          "Login", object("UserName", state.kvmLogin[0], "Password", state.kvmLogin[1]));
    Object update = UpdateService.resource(state, path);
    if (update != null)
      return update;
    return null;
  }

  /** The answer to a PATCH, POST or DELETE on path, or null when the resource does not take it. */
  static Object change(BmcState state, String method, String path, HttpExchange exchange) throws IOException {
    if (method.equals("PATCH") && path.equals(ROOT + "/AccountService")) {
      JsonNode change = mapper.readTree(exchange.getRequestBody());
      state.lockoutThreshold = change.path("AccountLockoutThreshold").asInt(state.lockoutThreshold);
      state.lockoutDuration = change.path("AccountLockoutDuration").asInt(state.lockoutDuration);
      state.lockoutCounterResetAfter = change.path("AccountLockoutCounterResetAfter").asInt(state.lockoutCounterResetAfter);
      return resource(state, path);
    }
    if (method.equals("PATCH") && path.equals(ROOT + "/Managers/1")) {
      JsonNode patch = mapper.readTree(exchange.getRequestBody());
      state.setZone(patch.has("DateTimeLocalOffset") ? patch.get("DateTimeLocalOffset").asText().replace(":", "")
          : patch.path("TimeZoneName").asText(state.timezone), state.dst);
      return resource(state, path);
    }
    if (method.equals("PATCH") && path.equals(ROOT + "/Managers/1/NetworkProtocol")) {
      JsonNode ntp = mapper.readTree(exchange.getRequestBody()).path("NTP");
      state.ntpEnable = ntp.path("ProtocolEnabled").asBoolean(state.ntpEnable);
      state.ntpPrimary = ntp.path("NTPServers").path(0).asText(state.ntpPrimary);
      state.ntpSecondary = ntp.path("NTPServers").path(1).asText(state.ntpSecondary);
      return resource(state, path);
    }
    if (method.equals("PATCH") && path.equals(com.velvera.ipmi.kvm.authentication.KVMSessionConnection.IKVM_PATH)) {
      if (state.kvmClients > 0) // no switch while a console session is connected
        return null;
      state.kvmInterface = com.velvera.ipmi.kvm.authentication.KVMSessionConnection.INTERFACES.indexOf(mapper.readTree(exchange.getRequestBody()).path("CurrentInterface").asText());
      return resource(state, path);
    }
    if (method.equals("POST") && path.equals(ROOT + "/UpdateService/upload"))
      return UpdateService.update(state, exchange);
    return null;
  }

  static Map<String, Object> object(Object... keyValues) {
    Map<String, Object> map = new LinkedHashMap<String, Object>();
    for (int i = 0; i < keyValues.length; i += 2)
      map.put((String) keyValues[i], keyValues[i + 1]);
    return map;
  }

  private static Map<String, Object> link(String path) {
    return object("@odata.id", path);
  }

  private static Map<String, Object> withId(String path, Map<String, Object> properties) {
    Map<String, Object> map = object("@odata.id", path);
    map.putAll(properties);
    return map;
  }

  private static Map<String, Object> session(String id) {
    return object("@odata.id", SESSIONS + "/" + id, "Id", id, "Name", "User Session");
  }

  private static List<String> ids(List<Map<String, Object>> list) {
    List<String> ids = new ArrayList<String>();
    for (Map<String, Object> m : list)
      ids.add((String) m.get("Id"));
    return ids;
  }

  private static Map<String, Object> collection(String path, List<String> ids) {
    List<Object> members = new ArrayList<Object>();
    for (String id : ids)
      members.add(link(path + "/" + id));
    return object("@odata.id", path, "Members", members, "Members@odata.count", members.size());
  }

  private static Map<String, Object> error(String code, String message) {
    return object("error", object("code", code, "message", message, "@Message.ExtendedInfo", List.of(object("Message", message))));
  }
}

/*
 * Stand-in for the vendor's update server (www.vendor.example), which Help > Check updates asks over
 * HTTPS: the download-center page listing the Windows and Linux software items, getfile.php answering
 * 302 with the location of the item's file, and that file. The items and the file are named after the
 * application and build it is started with, e.g. APP_2.21.0_build.250101_Windows.zip for --app APP,
 * and the file's bytes are the given file's.
 * A missing file answers 500. The certificate is self-signed, made with the JDK's keytool at start.
 *
 * Options: --address 127.0.0.2   the loopback address to listen on (port 443)
 *          --app NAME            the application name the console expects at the start of the file name
 *          --build 250101        the build number offered
 *          --version 2.21.0      the version offered
 *          --file PATH           the file served as that build
 */
package update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateServerStandIn {
  static final String PAGE = "/en/support/resources/downloadcenter/smsdownload";
  static final String GETFILE = "/support/resources/getfile.php";
  static final String WINDOWS_ITEM = "1001", LINUX_ITEM = "1002";

  public String app;
  public String build = "250101";
  public String version = "2.21.0";
  public File file;

  public static void main(String[] args) throws Exception {
    UpdateServerStandIn server = new UpdateServerStandIn();
    String address = "127.0.0.2";
    for (int i = 0; i + 1 < args.length; i += 2) {
      if (args[i].equals("--address"))
        address = args[i + 1];
      else if (args[i].equals("--app"))
        server.app = args[i + 1];
      else if (args[i].equals("--build"))
        server.build = args[i + 1];
      else if (args[i].equals("--version"))
        server.version = args[i + 1];
      else if (args[i].equals("--file"))
        server.file = new File(args[i + 1]);
    }
    server.start(InetAddress.getByName(address));
    System.out.println("Update server stand-in on " + address + ":443, build " + server.build);
  }

  public void start(InetAddress address) throws Exception {
    HttpsServer server = HttpsServer.create(new InetSocketAddress(address, 443), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(bmc.RedfishServer.sslContext()));
    server.createContext("/", this::handle);
    server.start();
  }

  /** The file's name for the item: build and platform in the form the console reads. */
  String fileName(String item) {
    String name = file.getName();
    String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
    return app + "_" + version + "_build." + build + (item.equals(WINDOWS_ITEM) ? "_Windows" : "_bundleJRE_Linux") + ext;
  }

  void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String query = exchange.getRequestURI().getQuery();
    int status = 200;
    byte[] body;
    try {
      if (path.equals(PAGE) && exchange.getRequestMethod().equals("POST")) {
        body = ("<html><body><form>\n<label>SMS_" + app + " Windows <input type=\"radio\" name=\"item\" value=\"" + WINDOWS_ITEM
            + "\"/></label>\n<label>SMS_" + app + " Linux <input type=\"radio\" name=\"item\" value=\"" + LINUX_ITEM
            + "\"/></label>\n</form></body></html>").getBytes(StandardCharsets.UTF_8);
      } else if (path.equals(GETFILE) && exchange.getRequestMethod().equals("POST") && query != null
          && (query.contains("SoftwareItemID=" + WINDOWS_ITEM + "&") || query.contains("SoftwareItemID=" + LINUX_ITEM + "&"))) {
        if (!file.isFile())
          throw new IOException("no file " + file);
        status = 302;
        exchange.getResponseHeaders().set("Location", "https://" + exchange.getRequestHeaders().getFirst("Host") + "/files/"
            + fileName(query.contains(WINDOWS_ITEM) ? WINDOWS_ITEM : LINUX_ITEM));
        body = new byte[0];
      } else if (path.equals("/files/" + fileName(WINDOWS_ITEM)) || path.equals("/files/" + fileName(LINUX_ITEM))) {
        body = Files.readAllBytes(file.toPath());
      } else {
        status = 404;
        body = "Not found".getBytes(StandardCharsets.UTF_8);
      }
    } catch (IOException e) {
      status = 500;
      body = e.toString().getBytes(StandardCharsets.UTF_8);
    }
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}

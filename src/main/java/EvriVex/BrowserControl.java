package EvriVex;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a URL in the system's default browser: java.awt.Desktop where it can browse, else
 * rundll32 on Windows and xdg-open elsewhere.
 */
public class BrowserControl {

  public static void displayURL(String url) {
    try {
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        Desktop.getDesktop().browse(new URI(url));
      } else if (isWindowsPlatform()) {
        Runtime.getRuntime().exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", url});
      } else {
        Runtime.getRuntime().exec(new String[] {"xdg-open", url});
      }
    } catch (Exception e) {
      Logger.writeLog("Cannot open the browser for " + url + ": " + e);
    }
  }

  public static boolean isWindowsPlatform() {
    String os = System.getProperty("os.name");
    return os != null && os.startsWith("Windows");
  }
}

/*
 * Stand-in for nn.pp.rc.T, the string catalog of the Peppercon remote console (not on Maven
 * Central). loadCatalog chooses the catalog's language ("en_US", "zh_TW", ...).
 */
package nn.pp.rc;

public class T {
  static String catalog = "en_US";

  public static void loadCatalog(String languageCountry) {
    catalog = languageCountry;
  }
}

package com.velvera.ipmi.lang;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class L {

  static Locale locale = Locale.US;
  static ResourceBundle resources = null;

  public static void setLocale(Locale aLocale) {
    locale = aLocale;
    try {
      resources = ResourceBundle.getBundle("Lang", locale);
    } catch (MissingResourceException ex) {
      resources = null;
    }
  }

  public static String t(String key) {
    try {
      return resources.getString(key);
    } catch (Exception ex) {
      return key;
    }
  }
}

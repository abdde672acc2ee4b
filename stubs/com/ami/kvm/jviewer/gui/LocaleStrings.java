/*
 * Stand-in for com.ami.kvm.jviewer.gui.LocaleStrings of the AMI JViewer KVM client (not on Maven
 * Central): the viewer's language ("EN", "TW", ...).
 */
package com.ami.kvm.jviewer.gui;

public class LocaleStrings {
  static String languageID = "EN";

  public static void SetLanguageID(String id) {
    languageID = id;
  }
}

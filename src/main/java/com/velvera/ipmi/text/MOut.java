package com.velvera.ipmi.text;

import java.io.PrintStream;

public class MOut {

  public static PrintStream G(Object owner) {
    return System.out;
  }
}

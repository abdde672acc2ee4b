package com.velvera.ipmi;

public class FRUInfo {

  public FRU fru;
}

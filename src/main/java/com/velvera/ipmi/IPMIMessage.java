package com.velvera.ipmi;

public class IPMIMessage {

  public byte completionCode;
  public byte[] data;
}

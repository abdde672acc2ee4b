package com.velvera.ipmi;

public class ConfigAccessor extends EvriVex.ConfigAccessor {

  public ConfigAccessor(String path, String fileName) {
    super(path, fileName);
  }
}

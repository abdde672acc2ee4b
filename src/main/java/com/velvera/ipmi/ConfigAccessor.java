package com.velvera.ipmi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class ConfigAccessor {

  private String fileName;

  public ConfigAccessor(String path, String fileName) {
    this.fileName = path + File.separator + fileName;
    File dir = new File(path);
    File file = new File(this.fileName);
    if (!dir.isDirectory())
      dir.mkdirs();
    try {
      if (!file.isFile())
        file.createNewFile();
    } catch (IOException ioe) {
      System.out.println(ioe.toString());
    }
  }

  public void setProperty(String propertyName, String propertyValue) {
    try {
      Properties props = new Properties();
      FileInputStream fis = new FileInputStream(fileName);
      props.load(fis);
      fis.close();
      props.put(propertyName, propertyValue);
      FileOutputStream fos = new FileOutputStream(fileName);
      props.store(fos, null);
      fos.close();
    } catch (IOException ioe) {
      System.out.println(ioe.toString());
    }
  }

  public String getProperty(String propertyName) {
    try {
      Properties props = new Properties();
      FileInputStream fis = new FileInputStream(fileName);
      props.load(fis);
      fis.close();
      return props.getProperty(propertyName);
    } catch (IOException ioe) {
      System.out.println(ioe.toString());
    }
    return null;
  }
}

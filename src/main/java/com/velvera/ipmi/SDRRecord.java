package com.velvera.ipmi;

import java.util.HashMap;

public class SDRRecord {

  // Sensor number (decimal text) to sensor name, filled as the SDRs are read.
  public static HashMap<String, String> sensorNumberToSensorName = new HashMap<String, String>();
}

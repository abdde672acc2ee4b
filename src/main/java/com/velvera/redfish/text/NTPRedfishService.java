package com.velvera.redfish.text;

import com.velvera.ipmi.IPMIInterfaceConfig;

public interface NTPRedfishService {

  default boolean isNTPRedfishTimezoneSupported(IPMIInterfaceConfig config) {
    throw new UnsupportedOperationException("not written yet");
  }

  default boolean isNTPRedfishAutoDSTSupported(IPMIInterfaceConfig config) {
    throw new UnsupportedOperationException("not written yet");
  }

  default String getNTPRedfishTimezone(IPMIInterfaceConfig config) {
    throw new UnsupportedOperationException("not written yet");
  }

  default boolean isNTPRedfishAutoDSTEnabled(IPMIInterfaceConfig config) {
    throw new UnsupportedOperationException("not written yet");
  }

  default void setNTPRedfishTimezone(IPMIInterfaceConfig config, String timezone) {
    throw new UnsupportedOperationException("not written yet");
  }
}

package com.velvera.redfish.text;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.redfish.RedfishHttpUtils;

import java.util.HashMap;

/**
 * The BMC's time zone name and automatic DST over Redfish: Managers/1 "TimeZoneName" and
 * "Oem/Velvera/AutoDST"; a property the manager lacks is not supported.
 */
public interface NTPRedfishService {

  default HashMap<String, String> getNTPRedfishManager(IPMIInterfaceConfig config) {
    try {
      RedfishHttpUtils utils = new RedfishHttpUtils();
      int result = utils.sendRedfishGet(config, "https://" + RedfishHttpUtils.getUrlIP(config.getIp()) + "/redfish/v1/Managers/1");
      return result >= 200 && result <= 210 ? utils.getEntry() : new HashMap<String, String>();
    } catch (Exception e) {
      return new HashMap<String, String>();
    }
  }

  default boolean isNTPRedfishTimezoneSupported(IPMIInterfaceConfig config) {
    return getNTPRedfishManager(config).containsKey("TimeZoneName");
  }

  default boolean isNTPRedfishAutoDSTSupported(IPMIInterfaceConfig config) {
    return getNTPRedfishManager(config).containsKey("Oem/Velvera/AutoDST");
  }

  default String getNTPRedfishTimezone(IPMIInterfaceConfig config) {
    return getNTPRedfishManager(config).get("TimeZoneName");
  }

  default boolean isNTPRedfishAutoDSTEnabled(IPMIInterfaceConfig config) {
    return "true".equals(getNTPRedfishManager(config).get("Oem/Velvera/AutoDST"));
  }

  default void setNTPRedfishTimezone(IPMIInterfaceConfig config, String timezone) {
    try {
      int status = new RedfishHttpUtils().sendRedfishPatch(config, "https://" + RedfishHttpUtils.getUrlIP(config.getIp()) + "/redfish/v1/Managers/1",
          "{\"TimeZoneName\":\"" + timezone + "\"}");
      if (status < 200 || status > 210)
        throw new IllegalStateException("Time zone PATCH returned status " + status);
    } catch (Exception e) {
      throw new IllegalStateException("Could not set the BMC time zone", e);
    }
  }
}

package com.velvera.redfish.text;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.redfish.RedfishHttpUtils;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

public class NTPConfigurationHelper {

  private IPMIInterfaceConfig config;

  public class NTPAttributes {
    private String dateTime;
    private String timezone;
    private int timezoneIndex;
    private String primaryNTPServer;
    private String secondaryNTPServer;
    private boolean ntpEnable;
    private boolean daylightSavingTimeEnable;
    private boolean autoDstSupported;
    private boolean timezoneCountrySupported;
    private boolean insufficientPrivilege;

    public String getDateTime() {
      return dateTime;
    }

    public void setDateTime(String dateTime) {
      this.dateTime = dateTime;
    }

    public String getTimezone() {
      return timezone;
    }

    public void setTimezone(String timezone) {
      this.timezone = timezone;
    }

    public int getTimezoneIndex() {
      return timezoneIndex;
    }

    public void setTimezoneIndex(int timezoneIndex) {
      this.timezoneIndex = timezoneIndex;
    }

    public String getPrimaryNTPServer() {
      return primaryNTPServer;
    }

    public void setPrimaryNTPServer(String primaryNTPServer) {
      this.primaryNTPServer = primaryNTPServer;
    }

    public String getSecondaryNTPServer() {
      return secondaryNTPServer;
    }

    public void setSecondaryNTPServer(String secondaryNTPServer) {
      this.secondaryNTPServer = secondaryNTPServer;
    }

    public boolean isNTPEnable() {
      return ntpEnable;
    }

    public void setNTPEnable(boolean ntpEnable) {
      this.ntpEnable = ntpEnable;
    }

    public boolean isDaylightSavingTimeEnable() {
      return daylightSavingTimeEnable;
    }

    public void setDaylightSavingTimeEnable(boolean daylightSavingTimeEnable) {
      this.daylightSavingTimeEnable = daylightSavingTimeEnable;
    }

    public boolean isAutoDstSupported() {
      return autoDstSupported;
    }

    public void setAutoDstSupported(boolean autoDstSupported) {
      this.autoDstSupported = autoDstSupported;
    }

    public boolean isTimezoneCountrySupported() {
      return timezoneCountrySupported;
    }

    public void setTimezoneCountrySupported(boolean timezoneCountrySupported) {
      this.timezoneCountrySupported = timezoneCountrySupported;
    }

    public void setInsufficientPrivilege(boolean insufficientPrivilege) {
      this.insufficientPrivilege = insufficientPrivilege;
    }
  }

  public NTPConfigurationHelper(IPMIInterfaceConfig config) {
    this.config = config;
  }

  public NTPAttributes getConfigurationInstance() {
    return new NTPAttributes();
  }

  private String url(String path) {
    return "https://" + RedfishHttpUtils.getUrlIP(config.getIp()) + "/redfish/v1/Managers/1" + path;
  }

  /** Whether Managers/1/NetworkProtocol holds the NTP settings. */
  public boolean isMethodSupported() {
    try {
      RedfishHttpUtils utils = new RedfishHttpUtils();
      return utils.sendRedfishGet(config, url("/NetworkProtocol")) == 200 && utils.getEntry().containsKey("NTP/ProtocolEnabled");
    } catch (Exception e) {
      return false;
    }
  }

  /** NTP from Managers/1/NetworkProtocol, the clock and its offset ("+0800") from Managers/1; null on failure. */
  public NTPAttributes getConfiguration() {
    try {
      RedfishHttpUtils utils = new RedfishHttpUtils();
      ObjectMapper mapper = new ObjectMapper();
      if (utils.sendRedfishGet(config, url("/NetworkProtocol")) != 200)
        return null;
      JsonNode ntp = mapper.readTree(utils.getRedfishResponse()).path("NTP");
      if (utils.sendRedfishGet(config, url("")) != 200)
        return null;
      JsonNode manager = mapper.readTree(utils.getRedfishResponse());
      NTPAttributes attributes = new NTPAttributes();
      attributes.setNTPEnable(ntp.path("ProtocolEnabled").asBoolean());
      attributes.setPrimaryNTPServer(ntp.path("NTPServers").path(0).asText());
      attributes.setSecondaryNTPServer(ntp.path("NTPServers").path(1).asText());
      attributes.setTimezone(manager.path("DateTimeLocalOffset").asText().replace(":", ""));
      attributes.setDateTime(OffsetDateTime.parse(manager.path("DateTime").asText()).format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss EEE")));
      return attributes;
    } catch (Exception e) {
      return null;
    }
  }

  /** Writes NTP enable and servers, and the offset ("+0800" becomes "+08:00"). */
  public void setConfiguration(NTPAttributes attributes) {
    try {
      RedfishHttpUtils utils = new RedfishHttpUtils();
      ObjectMapper mapper = new ObjectMapper();
      int status = utils.sendRedfishPatch(config, url("/NetworkProtocol"), mapper.writeValueAsString(java.util.Map.of("NTP", java.util.Map.of(
          "ProtocolEnabled", attributes.isNTPEnable(),
          "NTPServers", java.util.List.of(attributes.getPrimaryNTPServer(), attributes.getSecondaryNTPServer())))));
      if (status < 200 || status >= 300)
        throw new IllegalStateException("NTP settings PATCH returned status " + status);
      String zone = attributes.getTimezone();
      status = utils.sendRedfishPatch(config, url(""), "{\"DateTimeLocalOffset\":\"" + zone.substring(0, 3) + ":" + zone.substring(3) + "\"}");
      if (status < 200 || status >= 300)
        throw new IllegalStateException("Time zone PATCH returned status " + status);
    } catch (Exception e) {
      throw new IllegalStateException("Failed to write NTP settings", e);
    }
  }
}

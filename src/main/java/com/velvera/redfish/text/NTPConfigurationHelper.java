package com.velvera.redfish.text;

import com.velvera.ipmi.IPMIInterfaceConfig;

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

  public boolean isMethodSupported() {
    throw new UnsupportedOperationException("not written yet");
  }

  public NTPAttributes getConfiguration() {
    throw new UnsupportedOperationException("not written yet");
  }

  public void setConfiguration(NTPAttributes attributes) {
    throw new UnsupportedOperationException("not written yet");
  }
}

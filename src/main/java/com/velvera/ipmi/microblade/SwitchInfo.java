package com.velvera.ipmi.microblade;

/**
 * One gigabit switch: its 0-based index, presence, power, UID, error code and LAN settings (IP
 * source 1 static, 2 DHCP).
 */
public class SwitchInfo {
    int index;
    boolean present;
    int powerStatus;
    boolean uid;
    public int error;
    int ipSrc;
    String ipAddr;
    String netMask;
    String gateway;
    String dateTime;
    String userName;

    public int getIndex() {
        return index;
    }

    public boolean isPresent() {
        return present;
    }

    public int getPowerStatus() {
        return powerStatus;
    }

    public boolean getUid() {
        return uid;
    }

    public int getIPSRC() {
        return ipSrc;
    }

    public String getIPAddr() {
        return ipAddr;
    }

    public String getNetMask() {
        return netMask;
    }

    public String getGateway() {
        return gateway;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The switch summary, one "item | value" line per row: at least 15 lines, the UID LED state
     * ("Enabled"/"Disabled") on line 6 and the status ("Normal"/"error") on line 7.
     */
    public String toFormatedString() {
        return "Switch | " + (index + 1) + "\n"
                + "Present | " + (present ? "Yes" : "No") + "\n"
                + "Power | " + (powerStatus == 1 ? "On" : powerStatus == 2 ? "Failure" : "Off") + "\n"
                + "IP Source | " + (ipSrc == 2 ? "DHCP" : "Static") + "\n"
                + "IP Address | " + ipAddr + "\n"
                + "UID LED | " + (uid ? "Enabled" : "Disabled") + "\n"
                + "Status | " + (error == 0 ? "Normal" : "error") + "\n"
                + "Error Code | " + error + "\n"
                + "Netmask | " + netMask + "\n"
                + "Gateway | " + gateway + "\n"
                + "Date Time | " + dateTime + "\n"
                + "User Name | " + userName + "\n"
                + "Index | " + index + "\n"
                + "IP Source Code | " + ipSrc + "\n"
                + "Power Code | " + powerStatus;
    }
}

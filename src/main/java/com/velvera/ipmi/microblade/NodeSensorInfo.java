package com.velvera.ipmi.microblade;

/**
 * Sensor state of one MicroBlade node: power (0 off, 1 on, 2 failure), UID (2 means on), error
 * code (0 means OK), and the node BMC's address with the login the CMM hands out, already
 * decrypted.
 */
public class NodeSensorInfo {
    int powerStatus;
    int uid;
    int error;
    String bmcIP;
    String decryptedUsername;
    String decryptedPassword;

    public int getPowerStatus() {
        return powerStatus;
    }

    public int getUid() {
        return uid;
    }

    public int error() {
        return error;
    }

    public String getBMCIP() {
        return bmcIP;
    }

    public String getDecryptedUsername() {
        return decryptedUsername;
    }

    public String getDecryptedPassword() {
        return decryptedPassword;
    }
}

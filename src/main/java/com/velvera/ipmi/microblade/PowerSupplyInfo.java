package com.velvera.ipmi.microblade;

/**
 * One power supply: presence, power (0 off, 1 on, 2 failure) and error code (0 means OK).
 */
public class PowerSupplyInfo {
    boolean present;
    public int powerStatus;
    public int error;

    public boolean isPresent() {
        return present;
    }
}

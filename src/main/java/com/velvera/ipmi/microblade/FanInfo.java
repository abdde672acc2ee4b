package com.velvera.ipmi.microblade;

/**
 * One chassis fan: presence and power (0 off, 1 on, 2 failure).
 */
public class FanInfo {
    boolean present;
    public int powerStatus;

    public boolean isPresent() {
        return present;
    }
}

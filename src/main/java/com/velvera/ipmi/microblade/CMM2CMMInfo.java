package com.velvera.ipmi.microblade;

/**
 * Redundancy state seen by the CMM this session talks to: whether it is the master, its slot (0 or
 * 1), and whether the other CMM is present and alive.
 */
public class CMM2CMMInfo {
    boolean master;
    public int cmmSlot;
    boolean otherCMMPresent;
    boolean otherCMMAlive;

    public boolean isMaster() {
        return master;
    }

    public boolean isOtherCMMPresent() {
        return otherCMMPresent;
    }

    public boolean isOtherCMMAlive() {
        return otherCMMAlive;
    }
}

package com.velvera.ipmi.microblade;

/**
 * One MicroBlade blade: whether it is present and how many nodes it carries.
 */
public class BladeRemoteInfo {
    boolean present;
    public int nodeCount;

    public boolean isPresent() {
        return present;
    }
}

package com.velvera.ipmi.microblade;

/**
 * Status of one MicroBlade node. initialized() is true when the node exists.
 */
public class NodeStatusInfo {
    boolean initialized;

    public boolean initialized() {
        return initialized;
    }
}

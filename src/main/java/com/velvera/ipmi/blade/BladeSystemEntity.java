package com.velvera.ipmi.blade;

import com.velvera.ipmi.IPMIInterfaceConfig;

import java.util.ArrayList;
import java.util.Observable;

/**
 * State of a SuperBlade system as read from its CMM. Observers are notified after each successful
 * poll, and disconnect listeners after each failed one.
 */
public class BladeSystemEntity extends Observable {
    IPMIInterfaceConfig ipmiInterfaceConfig;
    ArrayList<DisconnectListener> disconnectListeners = new ArrayList<DisconnectListener>();
    public boolean isLogoutSuccessful = false;
    boolean isMaster = false;

    public BladeSystemEntity(IPMIInterfaceConfig ipmiInterfaceConfig) {
        this.ipmiInterfaceConfig = ipmiInterfaceConfig;
    }

    public void addDisconnectListener(DisconnectListener listener) {
        disconnectListeners.add(listener);
    }

    public void getData() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void poolingData() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void stopPooling() {
        throw new UnsupportedOperationException("not written yet");
    }

    public boolean getIsMaster() {
        return isMaster;
    }
}

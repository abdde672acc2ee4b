package com.velvera.ipmi.microblade;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.blade.DisconnectListener;

import java.util.ArrayList;
import java.util.Observable;

/**
 * State of a MicroBlade chassis as read from its CMM: 28 blades of up to 4 nodes (node index =
 * blade * 4 + node), power supplies, switches, fans and the CMM redundancy. MiddlePlaneType (1 to
 * 6) gives the chassis layout; 2 has the upper half only. Observers are notified after each
 * successful poll, and disconnect listeners after each failed one.
 */
public class MicroBladeEntity extends Observable {
    IPMIInterfaceConfig ipmiInterfaceConfig;
    ArrayList<DisconnectListener> disconnectListeners = new ArrayList<DisconnectListener>();

    public int MiddlePlaneType;
    public int supportedCMMSize;
    public int supportedPowerSupplySize;
    public int supportedGigabitSwitchSize;
    public int supportedFanSize;

    NodeSensorInfo[] nodeSensorInfos;
    NodeStatusInfo[] nodeStatusInfos;
    BladeRemoteInfo[] bladeRemoteInfos;
    PowerSupplyInfo[] powerSupplyInfos;
    SwitchInfo[] switchInfos;
    FanInfo[] fanInfos;
    CMM2CMMInfo cmm2CMMInfo;

    public MicroBladeEntity(IPMIInterfaceConfig ipmiInterfaceConfig) {
        this.ipmiInterfaceConfig = ipmiInterfaceConfig;
    }

    public void addDisconnectListener(DisconnectListener listener) {
        disconnectListeners.add(listener);
    }

    public void getData() throws IPMIException {
        throw new UnsupportedOperationException("not written yet");
    }

    public void poolingData() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void stopPooling() {
        throw new UnsupportedOperationException("not written yet");
    }

    public NodeSensorInfo[] getNodeSensorInfos() {
        return nodeSensorInfos;
    }

    public NodeStatusInfo[] getNodeStatusInfos() {
        return nodeStatusInfos;
    }

    public BladeRemoteInfo[] getBladeRemoteInfos() {
        return bladeRemoteInfos;
    }

    public PowerSupplyInfo[] getPowerSupplyInfos() {
        return powerSupplyInfos;
    }

    public SwitchInfo[] getSwitchInfos() {
        return switchInfos;
    }

    public FanInfo[] getFanInfos() {
        return fanInfos;
    }

    public CMM2CMMInfo getCMM2CMMInfo() {
        return cmm2CMMInfo;
    }
}

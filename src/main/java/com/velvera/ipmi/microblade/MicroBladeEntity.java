package com.velvera.ipmi.microblade;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMicroBladeOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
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
    volatile boolean pooling;

    public MicroBladeEntity(IPMIInterfaceConfig ipmiInterfaceConfig) {
        this.ipmiInterfaceConfig = ipmiInterfaceConfig;
    }

    public void addDisconnectListener(DisconnectListener listener) {
        disconnectListeners.add(listener);
    }

    /**
     * Reads the whole chassis from the CMM in one session and notifies the observers.
     */
    public void getData() throws IPMIException {
        IPMIMicroBladeOEMCommand command = new IPMIMicroBladeOEMCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionController(ipmiInterfaceConfig, command);
        if (sessionController == null)
            throw new IPMIException("Can not connect to " + ipmiInterfaceConfig.getIp());
        try {
            byte[] c = command.getChassis();
            MiddlePlaneType = c[0];
            supportedCMMSize = c[1];
            supportedPowerSupplySize = c[2];
            supportedGigabitSwitchSize = c[3];
            supportedFanSize = c[4];
            CMM2CMMInfo cmm2CMMInfo = new CMM2CMMInfo();
            cmm2CMMInfo.master = c[5] == 1;
            cmm2CMMInfo.cmmSlot = c[6];
            cmm2CMMInfo.otherCMMPresent = c[7] == 1;
            cmm2CMMInfo.otherCMMAlive = c[8] == 1;
            byte[] b = command.getBlades();
            BladeRemoteInfo[] bladeRemoteInfos = new BladeRemoteInfo[28];
            NodeSensorInfo[] nodeSensorInfos = new NodeSensorInfo[112];
            NodeStatusInfo[] nodeStatusInfos = new NodeStatusInfo[112];
            for (int i = 0; i < 112; i++) {
                nodeSensorInfos[i] = new NodeSensorInfo();
                nodeStatusInfos[i] = new NodeStatusInfo();
            }
            for (int i = 0; i < 28; i++) {
                bladeRemoteInfos[i] = new BladeRemoteInfo();
                bladeRemoteInfos[i].present = b[i * 2] == 1;
                bladeRemoteInfos[i].nodeCount = b[i * 2 + 1];
                for (int n = 0; n < bladeRemoteInfos[i].nodeCount; n++) {
                    byte[] d = command.getNode(i * 4 + n);
                    NodeSensorInfo node = nodeSensorInfos[i * 4 + n];
                    nodeStatusInfos[i * 4 + n].initialized = d[0] == 1;
                    node.powerStatus = d[1];
                    node.uid = d[2];
                    node.error = d[3];
                    node.bmcIP = address(d, 4);
                    String[] login = new String(d, 8, d.length - 8).split("\0", -1);
                    node.decryptedUsername = login[0];
                    node.decryptedPassword = login[1];
                }
            }
            byte[] p = command.getPowerSupplies();
            PowerSupplyInfo[] powerSupplyInfos = new PowerSupplyInfo[supportedPowerSupplySize];
            for (int i = 0; i < supportedPowerSupplySize; i++) {
                powerSupplyInfos[i] = new PowerSupplyInfo();
                powerSupplyInfos[i].present = p[i * 3] == 1;
                powerSupplyInfos[i].powerStatus = p[i * 3 + 1];
                powerSupplyInfos[i].error = p[i * 3 + 2];
            }
            byte[] f = command.getFans();
            FanInfo[] fanInfos = new FanInfo[supportedFanSize];
            for (int i = 0; i < supportedFanSize; i++) {
                fanInfos[i] = new FanInfo();
                fanInfos[i].present = f[i * 2] == 1;
                fanInfos[i].powerStatus = f[i * 2 + 1];
            }
            SwitchInfo[] switchInfos = new SwitchInfo[supportedGigabitSwitchSize];
            for (int i = 0; i < supportedGigabitSwitchSize; i++) {
                byte[] s = command.getSwitch(i + 1);
                SwitchInfo info = switchInfos[i] = new SwitchInfo();
                info.index = i;
                info.present = s[0] == 1;
                info.powerStatus = s[1];
                info.uid = s[2] == 1;
                info.error = s[3];
                info.ipSrc = s[4];
                info.ipAddr = address(s, 5);
                info.netMask = address(s, 9);
                info.gateway = address(s, 13);
                String[] text = new String(s, 17, s.length - 17).split("\0", -1);
                info.dateTime = text[0];
                info.userName = text[1];
            }
            // Published only when filled: the panels read these fields from the event thread.
            this.cmm2CMMInfo = cmm2CMMInfo;
            this.bladeRemoteInfos = bladeRemoteInfos;
            this.nodeSensorInfos = nodeSensorInfos;
            this.nodeStatusInfos = nodeStatusInfos;
            this.powerSupplyInfos = powerSupplyInfos;
            this.fanInfos = fanInfos;
            this.switchInfos = switchInfos;
        } finally {
            sessionController.closeSession();
        }
        setChanged();
        notifyObservers();
    }

    private static String address(byte[] d, int at) {
        return (d[at] & 0xFF) + "." + (d[at + 1] & 0xFF) + "." + (d[at + 2] & 0xFF) + "." + (d[at + 3] & 0xFF);
    }

    /**
     * Reads the chassis every 5 seconds on its own thread until stopPooling; each failed read is
     * reported to the disconnect listeners.
     */
    public void poolingData() {
        pooling = true;
        new Thread() {
            public void run() {
                while (pooling) {
                    try {
                        getData();
                    } catch (Exception e) {
                        for (DisconnectListener listener : disconnectListeners)
                            listener.disconnect(MicroBladeEntity.this);
                    }
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }.start();
    }

    public void stopPooling() {
        pooling = false;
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

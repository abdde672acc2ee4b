package com.velvera.ipmi.blade;

import com.velvera.ipmi.IPMIBladeOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import java.util.ArrayList;
import java.util.Observable;

/**
 * State of a SuperBlade system as read from its CMM. Observers are notified after each successful
 * poll, and disconnect listeners after each failed one.
 */
public class BladeSystemEntity extends Observable {
    /** Milliseconds between two polls. */
    public static int poolingInterval = 3000;
    IPMIInterfaceConfig ipmiInterfaceConfig;
    ArrayList<DisconnectListener> disconnectListeners = new ArrayList<DisconnectListener>();
    public boolean isLogoutSuccessful = false;
    boolean isMaster = false;
    public IPMIBladeOEMCommand command = new IPMIBladeOEMCommand(null);
    ISessionController sessionController;
    Thread poolingThread;
    /** Power supply capacity in W; per blade: present, power status, UID on, alert, draw in W. */
    public int powerCapacity;
    public boolean[] present = new boolean[0], uid = new boolean[0], alert = new boolean[0];
    public int[] powerStatus = new int[0], powerDraw = new int[0];

    public BladeSystemEntity(IPMIInterfaceConfig ipmiInterfaceConfig) {
        this.ipmiInterfaceConfig = ipmiInterfaceConfig;
    }

    public void addDisconnectListener(DisconnectListener listener) {
        disconnectListeners.add(listener);
    }

    /** One poll: logs in when no session is open, reads the CMM and every blade, then tells the observers or the listeners. */
    public synchronized void getData() {
        try {
            if (sessionController == null)
                sessionController = SessionControllerFactory.createSessionController(ipmiInterfaceConfig, command);
            if (sessionController == null)
                throw new IPMIException("Unable to open a session to " + ipmiInterfaceConfig.getIp());
            byte[] cmm = command.getCMMStatus();
            int count = cmm[1] & 0xFF;
            boolean[] p = new boolean[count], u = new boolean[count], a = new boolean[count];
            int[] s = new int[count], w = new int[count];
            for (int i = 0; i < count; i++) {
                byte[] b = command.getBladeStatus(i);
                p[i] = b[0] != 0;
                s[i] = b[1];
                u[i] = b[2] != 0;
                a[i] = b[3] != 0;
                w[i] = (b[4] & 0xFF) | (b[5] & 0xFF) << 8;
            }
            present = p; powerStatus = s; uid = u; alert = a; powerDraw = w;
            isMaster = cmm[0] != 0;
            powerCapacity = (cmm[2] & 0xFF) | (cmm[3] & 0xFF) << 8;
            isLogoutSuccessful = true;
            setChanged();
            notifyObservers();
        } catch (IPMIException e) {
            // The session is lost: log out of it (fails when the CMM does not answer) and log in again on the next poll.
            isLogoutSuccessful = sessionController != null && sessionController.closeSession();
            sessionController = null;
            for (DisconnectListener listener : disconnectListeners)
                listener.disconnect(this);
        }
    }

    public void poolingData() {
        poolingThread = new Thread() {
            public void run() {
                while (poolingThread == this) {
                    try {
                        Thread.sleep(poolingInterval);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (poolingThread == this)
                        getData();
                }
            }
        };
        poolingThread.setDaemon(true);
        poolingThread.start();
    }

    public void stopPooling() {
        poolingThread = null;
    }

    /** Stops polling and closes the session. */
    public synchronized void logout() {
        stopPooling();
        if (sessionController != null)
            sessionController.closeSession();
        sessionController = null;
    }

    public boolean getIsMaster() {
        return isMaster;
    }
}

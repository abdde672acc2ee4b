package EvriVex.micro;

import com.velvera.ipmi.IPMIInterfaceConfig;

import java.util.Observable;

/**
 * CMM label of a MicroBlade chassis. Connected marks the CMM this session talks to; alive tells
 * whether the CMM answers.
 */
public class LabelMicroCMM extends LabelMicroBladeComponent {
    IPMIInterfaceConfig ipmiInterfaceConfig;
    boolean isConnected = false;
    boolean isAlive = false;

    public LabelMicroCMM(IPMIInterfaceConfig ipmiInterfaceConfig) {
        this.ipmiInterfaceConfig = ipmiInterfaceConfig;
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setAlive(boolean isAlive) {
        this.isAlive = isAlive;
        repaint();
    }

    public void update(Observable o) {
        throw new UnsupportedOperationException("not written yet");
    }
}

package EvriVex.blade;

import EvriVex.AbstractEventPanel;
import EvriVex.CMMSessionPanel;
import EvriVex.CMMUIPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * The Event Log tab of a CMM session: the CMM's system event log, in the single-server event panel.
 */
public class SELPanel extends CMMUIPanel {
    EventPanel eventPanel = new EventPanel();
    boolean bLoaded = false;

    public SELPanel() {
        setLayout(new BorderLayout());
        add(eventPanel, BorderLayout.CENTER);
    }

    public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage) {
        eventPanel.preset(cmmSessionPanel, xMessage);
    }

    /** Reads the log the first time the tab is shown. */
    public void present() {
        if (bLoaded)
            return;
        bLoaded = true;
        new Thread() {
            public void run() {
                eventPanel.load();
            }
        }.start();
    }

    public void setIPMIPrivilege(byte privilege) {
    }

    static class EventPanel extends AbstractEventPanel {
        EventPanel() {
            initComponents();
        }

        void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage) {
            setMessageBar(xMessage);
            setConfig(cmmSessionPanel.ipmiInterfaceConfig);
        }

        void load() {
            getHealthInfo();
        }
    }
}

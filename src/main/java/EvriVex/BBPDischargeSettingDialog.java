package EvriVex;

import com.velvera.ipmi.IPMIInterfaceConfig;

import javax.swing.JDialog;

/**
 * Battery backup discharge setting of one BBP: reads it over its own session, lets the user
 * change it, writes it and reloads the BBP table of the PMBus panel.
 */
public class BBPDischargeSettingDialog extends JDialog {
    JPMBusPanel jPMBusPanel;

    public void setJPMBusPanel(JPMBusPanel panel) {
        jPMBusPanel = panel;
    }

    public void load(IPMIInterfaceConfig config, byte slaveAddress) throws Exception {
        throw new UnsupportedOperationException("not written yet");
    }
}

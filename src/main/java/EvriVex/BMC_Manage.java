package EvriVex;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * BMC Setting tab of an IPMI 1.5 (version 0) session.
 */
public class BMC_Manage extends JPanel {
    boolean bLoaded = false;
    JLabel Message;

    public void preset(UDPSocket xSocket, CSession iSession, JLabel xMessage) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void setXMessgage(JLabel message) {
        Message = message;
    }
}

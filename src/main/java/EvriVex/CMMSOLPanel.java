package EvriVex;

import javax.swing.JLabel;

/**
 * The Text Console tab of a CMM session: serial over LAN to a chosen blade.
 */
public class CMMSOLPanel extends CMMUIPanel {

    public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void present() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void setIPMIPrivilege(byte privilege) {
        throw new UnsupportedOperationException("not written yet");
    }
}

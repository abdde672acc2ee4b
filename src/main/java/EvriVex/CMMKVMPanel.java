package EvriVex;

import javax.swing.JLabel;

/**
 * The KVM Console tab of a CMM session: a KVM viewer for a chosen blade.
 */
public class CMMKVMPanel extends CMMUIPanel {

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

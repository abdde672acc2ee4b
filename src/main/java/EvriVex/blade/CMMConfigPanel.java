package EvriVex.blade;

import EvriVex.CMMSessionPanel;
import EvriVex.CMMUIPanel;

import javax.swing.JLabel;

/**
 * The CMM Setting tab of a CMM session: the CMM's own settings. A MicroBlade CMM shows fewer items.
 */
public class CMMConfigPanel extends CMMUIPanel {
    boolean isForMicroBlade = false;

    public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void setIPMIPrivilege(byte privilege) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void hideItemsAccodingtoMicroBlade() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void setForMicroBlade(boolean isForMicroBlade) {
        this.isForMicroBlade = isForMicroBlade;
    }
}

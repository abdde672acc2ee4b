package EvriVex.blade;

import EvriVex.CMMSessionPanel;
import EvriVex.CMMUIPanel;

import javax.swing.JLabel;

/**
 * The Event Log tab of a CMM session: the CMM's system event log.
 */
public class SELPanel extends CMMUIPanel {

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

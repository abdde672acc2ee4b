package EvriVex;

import javax.swing.JLabel;

/**
 * The Blade System tab of a CMM session: the chassis with its blades, power supplies and switches.
 */
public class CMMBladeSystemPanel extends CMMUIPanel {

    public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void present() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void setIPMIPrivilege(byte privilege) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Hides the windows this panel opened outside the session, while the CMM is unreachable.
     */
    public void hideAllOutOfWindows() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void showAllOutOfWindows() {
        throw new UnsupportedOperationException("not written yet");
    }
}

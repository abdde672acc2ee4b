package EvriVex.blade;

import EvriVex.CMMSessionPanel;
import EvriVex.CMMUIPanel;

import javax.swing.JLabel;

/**
 * The Logon Management tab of a CMM session: the CMM's user accounts.
 */
public class UserManagementPanel extends CMMUIPanel {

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

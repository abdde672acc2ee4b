package EvriVex.blade;

import EvriVex.CMMSessionPanel;
import EvriVex.CMMUIPanel;

import EvriVex.L;

import javax.swing.JLabel;

/**
 * The CMM Setting tab of a CMM session: the CMM's own settings. A MicroBlade CMM shows fewer items.
 */
public class CMMConfigPanel extends CMMUIPanel {
    JLabel jIPLabel = new JLabel();
    JLabel jPrivilegeLabel = new JLabel();
    JLabel jPrivilegeTitleLabel = new JLabel(L.t("cmm.config.Privilege"));

    public CMMConfigPanel() {
        add(new JLabel(L.t("login.IP_Address")));
        add(jIPLabel);
        add(jPrivilegeTitleLabel);
        add(jPrivilegeLabel);
    }

    /** Shows the CMM's address this session reaches. */
    public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage) {
        jIPLabel.setText(cmmSessionPanel.ipmiInterfaceConfig.getIp());
    }

    public void setIPMIPrivilege(byte privilege) {
        jPrivilegeLabel.setText(String.valueOf(privilege));
    }

    /** A MicroBlade session never sets the privilege, so its row is hidden. */
    public void hideItemsAccodingtoMicroBlade() {
        jPrivilegeTitleLabel.setVisible(false);
        jPrivilegeLabel.setVisible(false);
    }

    public void setForMicroBlade(boolean isForMicroBlade) {
    }
}

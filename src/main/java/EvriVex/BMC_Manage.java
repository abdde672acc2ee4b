package EvriVex;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * BMC Setting tab of an IPMI 1.5 (version 0) session: the SNMP community and trap receivers over the
 * session's own packets, with Refresh and Save buttons in place of the 2.0 tab's toolbar.
 */
public class BMC_Manage extends JPanel implements ComboTabListener {
    boolean bLoaded = false;
    JLabel Message;
    Notifications_SNMP snmpPanel = new Notifications_SNMP(this);
    JPanel jButtons = new JPanel();
    JButton jRefresh = new JButton(L.t("bmc.Refresh"));
    JButton jSave = new JButton(L.t("bmc.Save"));

    public BMC_Manage() {
        setLayout(new java.awt.BorderLayout());
        add(snmpPanel, java.awt.BorderLayout.CENTER);
        jButtons.add(jRefresh);
        jButtons.add(jSave);
        add(jButtons, java.awt.BorderLayout.SOUTH);
        jRefresh.addActionListener(new BMC_Manage_jRefresh_actionAdapter(this));
        jSave.addActionListener(new BMC_Manage_jSave_actionAdapter(this));
    }

    // Called with the session lock held; Notifications_SNMP.preset releases Loading and reads on the first call.
    public void preset(UDPSocket xSocket, CSession iSession, JLabel xMessage) {
        Message = xMessage;
        snmpPanel.preset(xSocket, iSession, xMessage);
        bLoaded = true;
    }

    public void setXMessgage(JLabel message) {
        Message = message;
        snmpPanel.setXMessgage(message);
    }

    // 0 done: buttons on; 2 busy: both off; 3: the buttons listed off (1 = Save).
    public void toolbarStatus(int statusType, int... buttons) {
        if (statusType == 0 || statusType == 2) {
            jRefresh.setEnabled(statusType == 0);
            jSave.setEnabled(statusType == 0);
        } else if (statusType == 3) {
            jSave.setEnabled(false);
        }
    }

    void jRefresh_actionPerformed(java.awt.event.ActionEvent e) {
        snmpPanel.toolbarAction(ComboTab.BUTTON_REFRESH);
    }

    void jSave_actionPerformed(java.awt.event.ActionEvent e) {
        snmpPanel.toolbarAction(ComboTab.BUTTON_SAVE);
    }
}

class BMC_Manage_jRefresh_actionAdapter implements java.awt.event.ActionListener {
    BMC_Manage adaptee;

    BMC_Manage_jRefresh_actionAdapter(BMC_Manage adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jRefresh_actionPerformed(e);
    }
}

class BMC_Manage_jSave_actionAdapter implements java.awt.event.ActionListener {
    BMC_Manage adaptee;

    BMC_Manage_jSave_actionAdapter(BMC_Manage adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jSave_actionPerformed(e);
    }
}

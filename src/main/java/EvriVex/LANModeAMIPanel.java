package EvriVex;

import com.velvera.ipmi.IPMIAMIOEMCommand;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

// Shows and sets the LAN interface mode (dedicated, share, failover) of an AMI based BMC.
public class LANModeAMIPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private String ip;
    private String user;
    private String password;
    private byte privilege;
    // index = mode: 0 dedicated, 1 share, 2 failover
    JComboBox<String> jLANMode = new JComboBox<String>(new String[] {L.t("bmc.Dedicated"), L.t("bmc.Share"), L.t("bmc.Failover")});
    JButton jUpdateLANMode = new JButton(L.t("bmc.Update"));

    public LANModeAMIPanel(String ip, String user, String password, byte privilege) {
        this.ip = ip;
        this.user = user;
        this.password = password;
        this.privilege = privilege;
        setBorder(new javax.swing.border.TitledBorder(L.t("bmc.LAN_Interface")));
        add(jLANMode);
        add(jUpdateLANMode);
        jUpdateLANMode.setEnabled(privilege == 4);
        jUpdateLANMode.addActionListener(new LANModeAMIPanel_jUpdateLANMode_actionAdapter(this));
    }

    private IPMIInterfaceConfig config() {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(ip);
        config.setUserName(user);
        config.setPassword(password);
        config.setPrivilege(privilege);
        return config;
    }

    // Throws when the BMC cannot be read; the panel is then not shown.
    public void load() throws Exception {
        IPMIAMIOEMCommand command = new IPMIAMIOEMCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionController(config(), command);
        if (sessionController == null)
            throw new Exception("createSessionController failed");
        try {
            jLANMode.setSelectedIndex(command.getLANMode());
        } finally {
            sessionController.closeSession();
        }
    }

    void jUpdateLANMode_actionPerformed(java.awt.event.ActionEvent e) {
        final byte mode = (byte) jLANMode.getSelectedIndex();
        new Thread(() -> {
            IPMIAMIOEMCommand command = new IPMIAMIOEMCommand(null);
            ISessionController sessionController = SessionControllerFactory.createSessionController(config(), command);
            if (sessionController == null)
                return;
            try {
                command.setLANMode(mode);
            } catch (Exception ex) {
                Logger.writeLog("set LAN mode failed: " + ex.getMessage());
                int current = -1;
                try {
                    current = command.getLANMode();
                } catch (Exception ex2) {
                    Logger.writeLog("get LAN mode failed: " + ex2.getMessage());
                }
                final int shown = current;
                final String msg = L.t("bmc.Set_LAN_mode_failed") + " " + ex.getMessage();
                javax.swing.SwingUtilities.invokeLater(() -> {
                    if (shown >= 0)
                        jLANMode.setSelectedIndex(shown);
                    javax.swing.JOptionPane.showMessageDialog(LANModeAMIPanel.this, msg, L.t("bmc.LAN_Interface"), javax.swing.JOptionPane.ERROR_MESSAGE);
                });
            }
            sessionController.closeSession();
        }).start();
    }
}

class LANModeAMIPanel_jUpdateLANMode_actionAdapter implements java.awt.event.ActionListener {
    LANModeAMIPanel adaptee;

    LANModeAMIPanel_jUpdateLANMode_actionAdapter(LANModeAMIPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jUpdateLANMode_actionPerformed(e);
    }
}

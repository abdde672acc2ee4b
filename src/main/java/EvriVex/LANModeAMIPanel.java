package EvriVex;

import javax.swing.JPanel;

// Shows and sets the LAN interface mode (dedicated, share, failover) of an AMI based BMC.
public class LANModeAMIPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private String ip;
    private String user;
    private String password;
    private byte privilege;

    public LANModeAMIPanel(String ip, String user, String password, byte privilege) {
        this.ip = ip;
        this.user = user;
        this.password = password;
        this.privilege = privilege;
    }

    // Throws when the BMC cannot be read; the panel is then not shown.
    public void load() throws Exception {
        throw new UnsupportedOperationException("not written yet");
    }
}

package com.velvera.ipmi.sol;

import javax.swing.JPanel;

/**
 * A self-contained serial-over-LAN terminal for one BMC, drawn at the given display scale.
 */
public class SOLPanel extends JPanel {
    double scaleX;
    double scaleY;
    String ip;
    String username;
    String password;
    public boolean isSOLActivated = false;

    public SOLPanel(double scaleX, double scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setIP(String ip) {
        this.ip = ip;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void hideLoginInfo() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void stopSOL() {
        throw new UnsupportedOperationException("not written yet");
    }
}

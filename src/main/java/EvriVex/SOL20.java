package EvriVex;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Text Console tab of an IPMI 1.5/2.0 session: serial over LAN. Stop ends a running console;
 * bootingDisable is set while a reset keeps it running. The check flag is on while the tab is
 * shown.
 */
public class SOL20 extends JPanel {
    public JButton Stop = new JButton();
    public boolean bootingDisable = false;
    JLabel xMessage;
    boolean checkFlag = false;
    boolean isSOLRunning = false;

    public SOL20() {
        setLayout(new BorderLayout());
    }

    public void preset(UDPSocket xSocket, CSession iSession, JLabel xMessage) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void setXMessgage(JLabel xMessage) {
        this.xMessage = xMessage;
    }

    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

    public boolean isSOLRunning() {
        return isSOLRunning;
    }

    public void startSOL() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void stopSOL() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void requestFocusForConsole() {
        throw new UnsupportedOperationException("not written yet");
    }
}

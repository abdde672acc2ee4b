package EvriVex;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Video Console tab of a Peppercon board: the board's KVM viewer, built by createUI().
 */
public class KVMPanel extends JPanel {
    String userID;
    String userPassword;
    String ip;
    boolean isCreateUI = false;

    public KVMPanel(String userID, String userPassword, String ip) {
        this.userID = userID;
        this.userPassword = userPassword;
        this.ip = ip;
        setLayout(new BorderLayout());
    }

    public void createUI() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void requestFocusForKVMConsole() {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Does nothing until createUI has built the viewer.
     */
    public void close() {
        if (isCreateUI)
            closeViewer();
    }

    private void closeViewer() {
        throw new UnsupportedOperationException("not written yet");
    }
}

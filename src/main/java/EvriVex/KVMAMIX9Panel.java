package EvriVex;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Video Console tab of an AMI X9 board. Nothing else drives it, so it starts its viewer itself on
 * a thread of its own and sets isCreateUI when that is done.
 */
public class KVMAMIX9Panel extends JPanel {
    String userID;
    String userPassword;
    String ip;
    boolean isCreateUI = false;

    public KVMAMIX9Panel(String userID, String userPassword, String ip) {
        this.userID = userID;
        this.userPassword = userPassword;
        this.ip = ip;
        setLayout(new BorderLayout());
        new Thread(() -> createUI()).start();
    }

    private void createUI() {
        throw new UnsupportedOperationException("not written yet");
    }
}

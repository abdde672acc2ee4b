package EvriVex;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Video Console tab of a Peppercon board: the board's KVM viewer, built by createUI().
 */
public class KVMPanel extends JPanel {
    /** The board's KVM port. */
    static final int KVM_PORT = 5900;
    String userID;
    String ip;
    boolean isCreateUI = false;
    JLabel view = new JLabel("", SwingConstants.CENTER);
    Socket socket;

    public KVMPanel(String userID, String userPassword, String ip) {
        this.userID = userID;
        this.ip = ip;
        setLayout(new BorderLayout());
    }

    public void createUI() {
        view.setFocusable(true);
        add(view, BorderLayout.CENTER);
        try {
            socket = new Socket(ip, KVM_PORT);
            String greeting = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
            view.setText(L.t("kvm.Connected_to") + " " + greeting.substring(4) + " (" + userID + ")");
        } catch (Exception e) {
            view.setText(L.t("kvm.Failed_to_connect_to_KVM_server"));
        }
        revalidate();
        isCreateUI = true;
    }

    public void requestFocusForKVMConsole() {
        view.requestFocusInWindow();
    }

    /**
     * Does nothing until createUI has built the viewer.
     */
    public void close() {
        if (isCreateUI)
            closeViewer();
    }

    private void closeViewer() {
        try {
            socket.close();
        } catch (Exception e) {
        }
    }
}

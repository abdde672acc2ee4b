package com.velvera.ipmi.sol;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.LanSessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.lang.L;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A self-contained serial-over-LAN terminal for one BMC, drawn at the given display scale.
 * Start opens an RMCP+ session, activates the SOL payload and polls it: each SOL packet carries
 * the typed characters under a sequence number (1-15, resent until acknowledged) and acknowledges
 * the BMC's last packet, whose characters are shown.
 */
public class SOLPanel extends JPanel {
    double scaleY;
    String ip;
    String username;
    String password;
    public volatile boolean isSOLActivated = false;
    public JPanel loginPanel = new JPanel();
    JTextField ipField = new JTextField(12);
    JTextField userField = new JTextField(8);
    JPasswordField passwordField = new JPasswordField(8);
    JButton startButton = new JButton();
    public JTextArea console = new JTextArea();
    JLabel status = new JLabel(" ");
    public String message = "";
    LanSessionController controller;
    IPMIMessagingCommand command;
    StringBuffer typed = new StringBuffer();
    Thread poller;

    public SOLPanel(double scaleX, double scaleY) {
        this.scaleY = scaleY;
        setLayout(new BorderLayout());
        startButton.setText(L.t("sol.Start"));
        startButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ip = ipField.getText();
                username = userField.getText();
                password = new String(passwordField.getPassword());
                new Thread(() -> startSOL()).start();
            }
        });
        loginPanel.add(new JLabel(L.t("sol.IP_Address")));
        loginPanel.add(ipField);
        loginPanel.add(new JLabel(L.t("sol.User")));
        loginPanel.add(userField);
        loginPanel.add(new JLabel(L.t("sol.Password")));
        loginPanel.add(passwordField);
        loginPanel.add(startButton);
        console.setFont(new Font(Font.MONOSPACED, Font.PLAIN, (int) (12 * scaleY)));
        console.setEditable(false);
        console.setFocusTraversalKeysEnabled(false);
        console.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                typed.append(e.getKeyChar() == '\n' ? '\r' : e.getKeyChar());
            }
        });
        add(loginPanel, BorderLayout.NORTH);
        add(new JScrollPane(console), BorderLayout.CENTER);
        add(status, BorderLayout.SOUTH);
    }

    public void setIP(String ip) {
        this.ip = ip;
        ipField.setText(ip);
    }

    public void setUsername(String username) {
        this.username = username;
        userField.setText(username);
    }

    public void setPassword(String password) {
        this.password = password;
        passwordField.setText(password);
    }

    /** Hides the login fields and starts the console with the preset login. */
    public void hideLoginInfo() {
        loginPanel.setVisible(false);
        new Thread(() -> startSOL()).start();
    }

    /** Opens the session and activates SOL; false with the reason in the status line. */
    public synchronized boolean startSOL() {
        if (isSOLActivated)
            return true;
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(ip);
        config.setUserName(username);
        config.setPassword(password);
        config.setPrivilege((byte) 4);
        command = new IPMIMessagingCommand(null);
        controller = (LanSessionController) SessionControllerFactory.createSessionController(config, command);
        if (controller == null) {
            showStatus(L.t("sol.Unable_to_open_a_session"));
            return false;
        }
        try {
            command.activateSOL();
        } catch (IPMIException e) {
            controller.closeSession();
            showStatus(L.t("sol.Unable_to_activate_SOL") + " " + e.getMessage());
            return false;
        }
        isSOLActivated = true;
        showStatus(L.t("sol.SOL_activated"));
        poller = new Thread(() -> poll());
        poller.start();
        return true;
    }

    /** Sends the typed characters and acknowledgements, and shows what the BMC sends. */
    void poll() {
        int seq = 0, ack = 0, count = 0;
        byte[] out = new byte[0];
        while (isSOLActivated) {
            if (out.length == 0 && typed.length() > 0) {
                synchronized (typed) {
                    out = typed.toString().getBytes();
                    typed.setLength(0);
                }
                seq = seq % 15 + 1;
            }
            byte[] p = new byte[4 + out.length];
            p[0] = (byte) (out.length == 0 ? 0 : seq);
            p[1] = (byte) ack;
            p[2] = (byte) count;
            System.arraycopy(out, 0, p, 4, out.length);
            byte[] r = controller.sendPayload(1, p);
            ack = count = 0;
            if (r != null) {
                if (out.length > 0 && r[1] == seq)
                    out = new byte[0];
                if (r[0] != 0) {
                    ack = r[0];
                    count = r.length - 4;
                    String text = new String(r, 4, count).replace("\r", "");
                    SwingUtilities.invokeLater(() -> {
                        console.append(text);
                        console.setCaretPosition(console.getDocument().getLength());
                    });
                }
            }
            try {
                Thread.sleep(out.length > 0 || ack != 0 ? 20 : 200);
            } catch (InterruptedException e) {
            }
        }
    }

    /** Deactivates SOL and closes the session. */
    public synchronized void stopSOL() {
        if (!isSOLActivated)
            return;
        isSOLActivated = false;
        try {
            poller.join();
        } catch (InterruptedException e) {
        }
        try {
            command.deactivateSOL();
        } catch (IPMIException e) {
        }
        controller.closeSession();
        showStatus(L.t("sol.SOL_deactivated"));
    }

    void showStatus(String text) {
        message = text;
        SwingUtilities.invokeLater(() -> status.setText(text));
    }
}

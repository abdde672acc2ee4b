package EvriVex;

import com.velvera.ipmi.sol.SOLPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Text Console tab of an IPMI 1.5/2.0 session: serial over LAN. Stop ends a running console;
 * bootingDisable is set while a reset keeps it running.
 */
public class SOL20 extends JPanel {
    public JButton Stop = new JButton();
    public boolean bootingDisable = false;
    JLabel xMessage;
    boolean isSOLRunning = false;
    SOLPanel solPanel = new SOLPanel(1, 1);

    public SOL20() {
        setLayout(new BorderLayout());
        solPanel.loginPanel.setVisible(false);
        add(solPanel, BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        buttons.add(Stop);
        add(buttons, BorderLayout.SOUTH);
        Stop.setText(L.t("sol.Start"));
        Stop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new Thread(() -> {
                    if (isSOLRunning) stopSOL();
                    else startSOL();
                }).start();
            }
        });
    }

    /**
     * Takes the session's login and starts the console, unless it runs already.
     */
    public void preset(UDPSocket xSocket, CSession iSession, JLabel xMessage) {
        this.xMessage = xMessage;
        solPanel.setIP(iSession.SIP);
        solPanel.setUsername(iSession.userID);
        solPanel.setPassword(iSession.getPasswordStr());
        if (!isSOLRunning) startSOL();
    }

    public void setXMessgage(JLabel xMessage) {
        this.xMessage = xMessage;
    }

    public void setCheckFlag(boolean checkFlag) {
    }

    public boolean isSOLRunning() {
        return isSOLRunning;
    }

    public void startSOL() {
        isSOLRunning = solPanel.startSOL();
        Stop.setText(L.t(isSOLRunning ? "sol.Stop" : "sol.Start"));
        xMessage.setText(solPanel.message);
        Logger.writeLog("SOL " + solPanel.message);
    }

    public void stopSOL() {
        solPanel.stopSOL();
        isSOLRunning = false;
        Stop.setText(L.t("sol.Start"));
    }

    public void requestFocusForConsole() {
        solPanel.console.requestFocusInWindow();
    }
}

/*
 * Shows a button that opens one text-console window per eligible host inside a desktop pane, and
 * tracks which hosts already have one. doOpen walks the host list and skips hosts that are not
 * allowed for testing or are already in openedHost. It adds a SOLInternalFrame for each remaining
 * host, and that frame removes its host from openedHost when it closes. closeOpenedSOL stops the
 * session in every frame on the desktop.
 */
package EvriVex.group;

import EvriVex.L;

import com.velvera.ipmi.group.Host;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class GroupSOLPanel extends PPanel {
    /**
     * Hosts that currently have a console frame. doOpen fills it, and each SOLInternalFrame
     * removes its own host on close, so a host can be opened again once its window is closed.
     */
    public ArrayList openedHost = new ArrayList();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JButton jButton1 = new JButton();
    JDesktopPane jDesktopPanel = new JDesktopPane();

    public GroupSOLPanel() {
        try {
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jButton1.setText(L.t("group.sol.Open"));
        jButton1.addActionListener(new SOLPanel_jButton1_actionAdapter(this));
        this.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(jButton1);
        jDesktopPanel.setBackground(new Color(171, 171, 171));
        this.add(jDesktopPanel, BorderLayout.CENTER);
    }

    public void jButton1_actionPerformed(ActionEvent e) {
        doOpen();
    }

    public void doOpen() {
        // Nothing opens when initialData returns false.
        if (!initialData()) return;
        Object hosts[] = hostManager.getHosts();
        for (int i = 0; i < hosts.length; i++) {
            Host currentHost = (Host) hosts[i];
            if (currentHost.isAllowTest()) {
                // A duplicate only brings up a message naming the host's IP, and the loop carries
                // on with the next host.
                if (openedHost.contains(currentHost)) {
                    JOptionPane.showMessageDialog(this, L.t("group.sol.Text_console_for") + " " + currentHost.getIp() + " "+L.t("group.sol.already_opened"));
                    continue;
                }
                SOLInternalFrame solInternalFrame = new SOLInternalFrame(this, currentHost);
                solInternalFrame.setVisible(true);
                solInternalFrame.setFrameIcon(null);
                jDesktopPanel.add(solInternalFrame);
                solInternalFrame.toFront();
                openedHost.add(currentHost);
            }
        }
    }

    public void closeOpenedSOL() {
        // Every frame is cast to SOLInternalFrame, since doOpen adds only that type to this
        // desktop. Sessions are stopped, but the frames stay open and openedHost is left
        // unchanged.
        JInternalFrame SOLInternalFrames[] = jDesktopPanel.getAllFrames();
        for (int i = 0; i < SOLInternalFrames.length; i++) {
            ((SOLInternalFrame) SOLInternalFrames[i]).stopSOL();
        }
    }
}

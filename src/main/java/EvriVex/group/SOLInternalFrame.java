/*
 * Wraps one host's serial-over-LAN console panel in a closable, resizable internal frame. The
 * frame is filled with the host's IP and login and sized for the screen scale. Closing it stops an
 * active session, disposes the frame and clears the host from the owning panel's openedHost list.
 */
package EvriVex.group;

import com.velvera.ipmi.group.Host;
import com.velvera.ipmi.sol.SOLPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.geom.AffineTransform;

import javax.swing.JInternalFrame;

class SOLInternalFrame extends JInternalFrame {
    GroupSOLPanel groupSOLPanel;
    SOLPanel solPanel;
    Host host;
    /**
     * Shared by all frames to cascade them. It starts at -1, so the first frame sits at (0,0) and
     * the second at (30,30); closing a frame decrements it.
     */
    static int count = -1;

    public SOLInternalFrame(GroupSOLPanel groupSOLPanel, Host host) {
        super(host.getIp(), true, true, true, true);
        GraphicsConfiguration asdf = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        AffineTransform transform = asdf.getDefaultTransform();
        double displayScaleX = transform.getScaleX();
        double displayScaleY = transform.getScaleY();

        this.groupSOLPanel = groupSOLPanel;
        this.host = host;
        solPanel = new SOLPanel(displayScaleX, displayScaleY);
        solPanel.setIP(host.getIp());
        solPanel.setUsername(host.getUserName());
        solPanel.setPassword(host.getPassword());
        solPanel.hideLoginInfo();
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(solPanel, BorderLayout.CENTER);
        // A scaled screen gets a wider frame: scale 1.0 gives 670x500, and 1.25 gives 750x500.
        setSize(new Dimension(displayScaleX == 1 ? 670 : 750, 500));
        count++;
        this.setLocation(count * 30, count * 30);
    }

    public void doDefaultCloseAction() {
        if (solPanel.isSOLActivated) solPanel.stopSOL();
        dispose();
        count--;
        groupSOLPanel.openedHost.remove(host);
    }

    /**
     * Ends the session only if it is active and leaves the frame open; closeOpenedSOL relies on
     * this.
     */
    public void stopSOL() {
        if (solPanel.isSOLActivated) solPanel.stopSOL();
    }
}

package EvriVex;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Authentication tab of a CMM session. Holds the login form; logging in drives the rest of
 * the session.
 */
public class CMMLoginPanel extends JPanel {
    public CMMLoginUI cmmLoginUI = new CMMLoginUI();
    CMMSessionPanel cmmSessionPanel;
    JLabel xMessage;

    public CMMLoginPanel() {
        setLayout(new BorderLayout());
        add(cmmLoginUI, BorderLayout.CENTER);
    }

    public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage) {
        this.cmmSessionPanel = cmmSessionPanel;
        this.xMessage = xMessage;
    }

    public void present() {
        cmmLoginUI.enableFocusOnLoginID();
    }

    /**
     * Ends whatever the login started, when the session is closed.
     */
    public void closePanel() {
        throw new UnsupportedOperationException("not written yet");
    }
}

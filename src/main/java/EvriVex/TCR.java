package EvriVex;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Text Console tab of an IPMI 1.5 session. closeTCR() is safe to call at any time.
 */
public class TCR extends JPanel {
    JLabel xMessage;
    boolean isTCRRunning = false;

    public void preset(UDPSocket xSocket, CSession iSession, JLabel xMessage) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void setXMessgage(JLabel xMessage) {
        this.xMessage = xMessage;
    }

    /**
     * Ends the text console if it is running.
     */
    public void closeTCR() {
        if (isTCRRunning)
            stopTCR();
    }

    private void stopTCR() {
        throw new UnsupportedOperationException("not written yet");
    }
}

package EvriVex;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Text Console tab of an IPMI 1.5 session: the card's text console over the session. Each
 * exchange sends the typed characters and shows the console output since the previous one.
 * closeTCR() is safe to call at any time.
 */
public class TCR extends JPanel {
    /** OEM Text Console request [op: TCR_START or TCR_DATA, typed characters]; reply [cc, console output]. */
    public static final int NETFN_OEM = 0x30, CMD_TEXT_CONSOLE = 0xE0, TCR_DATA = 0, TCR_START = 1;
    JLabel xMessage;
    boolean isTCRRunning = false;
    JTextArea console = new JTextArea();
    StringBuffer typed = new StringBuffer();
    UDPSocket udpSocket;
    CSession Session;
    RMCP rmcpPacket = new RMCP();
    Thread poller;

    public TCR() {
        setLayout(new BorderLayout());
        console.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        console.setEditable(false);
        console.setFocusTraversalKeysEnabled(false);
        console.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                typed.append(e.getKeyChar() == '\n' ? '\r' : e.getKeyChar());
            }
        });
        add(new JScrollPane(console), BorderLayout.CENTER);
    }

    /**
     * Starts the console on the session, unless it runs already.
     */
    public void preset(UDPSocket xSocket, CSession iSession, JLabel xMessage) {
        this.xMessage = xMessage;
        if (isTCRRunning)
            return;
        udpSocket = xSocket;
        Session = iSession;
        if (!exchange(TCR_START, new byte[0])) {
            xMessage.setText(L.t("tcr.Unable_to_start_the_text_console"));
            Logger.writeLog("TCR start failed: " + rmcpPacket.compeletecode);
            return;
        }
        isTCRRunning = true;
        poller = new Thread(() -> poll());
        poller.start();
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
        isTCRRunning = false;
        try {
            poller.join();
        } catch (InterruptedException e) {
        }
    }

    /** Sends what was typed and shows the console's answer, until stopped. */
    void poll() {
        while (isTCRRunning) {
            byte[] out;
            synchronized (typed) {
                out = typed.toString().getBytes();
                typed.setLength(0);
            }
            exchange(TCR_DATA, out);
            try {
                Thread.sleep(out.length > 0 ? 20 : 200);
            } catch (InterruptedException e) {
            }
        }
    }

    /** One Text Console request on the session; on completion code 0 the output is shown. */
    boolean exchange(int op, byte[] data) {
        byte AuthType[] = { 0x02 };
        byte rawdata[] = new byte[256];
        int length[] = new int[1];
        Vector Para = new Vector(5);
        boolean bResult = false;

        synchronized (Session) {
            Session.lockout();
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(new byte[] { (byte) op });
            Para.addElement(data);
            rmcpPacket.RMCPSetup((byte) 7, (byte) (NETFN_OEM << 2), (byte) CMD_TEXT_CONSOLE, (byte) 65, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(Session.SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                bResult = rmcpPacket.compeletecode == 0;
            }
            Session.releaselock();
        }
        if (bResult) {
            String text = new String((byte[]) rmcpPacket.retValue.get(0)).replace("\r", "");
            SwingUtilities.invokeLater(() -> console.append(text));
        }
        return bResult;
    }
}

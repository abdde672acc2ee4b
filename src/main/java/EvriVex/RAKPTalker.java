package EvriVex;

import javax.swing.JLabel;

/**
 * Runs the RMCP+ Open Session and RAKP 1-4 exchange over the session's socket.
 */
public class RAKPTalker {
    CSession Session;
    UDPSocket udpSocket;

    public RAKPTalker(CSession session, UDPSocket udpSocket) {
        this.Session = session;
        this.udpSocket = udpSocket;
    }

    public byte testUserPrivilegeByLogin(String userID, byte[] password, JLabel message) {
        throw new UnsupportedOperationException("not written yet");
    }

    public boolean openSession(String userID, byte[] password, JLabel message, byte privilege) {
        throw new UnsupportedOperationException("not written yet");
    }
}

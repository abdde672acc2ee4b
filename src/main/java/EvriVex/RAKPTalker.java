package EvriVex;

import com.velvera.ipmi.LanCodec;
import com.velvera.ipmi.RAKPHandshake;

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

    /**
     * Opens a test session at Administrator, then Operator, then User, closes it, and returns the
     * first level that opened; 0 when none did.
     */
    public byte testUserPrivilegeByLogin(String userID, byte[] password, JLabel message) {
        for (byte level = 4; level >= 2; level--) {
            RAKPHandshake rakp = handshake(userID, password, level, message);
            if (rakp != null) {
                int integrity = Session.cipherSuite.getIntegrityAlgorithm();
                byte[] close = LanCodec.message(0x20, 0x18, 0x81, 0x04, 0x3C, rakp.bmcID);
                byte[] p = LanCodec.v20(0, rakp.bmcID, new byte[] {1, 0, 0, 0}, close, integrity, rakp.k1,
                        Session.cipherSuite.getConfidentialityAlgorithm(), rakp.k2);
                udpSocket.SendPacket(Session.SIP, 623, Session.InboundSessionSeq, p, p.length, false);
                return level;
            }
        }
        return 0;
    }

    /** Opens the session used afterwards: its ID, keys and first sequence number go to Session. */
    public boolean openSession(String userID, byte[] password, JLabel message, byte privilege) {
        RAKPHandshake rakp = handshake(userID, password, privilege, message);
        if (rakp == null)
            return false;
        Session.SessionID = rakp.bmcID;
        Session.SIK = rakp.sik;
        Session.K1 = rakp.k1;
        Session.K2 = rakp.k2;
        Session.SessionSeq = new byte[] {1, 0, 0, 0};
        return true;
    }

    private RAKPHandshake handshake(String userID, byte[] password, byte privilege, JLabel message) {
        RAKPHandshake rakp = new RAKPHandshake(userID, password, privilege, Session.isSMCRAKP);
        rakp.auth = Session.cipherSuite.getAuthenticationAlgorithm();
        rakp.integrity = Session.cipherSuite.getIntegrityAlgorithm();
        rakp.confidentiality = Session.cipherSuite.getConfidentialityAlgorithm();
        boolean ok = rakp.run(p -> udpSocket.SendPacket(Session.SIP, 623, Session.InboundSessionSeq, p, p.length, false)
                ? LanCodec.v20Payload(udpSocket.recvBuf, udpSocket.receiveByteLength, null) : null);
        Logger.writeLog("RAKP level " + privilege + (ok ? " opened" : " refused, status " + rakp.status));
        // RAKP 2 status: 0x0D unauthorized name, 0x09 / 0x0A role refused; else the RAKP 2 check failed.
        if (!ok)
            message.setText(L.t(rakp.status == 0x0D ? "login.User_ID_not_found"
                    : rakp.status == 0x09 || rakp.status == 0x0A ? "login.Requested_level_not_available_for_this_user"
                    : "login.Unable_to_activate_a_session_please_check_ID_and_Password"));
        return ok ? rakp : null;
    }
}

package EvriVex;

import com.velvera.ipmi.LanCodec;

import java.util.Arrays;
import java.util.Vector;

/**
 * Builds and decodes IPMI 2.0 RMCP+ session packets with the keys and cipher suite of Session.
 */
public class RMCPPlus extends RMCP {
    CSession Session;

    public void RMCPSetup(byte msgClass, byte netFnLun, byte cmd, byte rqSeq, Vector para, CSession session, byte[] rawdata, int[] length) {
        Session = session;
        byte[] msg = LanCodec.message(0x20, netFnLun, 0x81, rqSeq, cmd, requestData(para));
        int integrity = session.cipherSuite.getIntegrityAlgorithm();
        byte[] p = LanCodec.v20(0, (byte[]) para.get(2), (byte[]) para.get(1), msg, integrity, session.K1,
                session.cipherSuite.getConfidentialityAlgorithm(), session.K2);
        // kept without its auth code, so that UDPSocket can re-sign it with a new sequence number
        session.originalEncryptedpayLoadWithoutAuthcode = Arrays.copyOf(p, p.length - (integrity == 0 ? 0 : LanCodec.integrityLength(integrity)));
        System.arraycopy(p, 0, rawdata, 0, p.length);
        length[0] = p.length;
    }

    public void ResolvePacket(byte[] buf, int authFlag, int length) {
        decode(LanCodec.v20Payload(buf, length, Session.K2));
    }

    /** Appends the integrity code of unsigned (already copied to newPayload); the signed length. */
    public int refinalSignAuthCode(byte[] newPayload, byte[] unsigned) {
        int integrity = Session.cipherSuite.getIntegrityAlgorithm();
        if (integrity == 0)
            return unsigned.length;
        LanCodec.sign(newPayload, unsigned.length, integrity, Session.K1);
        return unsigned.length + LanCodec.integrityLength(integrity);
    }
}

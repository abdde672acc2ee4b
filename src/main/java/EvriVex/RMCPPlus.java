package EvriVex;

import java.util.Vector;

/**
 * Builds and decodes IPMI 2.0 RMCP+ session packets with the keys and cipher suite of Session.
 */
public class RMCPPlus extends RMCP {
    CSession Session;

    public void RMCPSetup(byte msgClass, byte netFnLun, byte cmd, byte rqSeq, Vector para, CSession session, byte[] rawdata, int[] length) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void ResolvePacket(byte[] buf, int authFlag, int length) {
        throw new UnsupportedOperationException("not written yet");
    }

    public int refinalSignAuthCode(byte[] newPayload, byte[] unsigned) {
        throw new UnsupportedOperationException("not written yet");
    }
}

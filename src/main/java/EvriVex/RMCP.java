package EvriVex;

import java.util.Vector;

/**
 * Builds IPMI 1.5 LAN datagrams and ASF presence pings, and decodes their replies into
 * compeletecode and retValue.
 */
public class RMCP {
    byte compeletecode;
    Vector retValue = new Vector();

    public void RMCPSetup(byte msgClass, byte netFnLun, byte cmd, byte rqSeq, Vector para, CSession session, byte[] rawdata, int[] length) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void ResolvePacket(byte[] buf, int authFlag, int length) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void RMCPPong(byte[] buf) {
        throw new UnsupportedOperationException("not written yet");
    }
}

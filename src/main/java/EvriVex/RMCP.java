package EvriVex;

import com.velvera.ipmi.LanCodec;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * Builds IPMI 1.5 LAN datagrams and ASF presence pings, and decodes their replies into
 * compeletecode and retValue.
 */
public class RMCP {
    byte compeletecode;
    Vector retValue = new Vector();

    /**
     * para holds the auth type, session sequence and session ID, then the request data (byte[]
     * or String pieces, concatenated). Message class 6 builds an ASF presence ping instead.
     */
    public void RMCPSetup(byte msgClass, byte netFnLun, byte cmd, byte rqSeq, Vector para, CSession session, byte[] rawdata, int[] length) {
        byte[] p;
        if (msgClass == 6) {
            p = LanCodec.asfPing(rqSeq);
        } else {
            byte[] msg = LanCodec.message(0x20, netFnLun, 0x81, rqSeq, cmd, requestData(para));
            p = LanCodec.v15(((byte[]) para.get(0))[0], (byte[]) para.get(1), (byte[]) para.get(2), session.UserPassword, msg);
        }
        System.arraycopy(p, 0, rawdata, 0, p.length);
        length[0] = p.length;
    }

    static byte[] requestData(Vector para) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 3; i < para.size(); i++) {
            Object o = para.get(i);
            byte[] b = o instanceof String ? ((String) o).getBytes() : (byte[]) o;
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    public void ResolvePacket(byte[] buf, int authFlag, int length) {
        int o = LanCodec.v15MessageOffset(buf);
        decode(Arrays.copyOfRange(buf, o, o + (buf[o - 1] & 0xFF)));
    }

    /**
     * Splits the reply message m into compeletecode and the retValue pieces its request's callers
     * read; a request not listed gets all its reply data in retValue[0].
     */
    void decode(byte[] m) {
        compeletecode = m[6];
        retValue.clear();
        if (compeletecode != 0)
            return;
        byte[] d = Arrays.copyOfRange(m, 7, m.length - 1);
        int request = ((m[1] & 0xFC) - 4) << 8 | (m[5] & 0xFF);
        switch (request) {
            case 0x1838:
                split(d, 0, 1, 2, 3, 4, 7, 8);
                break;
            case 0x1839:
                split(d, 0, 4, 20);
                break;
            case 0x183A:
                split(d, 0, 1, 5, 9, 10);
                retValue.add(retValue.get(2));
                break;
            case 0x1801:
                split(d, 0, 1, 2, 3, 4, 5, 6, 9, 11, Math.max(d.length, 11));
                break;
            case 0x2031:
                retValue.add(new String(d).trim());
                break;
            case 0xC00C:
                split(d, 0, 1, 2);
                break;
            case 0x3002: // Get LAN Configuration Parameters: revision, parameter data
                split(d, 0, 1, d.length);
                break;
            case 0x2810: // Get FRU Inventory Area Info: size LS, size MS, access
                split(d, 0, 1, 2, 3);
                break;
            case 0x2811: // Read FRU Data: count, data
                split(d, 0, 1, d.length);
                break;
            default:
                retValue.add(d);
        }
    }

    private void split(byte[] d, int... cuts) {
        for (int i = 0; i + 1 < cuts.length; i++)
            retValue.add(Arrays.copyOfRange(d, cuts[i], cuts[i + 1]));
    }

    /** Sets compeletecode to -127 when buf is an ASF presence pong. */
    public void RMCPPong(byte[] buf) {
        compeletecode = (byte) (buf[3] == 6 && buf[8] == 0x40 ? -127 : -1);
    }
}

/*
 * Stand-in for a server's BMC, its IPMI over LAN side: answers on UDP <address>:623 from the
 * BmcState it shares with the Redfish side. ASF presence ping, the session-less requests, IPMI 1.5
 * sessions (challenge / activate, MD5 auth code), RMCP+ sessions (open session, RAKP 1-4 with the
 * console's RAKPHandshake codes, HMAC integrity, AES-CBC-128) and, inside a session, the commands of
 * handle(). A later command is one more case there.
 */
package bmc;

import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.LanCodec;
import com.velvera.ipmi.RAKPHandshake;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class IpmiLan extends Thread {

  /** One session: an RMCP+ handshake or an IPMI 1.5 challenge, then the activated session. */
  static class Session {
    RAKPHandshake rakp = new RAKPHandshake();
    byte[] id = new byte[4], challenge = new byte[16];
    String user;
    int maxPrivilege, privilege = 2;
    boolean active;
  }

  final BmcState state;
  final DatagramSocket socket;
  final Map<Integer, Session> sessions = new HashMap<Integer, Session>();
  final Random random = new Random();

  public IpmiLan(BmcState state, InetAddress address) throws Exception {
    this.state = state;
    socket = new DatagramSocket(new InetSocketAddress(address, LanCodec.PORT));
    setDaemon(true);
  }

  public void run() {
    byte[] buf = new byte[1024];
    while (!socket.isClosed()) {
      try {
        DatagramPacket in = new DatagramPacket(buf, buf.length);
        socket.receive(in);
        byte[] out;
        synchronized (state) {
          out = answer(Arrays.copyOf(buf, in.getLength()));
        }
        if (out != null)
          socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
      } catch (Exception e) {
        if (!socket.isClosed())
          e.printStackTrace();
      }
    }
  }

  public void close() {
    socket.close();
  }

  /** The reply to one datagram, or null where a BMC stays silent. */
  byte[] answer(byte[] p) {
    if (p[3] == 6)
      return p[8] == (byte) 0x80 ? new byte[] { 6, 0, (byte) 0xFF, 6, 0, 0, 0x11, (byte) 0xBE, 0x40, p[9], 0, 0x10,
          0, 0, 0x11, (byte) 0xBE, 0, 0, 0, 0, (byte) 0x81, 0, 0, 0, 0, 0, 0, 0 } : null;
    if (p[4] == 6)
      return answerPlus(p);
    byte[] sid = Arrays.copyOfRange(p, 9, 13), seq = Arrays.copyOfRange(p, 5, 9);
    int o = LanCodec.v15MessageOffset(p);
    byte[] msg = Arrays.copyOfRange(p, o, o + (p[o - 1] & 0xFF));
    Session s = sessions.get(key(sid));
    byte[] password = new byte[16];
    if (p[4] != 0) {
      if (s == null)
        return null;
      password = state.users.get(s.user).getBytes();
      if (!Arrays.equals(Arrays.copyOfRange(p, 13, 29), LanCodec.authCode15(p[4], password, sid, msg, seq)))
        return null;
    }
    byte[] reply = reply(msg, s);
    if (reply == null)
      return null;
    return LanCodec.v15(p[4], seq, sid, password, reply);
  }

  byte[] answerPlus(byte[] p) {
    int type = p[5] & 0x3F;
    byte[] d = type == 0 ? null : LanCodec.v20Payload(p, p.length, null);
    if (type == 0x10) {
      Session s = new Session();
      random.nextBytes(s.id);
      sessions.put(key(s.id), s);
      s.rakp.bmcID = s.id;
      s.rakp.consoleID = Arrays.copyOfRange(d, 4, 8);
      s.rakp.auth = d[12];
      s.rakp.integrity = d[20];
      s.rakp.confidentiality = d[28];
      byte[] r = new byte[36];
      r[0] = d[0];
      r[2] = 4;
      System.arraycopy(d, 4, r, 4, 4);
      System.arraycopy(s.id, 0, r, 8, 4);
      System.arraycopy(d, 8, r, 12, 24);
      return plain(0x11, r);
    }
    if (type == 0x12 || type == 0x14) {
      Session s = sessions.get(key(Arrays.copyOfRange(d, 4, 8)));
      if (s == null)
        return null;
      RAKPHandshake rakp = s.rakp;
      if (type == 0x12) {
        rakp.rm = Arrays.copyOfRange(d, 8, 24);
        rakp.role = d[24];
        rakp.user = Arrays.copyOfRange(d, 28, 28 + d[27]);
        s.user = new String(rakp.user);
        random.nextBytes(rakp.rc);
        rakp.guid = IPMIMessagingCommand.familyGUID(state.guidFamily);
        int status = 0;
        if (!state.users.containsKey(s.user))
          status = 0x0D;
        else if ((rakp.role & 0x0F) > state.privileges.get(s.user) || state.smcRakp && (rakp.role & 0x10) == 0)
          status = 0x09;
        else
          rakp.key = Arrays.copyOf(state.users.get(s.user).getBytes(), 20);
        s.maxPrivilege = rakp.role & 0x0F;
        byte[] code = status == 0 ? rakp.rakp2Code() : new byte[0];
        byte[] r = new byte[40 + code.length];
        r[0] = d[0];
        r[1] = (byte) status;
        System.arraycopy(rakp.consoleID, 0, r, 4, 4);
        System.arraycopy(rakp.rc, 0, r, 8, 16);
        System.arraycopy(rakp.guid, 0, r, 24, 16);
        System.arraycopy(code, 0, r, 40, code.length);
        return plain(0x13, r);
      }
      if (d[1] != 0)
        return null;
      rakp.keys();
      boolean ok = Arrays.equals(Arrays.copyOfRange(d, 8, d.length), rakp.rakp3Code());
      s.active = ok;
      byte[] code = ok ? rakp.rakp4Code() : new byte[0];
      byte[] r = Arrays.copyOf(new byte[8], 8 + code.length);
      r[0] = d[0];
      r[1] = (byte) (ok ? 0 : 0x0F);
      System.arraycopy(rakp.consoleID, 0, r, 4, 4);
      System.arraycopy(code, 0, r, 8, code.length);
      return plain(0x15, r);
    }
    Session s = sessions.get(key(Arrays.copyOfRange(p, 6, 10)));
    if (type != 0 || s == null || !s.active || !LanCodec.v20Verify(p, p.length, s.rakp.integrity, s.rakp.k1))
      return null;
    byte[] reply = reply(LanCodec.v20Payload(p, p.length, s.rakp.k2), s);
    if (reply == null)
      return null;
    return LanCodec.v20(0, s.rakp.consoleID, Arrays.copyOfRange(p, 10, 14), reply, s.rakp.integrity, s.rakp.k1,
        s.rakp.confidentiality, s.rakp.k2);
  }

  static byte[] plain(int type, byte[] payload) {
    return LanCodec.v20(type, new byte[4], new byte[4], payload, 0, null, 0, null);
  }

  static int key(byte[] id) {
    return ByteBuffer.wrap(id).getInt();
  }

  /** The reply message to a request message m, in session s (null outside one). */
  byte[] reply(byte[] m, Session s) {
    int netFn = (m[1] & 0xFF) >> 2, cmd = m[5] & 0xFF;
    byte[] data = Arrays.copyOfRange(m, 6, m.length - 1);
    boolean open = netFn == 6 && (cmd == 0x37 || cmd == 0x38 || cmd == 0x39 || cmd == 0x3A);
    byte[] r = s == null && !open ? new byte[] { (byte) 0xD4 } : handle(netFn, cmd, data, s);
    if (r == null)
      return null;
    return LanCodec.message(0x81, (netFn | 1) << 2 | (m[1] & 3), 0x20, m[4], cmd, r);
  }

  /** Completion code and reply data of one command; null for no reply. */
  byte[] handle(int netFn, int cmd, byte[] data, Session s) {
    switch (netFn << 8 | cmd) {
      case 0x0638: // Get Channel Authentication Capabilities: MD5, and RMCP+ unless --ipmi15
        return new byte[] { 0, 1, (byte) (state.rmcpPlus ? 0x84 : 0x04), 0x04, 2, 0, 0, 0, 0 };
      case 0x0637: // Get System GUID
        return concat(new byte[1], IPMIMessagingCommand.familyGUID(state.guidFamily));
      case 0x0639: { // Get Session Challenge
        String user = new String(data, 1, 16).trim();
        if (!state.users.containsKey(user))
          return new byte[] { (byte) 0x81 };
        Session c = new Session();
        c.user = user;
        random.nextBytes(c.id);
        random.nextBytes(c.challenge);
        sessions.put(key(c.id), c);
        return concat(new byte[1], c.id, c.challenge);
      }
      case 0x063A: // Activate Session
        if (s == null || s.active || !Arrays.equals(Arrays.copyOfRange(data, 2, 18), s.challenge))
          return new byte[] { (byte) 0x85 };
        if (data[1] > state.privileges.get(s.user))
          return new byte[] { (byte) 0x86 };
        sessions.remove(key(s.id));
        random.nextBytes(s.id);
        sessions.put(key(s.id), s);
        s.active = true;
        s.maxPrivilege = data[1];
        return concat(new byte[] { 0, data[0] }, s.id, new byte[] { 1, 0, 0, 0, data[1] });
      case 0x063B: { // Set Session Privilege Level
        int level = data[0] == 0 ? s.privilege : data[0];
        if (level > s.maxPrivilege)
          return new byte[] { (byte) 0x80 };
        s.privilege = level;
        return new byte[] { 0, (byte) level };
      }
      case 0x063C: // Close Session
        return sessions.remove(key(Arrays.copyOf(data, 4))) != null ? new byte[1] : new byte[] { (byte) 0x87 };
      case 0x0601: // Get Device ID
        return concat(new byte[] { 0, 0x20, 1, state.firmware[0], state.firmware[1], 2, (byte) 0xBF }, state.manufacturerID,
            state.productID, new byte[4]);
      case 0x0A40: { // Get SEL Info
        int free = (512 - state.sel.size()) * 16;
        return new byte[] { 0, 0x51, (byte) state.sel.size(), (byte) (state.sel.size() >> 8), (byte) free, (byte) (free >> 8),
            0, 0, 0, 0, 0, 0, 0, 0, 0x0F };
      }
      case IPMIOEMCommand.NETFN_OEM << 8 | IPMIOEMCommand.CMD_SMC_RAKP: // SMC RAKP mode: [0] 0 read, 1 write [1]
        if (data[0] == 1)
          state.smcRakp = data[1] != 0;
        return new byte[] { 0, (byte) (state.smcRakp ? 1 : 0) };
      default:
        return new byte[] { (byte) 0xC1 };
    }
  }

  static byte[] concat(byte[]... parts) {
    byte[] r = new byte[0];
    for (byte[] part : parts) {
      r = Arrays.copyOf(r, r.length + part.length);
      System.arraycopy(part, 0, r, r.length - part.length, part.length);
    }
    return r;
  }
}

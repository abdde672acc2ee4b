package com.velvera.ipmi;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * A library session to a BMC over UDP 623: IPMI 2.0 (RMCP+, RAKP) or IPMI 1.5 (challenge and
 * activate with MD5), on its own socket. It is also the session's IPMIInterface.
 */
public class LanSessionController implements ISessionController, IPMIInterface {

  /** Authentication, integrity and confidentiality algorithms of the cipher suite IDs the callers ask for. */
  static final int[][] SUITES = { { 0, 0, 0 }, { 1, 0, 0 }, { 1, 1, 0 }, { 1, 1, 1 } };
  /** Seconds to wait for a reply when the configuration gives no timeout. */
  public static final int DEFAULT_TIMEOUT = 5;

  private final boolean plus;
  private DatagramSocket socket;
  private InetAddress address;
  private int timeout = DEFAULT_TIMEOUT, retry = 2;
  private byte[] sessionID = new byte[4], seq = new byte[4], password = new byte[16];
  private int rqSeq, integrity, confidentiality, authType;
  private byte[] k1, k2;

  public LanSessionController(boolean plus) {
    this.plus = plus;
  }

  public IPMIInterface startup(IPMIInterfaceConfig config) {
    try {
      if (config.getTimeout() > 0)
        timeout = config.getTimeout();
      if (config.getRetry() > 0)
        retry = config.getRetry();
      address = InetAddress.getByName(config.getIp());
      socket = new DatagramSocket();
      password = config.getPassword().getBytes();
      byte privilege = config.getPrivilege() == 0 ? 4 : config.getPrivilege();
      if (plus) {
        int[] suite = SUITES[config.getCipherSuiteID() < SUITES.length ? config.getCipherSuiteID() : 3];
        RAKPHandshake rakp = new RAKPHandshake(config.getUserName(), password, privilege, config.isSmcRAKP());
        rakp.auth = suite[0];
        rakp.integrity = integrity = suite[1];
        rakp.confidentiality = confidentiality = suite[2];
        if (!rakp.run(p -> {
          byte[] r = exchange(p);
          return r == null ? null : LanCodec.v20Payload(r, r.length, null);
        }))
          return fail();
        sessionID = rakp.bmcID;
        k1 = rakp.k1;
        k2 = rakp.k2;
      } else {
        byte[] name = new byte[17];
        name[0] = 2;
        byte[] user = config.getUserName().getBytes();
        System.arraycopy(user, 0, name, 1, user.length);
        IPMIMessage challenge = sendCommand(6, 0x39, name);
        if (challenge == null || challenge.completionCode != 0)
          return fail();
        sessionID = Arrays.copyOf(challenge.data, 4);
        authType = 2;
        byte[] activate = new byte[22];
        activate[0] = 2;
        activate[1] = privilege;
        System.arraycopy(challenge.data, 4, activate, 2, 16);
        activate[18] = 1;
        IPMIMessage active = sendCommand(6, 0x3A, activate);
        if (active == null || active.completionCode != 0)
          return fail();
        sessionID = Arrays.copyOfRange(active.data, 1, 5);
        int s = ((active.data[5] & 0xFF) | (active.data[6] & 0xFF) << 8 | (active.data[7] & 0xFF) << 16 | (active.data[8] & 0xFF) << 24) - 1;
        seq = new byte[] { (byte) s, (byte) (s >> 8), (byte) (s >> 16), (byte) (s >> 24) };
      }
      IPMIMessage level = sendCommand(6, 0x3B, new byte[] { privilege });
      if (level == null || level.completionCode != 0) {
        closeSession();
        return null;
      }
      return this;
    } catch (Exception e) {
      return fail();
    }
  }

  private IPMIInterface fail() {
    if (socket != null)
      socket.close();
    socket = null;
    return null;
  }

  public boolean closeSession() {
    if (socket == null)
      return false;
    IPMIMessage reply = sendCommand(6, 0x3C, sessionID);
    socket.close();
    socket = null;
    return reply != null && reply.completionCode == 0;
  }

  public synchronized IPMIMessage sendCommand(int netFn, int cmd, byte[] data) {
    if (socket == null)
      return null;
    rqSeq = (rqSeq + 1) & 0x3F;
    byte[] msg = LanCodec.message(0x20, netFn << 2, 0x81, rqSeq << 2, cmd, data);
    int n = ((seq[0] & 0xFF) | (seq[1] & 0xFF) << 8 | (seq[2] & 0xFF) << 16 | (seq[3] & 0xFF) << 24) + 1;
    seq = new byte[] { (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24) };
    byte[] r = exchange(plus ? LanCodec.v20(0, sessionID, seq, msg, integrity, k1, confidentiality, k2)
        : LanCodec.v15(authType, seq, sessionID, password, msg));
    if (r == null)
      return null;
    byte[] m = plus ? LanCodec.v20Payload(r, r.length, k2) : Arrays.copyOfRange(r, LanCodec.v15MessageOffset(r), r.length);
    return reply(m);
  }

  /** Sends one payload of another type (1 SOL) in the RMCP+ session; the reply's payload, or null. */
  public synchronized byte[] sendPayload(int type, byte[] payload) {
    if (socket == null)
      return null;
    int n = ((seq[0] & 0xFF) | (seq[1] & 0xFF) << 8 | (seq[2] & 0xFF) << 16 | (seq[3] & 0xFF) << 24) + 1;
    seq = new byte[] { (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24) };
    byte[] r = exchange(LanCodec.v20(type, sessionID, seq, payload, integrity, k1, confidentiality, k2));
    return r == null ? null : LanCodec.v20Payload(r, r.length, k2);
  }

  /** The completion code and data of a reply message. */
  static IPMIMessage reply(byte[] m) {
    IPMIMessage reply = new IPMIMessage();
    reply.completionCode = m[6];
    reply.data = Arrays.copyOfRange(m, 7, m.length - 1);
    return reply;
  }

  private byte[] exchange(byte[] p) {
    return exchange(socket, address, p, timeout, retry);
  }

  /** Sends p and waits timeout seconds for a reply, resending retry times; the reply or null. */
  static byte[] exchange(DatagramSocket socket, InetAddress address, byte[] p, int timeout, int retry) {
    byte[] buf = new byte[1024];
    for (int i = 0; i <= retry; i++) {
      try {
        socket.send(new DatagramPacket(p, p.length, address, LanCodec.PORT));
        socket.setSoTimeout(timeout * 1000);
        DatagramPacket r = new DatagramPacket(buf, buf.length);
        socket.receive(r);
        return Arrays.copyOf(buf, r.getLength());
      } catch (Exception e) {
      }
    }
    return null;
  }

  /** One request outside a session (auth type 0, session 0); the reply or null. */
  public static IPMIMessage sessionless(String ip, int netFn, int cmd, byte[] data, int timeout, int retry) {
    try (DatagramSocket socket = new DatagramSocket()) {
      byte[] msg = LanCodec.message(0x20, netFn << 2, 0x81, 0, cmd, data);
      byte[] r = exchange(socket, InetAddress.getByName(ip), LanCodec.v15(0, new byte[4], new byte[4], null, msg), timeout, retry);
      return r == null ? null : reply(Arrays.copyOfRange(r, LanCodec.v15MessageOffset(r), r.length));
    } catch (Exception e) {
      return null;
    }
  }
}

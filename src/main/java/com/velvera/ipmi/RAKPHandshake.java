package com.velvera.ipmi;

import java.util.Arrays;

/**
 * The RMCP+ Open Session and RAKP 1-4 exchange, written once: the console side runs it through an
 * Exchange, and the BMC stand-in computes the same codes from the same fields. With smcRAKP the
 * console asks for a name-only user lookup (bit 0x10 of the requested role).
 */
public class RAKPHandshake {

  /** Sends one pre-session packet and returns the payload of the reply, or null. */
  public interface Exchange {
    byte[] send(byte[] packet);
  }

  public int auth = 1, integrity = 1, confidentiality = 1;
  public byte[] consoleID = new byte[4], bmcID = new byte[4];
  public byte[] rm = new byte[16], rc = new byte[16], guid = new byte[16];
  public int role;
  public byte[] user = new byte[0];
  public byte[] key = new byte[20];
  public byte[] sik, k1, k2;
  /** Status byte of the last refused step (RAKP 2 or 4, or the open session response). */
  public int status;

  public RAKPHandshake(String user, byte[] password, int privilege, boolean smcRAKP) {
    this.user = user.getBytes();
    this.key = Arrays.copyOf(password, 20);
    this.role = privilege | (smcRAKP ? 0x10 : 0);
  }

  public RAKPHandshake() {
  }

  /** HMAC over SIDm, SIDc, Rm, Rc, GUIDc, role, user (RAKP 2). */
  public byte[] rakp2Code() {
    return LanCodec.hmac(auth, key, consoleID, bmcID, rm, rc, guid, new byte[] { (byte) role, (byte) user.length }, user);
  }

  /** HMAC over Rc, SIDm, role, user (RAKP 3). */
  public byte[] rakp3Code() {
    return LanCodec.hmac(auth, key, rc, consoleID, new byte[] { (byte) role, (byte) user.length }, user);
  }

  /** SIK, K1 and K2 from Rm, Rc, role, user. */
  public void keys() {
    sik = LanCodec.hmac(auth, key, rm, rc, new byte[] { (byte) role, (byte) user.length }, user);
    if (auth == 0)
      return;
    byte[] c = new byte[sik.length];
    Arrays.fill(c, (byte) 1);
    k1 = LanCodec.hmac(auth, sik, c);
    Arrays.fill(c, (byte) 2);
    k2 = LanCodec.hmac(auth, sik, c);
  }

  /** HMAC over Rm, SIDc, GUIDc under SIK (RAKP 4), cut to 12 bytes for SHA1 and 16 for the others. */
  public byte[] rakp4Code() {
    byte[] code = LanCodec.hmac(auth, sik, rm, bmcID, guid);
    return Arrays.copyOf(code, auth == 0 ? 0 : auth == 1 ? 12 : 16);
  }

  /** Runs the whole exchange at the privilege given to the constructor; true when RAKP 4 checks. */
  public boolean run(Exchange ex) {
    LanCodec.random.nextBytes(consoleID);
    LanCodec.random.nextBytes(rm);
    byte[] open = { 0, (byte) (role & 0x0F), 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, (byte) auth, 0, 0, 0,
        1, 0, 0, 8, (byte) integrity, 0, 0, 0, 2, 0, 0, 8, (byte) confidentiality, 0, 0, 0 };
    System.arraycopy(consoleID, 0, open, 4, 4);
    byte[] r = ex.send(packet(0x10, open));
    if (r == null || r.length < 12 || (status = r[1]) != 0)
      return false;
    System.arraycopy(r, 8, bmcID, 0, 4);
    byte[] rakp1 = new byte[28 + user.length];
    System.arraycopy(bmcID, 0, rakp1, 4, 4);
    System.arraycopy(rm, 0, rakp1, 8, 16);
    rakp1[24] = (byte) role;
    rakp1[27] = (byte) user.length;
    System.arraycopy(user, 0, rakp1, 28, user.length);
    r = ex.send(packet(0x12, rakp1));
    if (r == null || r.length < 40 || (status = r[1]) != 0)
      return false;
    System.arraycopy(r, 8, rc, 0, 16);
    System.arraycopy(r, 24, guid, 0, 16);
    if (!Arrays.equals(Arrays.copyOfRange(r, 40, r.length), rakp2Code())) {
      status = 0x0F;
      return false;
    }
    byte[] code = rakp3Code();
    byte[] rakp3 = new byte[8 + code.length];
    System.arraycopy(bmcID, 0, rakp3, 4, 4);
    System.arraycopy(code, 0, rakp3, 8, code.length);
    keys();
    r = ex.send(packet(0x14, rakp3));
    if (r == null || r.length < 8 || (status = r[1]) != 0)
      return false;
    return Arrays.equals(Arrays.copyOfRange(r, 8, r.length), rakp4Code());
  }

  static byte[] packet(int type, byte[] payload) {
    return LanCodec.v20(type, new byte[4], new byte[4], payload, 0, null, 0, null);
  }
}

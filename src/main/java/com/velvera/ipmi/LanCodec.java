package com.velvera.ipmi;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * IPMI over LAN framing and crypto, written once for the library sessions, the console's
 * RMCP/RMCPPlus/RAKPTalker and the BMC stand-in: IPMI messages, IPMI 1.5 session packets (MD5 or
 * straight password auth code), RMCP+ packets (HMAC integrity, AES-CBC-128) and the ASF ping.
 */
public class LanCodec {

  public static final int PORT = 623;
  static final SecureRandom random = new SecureRandom();

  /** An IPMI message: rsAddr, netFn/LUN, checksum, rqAddr, rqSeq, cmd, data, checksum. A reply has the same layout. */
  public static byte[] message(int rsAddr, int netFnLun, int rqAddr, int rqSeq, int cmd, byte[] data) {
    byte[] m = new byte[7 + data.length];
    m[0] = (byte) rsAddr;
    m[1] = (byte) netFnLun;
    m[2] = checksum(m, 0, 2);
    m[3] = (byte) rqAddr;
    m[4] = (byte) rqSeq;
    m[5] = (byte) cmd;
    System.arraycopy(data, 0, m, 6, data.length);
    m[m.length - 1] = checksum(m, 3, m.length - 1);
    return m;
  }

  /** The zero checksum: the byte that makes the sum of bytes from..to-1 and itself 0 modulo 256. */
  static byte checksum(byte[] b, int from, int to) {
    int sum = 0;
    for (int i = from; i < to; i++)
      sum += b[i];
    return (byte) -sum;
  }

  /** An IPMI 1.5 packet; an auth type other than 0 adds the 16-byte auth code. */
  public static byte[] v15(int authType, byte[] seq, byte[] sessionId, byte[] password, byte[] msg) {
    int o = authType == 0 ? 13 : 29;
    byte[] p = new byte[o + 1 + msg.length];
    p[0] = 6;
    p[2] = (byte) 0xFF;
    p[3] = 7;
    p[4] = (byte) authType;
    System.arraycopy(seq, 0, p, 5, 4);
    System.arraycopy(sessionId, 0, p, 9, 4);
    if (authType != 0)
      System.arraycopy(authCode15(authType, password, sessionId, msg, seq), 0, p, 13, 16);
    p[o] = (byte) msg.length;
    System.arraycopy(msg, 0, p, o + 1, msg.length);
    return p;
  }

  /** MD5 (type 2) over password, session ID, message, sequence, password; other types send the password itself. */
  public static byte[] authCode15(int authType, byte[] password, byte[] sessionId, byte[] msg, byte[] seq) {
    byte[] key = Arrays.copyOf(password, 16);
    if (authType != 2)
      return key;
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      md5.update(key);
      md5.update(sessionId);
      md5.update(msg);
      md5.update(seq);
      md5.update(key);
      return md5.digest();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** Offset of the IPMI message in an IPMI 1.5 packet (its length byte is just before). */
  public static int v15MessageOffset(byte[] p) {
    return p[4] == 0 ? 14 : 30;
  }

  /** An ASF presence ping with the given message tag. */
  public static byte[] asfPing(int tag) {
    return new byte[] { 6, 0, (byte) 0xFF, 6, 0, 0, 0x11, (byte) 0xBE, (byte) 0x80, (byte) tag, 0, 0 };
  }

  /**
   * An RMCP+ packet (auth type 6). Confidentiality 1 encrypts the payload with AES-CBC-128 under
   * K2; an integrity algorithm other than 0 pads and appends its code under K1.
   */
  public static byte[] v20(int payloadType, byte[] sessionId, byte[] seq, byte[] payload, int integrity, byte[] k1, int confidentiality, byte[] k2) {
    if (confidentiality == 1) {
      payload = aes(true, k2, payload, 0, payload.length);
      payloadType |= 0x80;
    }
    if (integrity != 0)
      payloadType |= 0x40;
    int end = 16 + payload.length;
    int pad = integrity == 0 ? 0 : (4 - (end - 4 + 2) % 4) % 4;
    byte[] p = new byte[end + (integrity == 0 ? 0 : pad + 2 + integrityLength(integrity))];
    p[0] = 6;
    p[2] = (byte) 0xFF;
    p[3] = 7;
    p[4] = 6;
    p[5] = (byte) payloadType;
    System.arraycopy(sessionId, 0, p, 6, 4);
    System.arraycopy(seq, 0, p, 10, 4);
    p[14] = (byte) payload.length;
    p[15] = (byte) (payload.length >> 8);
    System.arraycopy(payload, 0, p, 16, payload.length);
    if (integrity != 0) {
      Arrays.fill(p, end, end + pad, (byte) 0xFF);
      p[end + pad] = (byte) pad;
      p[end + pad + 1] = 7;
      sign(p, end + pad + 2, integrity, k1);
    }
    return p;
  }

  /** Writes the integrity code over bytes 4..codeOffset at codeOffset. */
  public static void sign(byte[] p, int codeOffset, int integrity, byte[] k1) {
    byte[] code = hmac(integrity == 1 ? 1 : integrity == 2 ? 2 : 3, k1, Arrays.copyOfRange(p, 4, codeOffset));
    System.arraycopy(code, 0, p, codeOffset, integrityLength(integrity));
  }

  /** Bytes of the integrity code: HMAC-SHA1-96 12, HMAC-MD5-128 and HMAC-SHA256-128 16. */
  public static int integrityLength(int integrity) {
    return integrity == 1 ? 12 : 16;
  }

  /** The payload of an RMCP+ packet of length len, decrypted with K2 when it is encrypted. */
  public static byte[] v20Payload(byte[] p, int len, byte[] k2) {
    int n = (p[14] & 0xFF) | (p[15] & 0xFF) << 8;
    if ((p[5] & 0x80) != 0)
      return aes(false, k2, p, 16, n);
    return Arrays.copyOfRange(p, 16, 16 + n);
  }

  /** AES-CBC-128 with the first 16 bytes of K2: the random IV leads, the pad is 1, 2, ... n, n. */
  public static byte[] aes(boolean encrypt, byte[] k2, byte[] b, int off, int len) {
    try {
      Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
      SecretKeySpec key = new SecretKeySpec(k2, 0, 16, "AES");
      if (encrypt) {
        int pad = (16 - (len + 1) % 16) % 16;
        byte[] plain = Arrays.copyOfRange(b, off, off + len + pad + 1);
        for (int i = 1; i <= pad; i++)
          plain[len + i - 1] = (byte) i;
        plain[plain.length - 1] = (byte) pad;
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] out = Arrays.copyOf(iv, 16 + plain.length);
        c.doFinal(plain, 0, plain.length, out, 16);
        return out;
      }
      c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(b, off, 16));
      byte[] plain = c.doFinal(b, off + 16, len - 16);
      return Arrays.copyOf(plain, plain.length - 1 - plain[plain.length - 1]);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** HMAC of the parts: algorithm 1 SHA1, 2 MD5, 3 SHA256 (the RAKP numbering); 0 gives no code. */
  public static byte[] hmac(int algorithm, byte[] key, byte[]... parts) {
    if (algorithm == 0)
      return new byte[0];
    try {
      String name = algorithm == 1 ? "HmacSHA1" : algorithm == 2 ? "HmacMD5" : "HmacSHA256";
      Mac mac = Mac.getInstance(name);
      mac.init(new SecretKeySpec(key, name));
      for (byte[] part : parts)
        mac.update(part);
      return mac.doFinal();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}

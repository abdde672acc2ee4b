package EvriVex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Saved login per system name (and "GROUP_ACCOUNT" for the group login), kept in
 * account.properties in the property folder. The password is stored AES-GCM encrypted with a key
 * derived here; each value is base64 of a random 12-byte IV followed by the cipher text.
 */
public class DeviceNameAccount {
  static final String FILE_NAME = "account.properties";
  static final String ID_PREFIX = "id.";
  static final String PASSWORD_PREFIX = "password.";
  static SecretKeySpec secretKey = null;

  public static synchronized String getID(String key) {
    return load().getProperty(ID_PREFIX + key);
  }

  /** Null if nothing is saved for key or the stored value cannot be decrypted. */
  public static synchronized String getDecryptedPassword(String key) {
    String stored = load().getProperty(PASSWORD_PREFIX + key);
    if (stored == null)
      return null;
    try {
      byte[] data = Base64.getDecoder().decode(stored);
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(128, data, 0, 12));
      return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
    } catch (Exception e) {
      Logger.writeLog("DeviceNameAccount: cannot decrypt the password of " + key);
      return null;
    }
  }

  public static synchronized void save(String key, String id, String password) {
    Properties p = load();
    p.setProperty(ID_PREFIX + key, id);
    try {
      byte[] iv = new byte[12];
      new SecureRandom().nextBytes(iv);
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      cipher.init(Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec(128, iv));
      byte[] enc = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
      byte[] data = new byte[iv.length + enc.length];
      System.arraycopy(iv, 0, data, 0, iv.length);
      System.arraycopy(enc, 0, data, iv.length, enc.length);
      p.setProperty(PASSWORD_PREFIX + key, Base64.getEncoder().encodeToString(data));
    } catch (Exception e) {
      Logger.writeLog("DeviceNameAccount: cannot encrypt the password of " + key + ": " + e);
      return;
    }
    store(p);
  }

  public static synchronized void remove(String key) {
    Properties p = load();
    if (p.remove(ID_PREFIX + key) != null | p.remove(PASSWORD_PREFIX + key) != null)
      store(p);
  }

  static Properties load() {
    Properties p = new Properties();
    File f = new File(EvriVex_2.propertyFolder + FILE_NAME);
    if (f.exists()) {
      try (FileInputStream in = new FileInputStream(f)) {
        p.load(in);
      } catch (IOException e) {
        Logger.writeLog("DeviceNameAccount: cannot read " + f + ": " + e);
      }
    }
    return p;
  }

  static void store(Properties p) {
    if (EvriVex_2.propertyFolder.length() > 0)
      new File(EvriVex_2.propertyFolder).mkdirs();
    try (FileOutputStream out = new FileOutputStream(EvriVex_2.propertyFolder + FILE_NAME)) {
      p.store(out, null);
    } catch (IOException e) {
      Logger.writeLog("DeviceNameAccount: cannot write " + FILE_NAME + ": " + e);
    }
  }

  static SecretKeySpec getKey() throws Exception {
    if (secretKey == null) {
      PBEKeySpec spec = new PBEKeySpec("EvriVex.DeviceNameAccount".toCharArray(),
          "EvriVex-account".getBytes(StandardCharsets.UTF_8), 10000, 128);
      byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
      secretKey = new SecretKeySpec(key, "AES");
    }
    return secretKey;
  }
}

package com.velvera.ipmi.trap.parser;

import com.velvera.ipmi.trap.traps.BaseTrap;
import com.velvera.ipmi.trap.traps.SNMPv3Trap;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SNMPv3Parser
{
	boolean loadSuccessful;

	/** Reads the header and USM fields of an SNMPv3 message; null when it is not one. */
	public BaseTrap decode(byte[] buff, int length)
	{
		try {
			byte[] msg = Arrays.copyOf(buff, length);
			Ber ber = new Ber(msg, 0);
			ber.next();
			ber.next();
			if (ber.integer() != 3)
				return null;
			SNMPv3Trap trap = new SNMPv3Trap();
			ber.next();
			ber.next();
			ber.integer();
			ber.next();
			ber.integer();
			ber.next();
			trap.setMsgFlags(ber.bytes()[0] & 0xff);
			ber.next();
			ber.integer();
			ber.next();
			ber.next();
			ber.next();
			trap.setEngineID(ber.bytes());
			ber.next();
			trap.setEngineBoots((int) ber.integer());
			ber.next();
			trap.setEngineTime((int) ber.integer());
			ber.next();
			trap.setMsgUserName(ber.bytes());
			ber.next();
			trap.setAuthParamsOffset(ber.start);
			trap.setAuthParams(ber.bytes());
			ber.next();
			trap.setPrivParams(ber.bytes());
			int from = ber.pos;
			ber.next();
			trap.setMsgData(ber.tag == 0x30 ? Arrays.copyOfRange(msg, from, ber.end()) : ber.bytes());
			trap.setMsgWholeMsg(msg);
			trap.setWholeMsgLength(length);
			return trap;
		} catch (RuntimeException e) {
			return null;
		}
	}

	public void setup()
	{
		loadSuccessful = false;
	}

	public boolean isUsernameMatch(SNMPv3Trap trap, String name)
	{
		return Arrays.equals(trap.getMsgUserName(), name.getBytes(StandardCharsets.UTF_8));
	}

	/** RFC 3414: HMAC-MD5-96 (0) or HMAC-SHA-96 (1) over the message with its auth field zeroed. */
	public boolean isAuthenticated(SNMPv3Trap trap, byte[] authPassword, int authKeyType)
	{
		if ((trap.getMsgFlags() & 1) == 0)
			return true;
		try {
			byte[] msg = Arrays.copyOf(trap.getMsgWholeMsg(), trap.getWholeMsgLength());
			Arrays.fill(msg, trap.getAuthParamsOffset(), trap.getAuthParamsOffset() + 12, (byte) 0);
			String alg = authKeyType == 0 ? "HmacMD5" : "HmacSHA1";
			Mac mac = Mac.getInstance(alg);
			mac.init(new SecretKeySpec(localizeKey(authPassword, trap.getEngineID(), authKeyType), alg));
			return Arrays.equals(Arrays.copyOf(mac.doFinal(msg), 12), trap.getAuthParams());
		} catch (Exception e) {
			return false;
		}
	}

	/** DES-CBC (0, RFC 3414) or AES-128-CFB (1, RFC 3826); the plain ScopedPDU or null. */
	public byte[] decrypt(SNMPv3Trap trap, byte[] privPassword, int encryptType, int authKeyType)
	{
		if ((trap.getMsgFlags() & 2) == 0)
			return trap.getMsgData();
		try {
			byte[] key = localizeKey(privPassword, trap.getEngineID(), authKeyType);
			byte[] salt = trap.getPrivParams();
			Cipher cipher;
			if (encryptType == 0) {
				byte[] iv = Arrays.copyOfRange(key, 8, 16);
				for (int i = 0; i < 8; i++)
					iv[i] ^= salt[i];
				cipher = Cipher.getInstance("DES/CBC/NoPadding");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 8, "DES"), new IvParameterSpec(iv));
			} else {
				byte[] iv = new byte[16];
				for (int i = 0; i < 4; i++) {
					iv[i] = (byte) (trap.getEngineBoots() >> (24 - 8 * i));
					iv[4 + i] = (byte) (trap.getEngineTime() >> (24 - 8 * i));
				}
				System.arraycopy(salt, 0, iv, 8, 8);
				cipher = Cipher.getInstance("AES/CFB/NoPadding");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
			}
			return cipher.doFinal(trap.getMsgData());
		} catch (Exception e) {
			return null;
		}
	}

	/** Reads the SNMPv2-Trap-PDU of the ScopedPDU into the trap's Sel* fields. */
	public boolean loadPDU(SNMPv3Trap trap, byte[] scopedPdu)
	{
		try {
			Ber ber = new Ber(scopedPdu, 0);
			ber.next();
			ber.next();
			ber.bytes();
			ber.next();
			ber.bytes();
			if (ber.next() != 0xA7)
				return false;
			for (int i = 0; i < 3; i++) {
				ber.next();
				ber.integer();
			}
			ber.next();
			int end = ber.end();
			long specific = 0;
			String text = "";
			byte[] pet = null;
			while (ber.pos < end) {
				ber.next();
				ber.next();
				String oid = ber.oid();
				ber.next();
				if (oid.equals(Pet.PET_OID)) {
					pet = ber.bytes();
				} else if (ber.tag == 0x06) {
					String value = ber.oid();
					if (value.startsWith(Pet.PET_TRAP_OID))
						specific = Long.parseLong(value.substring(Pet.PET_TRAP_OID.length()));
				} else if (ber.tag == 0x04) {
					text += new String(ber.bytes(), StandardCharsets.UTF_8) + " ";
				} else {
					ber.bytes();
				}
			}
			if (pet != null) {
				Pet p = new Pet(pet, specific);
				trap.setSelSensorType(p.sensorType);
				trap.setSelSensorName(p.sensorName);
				trap.setSelDescription(p.description);
				trap.setSelTime(p.time);
			} else {
				trap.setSelDescription(text.trim());
			}
			trap.setScopedPdu(Arrays.copyOf(scopedPdu, ber.pos));
			loadSuccessful = true;
		} catch (RuntimeException e) {
			loadSuccessful = false;
		}
		return loadSuccessful;
	}

	public boolean isLoadSuccessful()
	{
		return loadSuccessful;
	}

	/** RFC 3414 A.2: the password hashed over 1 MiB, then localized with the engine ID. */
	static byte[] localizeKey(byte[] password, byte[] engineID, int authKeyType) throws Exception
	{
		MessageDigest md = MessageDigest.getInstance(authKeyType == 0 ? "MD5" : "SHA-1");
		byte[] block = new byte[64];
		int index = 0;
		for (int count = 0; count < 1048576; count += 64) {
			for (int i = 0; i < 64; i++)
				block[i] = password[index++ % password.length];
			md.update(block);
		}
		byte[] ku = md.digest();
		md.update(ku);
		md.update(engineID);
		md.update(ku);
		return md.digest();
	}
}

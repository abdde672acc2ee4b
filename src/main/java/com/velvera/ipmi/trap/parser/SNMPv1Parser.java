package com.velvera.ipmi.trap.parser;

import com.velvera.ipmi.trap.traps.BaseTrap;
import com.velvera.ipmi.trap.traps.SNMPv1Trap;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SNMPv1Parser
{
	/** Decodes an SNMPv1 Trap message; null when it is not one. */
	public BaseTrap decode(byte[] buff, int length)
	{
		try {
			Ber ber = new Ber(Arrays.copyOf(buff, length), 0);
			ber.next();
			ber.next();
			if (ber.integer() != 0)
				return null;
			SNMPv1Trap trap = new SNMPv1Trap();
			ber.next();
			trap.setCommunity(new String(ber.bytes(), StandardCharsets.UTF_8));
			if (ber.next() != 0xA4)
				return null;
			ber.next();
			String enterprise = ber.oid();
			ber.next();
			byte[] agent = ber.bytes();
			trap.setIp((agent[0] & 0xff) + "." + (agent[1] & 0xff) + "." + (agent[2] & 0xff) + "." + (agent[3] & 0xff));
			ber.next();
			ber.integer();
			ber.next();
			long specific = ber.integer();
			ber.next();
			ber.integer();
			ber.next();
			int end = ber.end();
			String text = "";
			Pet pet = null;
			while (ber.pos < end) {
				ber.next();
				ber.next();
				String oid = ber.oid();
				ber.next();
				if (oid.equals(Pet.PET_OID))
					pet = new Pet(ber.bytes(), specific);
				else if (ber.tag == 0x04)
					text += new String(ber.bytes(), StandardCharsets.UTF_8) + " ";
				else
					ber.bytes();
			}
			if (pet != null) {
				trap.setSensor(pet.sensorType);
				trap.setDescription(pet.description);
				trap.setTime(pet.time);
			} else {
				trap.setSensor(enterprise);
				trap.setDescription(text.trim());
				trap.setTime(new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date()));
			}
			trap.setDataBuff(Arrays.copyOf(buff, length));
			trap.setDataLength(length);
			return trap;
		} catch (RuntimeException e) {
			return null;
		}
	}
}

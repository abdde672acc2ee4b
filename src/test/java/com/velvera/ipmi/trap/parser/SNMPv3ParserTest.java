package com.velvera.ipmi.trap.parser;

import static org.junit.Assert.*;

import com.velvera.ipmi.trap.traps.SNMPv3Trap;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import org.junit.Test;

/** The USM steps of the SNMPv3 parser: the SHA / AES branch. */
public class SNMPv3ParserTest {

	/** v3aes.hex: net-snmp snmptrap, user aesuser, SHA shapass1234, AES aespass1234. */
	@Test
	public void shaAesTrapDecodesOnlyWithItsPrivPassword() throws Exception {
		byte[] msg = HexFormat.of().parseHex(new String(getClass().getResourceAsStream("/trap/v3aes.hex").readAllBytes(),
				StandardCharsets.US_ASCII).trim());
		SNMPv3Parser p = new SNMPv3Parser();
		SNMPv3Trap trap = (SNMPv3Trap) p.decode(msg, msg.length);
		assertTrue(p.isAuthenticated(trap, "shapass1234".getBytes(), 1));
		assertFalse(p.isAuthenticated(trap, "shapass1234".getBytes(), 0));
		assertFalse(p.loadPDU(trap, p.decrypt(trap, "wrongpass1".getBytes(), 1, 1)));
		assertTrue(p.loadPDU(trap, p.decrypt(trap, "aespass1234".getBytes(), 1, 1)));
		assertEquals("Temperature|Sensor #48", trap.getSelSensorType() + "|" + trap.getSelSensorName());
	}
}

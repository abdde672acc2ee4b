package com.velvera.ipmi.trap.parser;

import static org.junit.Assert.*;

import com.velvera.ipmi.trap.traps.SNMPv3Trap;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import org.junit.Test;

/** The USM steps of the SNMPv3 parser: key localisation (RFC 3414 A.3) and the SHA / AES branch. */
public class SNMPv3ParserTest {

	@Test
	public void localizedKeysMatchRfc3414Vectors() throws Exception {
		byte[] engineID = HexFormat.of().parseHex("000000000000000000000002");
		assertEquals("526f5eed9fcce26f8964c2930787d82b",
				Ber.hex(SNMPv3Parser.localizeKey("maplesyrup".getBytes(), engineID, 0)));
		assertEquals("6695febc9288e36282235fc7151f128497b38f3f",
				Ber.hex(SNMPv3Parser.localizeKey("maplesyrup".getBytes(), engineID, 1)));
	}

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

package com.velvera.ipmi.trap.parser;

import com.velvera.ipmi.trap.traps.BaseTrap;
import com.velvera.ipmi.trap.traps.SNMPv3Trap;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SNMPv3Parser
{
	boolean loadSuccessful;

	public BaseTrap decode(byte[] buff, int length)
	{
		throw new UnsupportedOperationException("not written yet");
	}

	public void setup()
	{
		loadSuccessful = false;
	}

	public boolean isUsernameMatch(SNMPv3Trap trap, String name)
	{
		return Arrays.equals(trap.getMsgUserName(), name.getBytes(StandardCharsets.UTF_8));
	}

	public boolean isAuthenticated(SNMPv3Trap trap, byte[] authPassword, int authKeyType)
	{
		throw new UnsupportedOperationException("not written yet");
	}

	public byte[] decrypt(SNMPv3Trap trap, byte[] privPassword, int encryptType, int authKeyType)
	{
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean loadPDU(SNMPv3Trap trap, byte[] scopedPdu)
	{
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isLoadSuccessful()
	{
		return loadSuccessful;
	}
}

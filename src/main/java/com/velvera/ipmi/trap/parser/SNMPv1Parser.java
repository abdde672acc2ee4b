package com.velvera.ipmi.trap.parser;

import com.velvera.ipmi.trap.traps.BaseTrap;

public class SNMPv1Parser
{
	public BaseTrap decode(byte[] buff, int length)
	{
		throw new UnsupportedOperationException("not written yet");
	}
}

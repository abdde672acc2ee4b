package com.velvera.ipmi.trap.usm;

public enum PrivProtocol
{
	DES, AES;

	public String getProtocol()
	{
		return name();
	}
}

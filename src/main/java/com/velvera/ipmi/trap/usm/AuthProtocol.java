package com.velvera.ipmi.trap.usm;

public enum AuthProtocol
{
	MD5, SHA;

	public String getProtocol()
	{
		return name();
	}
}

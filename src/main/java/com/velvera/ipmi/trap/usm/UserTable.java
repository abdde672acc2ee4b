package com.velvera.ipmi.trap.usm;

public class UserTable
{
	String name = "";
	AuthProtocol authProtocol = AuthProtocol.MD5;
	String authPassword = "";
	PrivProtocol privProtocol = PrivProtocol.DES;
	String privPassword = "";

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public AuthProtocol getAuthProtocol()
	{
		return authProtocol;
	}

	public void setAuthProtocol(AuthProtocol authProtocol)
	{
		this.authProtocol = authProtocol;
	}

	public String getAuthPassword()
	{
		return authPassword;
	}

	public void setAuthPassword(String authPassword)
	{
		this.authPassword = authPassword;
	}

	public PrivProtocol getPrivProtocol()
	{
		return privProtocol;
	}

	public void setPrivProtocol(PrivProtocol privProtocol)
	{
		this.privProtocol = privProtocol;
	}

	public String getPrivPassword()
	{
		return privPassword;
	}

	public void setPrivPassword(String privPassword)
	{
		this.privPassword = privPassword;
	}
}

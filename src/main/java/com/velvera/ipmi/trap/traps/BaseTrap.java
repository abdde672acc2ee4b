package com.velvera.ipmi.trap.traps;

public abstract class BaseTrap
{
	int trapType;
	int num;
	String trapSourceIP = "";

	protected BaseTrap(int trapType)
	{
		this.trapType = trapType;
	}

	public int getTrapType()
	{
		return trapType;
	}

	public int getNum()
	{
		return num;
	}

	public void setNum(int num)
	{
		this.num = num;
	}

	public String getTrapSourceIP()
	{
		return trapSourceIP;
	}

	public void setTrapSourceIP(String trapSourceIP)
	{
		this.trapSourceIP = (trapSourceIP == null) ? "" : trapSourceIP;
	}
}

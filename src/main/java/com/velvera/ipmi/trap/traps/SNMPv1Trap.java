package com.velvera.ipmi.trap.traps;

public class SNMPv1Trap extends BaseTrap
{
	String ip = "";
	String community = "";
	String sensor = "";
	String description = "";
	String time = "";
	byte[] dataBuff = new byte[0];
	int dataLength;
	Object uiObject1;

	public SNMPv1Trap()
	{
		super(0);
	}

	public String getIp()
	{
		return ip;
	}

	public void setIp(String ip)
	{
		this.ip = ip;
	}

	public String getCommunity()
	{
		return community;
	}

	public void setCommunity(String community)
	{
		this.community = community;
	}

	public String getSensor()
	{
		return sensor;
	}

	public void setSensor(String sensor)
	{
		this.sensor = sensor;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public byte[] getDataBuff()
	{
		return dataBuff;
	}

	public void setDataBuff(byte[] dataBuff)
	{
		this.dataBuff = dataBuff;
	}

	public int getDataLength()
	{
		return dataLength;
	}

	public void setDataLength(int dataLength)
	{
		this.dataLength = dataLength;
	}

	public Object getUiObject1()
	{
		return uiObject1;
	}

	public void setUiObject1(Object uiObject1)
	{
		this.uiObject1 = uiObject1;
	}
}

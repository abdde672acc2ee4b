package com.velvera.ipmi.trap.traps;

public class SNMPv3Trap extends BaseTrap
{
	byte[] msgWholeMsg = new byte[0];
	int wholeMsgLength;
	byte[] msgUserName = new byte[0];
	String selSensorType = "";
	String selSensorName = "";
	String selDescription = "";

	public SNMPv3Trap()
	{
		super(1);
	}

	public byte[] getMsgWholeMsg()
	{
		return msgWholeMsg;
	}

	public void setMsgWholeMsg(byte[] msgWholeMsg)
	{
		this.msgWholeMsg = msgWholeMsg;
	}

	public int getWholeMsgLength()
	{
		return wholeMsgLength;
	}

	public void setWholeMsgLength(int wholeMsgLength)
	{
		this.wholeMsgLength = wholeMsgLength;
	}

	public byte[] getMsgUserName()
	{
		return msgUserName;
	}

	public void setMsgUserName(byte[] msgUserName)
	{
		this.msgUserName = msgUserName;
	}

	public String getSelSensorType()
	{
		return selSensorType;
	}

	public void setSelSensorType(String selSensorType)
	{
		this.selSensorType = selSensorType;
	}

	public String getSelSensorName()
	{
		return selSensorName;
	}

	public void setSelSensorName(String selSensorName)
	{
		this.selSensorName = selSensorName;
	}

	public String getSelDescription()
	{
		return selDescription;
	}

	public void setSelDescription(String selDescription)
	{
		this.selDescription = selDescription;
	}
}

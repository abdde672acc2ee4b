package com.velvera.ipmi.trap.traps;

public class SNMPv3Trap extends BaseTrap
{
	byte[] msgWholeMsg = new byte[0];
	int wholeMsgLength;
	byte[] msgUserName = new byte[0];
	String selSensorType = "";
	String selSensorName = "";
	String selDescription = "";
	String selTime = "";
	// header and USM fields, read by the parser
	int msgFlags;
	byte[] engineID = new byte[0];
	int engineBoots;
	int engineTime;
	byte[] authParams = new byte[0];
	int authParamsOffset;
	byte[] privParams = new byte[0];
	byte[] msgData = new byte[0];
	byte[] scopedPdu;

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

	public String getSelTime()
	{
		return selTime;
	}

	public void setSelTime(String selTime)
	{
		this.selTime = selTime;
	}

	public int getMsgFlags() { return msgFlags; }
	public void setMsgFlags(int msgFlags) { this.msgFlags = msgFlags; }
	public byte[] getEngineID() { return engineID; }
	public void setEngineID(byte[] engineID) { this.engineID = engineID; }
	public int getEngineBoots() { return engineBoots; }
	public void setEngineBoots(int engineBoots) { this.engineBoots = engineBoots; }
	public int getEngineTime() { return engineTime; }
	public void setEngineTime(int engineTime) { this.engineTime = engineTime; }
	public byte[] getAuthParams() { return authParams; }
	public void setAuthParams(byte[] authParams) { this.authParams = authParams; }
	public int getAuthParamsOffset() { return authParamsOffset; }
	public void setAuthParamsOffset(int authParamsOffset) { this.authParamsOffset = authParamsOffset; }
	public byte[] getPrivParams() { return privParams; }
	public void setPrivParams(byte[] privParams) { this.privParams = privParams; }
	/** The ScopedPDU, or its encryption when the priv flag is set. */
	public byte[] getMsgData() { return msgData; }
	public void setMsgData(byte[] msgData) { this.msgData = msgData; }
	/** The plain ScopedPDU once it is loaded, else null. */
	public byte[] getScopedPdu() { return scopedPdu; }
	public void setScopedPdu(byte[] scopedPdu) { this.scopedPdu = scopedPdu; }
}

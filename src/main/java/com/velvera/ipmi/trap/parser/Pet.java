package com.velvera.ipmi.trap.parser;

import com.velvera.ipmi.GlobalDefine;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

/** The IPMI Platform Event Trap: its varbind and the sensor / event text it gives. */
public class Pet
{
	public static final String PET_OID = "1.3.6.1.4.1.3183.1.1.1";
	static final String PET_TRAP_OID = "1.3.6.1.4.1.3183.1.1.0.";
	// seconds from 1970-01-01 to 1998-01-01, the PET time stamp epoch
	static final long EPOCH_1998 = 883612800L;

	String sensorType = "";
	String sensorName = "";
	String description = "";
	String time = "";

	/** specific = sensor type << 16 | event type << 8 | direction and offset. */
	Pet(byte[] pet, long specific)
	{
		byte type = (byte) (specific >> 16);
		byte[] data = Arrays.copyOfRange(pet, 31, 34);
		sensorType = GlobalDefine.getSensorType(type & 0xff, data[0]);
		sensorName = "Sensor #" + (pet[28] & 0xff);
		description = GlobalDefine.getEventType((byte) ((specific >> 8) | (specific & 0x80)), type, data[0], data[1], data[2],
				Arrays.copyOfRange(pet, 44, 46), pet[28]);
		long stamp = ((pet[18] & 0xffL) << 24) | ((pet[19] & 0xff) << 16) | ((pet[20] & 0xff) << 8) | (pet[21] & 0xff);
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		if (stamp == 0) {
			time = format.format(new Date());
		} else {
			// the stamp is the sender's local time, so it is shown as it is
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			time = format.format(new Date((EPOCH_1998 + stamp) * 1000));
		}
	}
}

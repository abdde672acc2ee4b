package com.velvera.ipmi.trap.parser;

import java.util.Arrays;

/** Reads BER (the SNMP encoding) one tag-length-value at a time. */
public class Ber
{
	byte[] buff;
	public int pos;
	public int tag;
	public int length;
	public int start;

	public Ber(byte[] buff, int pos)
	{
		this.buff = buff;
		this.pos = pos;
	}

	/** Reads the next tag and length; pos is left at the start of the value. */
	public int next()
	{
		tag = buff[pos++] & 0xff;
		length = buff[pos++] & 0xff;
		if (length > 0x80) {
			int n = length & 0x7f;
			length = 0;
			while (n-- > 0)
				length = (length << 8) | (buff[pos++] & 0xff);
		}
		start = pos;
		if (start + length > buff.length)
			throw new ArrayIndexOutOfBoundsException("BER length");
		return tag;
	}

	public int end()
	{
		return start + length;
	}

	public byte[] bytes()
	{
		pos = end();
		return Arrays.copyOfRange(buff, start, end());
	}

	public long integer()
	{
		long v = buff[start];
		for (int i = start + 1; i < end(); i++)
			v = (v << 8) | (buff[i] & 0xff);
		if (tag >= 0x40)
			v &= (1L << (8 * length)) - 1;
		pos = end();
		return v;
	}

	public String oid()
	{
		StringBuilder s = new StringBuilder();
		s.append((buff[start] & 0xff) / 40).append('.').append((buff[start] & 0xff) % 40);
		long v = 0;
		for (int i = start + 1; i < end(); i++) {
			v = (v << 7) | (buff[i] & 0x7f);
			if ((buff[i] & 0x80) == 0) {
				s.append('.').append(v);
				v = 0;
			}
		}
		pos = end();
		return s.toString();
	}

	public static String hex(byte[] b)
	{
		StringBuilder s = new StringBuilder();
		for (byte x : b)
			s.append(String.format("%02x", x & 0xff));
		return s.toString();
	}
}

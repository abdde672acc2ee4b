package com.velvera.ipmi.trap.traps;

public class TrapFactory
{
	public static SNMPv1Trap getSNMPv1Trap(BaseTrap trap)
	{
		return (trap instanceof SNMPv1Trap) ? (SNMPv1Trap) trap : null;
	}

	public static SNMPv3Trap getSNMPv3Trap(BaseTrap trap)
	{
		return (trap instanceof SNMPv3Trap) ? (SNMPv3Trap) trap : null;
	}
}

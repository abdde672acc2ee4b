package com.velvera.ipmi.trap;

import com.velvera.ipmi.trap.traps.BaseTrap;
import com.velvera.ipmi.trap.traps.SNMPv1Trap;
import com.velvera.ipmi.trap.traps.SNMPv3Trap;
import com.velvera.ipmi.trap.traps.TrapFactory;

import java.util.ArrayList;
import java.util.Observable;

public class TrapCollector extends Observable
{
	ArrayList<SNMPv1Trap> snmpV1Traps = new ArrayList<SNMPv1Trap>();
	ArrayList<SNMPv3Trap> snmpV3Traps = new ArrayList<SNMPv3Trap>();

	public synchronized void clear()
	{
		snmpV1Traps.clear();
		snmpV3Traps.clear();
	}

	public synchronized int getTotalTraps()
	{
		return snmpV1Traps.size() + snmpV3Traps.size();
	}

	public synchronized int getTrapV1Count()
	{
		return snmpV1Traps.size();
	}

	public synchronized int getTrapV3Count()
	{
		return snmpV3Traps.size();
	}

	public synchronized ArrayList<SNMPv1Trap> getSNMPv1Traps()
	{
		return new ArrayList<SNMPv1Trap>(snmpV1Traps);
	}

	public synchronized ArrayList<SNMPv3Trap> getSNMPv3Traps()
	{
		return new ArrayList<SNMPv3Trap>(snmpV3Traps);
	}

	public void put(Object source, BaseTrap trap)
	{
		if (trap == null)
			return;
		synchronized (this) {
			if (trap.getTrapType() == 0) {
				snmpV1Traps.add(TrapFactory.getSNMPv1Trap(trap));
			} else if (trap.getTrapType() == 1) {
				snmpV3Traps.add(TrapFactory.getSNMPv3Trap(trap));
				trap.setNum(snmpV3Traps.size());
			}
			setChanged();
		}
		notifyObservers(trap);
	}

	public synchronized void setSNMPv3Traps(SNMPv3Trap trap)
	{
		snmpV3Traps.add(trap);
	}
}

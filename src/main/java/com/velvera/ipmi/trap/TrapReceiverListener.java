package com.velvera.ipmi.trap;

import com.velvera.ipmi.trap.traps.BaseTrap;

public interface TrapReceiverListener
{
	public void action(BaseTrap trap);
}

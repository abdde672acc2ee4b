package EvriVex.trap;

public interface TrapReceiverStartStopListener {
	public void action(boolean start);
}

/*
 * Defines the flash states as int codes from IDLE 0 to FAILURE 8, plus the callbacks a control
 * uses to report state, progress and messages.
 */
package EvriVex;

public interface FlashRedFishInterface 
{
	static final int IDLE = 0;
	static final int FLASH = 1;
	static final int UNLOGIN = 2;
	static final int UNPOWEROFF = 3;
	static final int NOFILE = 4;
	static final int SHORT_WAIT = 5;
	static final int LONG_WAIT = 6;
	static final int COMPLETE = 7;
	static final int FAILURE = 8;
	public void updateState(int state);
	public void updateProgress(int Process);
	public void updateMessage(String msg);
}

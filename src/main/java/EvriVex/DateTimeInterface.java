/*
 * Status codes 0 to 7 for get and set operations, reported through updateStatus together with a
 * type code and an info object.
 */
package EvriVex;

public interface DateTimeInterface {
	public static final int GET_DONE = 0;
	public static final int GET_RUNNING = 1;
	public static final int GET_FAILED = 2;
	public static final int SET_DONE = 3;
	public static final int SET_RUNNING = 4;
	public static final int SET_PAUSE = 5;
	public static final int SET_FAILED = 6;
	public static final int NO_PRIVILEGE = 7;

	public void updateStatus(int type, Object info);
}

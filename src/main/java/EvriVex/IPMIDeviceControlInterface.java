package EvriVex;

/**
 * Callback between the IPM Device panels, their view and IPMIDeviceControl. State codes:
 * 0 done, 1 running, 2 error, 3 power panel lock (0) or unlock (1), 4 power request (action),
 * 5 power command sent (action), 6 UID state, 7 UID set result (mode, ok), 8 UID set request (mode),
 * 9 fan capability (bits), 10 fan mode, 11 fan set result (ok), 12 fan set request (mode),
 * 13 boot option (index), 14 boot set result (ok, index), 15 boot set request (index).
 */
public interface IPMIDeviceControlInterface {
	public void updateState(int state, Integer... subArgs);
}

package EvriVex;

public interface SensorsReadingInterface {
	/**
	 * status 0 means the readings are loaded.
	 */
	public void updateStatus(int status);
}

/*
 * Callback contract for the updater: updateState takes one of seven state codes plus optional
 * strings, such as a stage or file path, and updateProgress takes a percentage.
 */
package EvriVex;

public interface NewVersionUpdateInterface
{
	public static final int DOWNLOAD_DONE = 0;
	public static final int DOWNLOAD_RUNNING = 1;
	public static final int DOWNLOAD_FAILURE = 2;
	public static final int DOWNLOAD_CHECKING = 3;
	public static final int DOWNLOAD_READY = 4;
	public static final int DOWNLOAD_CANCEL = 5;
	public static final int DOWNLOAD_NEEDLESS = 6;

	void updateState(final int state, String... args);
	void updateProgress(final int percentage);
}

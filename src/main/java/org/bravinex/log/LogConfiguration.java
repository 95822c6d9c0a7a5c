package org.bravinex.log;

/**
 * Where the messages of a LogImpl go: modes[CONSOLE] to System.out, modes[SCREEN] to the log
 * canvas (which shows the latest lines), modes[PERSISTENT] to the RMS record store of the log.
 * modeLabels names the modes in the same order.
 */
public class LogConfiguration {

	public static final int CONSOLE = 0;
	public static final int SCREEN = 1;
	public static final int PERSISTENT = 2;

	public static final String[] modeLabels = { "Console", "Screen", "Persistent" };

	public boolean[] modes = new boolean[modeLabels.length];

	public LogConfiguration(boolean console, boolean screen, boolean persistent) {
		modes[CONSOLE] = console;
		modes[SCREEN] = screen;
		modes[PERSISTENT] = persistent;
	}

	/**
	 * switches one mode on or off
	 * 
	 * @param mode
	 *            - CONSOLE, SCREEN or PERSISTENT
	 * @param on
	 *            - true to send the messages there
	 */
	public void setLogMode(int mode, boolean on) {
		modes[mode] = on;
	}

	/**
	 * The configuration of the viewer of the stored messages: they are shown on the screen and
	 * the viewer's own messages are not added to the store.
	 * 
	 * @param console
	 *            - true to print the shown lines to System.out as well
	 * @return LogConfiguration
	 */
	public static LogConfiguration getPersistentLogViewerConfig(boolean console) {
		return new LogConfiguration(console, true, false);
	}
}

package org.bravinex.log;

/**
 * The log levels, from the lowest to the highest; see Log.setLogLevel.
 */
public final class LogLevel {

	public static final int debug = 0;
	public static final int info = 1;
	public static final int warn = 2;
	public static final int error = 3;

	private LogLevel() {
	}
}

package org.bravinex.log;

/**
 * Logging contract with four levels, each offered twice: once with the sending object and once
 * with its class name as a string. Only error carries a throwable, which may be null. Messages
 * whose level is below the minimum given to setLogLevel are meant to be dropped.
 */
public interface Log {

	/**
	 * method which logs errors
	 * 
	 * @param sender
	 *            - the Object setting this error
	 * @param message
	 *            - the error message
	 * @param throwable
	 *            - the instance of Throwable or null
	 */
	public void error(Object sender, String message, Throwable throwable);

	/**
	 * method which logs errors
	 * 
	 * @param sender
	 *            - the Object's class name setting this error
	 * @param message
	 *            - the error message
	 * @param throwable
	 *            - the instance of Throwable or null
	 */
	public void error(String sender, String message, Throwable throwable);

	/**
	 * method which logs warnings
	 * 
	 * @param sender
	 *            - the Object setting this warning
	 * @param message
	 *            - the warning message
	 */
	public void warn(Object sender, String message);

	/**
	 * method which logs warnings
	 * 
	 * @param sender
	 *            - the class name of the Object setting this warning
	 * @param message
	 *            - the warning message
	 */
	public void warn(String sender, String message);

	/**
	 * method which logs informations
	 * 
	 * @param sender
	 *            - the Object setting this information
	 * @param message
	 *            - the info message
	 */
	public void info(Object sender, String message);

	/**
	 * method which logs informations
	 * 
	 * @param sender
	 *            - the class name of the Object setting this information
	 * @param message
	 *            - the info message
	 */
	public void info(String sender, String message);

	/**
	 * method which logs debug informations
	 * 
	 * @param sender
	 *            - the Object setting this information
	 * @param message
	 *            - the debug message
	 */
	public void debug(Object sender, String message);

	/**
	 * method which logs debug informations
	 * 
	 * @param sender
	 *            - the class name of the Object setting this information
	 * @param message
	 *            - the debug message
	 */
	public void debug(String sender, String message);

	/**
	 * change log level to minLevel
	 * 
	 * @param minLevel
	 *            -&gt;LogLevel.debug,LogLevel.info,LogLevel.warn,LogLevel.error
	 *            messages with levels smaller than minLevel are ignored
	 */
	public void setLogLevel(int minLevel);
}

package org.bravinex.service;

import org.bravinex.log.Log;
import org.bravinex.log.LogHelper;
import org.bravinex.log.LogLevel;
import org.bravinex.util.StringUtil;

/**
 * Static entry point for logging. Messages are forwarded to the Log in use; while none is set
 * (e.g. on the server, a plain Java VM) each line goes to System.out.
 */
public final class LogService extends Service {

	/**
	 * The Log in use, null for System.out.
	 */
	private static Log log = null;

	private LogService() {
	}

	/**
	 * Sets the Log that all messages are forwarded to; null sends them to System.out again.
	 */
	public static void setLog(Log log) {
		LogService.log = log;
	}

	public static void error(Object sender, String message, Throwable throwable) {
		if (log != null) {
			log.error(sender, message, throwable);
		} else {
			print(LogLevel.error, sender, message);
			if (throwable != null) {
				throwable.printStackTrace();
			}
		}
	}

	public static void error(String sender, String message, Throwable throwable) {
		error((Object) sender, message, throwable);
	}

	public static void warn(Object sender, String message) {
		if (log != null) {
			log.warn(sender, message);
		} else {
			print(LogLevel.warn, sender, message);
		}
	}

	public static void warn(String sender, String message) {
		warn((Object) sender, message);
	}

	public static void info(Object sender, String message) {
		if (log != null) {
			log.info(sender, message);
		} else {
			print(LogLevel.info, sender, message);
		}
	}

	public static void info(String sender, String message) {
		info((Object) sender, message);
	}

	public static void debug(Object sender, String message) {
		if (log != null) {
			log.debug(sender, message);
		} else {
			print(LogLevel.debug, sender, message);
		}
	}

	public static void debug(String sender, String message) {
		debug((Object) sender, message);
	}

	/**
	 * @return the short class name of the sender, or the sender itself if it is a String
	 */
	public static String getSenderName(Object sender) {
		if (sender == null) {
			return "";
		} else if (sender instanceof String) {
			return (String) sender;
		}
		return StringUtil.getShortClassName(sender);
	}

	private static void print(int level, Object sender, String message) {
		System.out.println(LogHelper.createLogMessage(level, message, getSenderName(sender)));
	}
}

package org.bravinex.util;

import java.util.Calendar;

/**
 * Helper methods for dates and times.
 */
public final class TimestampUtil {

	private TimestampUtil() {
	}

	/**
	 * Gives the current date and time as " yyyy-MM-dd HH:mm:ss", with a leading blank so that it
	 * can follow the log level in a log line.
	 */
	public static String getActualFormatedDate() {
		Calendar calendar = Calendar.getInstance();
		StringBuffer date = new StringBuffer(" ");
		date.append(calendar.get(Calendar.YEAR)).append('-');
		appendTwoDigits(date, calendar.get(Calendar.MONTH) + 1).append('-');
		appendTwoDigits(date, calendar.get(Calendar.DAY_OF_MONTH)).append(' ');
		appendTwoDigits(date, calendar.get(Calendar.HOUR_OF_DAY)).append(':');
		appendTwoDigits(date, calendar.get(Calendar.MINUTE)).append(':');
		appendTwoDigits(date, calendar.get(Calendar.SECOND));
		return date.toString();
	}

	private static StringBuffer appendTwoDigits(StringBuffer buffer, int value) {
		if (value < 10) {
			buffer.append('0');
		}
		return buffer.append(value);
	}
}

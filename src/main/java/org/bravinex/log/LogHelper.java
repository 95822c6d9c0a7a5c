package org.bravinex.log;

import org.bravinex.util.TimestampUtil;

/**
 * Builds one log line as level number, date, optional sender, then message.
 */
public class LogHelper {

	/**
	 * builds the log message from the values passed.
	 * 
	 * @param level
	 *            - the log level, one of the LogLevel constants
	 * @param message
	 *            - the message
	 * @param originClassName
	 *            - the name of the class calling the Log methods or null
	 * @return String
	 */
	public static String createLogMessage(int level, Object message, String originClassName) {

		// log level
		String logMessage = new StringBuffer().append(level).toString();

		// date
		logMessage += TimestampUtil.getActualFormatedDate();
		
		// sender
		if (originClassName != null && !"".equals(originClassName)) {
			logMessage += (" " + originClassName + ": ");
		} 
		
		// message
		if (message == null) {
			// A null message becomes empty so the toString call cannot throw.
			message = "";
		}
		logMessage += message.toString();
		
		return logMessage;
	}
	
		
}

package org.bravinex.service;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Tells the user of errors by alerts on the display of the MIDlet. Until a display is set (e.g.
 * on the server, a plain Java VM) the errors are only logged.
 */
public final class NotificatorService extends Service {

	private static Display display = null;

	/**
	 * the screen the alerts return to
	 */
	private static Displayable screen = null;

	private NotificatorService() {
	}

	/**
	 * @param display
	 *            - the display the alerts are shown on
	 */
	public static void setDisplay(Display display) {
		NotificatorService.display = display;
	}

	/**
	 * Shows an error alert that returns to the current screen when it is dismissed.
	 * 
	 * @param message
	 *            - the text of the alert
	 */
	public static void errorAlert(String message) {
		if (display == null) {
			LogService.error("NotificatorService", message, null);
		} else {
			Displayable current = display.getCurrent();
			// An alert shown already is not returned to: the new one goes back to its screen.
			if (!(current instanceof Alert)) {
				screen = current;
			}
			display.setCurrent(new Alert("Error", message, null, AlertType.ERROR), screen);
		}
	}
}

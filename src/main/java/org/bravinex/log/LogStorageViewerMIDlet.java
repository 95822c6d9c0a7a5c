package org.bravinex.log;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Viewer midlet for displaying the log storage on RMS.
 */
public class LogStorageViewerMIDlet extends MIDlet {

	/**
	 * The launch callback. Creates the log canvas and shows the stored log
	 * messages
	 * 
	 * @throws MIDletStateChangeException
	 */
	protected void startApp() throws MIDletStateChangeException {
		Display display = Display.getDisplay(this);
		LogImpl logCanvas = new LogImpl(LogConfiguration
				.getPersistentLogViewerConfig(true));
		logCanvas.setMIDlet(this);
		// No previous screen is passed, since this canvas is the first one the MIDlet shows.
		logCanvas.setDisplay(display, null);

		// sets the log canvas to be opened first
		display.setCurrent(logCanvas);
		// The stored messages are loaded only after the canvas has been made current on the
		// display.
		logCanvas.displayStoredLogMessages();
	}

	/**
	 * pauses the app
	 */
	protected void pauseApp() {
	}

	/**
	 * called before the Application Management Software (AMS) terminates the
	 * MIDlet.
	 * 
	 * @param unconditional
	 *            - boolean
	 * @throws MIDletStateChangeException
	 */
	protected void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {

	}
}

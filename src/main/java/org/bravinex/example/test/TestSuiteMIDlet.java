package org.bravinex.example.test;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.bravinex.log.LogConfiguration;
import org.bravinex.log.LogImpl;
import org.bravinex.pref.Preferences;
import org.bravinex.pref.UnknownPreferenceException;
import org.bravinex.service.LogService;
import org.bravinex.service.NotificatorService;
import org.bravinex.test.Test;
import org.bravinex.test.TestsScreen;

/**
 * Runs the example tests one after another and shows their states. The preferences "Username"
 * and "Server Address" are taken from the application properties "Username" and
 * "Server-Address". The messages of the run go to the console and to the log record store, which
 * LogStorageViewerMIDlet shows afterwards.
 */
public class TestSuiteMIDlet extends MIDlet implements CommandListener {

	private Command cmdExit = new Command("Exit", Command.EXIT, 1);

	/**
	 * The launch callback. Sets the log, the preferences and the display of the alerts, then
	 * starts the tests on a background thread.
	 * 
	 * @throws MIDletStateChangeException
	 */
	protected void startApp() throws MIDletStateChangeException {
		// the record store keeps the messages of this run only
		try {
			RecordStore.deleteRecordStore(LogImpl.STORE_NAME);
		} catch (RecordStoreException rse) {
			// there was none, or it is still open in this VM and the lines are added
		}
		// all levels: a run stores about 150 lines, which --rms file writes in well under a second
		LogService.setLog(new LogImpl(new LogConfiguration(true, false, true)));

		try {
			Preferences.add("Username", false);
			Preferences.setValue("Username", getAppProperty("Username"));
			Preferences.add("Server Address", false);
			Preferences.setValue("Server Address", getAppProperty("Server-Address"));
		} catch (UnknownPreferenceException upe) {
			LogService.error(this, upe.getMessage(), upe);
		}

		Display display = Display.getDisplay(this);
		NotificatorService.setDisplay(display);

		TestsScreen testsScreen = new TestsScreen(new Test[] { new StreamSerializerTest(),
				new RmsSerializerTest(), new BooleanRmsTest(), new StringPreferenceTest(),
				new IntegerPreferenceTest(), new BooleanPreferencesTest(), new EventRouterTest(),
				new PingPongTest(), new RemoteStoreTest() });
		testsScreen.addCommand(cmdExit);
		testsScreen.setCommandListener(this);
		display.setCurrent(testsScreen);
		new Thread(testsScreen).start();
	}

	/**
	 * pauses the app
	 */
	protected void pauseApp() {
	}

	/**
	 * called before the Application Management Software (AMS) terminates the MIDlet.
	 * 
	 * @param unconditional
	 *            - boolean
	 */
	protected void destroyApp(boolean unconditional) {
	}

	/* (non-Javadoc)
	 * 
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command,
	 * javax.microedition.lcdui.Displayable) */
	public void commandAction(Command c, Displayable d) {
		if (c == cmdExit) {
			notifyDestroyed();
		}
	}
}

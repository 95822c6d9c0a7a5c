package org.bravinex;

import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;

/**
 * Starts MicroEmulator once per test JVM, with RMS in memory, so that RecordStore and lcdui
 * screens work from the test thread.
 */
public final class MidpHost {

	private static boolean started = false;

	public static synchronized void start() {
		if (!started) {
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
					HostMIDlet.class.getName() });
			started = true;
		}
	}

	/** A MIDlet that does nothing, only there for the emulator to start. */
	public static class HostMIDlet extends MIDlet {
		protected void startApp() {
		}

		protected void pauseApp() {
		}

		protected void destroyApp(boolean unconditional) {
		}
	}
}

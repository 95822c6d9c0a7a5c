package org.bravinex.log;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.bravinex.service.LogService;
import org.bravinex.ui.BandyDisplayable;

/**
 * The Log of the MIDP client. Each message goes to the places switched on in its
 * LogConfiguration: System.out, this canvas (which shows the latest lines) and the record store
 * STORE_NAME. All logging methods may be called from many threads.
 */
public class LogImpl extends Canvas implements Log, BandyDisplayable, CommandListener {

	/**
	 * name of the record store holding the persistent messages, one record per line
	 */
	public static final String STORE_NAME = "Log";

	/**
	 * number of lines the canvas keeps
	 */
	private static final int MAX_LINES = 50;

	LogConfiguration config;

	private int minLevel = LogLevel.debug;

	// the latest lines, the newest last
	private Vector lines = new Vector();

	// opened with the first persistent message and kept open
	private RecordStore store = null;

	// held while a message is written, rather than the canvas, which lcdui may lock
	private Object lock = new Object();

	private MIDlet midlet;

	private Display display;

	private Command cmdMode = new Command("Log Mode", Command.SCREEN, 1);
	private Command cmdExit = new Command("Exit", Command.EXIT, 1);

	public LogImpl(LogConfiguration config) {
		this.config = config;
		addCommand(cmdMode);
		addCommand(cmdExit);
		setCommandListener(this);
	}

	/**
	 * @param midlet
	 *            - the MIDlet that the Exit command ends
	 */
	public void setMIDlet(MIDlet midlet) {
		this.midlet = midlet;
	}

	/* (non-Javadoc)
	 * 
	 * @see org.bravinex.ui.BandyDisplayable#setDisplay(javax.microedition.lcdui.Display,
	 * javax.microedition.lcdui.Displayable) */
	public void setDisplay(Display display, Displayable previousDisplayable) {
		// The canvas has no command to go back, so the previous screen is not kept.
		this.display = display;
	}

	/* (non-Javadoc)
	 * 
	 * @see org.bravinex.ui.BandyDisplayable#updateScreen() */
	public void updateScreen() {
		repaint();
	}

	/* (non-Javadoc)
	 * 
	 * @see org.bravinex.log.Log#setLogLevel(int) */
	public void setLogLevel(int minLevel) {
		this.minLevel = minLevel;
	}

	public void error(Object sender, String message, Throwable throwable) {
		log(LogLevel.error, sender, message, throwable);
	}

	public void error(String sender, String message, Throwable throwable) {
		log(LogLevel.error, sender, message, throwable);
	}

	public void warn(Object sender, String message) {
		log(LogLevel.warn, sender, message, null);
	}

	public void warn(String sender, String message) {
		log(LogLevel.warn, sender, message, null);
	}

	public void info(Object sender, String message) {
		log(LogLevel.info, sender, message, null);
	}

	public void info(String sender, String message) {
		log(LogLevel.info, sender, message, null);
	}

	public void debug(Object sender, String message) {
		log(LogLevel.debug, sender, message, null);
	}

	public void debug(String sender, String message) {
		log(LogLevel.debug, sender, message, null);
	}

	/**
	 * Shows every line of the record store STORE_NAME, the oldest first, on the console and the
	 * canvas as far as these modes are on.
	 */
	public void displayStoredLogMessages() {
		try {
			RecordStore storedLog = RecordStore.openRecordStore(STORE_NAME, false);
			try {
				// Records are only ever added, so the ids run from 1 without gaps.
				for (int id = 1; id < storedLog.getNextRecordID(); id++) {
					show(new String(storedLog.getRecord(id)), null);
				}
			} finally {
				storedLog.closeRecordStore();
			}
		} catch (RecordStoreException rse) {
			warn(this, "No stored log messages: " + rse.toString());
		}
	}

	/**
	 * Empties the canvas; later lines are shown if the screen mode is on.
	 */
	public void resetCanvas() {
		synchronized (lines) {
			lines.removeAllElements();
		}
		updateScreen();
	}

	/* (non-Javadoc)
	 * 
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command,
	 * javax.microedition.lcdui.Displayable) */
	public void commandAction(Command c, Displayable d) {
		if (c == cmdMode) {
			SelectLogModeForm form = new SelectLogModeForm();
			form.setDisplay(display, this);
			display.setCurrent(form);
		} else if (c == cmdExit) {
			midlet.notifyDestroyed();
		}
	}

	/**
	 * Draws the latest lines from the bottom up, each wrapped at the width of the canvas.
	 */
	protected void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x000000);
		Font font = g.getFont();
		int y = getHeight();
		synchronized (lines) {
			for (int i = lines.size() - 1; i >= 0 && y > 0; i--) {
				String line = (String) lines.elementAt(i);
				Vector rows = new Vector();
				int start = 0;
				for (int end = start + 1; end <= line.length(); end++) {
					if (end - 1 > start && font.substringWidth(line, start, end - start) > getWidth()) {
						rows.addElement(line.substring(start, end - 1));
						start = end - 1;
					}
				}
				rows.addElement(line.substring(start));
				for (int r = rows.size() - 1; r >= 0 && y > 0; r--) {
					y -= font.getHeight();
					g.drawString((String) rows.elementAt(r), 0, y, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
	}

	private void log(int level, Object sender, String message, Throwable throwable) {
		if (level < minLevel) {
			return;
		}
		String line = LogHelper.createLogMessage(level, message, LogService.getSenderName(sender));
		synchronized (lock) {
			show(line, throwable);
			if (config.modes[LogConfiguration.PERSISTENT]) {
				try {
					if (store == null) {
						store = RecordStore.openRecordStore(STORE_NAME, true);
					}
					byte[] data = line.getBytes();
					store.addRecord(data, 0, data.length);
				} catch (RecordStoreException rse) {
					// Logging here again would come back to this place.
					System.out.println("Can not store log message: " + rse.toString());
				}
			}
		}
	}

	/**
	 * puts one line on the console and the canvas as far as these modes are on
	 */
	private void show(String line, Throwable throwable) {
		if (config.modes[LogConfiguration.CONSOLE]) {
			System.out.println(line);
			if (throwable != null) {
				throwable.printStackTrace();
			}
		}
		if (config.modes[LogConfiguration.SCREEN]) {
			synchronized (lines) {
				lines.addElement(line);
				if (lines.size() > MAX_LINES) {
					lines.removeElementAt(0);
				}
			}
			updateScreen();
		}
	}
}

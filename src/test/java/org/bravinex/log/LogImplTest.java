/*
 * Tests LogImpl's level filter, the stored-log viewer, the log mode form's select, OK and cancel
 * commands, and the exit command, all in the emulator. Console output is captured through a pair
 * of static helpers that swap System.out. Private commands and fields are reached by reflection,
 * and screen changes are awaited by polling Display.getCurrent.
 */
package org.bravinex.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.bravinex.MidpHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

public class LogImplTest {

	/**
	 * Shared by captureConsole and releaseConsole, which must be called in pairs or System.out
	 * stays redirected.
	 */
	private static PrintStream out;
	private static ByteArrayOutputStream console;

	private Display display;

	@BeforeClass
	public static void startHost() {
		MidpHost.start();
	}

	private static void captureConsole() {
		out = System.out;
		console = new ByteArrayOutputStream();
		System.setOut(new PrintStream(console, true));
	}

	private static String releaseConsole() {
		System.setOut(out);
		return console.toString();
	}

	/**
	 * getDeclaredField finds only fields declared on the object's own class, not on its
	 * superclasses.
	 */
	static Object field(Object object, String name) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	/**
	 * Polls for up to 100 × 20 ms = 2 s and returns the current screen even if it never matches,
	 * so a caller's cast fails on timeout.
	 */
	static Displayable waitForCurrent(Display display, Class type) throws InterruptedException {
		for (int i = 0; i < 100 && !type.isInstance(display.getCurrent()); i++) {
			Thread.sleep(20);
		}
		return display.getCurrent();
	}

	/** starts the viewer MIDlet and gives its log canvas */
	private LogImpl startViewer() throws Exception {
		LogStorageViewerMIDlet viewer = new LogStorageViewerMIDlet();
		viewer.startApp();
		display = Display.getDisplay(viewer);
		return (LogImpl) waitForCurrent(display, LogImpl.class);
	}

	@Test
	public void levelWarnDropsDebugAndInfo() {
		// The test expects the first flag to send lines to the console.
		LogImpl log = new LogImpl(new LogConfiguration(true, false, false));
		log.setLogLevel(LogLevel.warn);
		captureConsole();
		log.debug(this, "debug-line");
		log.info("Sender", "info-line");
		log.warn(this, "warn-line");
		log.error("Sender", "error-line", null);
		String text = releaseConsole();
		assertFalse(text.contains("debug-line"));
		assertFalse(text.contains("info-line"));
		assertTrue(text.contains("2 ") && text.contains("LogImplTest: warn-line"));
		assertTrue(text.contains("Sender: error-line"));
	}

	@Test
	public void viewerShowsStoredMessages() throws Exception {
		// The nanoTime suffix keeps a message stored earlier in the same JVM from satisfying the
		// check.
		String message = "stored-" + System.nanoTime();
		new LogImpl(new LogConfiguration(false, false, true)).info(this, message);
		captureConsole();
		startViewer();
		String text = releaseConsole();
		assertTrue(text.contains("LogImplTest: " + message));
	}

	@Test
	public void modeFormTogglesAppliesAndCancels() throws Exception {
		LogImpl canvas = startViewer();
		// Invokes the mode command directly, as a key press would.
		canvas.commandAction((Command) field(canvas, "cmdMode"), canvas);
		SelectLogModeForm form = (SelectLogModeForm) waitForCurrent(display, SelectLogModeForm.class);
		form.setSelectedIndex(LogConfiguration.CONSOLE, true);
		form.commandAction((Command) field(form, "cmdSelect"), form);
		// Marking console and selecting turns console mode off, so console was on before and
		// select toggles the mode.
		assertFalse(canvas.config.modes[LogConfiguration.CONSOLE]);
		assertSame(field(form, "imgUnchecked"), form.getImage(LogConfiguration.CONSOLE));
		form.commandAction((Command) field(form, "cmdOk"), form);
		assertSame(canvas, waitForCurrent(display, LogImpl.class));
		// Returning with OK leaves the canvas with no lines.
		assertEquals(0, ((Vector) field(canvas, "lines")).size());

		canvas.info(this, "shown");
		canvas.commandAction((Command) field(canvas, "cmdMode"), canvas);
		form = (SelectLogModeForm) waitForCurrent(display, SelectLogModeForm.class);
		// Cancel returns to the canvas and keeps the one line logged before.
		form.commandAction((Command) field(form, "cmdCancel"), form);
		assertSame(canvas, waitForCurrent(display, LogImpl.class));
		assertEquals(1, ((Vector) field(canvas, "lines")).size());
	}

	@Test
	public void exitCommandEndsMidlet() throws Exception {
		final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
		final boolean[] destroyed = { false };
		// Calls named ...Destroyed or destroy... return null without reaching the real emulator,
		// and notifyDestroyed is recorded.
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { MicroEmulator.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (method.getName().equals("notifyDestroyed")) {
							destroyed[0] = true;
						}
						// the host MIDlet goes on
						return method.getName().endsWith("Destroyed") || method.getName().startsWith("destroy")
								? null : method.invoke(emulator, args);
					}
				}));
		try {
			LogImpl canvas = startViewer();
			canvas.commandAction((Command) field(canvas, "cmdExit"), canvas);
		} finally {
			// Restored in finally so later tests use the real emulator.
			MIDletBridge.setMicroEmulator(emulator);
		}
		assertTrue(destroyed[0]);
	}
}

package org.bravinex.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.Properties;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import org.bravinex.MidpHost;
import org.bravinex.log.LogConfiguration;
import org.bravinex.log.LogImpl;
import org.bravinex.net.client.ServerConnection;
import org.bravinex.server.StandInServer;
import org.bravinex.service.LogService;
import org.bravinex.service.NotificatorService;
import org.bravinex.test.TestsScreen;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

public class TestSuiteMIDletTest {

	@BeforeClass
	public static void startHost() {
		MidpHost.start();
	}

	@After
	public void resetServices() {
		// The MIDlet sets these static services, and clearing them keeps them from reaching the
		// next test.
		LogService.setLog(null);
		NotificatorService.setDisplay(null);
	}

	@Test
	public void allNineTestsPassWithServer() throws Exception {
		StandInServer.start();
		// the application properties come from TestSuite.jad, as with --propertiesjad
		final Properties jad = new Properties();
		jad.load(new FileInputStream("TestSuite.jad"));
		final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
		// The proxy answers getAppProperty from the JAD file and forwards every other call to the
		// real emulator.
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { MicroEmulator.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						return method.getName().equals("getAppProperty") ? jad.getProperty((String) args[0])
								: method.invoke(emulator, args);
					}
				}));
		TestSuiteMIDlet suite = new TestSuiteMIDlet();
		try {
			suite.startApp();
		} finally {
			// The proxy is in place only while startApp runs and is restored even if startApp
			// throws.
			MIDletBridge.setMicroEmulator(emulator);
		}
		Display display = Display.getDisplay(suite);
		// Polls for up to 200 × 20 ms = 4 s until the suite shows its TestsScreen.
		for (int i = 0; i < 200 && !(display.getCurrent() instanceof TestsScreen); i++) {
			Thread.sleep(20);
		}
		TestsScreen screen = (TestsScreen) display.getCurrent();
		assertEquals(9, screen.size());
		// the last test has passed or failed
		for (int i = 0; i < 1000 && !screen.getString(8).endsWith("ed"); i++) {
			Thread.sleep(20);
		}
		// The loop above waits up to 1000 × 20 ms = 20 s for entry 8 to end in "passed" or
		// "failed"; every entry must then end in ": passed".
		for (int i = 0; i < 9; i++) {
			assertTrue(screen.getString(i), screen.getString(i).endsWith(": passed"));
		}

		// the viewer shows the results from the log record store
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		// displayStoredLogMessages prints to System.out, so output is captured here and restored
		// in finally.
		System.setOut(new PrintStream(console, true));
		try {
			new LogImpl(LogConfiguration.getPersistentLogViewerConfig(true)).displayStoredLogMessages();
		} finally {
			System.setOut(out);
		}
		assertTrue(console.toString().contains("TestsScreen: Remote Store: passed"));
	}

	@Test
	public void connectWithoutServerShowsErrorAlert() throws Exception {
		// Port 0 gets a free port, and the socket is closed at once so nothing listens there.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		Display display = Display.getDisplay(new TestSuiteMIDlet());
		NotificatorService.setDisplay(display);
		// The failed connect should return false and put an error Alert on the display set above.
		assertFalse(new ServerConnection().connect("localhost", port));
		assertSame(AlertType.ERROR, ((Alert) display.getCurrent()).getType());
	}
}

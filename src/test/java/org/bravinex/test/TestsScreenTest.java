/*
 * Runs a TestsScreen over four Tests that end differently: a failure followed by a pass, an
 * exception, finishing without a verdict, and a pass. It then checks the line each one shows and
 * what was printed to System.out.
 */
package org.bravinex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bravinex.MidpHost;
import org.junit.BeforeClass;

public class TestsScreenTest {

	@BeforeClass
	public static void startHost() {
		MidpHost.start();
	}

	@org.junit.Test
	public void failureStaysAndRunGoesOn() {
		TestsScreen screen = new TestsScreen(new Test[] { new Test("fails") {
			// returns without testFinished, like StreamSerializerTest after a failure
			public void run() {
				testStarted();
				// Failed first and passed afterwards; the line must still read failed.
				testsScreen.setTestFailed(this);
				testsScreen.setTestPassed(this);
			}
		}, new Test("throws") {
			public void run() {
				testStarted();
				// The exception must mark this test failed and must not stop the tests after it.
				throw new IllegalStateException();
			}
		}, new Test("silent") {
			public void run() {
				// Finishing without setTestPassed counts as failed.
				testStarted();
				testFinished();
			}
		}, new Test("passes") {
			public void run() {
				testStarted();
				testsScreen.setTestPassed(this);
				testFinished();
			}
		} });
		// Before run, every line reads "not run".
		assertEquals("passes: not run", screen.getString(3));

		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		// The buffer catches what run prints, so the two lines in it can be checked.
		System.setOut(new PrintStream(console, true));
		try {
			screen.run();
		} finally {
			System.setOut(out);
		}
		assertEquals("fails: failed", screen.getString(0));
		assertEquals("throws: failed", screen.getString(1));
		assertEquals("silent: failed", screen.getString(2));
		assertEquals("passes: passed", screen.getString(3));
		assertTrue(console.toString().contains("TestsScreen: fails: failed"));
		assertTrue(console.toString().contains("TestsScreen: passes: passed"));
	}
}

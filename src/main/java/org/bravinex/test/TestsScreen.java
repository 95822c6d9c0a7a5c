package org.bravinex.test;

import javax.microedition.lcdui.List;

import org.bravinex.service.LogService;

/**
 * Lists the tests with their states and runs them one after another (run() is meant for a
 * background thread). A test that fails stays failed for that run, even if setTestPassed
 * follows; a test that gives no result fails. Each result is logged.
 */
public class TestsScreen extends List implements Runnable {

	private static final int NOT_RUN = 0;
	private static final int RUNNING = 1;
	private static final int PASSED = 2;
	private static final int FAILED = 3;

	private static final String[] stateLabels = { "not run", "running", "passed", "failed" };

	private Test[] tests;

	// the state of tests[i]
	private int[] states;

	public TestsScreen(Test[] tests) {
		super("Tests", List.IMPLICIT);
		this.tests = tests;
		states = new int[tests.length];
		for (int i = 0; i < tests.length; i++) {
			tests[i].testsScreen = this;
			append("", null);
			setState(i, NOT_RUN);
		}
	}

	/**
	 * Runs the tests in their order. An exception thrown out of a test fails it and the next
	 * test starts.
	 */
	public void run() {
		int passed = 0;
		for (int i = 0; i < tests.length; i++) {
			try {
				tests[i].run();
			} catch (Exception e) {
				LogService.error(this, tests[i].getName() + " threw an exception", e);
				setState(i, FAILED);
			}
			if (states[i] == RUNNING) {
				LogService.warn(this, tests[i].getName() + " gave no result");
				setState(i, FAILED);
			}
			if (states[i] == PASSED) {
				passed++;
				LogService.info(this, tests[i].getName() + ": passed");
			} else {
				LogService.warn(this, tests[i].getName() + ": failed");
			}
		}
		LogService.info(this, "Tests finished, " + passed + " of " + tests.length + " passed");
	}

	void setTestRunning(Test test) {
		setState(indexOf(test), RUNNING);
	}

	public void setTestPassed(Test test) {
		int i = indexOf(test);
		if (states[i] != FAILED) {
			setState(i, PASSED);
		}
	}

	public void setTestFailed(Test test) {
		setState(indexOf(test), FAILED);
	}

	private int indexOf(Test test) {
		int i = 0;
		while (tests[i] != test) {
			i++;
		}
		return i;
	}

	private void setState(int i, int state) {
		states[i] = state;
		set(i, tests[i].getName() + ": " + stateLabels[state], null);
	}
}

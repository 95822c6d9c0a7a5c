package org.bravinex.test;

/**
 * A test shown on a TestsScreen. run() does the checks and tells the screen the result with
 * testsScreen.setTestPassed(this) or setTestFailed(this); a failure stays for that run.
 */
public abstract class Test {

	private String name;

	/**
	 * the screen running this test, set by the TestsScreen
	 */
	protected TestsScreen testsScreen;

	/**
	 * @param name
	 *            - the name shown on the screen
	 */
	public Test(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * runs the test; the next test starts when this returns
	 */
	public abstract void run();

	/**
	 * marks this test as running
	 */
	protected void testStarted() {
		testsScreen.setTestRunning(this);
	}

	/**
	 * tells that the checks of this test are done; nothing is left to do, since the screen takes
	 * the return of run() as the end of the test
	 */
	protected void testFinished() {
	}
}

package org.bravinex.example.test;

/**
 * Lets the EventRouterTest wait until the EventSourceSimulation has sent all its events.
 */
public class AllEventsSentMonitor {

	private boolean allSent = false;

	/**
	 * Called by the simulation after its last event was delegated.
	 */
	public synchronized void setAllSent() {
		allSent = true;
		notifyAll();
	}

	/**
	 * Blocks until setAllSent was called.
	 * 
	 * @return true, or false if the waiting thread was interrupted before
	 */
	public synchronized boolean areAllSent() {
		while (!allSent) {
			try {
				wait();
			} catch (InterruptedException ie) {
				return false;
			}
		}
		return true;
	}
}

// end AllEventsSentMonitor

package org.bravinex.event;

import java.util.Vector;

/**
 * Provides events in its own thread and hands them to EventService.delegate. The thread runs
 * once both hold: the owner has called start, and some sink absorbs one of the provided types.
 * Subclasses implement run and end it when stopEventSource has emptied consumedEvents.
 */
public abstract class EventSource implements Runnable {

	private String name;
	private boolean started = false;
	private Thread thread = null;

	protected EventSourceOwner owner;
	protected volatile boolean running = false;

	/**
	 * Short class names of the provided events that some sink currently absorbs.
	 */
	protected Vector consumedEvents = new Vector();

	public EventSource(String name, EventSourceOwner owner) {
		this.name = name;
		this.owner = owner;
	}

	public String getName() {
		return name;
	}

	/**
	 * The owner's go: the thread starts now if a sink absorbs one of the provided types,
	 * otherwise when one does. Further calls do nothing.
	 */
	public synchronized void start() {
		started = true;
		if (thread == null && !consumedEvents.isEmpty()) {
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * Marks the type as absorbed by some sink and starts the thread if the owner has started
	 * this source. A thread that has ended is not started again.
	 */
	synchronized void consume(String eventShortClassName) {
		if (!consumedEvents.contains(eventShortClassName)) {
			consumedEvents.addElement(eventShortClassName);
		}
		if (started) {
			start();
		}
	}

	/**
	 * @return true if the thread was started and has ended or was told to stop
	 */
	synchronized boolean hasEnded() {
		return thread != null && (!running || !thread.isAlive());
	}

	/**
	 * @return Vector of the short class names of the provided events
	 */
	public abstract Vector getProvidedEventTypes();

	/**
	 * Creates the instance that replaces this ended source and gives it to the owner.
	 */
	public abstract EventSource newlyInstantiate();

	/**
	 * No sink absorbs this type any more; the source stops when no consumed type is left.
	 */
	public abstract void stopEventSource(String eventShortClassName);

	/**
	 * Stops the source whatever types are consumed.
	 */
	public abstract void stopEventSource();
}

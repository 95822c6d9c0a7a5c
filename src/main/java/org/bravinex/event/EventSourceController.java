package org.bravinex.event;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Runs and stops the sources of one event type, which it keeps as broker indexes.
 */
public class EventSourceController {

	private String eventShortClassName;
	private EventSourceBroker eventSourceBroker;

	/**
	 * <b>Key and value:</b> index of a source in the broker
	 */
	private Hashtable registeredSources = new Hashtable();

	/**
	 * True from ensureRunning until stopSources.
	 */
	private boolean running = false;

	public EventSourceController(String eventShortClassName,
			EventSourceBroker eventSourceBroker) {
		this.eventShortClassName = eventShortClassName;
		this.eventSourceBroker = eventSourceBroker;
	}

	public void addSource(Integer eventSourceIndex) {
		registeredSources.put(eventSourceIndex, eventSourceIndex);
	}

	/**
	 * @return true if the source was registered here
	 */
	public boolean removeSource(Integer eventSourceIndex) {
		return registeredSources.remove(eventSourceIndex) != null;
	}

	public boolean isEmpty() {
		return registeredSources.isEmpty();
	}

	/**
	 * Lets every source provide this type. When the controller was stopped before, sources that
	 * have ended are replaced by new instances first, which start at once.
	 */
	public void ensureRunning() {
		boolean wasStopped = !running;
		running = true;
		Enumeration e = registeredSources.elements();
		while (e.hasMoreElements()) {
			Integer index = (Integer) e.nextElement();
			EventSource eventSource = eventSourceBroker.getEventSource(index);
			if (wasStopped && eventSource.hasEnded()) {
				eventSource = eventSourceBroker.renewEventSource(index);
				eventSource.start();
			}
			eventSource.consume(eventShortClassName);
		}
	}

	/**
	 * Tells every source that this type is no longer absorbed.
	 */
	public void stopSources() {
		running = false;
		Enumeration e = registeredSources.elements();
		while (e.hasMoreElements()) {
			Integer index = (Integer) e.nextElement();
			eventSourceBroker.getEventSource(index).stopEventSource(
					eventShortClassName);
		}
	}

	public Hashtable getRegisteredSources() {
		return registeredSources;
	}

	public String getEventShortClassName() {
		return eventShortClassName;
	}
}

package org.bravinex.event;

import java.util.Vector;

/**
 * Hands the events of one type to the subscribed sinks whose filter lets them through.
 */
public class EventDispatcher {

	private String eventShortClassName;
	private Vector eventSinks = new Vector();

	/**
	 * The filter of the sink at the same position, or null to let all events through.
	 */
	private Vector eventFilters = new Vector();

	public EventDispatcher(String eventShortClassName) {
		this.eventShortClassName = eventShortClassName;
	}

	/**
	 * A sink added again keeps one place and takes the new filter.
	 */
	public synchronized void addSink(EventSink eventSink, EventFilter eventFilter) {
		int i = eventSinks.indexOf(eventSink);
		if (i < 0) {
			eventSinks.addElement(eventSink);
			eventFilters.addElement(eventFilter);
		} else {
			eventFilters.setElementAt(eventFilter, i);
		}
	}

	/**
	 * @return true if the sink was subscribed here
	 */
	public synchronized boolean removeSink(EventSink eventSink) {
		int i = eventSinks.indexOf(eventSink);
		if (i < 0) {
			return false;
		}
		eventSinks.removeElementAt(i);
		eventFilters.removeElementAt(i);
		return true;
	}

	public synchronized boolean isEmpty() {
		return eventSinks.isEmpty();
	}

	/**
	 * Runs in the caller's thread, on a copy of the sinks, so sinks may subscribe and unsubscribe
	 * meanwhile.
	 */
	public void dispatchEvent(Event event) {
		EventSink[] sinks;
		EventFilter[] filters;
		synchronized (this) {
			sinks = new EventSink[eventSinks.size()];
			eventSinks.copyInto(sinks);
			filters = new EventFilter[sinks.length];
			eventFilters.copyInto(filters);
		}
		for (int i = 0; i < sinks.length; i++) {
			if (filters[i] == null
					|| !filters[i].filtersEventType(eventShortClassName)
					|| filters[i].passes(event)) {
				sinks[i].absorb(event);
			}
		}
	}

	/**
	 * Tells every sink that the last source of this type is gone.
	 */
	public void informLostSource() {
		Vector sinks = getRegisteredEventSinks();
		for (int i = 0; i < sinks.size(); i++) {
			((EventSink) sinks.elementAt(i)).lostEventSource(eventShortClassName);
		}
	}

	/**
	 * @return a copy of the subscribed sinks
	 */
	public synchronized Vector getRegisteredEventSinks() {
		Vector sinks = new Vector(eventSinks.size());
		for (int i = 0; i < eventSinks.size(); i++) {
			sinks.addElement(eventSinks.elementAt(i));
		}
		return sinks;
	}

	public String getEventShortClassName() {
		return eventShortClassName;
	}
}

package org.bravinex.event;

/**
 * Given with a subscription, decides which events of the filtered types reach the sink.
 */
public interface EventFilter {

	/**
	 * @return true if events of this type are checked by passes, false if all of them pass
	 */
	boolean filtersEventType(String eventShortClassName);

	/**
	 * @return true if the event is handed to the sink
	 */
	boolean passes(Event event);
}

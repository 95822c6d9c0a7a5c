package org.bravinex.event;

import java.util.Vector;

/**
 * Receives the events of the types it absorbs once subscribed at the EventService.
 */
public interface EventSink {

	/**
	 * @return Vector of the short class names of the absorbed events
	 */
	Vector getAbsorbedEventTypes();

	/**
	 * Called in the thread of the source that delegated the event.
	 */
	void absorb(Event event);

	/**
	 * Called when the last source of the event type was unregistered.
	 */
	void lostEventSource(String eventShortClassName);
}

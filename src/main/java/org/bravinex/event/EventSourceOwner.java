package org.bravinex.event;

/**
 * Creator of an EventSource, told when the source is replaced by a new instance.
 */
public interface EventSourceOwner {

	/**
	 * Called by EventSource.newlyInstantiate with the instance that replaces the old source.
	 */
	void setNewInstance(EventSource newEventSourceInstance);
}

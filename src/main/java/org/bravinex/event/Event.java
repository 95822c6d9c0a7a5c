package org.bravinex.event;

import java.util.Vector;

import org.bravinex.io.Serializable;

/**
 * Base of all events routed by the EventService. Sinks and sources name an event type by the
 * event's short class name. Subclasses implement the Serializable contract themselves.
 */
public abstract class Event implements Serializable {

	/**
	 * Events reference no other objects.
	 */
	public void getReferencedIdNames(Vector referenceNames) {
	}

	/**
	 * Events are only routed locally and never created by the serializers, so there is no empty
	 * instance to give.
	 */
	public Serializable getNewInstance() {
		return null;
	}
}

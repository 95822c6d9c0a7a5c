package org.bravinex.example.test;

import java.util.Vector;

import org.bravinex.event.Event;
import org.bravinex.io.Serializable;
import org.bravinex.io.SerializationBuffer;
import org.bravinex.io.Serializer;

/**
 * Event sent by the EventSourceSimulation for the EventRouterTest. Only routed locally, never
 * serialized, so the serialization methods do nothing and return null, 0 or false.
 */
public class TestEvent extends Event {

	private String eventMessage;

	public TestEvent(String eventMessage) {
		this.eventMessage = eventMessage;
	}

	public String getEventMessage() {
		return eventMessage;
	}

	public void serialize(Serializer serializer, SerializationBuffer output) { }
	public void deserialize(Serializer serializer, SerializationBuffer input) { }
	public String getIdName() { return null; }
	public int getIdValue() { return 0; }
	public void setIdValue(int idValue) { }
	public void getAttributeNames(Vector attributes) { }
	public void getReferences(Vector references) { }

	public String getLegibleString() {
		return eventMessage;
	}

	public boolean isEqual(Serializable serializableObject) throws ClassCastException {
		return false;
	}

	public boolean isEqualShallow(Serializable serializableObject) throws ClassCastException {
		return false;
	}

	public Serializable getCopy() {
		return null;
	}
}

// end TestEvent

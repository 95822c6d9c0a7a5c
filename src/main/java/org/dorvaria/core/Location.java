package org.dorvaria.core;

import java.util.Vector;

import org.bravinex.io.Serializable;
import org.bravinex.io.SerializationBuffer;
import org.bravinex.io.Serializer;

/**
 * A named place where fingerprints are taken and which the server names for a measurement.
 */
public class Location implements Serializable {
	/**
	 * -1 marks a location with no stored id yet; getCopy leaves a copy at -1.
	 */
	private int locationId = -1;
	private String name = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void serialize(Serializer serializer,
			SerializationBuffer serializationBuffer) {
		serializationBuffer.container().addString("name", name);
	}

	public void deserialize(Serializer serializer,
			SerializationBuffer serializationBuffer) {
		name = serializationBuffer.container().getString("name");
	}

	public String getIdName() {
		return "locationId";
	}

	public int getIdValue() {
		return locationId;
	}

	public void setIdValue(int idValue) {
		this.locationId = idValue;
	}

	public void getAttributeNames(Vector attributes) {
		attributes.addElement("name");
	}

	public void getReferences(Vector references) {
	}

	public void getReferencedIdNames(Vector referencedIdNames) {
	}

	public String getLegibleString() {
		return new StringBuffer("Location : ").append(name).toString();
	}

	/**
	 * Only the name is compared; the stored id is not.
	 */
	public boolean isEqualShallow(Serializable serializableObject)
			throws ClassCastException {
		Location comparingLocation = (Location) serializableObject;
		return name.equals(comparingLocation.name);
	}

	public boolean isEqual(Serializable serializableObject)
			throws ClassCastException {
		return isEqualShallow(serializableObject);
	}

	/**
	 * Copies the name but not locationId, so the copy counts as unsaved.
	 */
	public Serializable getCopy() {
		Location clone = new Location();
		clone.name = name;
		return clone;
	}

	public Serializable getNewInstance() {
		return new Location();
	}
}

package org.dorvaria.core;

import java.util.Vector;

import org.bravinex.io.Serializable;
import org.bravinex.io.SerializationBuffer;
import org.bravinex.io.Serializer;

/**
 * A Measurement taken at a Location, as stored on the server.
 */
public class Fingerprint implements Serializable {
	/**
	 * -1 marks a fingerprint with no stored id yet; getCopy leaves a copy at -1.
	 */
	private int fingerprintId = -1;
	private Location location;
	private Measurement measurement;

	/**
	 * Both parts are created here, so deserialize has targets before any setter runs.
	 */
	public Fingerprint() {
		location = new Location();
		measurement = new Measurement();
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * A null argument makes serialize, deserialize, isEqual and getCopy throw
	 * NullPointerException.
	 */
	public void setLocation(Location location) {
		this.location = location;
	}

	public Measurement getMeasurement() {
		return measurement;
	}

	public void setMeasurement(Measurement measurement) {
		this.measurement = measurement;
	}

	/**
	 * A fingerprint has no attributes of its own; the location and then the measurement are
	 * written through the serializer, and deserialize reads them in the same order.
	 */
	public void serialize(Serializer serializer,
			SerializationBuffer serializationBuffer) {
		serializer.serializeObject(location, serializationBuffer);
		serializer.serializeObject(measurement, serializationBuffer);
	}

	public void deserialize(Serializer serializer,
			SerializationBuffer serializationBuffer) {
		serializer.deserializeObject(location, serializationBuffer);
		serializer.deserializeObject(measurement, serializationBuffer);
	}

	public String getIdName() {
		return "fingerprintId";
	}

	public int getIdValue() {
		return fingerprintId;
	}

	public void setIdValue(int idValue) {
		this.fingerprintId = idValue;
	}

	public void getAttributeNames(Vector attributes) {
	}

	/**
	 * Adds two references, in step with the two id names that getReferencedIdNames adds.
	 */
	public void getReferences(Vector references) {
		references.addElement(location);
		references.addElement(measurement);
	}

	public void getReferencedIdNames(Vector referencedIdNames) {
		referencedIdNames.addElement(location.getIdName());
		referencedIdNames.addElement(measurement.getIdName());
	}

	public String getLegibleString() {
		return new StringBuffer("Fingerprint : ")
				.append(location.getLegibleString()).append(", ")
				.append(measurement.getLegibleString()).toString();
	}

	/**
	 * Nothing but the referenced objects could differ, so any Fingerprint is shallowly equal;
	 * another type throws ClassCastException.
	 */
	public boolean isEqualShallow(Serializable serializableObject)
			throws ClassCastException {
		Fingerprint comparingFingerprint = (Fingerprint) serializableObject;
		return true;
	}

	public boolean isEqual(Serializable serializableObject)
			throws ClassCastException {
		Fingerprint comparingFingerprint = (Fingerprint) serializableObject;
		return location.isEqual(comparingFingerprint.location)
				&& measurement.isEqual(comparingFingerprint.measurement);
	}

	/**
	 * Location and measurement are deep-copied; fingerprintId is not, so the copy counts as
	 * unsaved.
	 */
	public Serializable getCopy() {
		Fingerprint clone = new Fingerprint();
		clone.location = (Location) location.getCopy();
		clone.measurement = (Measurement) measurement.getCopy();
		return clone;
	}

	public Serializable getNewInstance() {
		return new Fingerprint();
	}
}

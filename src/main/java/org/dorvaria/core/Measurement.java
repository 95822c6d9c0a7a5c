package org.dorvaria.core;

import java.util.Vector;

import org.bravinex.io.Serializable;
import org.bravinex.io.SerializableVector;
import org.bravinex.io.SerializationBuffer;
import org.bravinex.io.Serializer;

/**
 * The readings of one scan, kept in a SerializableVector of BluetoothReadings.
 */
public class Measurement implements Serializable {
	/**
	 * -1 marks a measurement with no stored id yet; getCopy leaves a copy at -1.
	 */
	private int measurementId = -1;
	private SerializableVector readings;

	/**
	 * The vector is created here so deserialize has a target. Its serialization name is the key
	 * under which storage keeps its id ("readingsvectorId").
	 */
	public Measurement() {
		readings = new SerializableVector();
		readings.setSerializationName("readings");
	}

	public SerializableVector getReadings() {
		return readings;
	}

	/**
	 * A measurement has no attributes of its own, so the readings follow the id directly.
	 */
	public void serialize(Serializer serializer,
			SerializationBuffer serializationBuffer) {
		serializer.serializeObject(readings, serializationBuffer);
	}

	public void deserialize(Serializer serializer,
			SerializationBuffer serializationBuffer) {
		serializer.deserializeObject(readings, serializationBuffer);
	}

	public String getIdName() {
		return "measurementId";
	}

	public int getIdValue() {
		return measurementId;
	}

	public void setIdValue(int idValue) {
		this.measurementId = idValue;
	}

	public void getAttributeNames(Vector attributes) {
	}

	public void getReferences(Vector references) {
		references.addElement(readings);
	}

	public void getReferencedIdNames(Vector referencedIdNames) {
		referencedIdNames.addElement(readings.getSerializationName());
	}

	public String getLegibleString() {
		return new StringBuffer("Measurement : ").append(
				readings.getLegibleString()).toString();
	}

	/**
	 * Nothing but the readings could differ, so any Measurement is shallowly equal; another type
	 * throws ClassCastException.
	 */
	public boolean isEqualShallow(Serializable serializableObject)
			throws ClassCastException {
		Measurement comparingMeasurement = (Measurement) serializableObject;
		return true;
	}

	/**
	 * The readings are compared in order.
	 */
	public boolean isEqual(Serializable serializableObject)
			throws ClassCastException {
		Measurement comparingMeasurement = (Measurement) serializableObject;
		return readings.isEqual(comparingMeasurement.readings);
	}

	/**
	 * The readings are deep-copied; the vector copy loses its serialization name, so it is set
	 * again. measurementId is not copied, so the copy counts as unsaved.
	 */
	public Serializable getCopy() {
		Measurement clone = new Measurement();
		clone.readings = (SerializableVector) readings.getCopy();
		clone.readings.setSerializationName("readings");
		return clone;
	}

	public Serializable getNewInstance() {
		return new Measurement();
	}
}

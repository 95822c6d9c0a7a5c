/*
 * Part of the small working stand-in for the server side of the protocols of this project: the
 * objects the server keeps, in memory, in place of a database.
 */
package org.bravinex.server;

import java.util.Enumeration;
import java.util.Vector;

import org.bravinex.io.Serializable;
import org.bravinex.io.SerializableVector;
import org.bravinex.io.SerializationIdentifiers;
import org.dorvaria.core.Fingerprint;
import org.dorvaria.core.Location;
import org.dorvaria.core.Measurement;
import org.dorvaria.core.measure.BluetoothReading;

/**
 * Keeps the stored objects and hands out the database ids 1, 2, 3 and so on.
 */
class ServerStore {

	private Vector objects = new Vector();
	private int lastId = 0;

	/**
	 * Gives the object and every object it references a database id where it has none, and
	 * keeps it. An object that comes with a database id replaces the kept one of its class
	 * with that id.
	 */
	synchronized void store(Serializable object) {
		if (SerializationIdentifiers.isDatabaseSerializableId(object.getIdValue())) {
			remove(object.getClass(), object.getIdValue());
		}
		giveIds(object);
		objects.addElement(object);
	}

	synchronized void removeFingerprint(int id) {
		remove(Fingerprint.class, id);
	}

	/**
	 * @return the location of the fingerprint whose measurement shares the most Bluetooth
	 *         addresses with the given one; null when none shares any
	 */
	synchronized Location findLocation(Measurement measurement) {
		Location location = null;
		int mostShared = 0;
		Enumeration e = objects.elements();
		while (e.hasMoreElements()) {
			Object object = e.nextElement();
			if (object instanceof Fingerprint) {
				Fingerprint fingerprint = (Fingerprint) object;
				int shared = countSharedAddresses(fingerprint.getMeasurement(), measurement);
				if (shared > mostShared) {
					mostShared = shared;
					location = fingerprint.getLocation();
				}
			}
		}
		return location;
	}

	/**
	 * @return the locations of the stored fingerprints, one for each fingerprint
	 */
	synchronized SerializableVector getLocations() {
		SerializableVector locations = new SerializableVector();
		Enumeration e = objects.elements();
		while (e.hasMoreElements()) {
			Object object = e.nextElement();
			if (object instanceof Fingerprint) {
				locations.add(((Fingerprint) object).getLocation());
			}
		}
		return locations;
	}

	private void remove(Class objectClass, int id) {
		Enumeration e = objects.elements();
		while (e.hasMoreElements()) {
			Serializable object = (Serializable) e.nextElement();
			if (object.getClass() == objectClass && object.getIdValue() == id) {
				objects.removeElement(object);
				return;
			}
		}
	}

	/**
	 * Follows getReferences like SerializationIdentifiers.resetAllIds.
	 */
	private void giveIds(Serializable object) {
		if (!SerializationIdentifiers.isDatabaseSerializableId(object.getIdValue())) {
			lastId++;
			object.setIdValue(lastId);
		}
		Vector references = new Vector();
		object.getReferences(references);
		Enumeration e = references.elements();
		while (e.hasMoreElements()) {
			Serializable reference = (Serializable) e.nextElement();
			if (reference != null) {
				giveIds(reference);
			}
		}
	}

	private int countSharedAddresses(Measurement stored, Measurement measurement) {
		int shared = 0;
		Enumeration readings = stored.getReadings().elements();
		while (readings.hasMoreElements()) {
			String address = ((BluetoothReading) readings.nextElement()).getBluetoothAddress();
			Enumeration others = measurement.getReadings().elements();
			while (others.hasMoreElements()) {
				if (address.equals(((BluetoothReading) others.nextElement()).getBluetoothAddress())) {
					shared++;
					break;
				}
			}
		}
		return shared;
	}
}

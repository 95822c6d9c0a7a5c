/*
 * Exercises the four positioning protocols through MessageService against the server that
 * StandInServer.start runs on localhost. Two fingerprints are stored. A measurement is located
 * against them, then one fingerprint is stored again by its id, counted in the maps list and
 * deleted. Every location name and Bluetooth address carries the RUN prefix, so matches and counts
 * see only this run's objects even when the server keeps older ones.
 */
package org.dorvaria.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;

import org.bravinex.MidpHost;
import org.bravinex.io.Message;
import org.bravinex.io.SerializableVector;
import org.bravinex.io.SerializationIdentifiers;
import org.bravinex.server.StandInServer;
import org.bravinex.service.MessageService;
import org.dorvaria.core.Fingerprint;
import org.dorvaria.core.Location;
import org.dorvaria.core.Measurement;
import org.dorvaria.core.measure.BluetoothReading;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Stores fingerprints on the server stand-in, locates a measurement, lists and deletes.
 */
public class PositioningServerTest {

	/**
	 * Names and addresses of this run, apart from what a server already running has kept.
	 */
	private static final String RUN = "Run " + System.currentTimeMillis() + " ";

	@BeforeClass
	public static void startHostAndServer() {
		MidpHost.start();
		StandInServer.start();
	}

	/**
	 * One BluetoothReading for each address, each prefixed with RUN.
	 */
	private static Measurement measurement(String[] addresses) {
		Measurement measurement = new Measurement();
		for (int i = 0; i < addresses.length; i++) {
			BluetoothReading reading = new BluetoothReading();
			reading.setBluetoothAddress(RUN + addresses[i]);
			measurement.getReadings().add(reading);
		}
		return measurement;
	}

	/**
	 * The result is the fingerprint as the server sent it back, carrying the ids it was given.
	 */
	private static Fingerprint store(Fingerprint fingerprint) {
		FingerprintStoreProtocol protocol = new FingerprintStoreProtocol();
		Message response = MessageService.sendMessage("localhost", protocol,
				protocol.createRequest("test", fingerprint));
		return (Fingerprint) response.getContent();
	}

	private static Fingerprint fingerprint(String locationName, String[] addresses) {
		Fingerprint fingerprint = new Fingerprint();
		fingerprint.getLocation().setName(RUN + locationName);
		fingerprint.setMeasurement(measurement(addresses));
		return fingerprint;
	}

	/**
	 * The maps list gives one location for each stored fingerprint, so this counts the
	 * fingerprints of this run stored under the name.
	 */
	private static int countMaps(String name) {
		MapsRetrieveProtocol protocol = new MapsRetrieveProtocol();
		Message response = MessageService.sendMessage("localhost", protocol,
				protocol.createRequest("test"));
		int count = 0;
		Enumeration e = ((SerializableVector) response.getContent()).elements();
		while (e.hasMoreElements()) {
			if ((RUN + name).equals(((Location) e.nextElement()).getName())) {
				count++;
			}
		}
		return count;
	}

	private static Message locate(String[] addresses) {
		LocationRetrieveProtocol protocol = new LocationRetrieveProtocol();
		return MessageService.sendMessage("localhost", protocol,
				protocol.createRequest("test", measurement(addresses)));
	}

	@Test
	public void storedFingerprintsLocateListAndDelete() {
		// The two fingerprints share only address 03.
		Fingerprint hall = store(fingerprint("hall", new String[] { "01", "02", "03" }));
		Fingerprint lab = store(fingerprint("lab", new String[] { "03", "11", "12" }));
		// Both the fingerprint and the location it references must come back with database ids.
		assertTrue(SerializationIdentifiers.isDatabaseSerializableId(hall.getIdValue()));
		assertTrue(SerializationIdentifiers.isDatabaseSerializableId(lab.getLocation().getIdValue()));

		// Of 01, 11 and 12, hall shares one address (01) and lab shares two (11, 12), so lab has
		// the most in common.
		Message located = locate(new String[] { "01", "11", "12" });
		assertEquals(RUN + "lab", ((Location) located.getContent()).getName());
		// No stored fingerprint has address 99, so there is no response message at all.
		assertNull(locate(new String[] { "99" }));

		// Storing a fingerprint again by its id replaces the kept one
		store(hall);
		// The stored-again hall replaced the kept one, so there is still only one.
		assertEquals(1, countMaps("hall"));
		assertEquals(1, countMaps("lab"));

		FingerprintDeleteProtocol delete = new FingerprintDeleteProtocol();
		// A delete is answered with no message.
		assertNull(MessageService.sendMessage("localhost", delete, delete.createRequest("test", hall)));
		assertEquals(0, countMaps("hall"));
		assertEquals(1, countMaps("lab"));
	}
}

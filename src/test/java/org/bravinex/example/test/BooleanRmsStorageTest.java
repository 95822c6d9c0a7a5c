/*
 * Stores a BooleanTestObject in the emulator's in-memory RMS through SerializerService and loads
 * it by id into a fresh instance that must equal the original. The test then deletes the object
 * and checks that storage no longer holds it.
 */
package org.bravinex.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bravinex.MidpHost;
import org.bravinex.io.rms.RmsStorage;
import org.bravinex.service.SerializerService;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * BooleanRmsTest's logic, with its package-private test object.
 */
public class BooleanRmsStorageTest {

	@BeforeClass
	public static void startHost() {
		// Guarded by a static flag, so other test classes calling it too start the emulator only
		// once.
		MidpHost.start();
	}

	@Test
	public void booleansComeBackUnchanged() {
		BooleanTestObject object = new BooleanTestObject();
		object.setCorrectValues();
		SerializerService.storeToRms(object);
		BooleanTestObject cloned = new BooleanTestObject();
		assertTrue(SerializerService.loadFromRms(cloned, object.getIdValue()));
		assertTrue(cloned.isEqual(object));

		assertTrue(RmsStorage.getInstance().delete(object));
		assertEquals(0, RmsStorage.getInstance().existsInStorage(object));
	}
}

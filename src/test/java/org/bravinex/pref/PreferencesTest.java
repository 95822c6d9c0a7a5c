/*
 * Exercises the static Preferences store kept in the emulator's record store. A name must be added
 * before its value can be set or read, and reading a name never added throws
 * UnknownPreferenceException. One stored value can be read back as a string, int or boolean when
 * it has that form. Each test removes the names it added and checks they are unknown afterwards,
 * so later tests do not find them.
 */
package org.bravinex.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.bravinex.MidpHost;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Preferences in the RMS of MicroEmulator.
 */
public class PreferencesTest {

	@BeforeClass
	public static void startHost() {
		MidpHost.start();
	}

	@Test
	public void valuesOfEachKindComeBackUntilRemoved() throws Exception {
		Preferences.add("Car Brand", false);
		Preferences.setValue("Car Brand", "Porsche");
		assertEquals("Porsche", Preferences.getValue("Car Brand"));
		// The same name takes a value of another kind; each set replaces the value before.
		Preferences.setIntValue("Car Brand", 1234);
		assertEquals(1234, Preferences.getIntValue("Car Brand"));
		Preferences.setBooleanValue("Car Brand", true);
		assertTrue(Preferences.getBooleanValue("Car Brand"));
		Preferences.setBooleanValue("Car Brand", false);
		assertFalse(Preferences.getBooleanValue("Car Brand"));

		Preferences.remove("Car Brand");
		assertUnknown("Car Brand");
	}

	@Test
	public void unknownNamesAndWrongKindsThrow() throws Exception {
		// Unknown names throw on set as well as on get.
		assertUnknown("Never Added");
		try {
			Preferences.setValue("Never Added", "x");
			fail();
		} catch (UnknownPreferenceException expected) {
		}

		Preferences.add("Kind", false);
		Preferences.setValue("Kind", "abc");
		try {
			// "abc" is neither a number nor a boolean, so both typed getters must throw
			// InvalidValueException.
			Preferences.getIntValue("Kind");
			fail();
		} catch (InvalidValueException expected) {
		}
		try {
			Preferences.getBooleanValue("Kind");
			fail();
		} catch (InvalidValueException expected) {
		}
		Preferences.remove("Kind");
	}

	@Test
	public void addingAgainKeepsOneRecordAndItsValue() throws Exception {
		Preferences.add("Test User", false);
		Preferences.setValue("Test User", "a:b");
		// Adding a name that exists must neither reset its value nor add a second record.
		Preferences.add("Test User", true);
		assertEquals("a:b", Preferences.getValue("Test User"));

		// read back from the record store itself; not closed, since MicroEmulator does not count
		// opens and Preferences keeps it open
		RecordStore store = RecordStore.openRecordStore("Preferences", false);
		RecordEnumeration records = store.enumerateRecords(null, null, false);
		int found = 0;
		while (records.hasNextElement()) {
			int id = records.nextRecordId();
			// Each record is parsed by Preference from its id and text, so a duplicate record with
			// the name would raise found above one.
			Preference preference = new Preference(id, new String(store.getRecord(id)));
			if (preference.name.equals("Test User")) {
				assertEquals("a:b", preference.value);
				found++;
			}
		}
		assertEquals(1, found);

		Preferences.remove("Test User");
		assertUnknown("Test User");
	}

	private static void assertUnknown(String name) {
		try {
			Preferences.getValue(name);
			fail();
		} catch (UnknownPreferenceException expected) {
		}
	}
}

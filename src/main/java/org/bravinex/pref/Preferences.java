package org.bravinex.pref;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.bravinex.service.LogService;

/**
 * Named preferences of the application, kept in an RMS record store, one
 * record per preference. Values are strings; int and boolean values are kept
 * as their string form.
 */
public final class Preferences {

	private static final String RECORD_STORE_NAME = "Preferences";

	/**
	 * Opened on first use and kept open.
	 */
	private static RecordStore recordStore = null;

	private Preferences() {
	}

	/**
	 * Adds a preference with an empty value. A name that exists already keeps
	 * its value.
	 * 
	 * @param name
	 *            the name of the preference, without ':'
	 * @param isScreenModifiable
	 *            true if the user may change it on screen
	 */
	public static synchronized void add(String name, boolean isScreenModifiable) {
		if (find(name) == null) {
			try {
				byte[] data = new Preference(name, "", isScreenModifiable).getBytes();
				getRecordStore().addRecord(data, 0, data.length);
			} catch (RecordStoreException rse) {
				LogService.error(Preferences.class.getName(), "Could not add preference " + name, rse);
			}
		}
	}

	/**
	 * Removes the preference; an unknown name is ignored.
	 */
	public static synchronized void remove(String name) {
		Preference preference = find(name);
		if (preference != null) {
			try {
				getRecordStore().deleteRecord(preference.id);
			} catch (RecordStoreException rse) {
				LogService.error(Preferences.class.getName(), "Could not remove preference " + name, rse);
			}
		}
	}

	public static synchronized String getValue(String name) throws UnknownPreferenceException {
		return get(name).value;
	}

	public static synchronized void setValue(String name, String value) throws UnknownPreferenceException {
		Preference preference = get(name);
		preference.value = value;
		try {
			byte[] data = preference.getBytes();
			getRecordStore().setRecord(preference.id, data, 0, data.length);
		} catch (RecordStoreException rse) {
			LogService.error(Preferences.class.getName(), "Could not set preference " + name, rse);
		}
	}

	/**
	 * @throws InvalidValueException
	 *             if the value is no int
	 */
	public static int getIntValue(String name) throws UnknownPreferenceException, InvalidValueException {
		String value = getValue(name);
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException nfe) {
			throw new InvalidValueException(name + " is no int: " + value);
		}
	}

	public static void setIntValue(String name, int value) throws UnknownPreferenceException {
		setValue(name, String.valueOf(value));
	}

	/**
	 * @throws InvalidValueException
	 *             if the value is neither "true" nor "false"
	 */
	public static boolean getBooleanValue(String name) throws UnknownPreferenceException, InvalidValueException {
		String value = getValue(name);
		if (value.equals(String.valueOf(true))) {
			return true;
		} else if (value.equals(String.valueOf(false))) {
			return false;
		}
		throw new InvalidValueException(name + " is no boolean: " + value);
	}

	public static void setBooleanValue(String name, boolean value) throws UnknownPreferenceException {
		setValue(name, String.valueOf(value));
	}

	private static RecordStore getRecordStore() throws RecordStoreException {
		if (recordStore == null) {
			recordStore = RecordStore.openRecordStore(RECORD_STORE_NAME, true);
		}
		return recordStore;
	}

	private static Preference get(String name) throws UnknownPreferenceException {
		Preference preference = find(name);
		if (preference == null) {
			throw new UnknownPreferenceException("Unknown preference " + name);
		}
		return preference;
	}

	/**
	 * Reads the preference from the record store.
	 * 
	 * @return the preference, or <code>null</code> if there is none of that name
	 */
	private static Preference find(String name) {
		try {
			RecordEnumeration records = getRecordStore().enumerateRecords(null, null, false);
			try {
				while (records.hasNextElement()) {
					int id = records.nextRecordId();
					Preference preference = new Preference(id, new String(recordStore.getRecord(id)));
					if (preference.name.equals(name)) {
						return preference;
					}
				}
			} finally {
				records.destroy();
			}
		} catch (RecordStoreException rse) {
			LogService.error(Preferences.class.getName(), "Could not read preferences", rse);
		}
		return null;
	}
}

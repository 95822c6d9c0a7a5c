package org.bravinex.io.rms;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.bravinex.io.Serializable;
import org.bravinex.io.SerializationIdentifiers;
import org.bravinex.io.storage.Storage;
import org.bravinex.util.StringUtil;

/**
 * Storage of Serializable objects in RMS record stores.
 * 
 * Every object has its own record store, named by its short class name and its
 * id, with one record per attribute (see {@link #getObjectAttributes(Serializable)}).
 * Every class has a type record store whose header (record 1) lists the records
 * holding the names of that class's object stores. The record store
 * "TypesRecordStore" lists the type record stores in the same way, and
 * "RmsIdRecordStore" holds the last id given.
 */
public class RmsStorage extends Storage {

	private static final String TYPES_RECORD_STORE = "TypesRecordStore";

	private static final String ID_RECORD_STORE = "RmsIdRecordStore";

	private static RmsStorage instance = null;

	private RmsStorage() {
	}

	/**
	 * @return the one RmsStorage
	 */
	public static synchronized RmsStorage getInstance() {
		if (instance == null) {
			instance = new RmsStorage();
		}
		return instance;
	}

	/**
	 * Gives the name of the object's record store: its short class name followed
	 * by its id, e.g. "Car1073741824".
	 */
	public static String getRecordStoreName(Serializable object) {
		return StringUtil.getShortClassName(object) + object.getIdValue();
	}

	/**
	 * Gives the name of the type record store of the object's class, e.g.
	 * "CarType".
	 */
	public static String getTypeRecordStoreName(Serializable object) {
		return StringUtil.getShortClassName(object) + "Type";
	}

	/**
	 * Gives the names of the object's attributes followed by the names of its
	 * referenced ids. The value of the n-th name is held in record n of the
	 * object's record store.
	 */
	public static Vector getObjectAttributes(Serializable object) {
		Vector attributes = new Vector();
		object.getAttributeNames(attributes);
		object.getReferencedIdNames(attributes);
		return attributes;
	}

	/**
	 * Gives the open connection to the named record store.
	 * 
	 * @return the connection, or <code>null</code> if there is no such record
	 *         store
	 */
	public static RmsConnection getConnection(String recordStoreName) {
		RmsConnection connection = (RmsConnection) connections.get(recordStoreName);
		if (connection == null || !connection.isConnected()) {
			// checked first, since connect logs an error for a missing store
			if (!exists(recordStoreName)) {
				return null;
			}
			if (connection == null) {
				connection = new RmsConnection(recordStoreName);
				getInstance().addConnection(connection);
			}
			if (!connection.connect()) {
				return null;
			}
		}
		return connection;
	}

	/**
	 * Gives the open connection to the object's record store, or
	 * <code>null</code> if it has none.
	 */
	public static RmsConnection getConnectionForObject(Serializable object) {
		return getConnection(getRecordStoreName(object));
	}

	/**
	 * Gives the object a new id and creates its record store with one empty
	 * record per attribute, listed in the type record store of its class.
	 * 
	 * @return the open connection to the new record store
	 */
	public synchronized RmsConnection addObject(Serializable object) {
		object.setIdValue(getNewId());
		String name = getRecordStoreName(object);
		RmsConnection connection = new RmsConnection(name);
		connection.createEmptyRecordStore(name, getObjectAttributes(object).size());
		addConnection(connection);

		String typeName = getTypeRecordStoreName(object);
		RmsConnection typeConnection = getConnection(typeName);
		if (typeConnection == null) {
			typeConnection = createStoreWithHeader(typeName);
			addName(getTypesConnection(), typeName);
		}
		typeConnection.setHasHeader();
		addName(typeConnection, name);
		return connection;
	}

	/**
	 * @return the id of the object if it has a record store, otherwise 0
	 */
	public int existsInStorage(Serializable object) {
		if (SerializationIdentifiers.isValidId(object.getIdValue()) && exists(getRecordStoreName(object))) {
			return object.getIdValue();
		}
		return 0;
	}

	/**
	 * Deletes the object's record store and its entry in the type record store.
	 * 
	 * @return <code>false</code> if the object was not stored
	 */
	public synchronized boolean deleteShallow(Serializable object) {
		if (existsInStorage(object) == 0) {
			return false;
		}
		String name = getRecordStoreName(object);
		deleteStore(name);
		RmsConnection typeConnection = getConnection(getTypeRecordStoreName(object));
		if (typeConnection != null) {
			typeConnection.setHasHeader();
			removeName(typeConnection, name);
		}
		return true;
	}

	/**
	 * Deletes all record stores made by this storage; other record stores stay.
	 */
	public synchronized void reset() {
		Enumeration typeNames = getNames(TYPES_RECORD_STORE).elements();
		while (typeNames.hasMoreElements()) {
			String typeName = (String) typeNames.nextElement();
			Enumeration names = getNames(typeName).elements();
			while (names.hasMoreElements()) {
				deleteStore((String) names.nextElement());
			}
			deleteStore(typeName);
		}
		deleteStore(TYPES_RECORD_STORE);
		deleteStore(ID_RECORD_STORE);
	}

	/**
	 * @return <code>true</code> if no object is stored
	 */
	public boolean isEmpty() {
		Enumeration typeNames = getNames(TYPES_RECORD_STORE).elements();
		while (typeNames.hasMoreElements()) {
			if (!getNames((String) typeNames.nextElement()).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Prints the contents of all record stores made by this storage to
	 * System.out.
	 */
	public void printAllRecordStores() {
		Vector names = new Vector();
		names.addElement(TYPES_RECORD_STORE);
		Enumeration typeNames = getNames(TYPES_RECORD_STORE).elements();
		while (typeNames.hasMoreElements()) {
			String typeName = (String) typeNames.nextElement();
			names.addElement(typeName);
			Enumeration objectNames = getNames(typeName).elements();
			while (objectNames.hasMoreElements()) {
				names.addElement(objectNames.nextElement());
			}
		}
		Enumeration e = names.elements();
		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();
			RmsConnection connection = getConnection(name);
			if (connection != null) {
				System.out.println("RecordStore " + name);
				connection.printRecordStore();
			}
		}
	}

	/**
	 * Looks the record store up without opening it.
	 */
	private static boolean exists(String recordStoreName) {
		String[] names = RecordStore.listRecordStores();
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(recordStoreName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Gives the next id, one above the last one given; the last one is kept in
	 * its own record store so that ids stay unique from run to run.
	 */
	private int getNewId() {
		int id = SerializationIdentifiers.RMS_ID_MIN;
		RmsConnection connection = getConnection(ID_RECORD_STORE);
		if (connection == null) {
			connection = new RmsConnection(ID_RECORD_STORE);
			connection.createEmptyRecordStore(ID_RECORD_STORE, 1);
			addConnection(connection);
		} else {
			RmsRecord record = new RmsRecord(connection.getRecordStore());
			record.moveTo(1);
			id = Integer.parseInt(record.readUTF()) + 1;
		}
		connection.updateStringAt(1, Integer.toString(id));
		return id;
	}

	/**
	 * Gives the connection to "TypesRecordStore", created if necessary.
	 */
	private RmsConnection getTypesConnection() {
		RmsConnection connection = getConnection(TYPES_RECORD_STORE);
		if (connection == null) {
			connection = createStoreWithHeader(TYPES_RECORD_STORE);
		}
		connection.setHasHeader();
		return connection;
	}

	private RmsConnection createStoreWithHeader(String recordStoreName) {
		RmsConnection connection = new RmsConnection(recordStoreName);
		connection.connectAndCreateIfNecessary();
		connection.setupAsRecordStoreWithHeader();
		addConnection(connection);
		return connection;
	}

	/**
	 * Adds the name in a new record of the store and lists that record in its
	 * header.
	 */
	private void addName(RmsConnection connection, String name) {
		RmsTypeRecordStoreHeader header = connection.getHeader();
		header.addId(connection.addString(name));
		connection.updateStringAt(1, header.getHeader());
	}

	/**
	 * Deletes the record holding the name and its entry in the header.
	 */
	private void removeName(RmsConnection connection, String name) {
		RmsTypeRecordStoreHeader header = connection.getHeader();
		RmsRecord record = new RmsRecord(connection.getRecordStore());
		Enumeration ids = header.getTypeRecordStoreIds();
		while (ids.hasMoreElements()) {
			int id = Integer.parseInt((String) ids.nextElement());
			record.moveTo(id);
			if (name.equals(record.readUTF())) {
				header.removeId(id);
				connection.deleteRecord(id);
				connection.updateStringAt(1, header.getHeader());
				return;
			}
		}
	}

	/**
	 * Gives the names listed in the header of the named store, none if it does
	 * not exist.
	 */
	private Vector getNames(String recordStoreName) {
		Vector names = new Vector();
		RmsConnection connection = getConnection(recordStoreName);
		if (connection != null) {
			connection.setHasHeader();
			RmsRecord record = new RmsRecord(connection.getRecordStore());
			Enumeration ids = connection.getHeader().getTypeRecordStoreIds();
			while (ids.hasMoreElements()) {
				record.moveTo(Integer.parseInt((String) ids.nextElement()));
				names.addElement(record.readUTF());
			}
		}
		return names;
	}

	/**
	 * Closes and forgets the connection to the named store, then deletes the
	 * store if it exists.
	 */
	private void deleteStore(String recordStoreName) {
		removeConnection((RmsConnection) connections.get(recordStoreName));
		if (exists(recordStoreName)) {
			RmsConnection.deleteRecordStore(recordStoreName);
		}
	}
}

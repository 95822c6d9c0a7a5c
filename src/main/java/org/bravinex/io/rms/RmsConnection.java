package org.bravinex.io.rms;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.bravinex.io.Serializable;
import org.bravinex.io.storage.ObjectEntry;
import org.bravinex.io.storage.StorageConnection;
import org.bravinex.service.LogService;

/**
 * Connection to RecordStore
 * 
 * It wraps a standard RecordStore from the rms package of the J2ME
 * specification
 */
public class RmsConnection implements StorageConnection {
	/**
	 * Reference to the standard J2ME RecordStore instance
	 */
	private RecordStore recordStore;

	/**
	 * Name of the current record store
	 */
	private String recordStoreName;

	/**
	 * True if this Connection is to a Type Record Store which does have a
	 * header.
	 * 
	 * Typically a Type Record Store.
	 */
	private boolean hasHeader = false;

	/**
	 * True if this connection is connected to it's RecordStore.
	 * 
	 * The main goal is to track whether it was opened and closed.
	 */
	private boolean isConnected = false;

	/**
	 * ByteArrayOutputSteam dedicated to write to byte[] and convert from and
	 * from Java DataTypes to byte[]
	 */
	DirectByteArrayOutputStream dbaos;

	/**
	 * DataOutputSteam dedicated to write to byte[] and convert from and from
	 * Java DataTypes to byte[]
	 */
	DataOutputStream dos;

	/**
	 * Constructs a connection to the recordstore which will be named by the
	 * recordStoreName string parameter. The record store is not opened here.
	 * 
	 * @param recordStoreName
	 *            the name of the recordstore to which this class is a
	 *            connection.
	 */
	protected RmsConnection(String recordStoreName) {
		this.recordStoreName = recordStoreName;
		dbaos = new DirectByteArrayOutputStream();
		dos = new DataOutputStream(dbaos);
	}

	/**
	 * @return <code>true</code> if this Connection is to a Type Record
	 *         Store which does have a header. <code>false</code> if this
	 *         Connection is to a Object Record which does not have a header.
	 */
	protected boolean hasHeader() {
		return hasHeader;
	}

	/**
	 * Marks this connection's RecordStore as having a header.
	 */
	protected void setHasHeader() {
		hasHeader = true;
	}

	/**
	 * Marks this connection as having a header and adds an empty record to
	 * its RecordStore to hold it.
	 */
	protected void setupAsRecordStoreWithHeader() {
		hasHeader = true;
		try {
			// Needs an open store, since recordStore is null until a connect method succeeds. On a
			// newly created store this empty record gets id 1, which is where getHeader reads the
			// header.
			getRecordStore().addRecord(null, 0, 0);
		} catch (RecordStoreFullException rsfe) {
			LogService.error(this, rsfe.getMessage(), rsfe);
		} catch (RecordStoreNotFoundException rsnfe) {
			LogService.error(this, rsnfe.getMessage(), rsnfe);
		} catch (RecordStoreNotOpenException rsnoe) {
			LogService.error(this, rsnoe.getMessage(), rsnoe);
		} catch (RecordStoreException rse) {
			LogService.error(this, rse.getMessage(), rse);
		}

	}

	/**
	 * Gets the reference to the RecordStore handle by this connection
	 * 
	 * @return RecordStore object
	 */
	public RecordStore getRecordStore() {
		return recordStore;
	}

	/**
	 * Gets the name of the RecordStore handle by this connection
	 * 
	 * @return string value
	 */

	public String getRecordStoreName() {
		return recordStoreName;
	}

	/**
	 * Opens this Connection's RecordStore. If the RecordStore does not exist
	 * the method fails.
	 * 
	 * @return <code>true</code> if this Connection was opened successfully
	 * @see #connectAndCreateIfNecessary()
	 */
	public boolean connect() {
		// The guard means repeated connect calls open the store only once. RMS counts opens, and a
		// single close would not balance a second open.
		if (!isConnected) {
			try {
				recordStore = RecordStore.openRecordStore(recordStoreName, false);
				isConnected = true;
			} catch (RecordStoreNotFoundException rsnfe) {
				LogService.error(this, "No object in RMS with name" + recordStoreName, rsnfe);
				return false;
			} catch (RecordStoreFullException rsfe) {
				LogService.error(this, "RecordStore for " + recordStoreName + " is full : " + rsfe.getMessage(), rsfe);
				return false;
			} catch (RecordStoreException rse) {
				LogService.error(this, "Could not connect to RecordStore : " + rse.getMessage(), rse);
				return false;
			}
		}

		return true;
	}

	/**
	 * Status of the current record store
	 * 
	 * @return true if the connection to the record store is open
	 */
	public boolean isConnected() {
		return isConnected;
	}

	/**
	 * Opens this connection RecordStore. If the RecordStore does not exists then
	 * it is created.
	 * 
	 * @return <code>true</code> if this Connection was opened successfully
	 */
	protected boolean connectAndCreateIfNecessary() {
		try {
			recordStore = RecordStore.openRecordStore(recordStoreName, true);
			isConnected = true;
		} catch (RecordStoreFullException rsfe) {
			LogService.error(this, "RecordStore for " + recordStoreName + " is full : " + rsfe.getMessage(), rsfe);
			return false;
		} catch (RecordStoreException rse) {
			LogService.error(this, "Could not connect to RecordStore : " + rse.getMessage(), rse);
			return false;
		}

		return true;
	}

	/**
	 * Closes this connection's RecordStore.
	 */
	public void close() {
		if (recordStore != null) {
			try {
				recordStore.closeRecordStore();
				isConnected = false;

			} catch (RecordStoreException rse) {
				LogService.error(this, rse.getMessage(), rse);
			}
		}
	}

	/**
	 * Gets this connection name of it's RecordStore identifier.
	 */
	public String getConnectionIdentifier() {
		return recordStoreName;
	}

	// /////////////////////////////////////////////////////////////////////
	// STORAGE connection interface
	// /////////////////////////////////////////////////////////////////////

	/**
	 * Writes the attributes of the object owning the given entry into this
	 * connection's RecordStore, starting at record 1.
	 * 
	 * @param objectEntry
	 *            ObjectEntry: object's attributes contents
	 * @return the id value of the owner object, -1 if a value could not be written, or 0 if not
	 *         connected
	 * @see org.bravinex.io.storage.StorageConnection#executeINSERT(org.bravinex.io.storage.ObjectEntry)
	 */
	public int executeINSERT(ObjectEntry objectEntry) {
		if (isConnected) {
			// Attribute values go into records 1..n, one per attribute, in getObjectAttributes
			// order; e.g. 3 attributes write records 1, 2 and 3. Those records must already exist,
			// since setRecord with an unknown id throws InvalidRecordIDException, and a failed
			// write gives -1.
			int id = 1;

			Serializable owner = objectEntry.getOwner();
			LogService.debug(this, "INSERT : " + RmsStorage.getRecordStoreName(owner));
			Vector objAttr = RmsStorage.getObjectAttributes(owner);
			Enumeration attributeNames = objAttr.elements();
			while (attributeNames.hasMoreElements()) {
				// we have to follow the same order as:
				// getObjectAttributes(serializableObject)
				String name = (String) attributeNames.nextElement();
				String value = objectEntry.get(name);
				LogService.debug(this, "-value : " + value);

				// This implementation write the object's attributes as UTF-strings
				// at the record Record Store in the order given by the method
				// <code>getObjectAttributes(Serializable object)</code> of the class
				// RmsStorage.
				if (!updateStringAt(id++, value)) {
					return -1;
				}

			}
			// Returns the owner's own id value, not a record id.
			return owner.getIdValue();
		} else {
			LogService.warn(this, "Not connected");
		}
		return 0;
	}

	/**
	 * Overwrites the attributes of the object owning the given entry in this
	 * connection's RecordStore, starting at record 1.
	 * 
	 * @param objectEntry
	 *            ObjectEntry: contains the updated values
	 * @see org.bravinex.io.storage.StorageConnection#executeUPDATE(org.bravinex.io.storage.ObjectEntry)
	 */
	public void executeUPDATE(ObjectEntry objectEntry) {
		if (isConnected) {
			int id = 1;

			Serializable owner = objectEntry.getOwner();
			LogService.debug(this, "UPDATE : " + RmsStorage.getRecordStoreName(owner));
			Vector objAttr = RmsStorage.getObjectAttributes(owner);
			Enumeration attributeNames = objAttr.elements();
			while (attributeNames.hasMoreElements()) {
				// we have to follow the same order as:
				// getObjectAttributes(serializableObject)
				String name = (String) attributeNames.nextElement();
				String value = objectEntry.get(name);
				LogService.debug(this, "-value : " + value);

				// This implementation write the object's attributes as UTF-strings
				// at the record Record Store in the order given by the method
				// <code>getObjectAttributes(Serializable object)</code> of the class
				// RmsStorage.
				updateStringAt(id++, value);
			}
		} else {
			LogService.warn(this, "Not connected");
		}
	}

	/**
	 * Deletes this connection's RecordStore if it is the one of the given
	 * object. The connection is closed first if it is open.
	 * 
	 * @param object
	 *            Serializable object to be removed
	 * @return <code>true</code> if the object's record store is the one of
	 *         this connection, otherwise <code>false</code>
	 */
	public boolean executeDELETE(Serializable object) {
		// the connection was made to this exact object
		// then we can delete it.
		String name = RmsStorage.getRecordStoreName(object);

		// Only the store this connection was made for is deleted; any other name leaves everything
		// untouched and returns false.
		if (name.equals(recordStoreName)) {
			// close the connection if the connection was opened
			if (isConnected) {
				// MIDP refuses to delete a record store that is still open, so the store is closed
				// first.
				close();
			}
			deleteRecordStore(name);
			return true;

		}

		return false;
	}

	// /////////////////////////////////////////////////////////////////////
	// STORAGE
	// /////////////////////////////////////////////////////////////////////
	/**
	 * Returns the number of records in the RecordStore, or 0 if not connected
	 * or the RecordStore is not open.
	 */
	protected synchronized int getNumberOfRecords() {
		if (isConnected) {
			try {
				return recordStore.getNumRecords();
			} catch (RecordStoreNotOpenException rsno) {
				LogService.error(this, rsno.getMessage(), rsno);
				return 0;
			}
		} else {
			LogService.warn(this, "Not connected");
			return 0;
		}

	}

	/**
	 * This method will not throw any exception if the RecordStore does not exits.
	 * 
	 * @param recordStoreName
	 *            String the given name of the RS.
	 */
	protected synchronized static void deleteRecordStore(String recordStoreName) {
		try {
			// remove the current record store
			RecordStore.deleteRecordStore(recordStoreName);
			LogService.debug(RmsConnection.class.getName(), "Deleted RecordStore : " + recordStoreName);
		} catch (RecordStoreNotFoundException rsnfe) {
			// if no record store stop now
			LogService.error(RmsConnection.class.getName(), recordStoreName + " not found. " + rsnfe.getMessage(),
					rsnfe);
			// A missing store counts as already deleted; it is logged and nothing else happens.
			return;
		} catch (RecordStoreException rse) {
			LogService.error(RmsConnection.class.getName(),
					"Could not delete " + recordStoreName + ". " + rse.getMessage(), rse);
		}
	}

	/**
	 * This method is called to create an empty RecordStore with size number of
	 * empty records.
	 * 
	 * @param recordStoreName
	 *            String name of the RecordStore.
	 * @param size
	 *            int number of records
	 */
	protected void createEmptyRecordStore(String recordStoreName, int size) {
		try {
			recordStore = RecordStore.openRecordStore(recordStoreName, true);
			isConnected = true;
			// On a new store these empty records get ids 1..size, ready for executeINSERT to fill
			// with setRecord. On an existing store they are appended after the records already
			// there.
			for (int i = 0; i < size; i++) {
				recordStore.addRecord(null, 0, 0);
			}
		} catch (RecordStoreFullException rsfe) {
			LogService.error(this, rsfe.getMessage(), rsfe);
		} catch (RecordStoreNotFoundException rsnfe) {
			LogService.error(this, rsnfe.getMessage(), rsnfe);
		} catch (RecordStoreNotOpenException rsnoe) {
			LogService.error(this, rsnoe.getMessage(), rsnoe);
		} catch (RecordStoreException rse) {
			LogService.error(this, rse.getMessage(), rse);
		}
	}

	/**
	 * Deletes the corresponding record.
	 * 
	 * @param recordId
	 *            int, the id of the entry to be removed.
	 */
	protected synchronized void deleteRecord(int recordId) {
		try {
			recordStore.deleteRecord(recordId);
		} catch (InvalidRecordIDException irie) {
			LogService.error(this, "No object with id : " + recordId + " " + irie.getMessage(), irie);
		} catch (RecordStoreNotOpenException rsnoe) {
			LogService.error(this, rsnoe.getMessage(), rsnoe);
		} catch (RecordStoreException rse) {
			LogService.error(this, rse.getMessage(), rse);
		}
	}

	/**
	 * Appends an empty record to the current Record Store.
	 * 
	 * @return the ID of the newly added record, -1 if adding failed, or 0 if
	 *         not connected
	 */
	protected synchronized int getNewIdFromRecordStore() {
		if (isConnected) {
			// -1 means adding failed and 0 means not connected. Neither is a valid RMS record id,
			// since ids start at 1.
			int newId = -1;
			try {
				newId = recordStore.addRecord(null, 0, 0);
			} catch (RecordStoreNotOpenException rsnoe) {
				LogService.error(this, rsnoe.getMessage(), rsnoe);
			} catch (RecordStoreFullException rsfe) {
				LogService.error(this, rsfe.getMessage(), rsfe);
			} catch (RecordStoreException rse) {
				LogService.error(this, rse.getMessage(), rse);
			}
			return newId;
		} else {
			LogService.warn(this, "Not connected");
			return 0;
		}
	}

	/**
	 * Updates the recordstore entry which id is <code>id</code>.
	 * 
	 * @param id
	 *            the id of the entry to update
	 * @param value
	 *            the new value of the entry
	 * @return true if the value was written
	 */
	protected boolean updateStringAt(int id, String value) {
		// A null value is stored as "", which ValueContainer getters read back as 0, false or char
		// 0.
		if (value == null) {
			value = "";
		}

		if (isConnected) {
			try {
				// writeUTF puts a 2-byte length before the modified UTF-8 bytes, e.g. "abc" takes
				// 5 bytes. A string over 65535 encoded bytes makes it throw
				// UTFDataFormatException, which is caught below as an IOException.
				dos.writeUTF(value);
				dos.flush();
				byte[] data = dbaos.getByteArray();
				// make sure of the real size
				recordStore.setRecord(id, data, 0, dbaos.size());
				return true;
			} catch (RecordStoreFullException rsfe) {
				LogService.error(this, rsfe.getMessage(), rsfe);
			} catch (InvalidRecordIDException irie) {
				LogService.error(this, irie.getMessage(), irie);
			} catch (RecordStoreNotOpenException rsne) {
				LogService.error(this, rsne.getMessage(), rsne);
			} catch (RecordStoreException rse) {
				LogService.error(this, rse.getMessage(), rse);
			} catch (IOException ioe) {
				LogService.error(this, ioe.getMessage(), ioe);
			} finally {
				// Resets the shared buffer, also after a failed write, so the next value starts at
				// byte 0 instead of following this one.
				dbaos.reset();
			}
		} else {
			LogService.warn(this, "Not connected");
		}
		return false;
	}

	/**
	 * Adds the string at the end of the recordstore.
	 * 
	 * @param value
	 *            the new value of the entry
	 * @return The ID of the newly added record, or 0 on failure
	 */
	protected int addString(String value) {
		if (value == null) {
			value = "";
		}
		if (isConnected) {
			try {
				dos.writeUTF(value);
				dos.flush();
				byte[] data = dbaos.getByteArray();
				// The size is taken before reset, because reset brings size back to 0.
				int size = dbaos.size();
				dbaos.reset();
				// make sure of the real size
				return recordStore.addRecord(data, 0, size);
			} catch (RecordStoreFullException rsfe) {
				LogService.error(this, rsfe.getMessage(), rsfe);
			} catch (RecordStoreNotOpenException rsne) {
				LogService.error(this, rsne.getMessage(), rsne);
			} catch (RecordStoreException rse) {
				LogService.error(this, rse.getMessage(), rse);
			} catch (IOException ioe) {
				LogService.error(this, ioe.getMessage(), ioe);
			}
			return 0;
		} else {
			LogService.warn(this, "Not connected");
			return 0;
		}
	}

	/**
	 * Reads the header stored in the first record.
	 * 
	 * @return the header, or <code>null</code> if this RecordStore has no
	 *         header
	 */
	protected RmsTypeRecordStoreHeader getHeader() {

		// For a store with a header, the header is always record 1.
		if (hasHeader) {
			RmsRecord rsrecord = new RmsRecord(recordStore);
			rsrecord.moveTo(1);
			String headerString = rsrecord.readUTF();
			RmsTypeRecordStoreHeader trsh = new RmsTypeRecordStoreHeader();
			trsh.setHeader(headerString);
			return trsh;
		} else {
			LogService.debug(this, "RecordStore is not set to be a type record store");
			return null;
		}
	}

	/**
	 * This method is a helper method for prototyping It prints out what the
	 * recordStore contains. It works for both object Record Store and Type Record
	 * Store.
	 */
	protected void printRecordStore() {
		try {
			RmsRecord rsrecord = new RmsRecord(recordStore);
			rsrecord.moveTo(1);
			String recordValue = rsrecord.readUTF();
			// A value that starts and ends with ':' is taken to be a type store header; any other
			// first record means an object store.
			if (recordValue.startsWith(":") && recordValue.endsWith(":")) {
				RmsTypeRecordStoreHeader trsh = new RmsTypeRecordStoreHeader();
				trsh.setHeader(recordValue);
				if (recordStoreName.equals("TypesRecordStore")) {
					// skip header
					System.out.println("  (Types Record Store : header = '" + recordValue + "', size : "
							+ (recordStore.getNumRecords() - 1) + ")");
				} else {
					System.out.println("  (Type Store : header = '" + recordValue + "'" + ", size : "
							+ (recordStore.getNumRecords() - 1) + ")");
				}
				Enumeration elements = trsh.getTypeRecordStoreIds();
				while (elements.hasMoreElements()) {
					String idString = (String) elements.nextElement();
					int id = Integer.parseInt(idString);
					rsrecord.moveTo(id);
					System.out.println("id: " + id + "  value : " + rsrecord.readUTF());
				}
			} else {
				// we have an object Record Store
				System.out.println("  (Object Store)");
				// Object stores have no header, so every record from 1 to the count is printed.
				for (int i = 1; i <= recordStore.getNumRecords(); i++) {
					rsrecord.moveTo(i);
					System.out.println("value : " + rsrecord.readUTF());
				}
			}
		}

		catch (Exception e) {

        }
    }
}

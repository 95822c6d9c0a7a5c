package org.bravinex.io.storage;

import org.bravinex.io.Serializable;

/**
 * A connection to one storage, registered in Storage under its identifier. executeINSERT returns
 * the new id, or -1 when saving was not possible.
 */
public interface StorageConnection {
	
	/**
	 * Open and initialize connection to the database.
	 */
	public boolean connect();
	
	/**
	 * Returns true, if a connection is established and false, if not.
	 */
	public boolean isConnected();
	
	/**
	 * Returns the connection identifier.
	 */
	public String getConnectionIdentifier();
	
	/**
	 * Close connection to the database.
	 */
	public void close();
	
	/**
	 * Serializes the given object (including related objects contained in the object entry)
	 * to the storage.
	 * 
	 * @return the id of the saved object, -1 if saving was not possible
	 */
	public int executeINSERT(ObjectEntry obj);

	/**
	 * Serializes the given object (including related objects contained in the object entry)
	 * to the storage.
	 */
	public void executeUPDATE(ObjectEntry obj);
	
	/**
	 * Deletes the specified object from the storage.
	 * @param obj the object to delete
	 */
	public boolean executeDELETE(Serializable obj);
}

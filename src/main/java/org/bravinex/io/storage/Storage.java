package org.bravinex.io.storage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.bravinex.io.Serializable;
import org.bravinex.service.LogService;

/**
 * Base class for data storages. provides methods for data manipulation in the
 * storage
 */
public abstract class Storage 
{
	/**
	 * Static, so all Storage instances and subclasses share one connection table keyed by
	 * connection identifier.
	 */
	protected static Hashtable connections = new Hashtable();
	
	/**
	 * Checks if a given Serializable type is located in the storage.
	 * 
	 * @return the id if the object was found, -1 if not
	 * @param obj the Serializable object to search for
	 */
	public abstract int existsInStorage(Serializable obj);

	/**
	 * Removes a Serializable object from the storage.
	 * <p>
	 * Derived classes should implement the actual delete of the current
	 * {@link Serializable}.
	 * 
	 * @param obj
	 *            object to remove from the storage.
	 * @return true if the object was removed without errors, false otherwise.
	 */
	public abstract boolean deleteShallow(Serializable obj);
	
	/**
	 * Removes a Serializable object from the storage.
	 * <p>
	 * All references will be deleted, too.
	 * 
	 * @param obj
	 *            object to remove from the storage.
	 * @return true if the object was removed without errors, false otherwise.
	 */
	public synchronized boolean delete(Serializable obj) {
		// References are deleted only if the shallow delete of obj succeeded. The warning below is
		// logged for a failed delete as well as for null.
		if (obj != null && deleteShallow(obj)) {
		    /* then we try to delete all Serializables, the current 
		     *  Serializable obj is referencing to
		    */ 
			boolean status = true;
			Vector refs = new Vector();
			obj.getReferences(refs);
			Enumeration e = refs.elements();
			while(e.hasMoreElements()) {
				Serializable temp = (Serializable)e.nextElement();
				// Every reference is deleted, also after a failed one.
				status = delete(temp) && status;
			}

			return status;
		}
		LogService.warn(this, "Object is null");
		return false;
	}
	
    /**
     * Reinitializes the whole store, thereby all stored data is lost.
     */
	public abstract void reset();
		
	/**
	 * Returns true if the storage does not contain any information.
	 */
	public abstract boolean isEmpty();

	/**
	 * Returns the number of open connections.
	 */
	public int size() {
		return connections.size();
	}
	
	/**
	 * Adds a {@link StorageConnection} to the internal list
	 * of active connections.
	 */
	protected boolean addConnection(StorageConnection conn) {
		// The first connection registered under an identifier is kept; a later one with the same
		// identifier is rejected and returns false.
		if (!connections.containsKey(conn.getConnectionIdentifier())) {
			connections.put(conn.getConnectionIdentifier(), conn);
			return true;
		}
		return false;
	}
	
	/**
	 * Closes and removes the specified {@link StorageConnection}
	 * from the list of active connections.
	 */
	public boolean removeConnection(StorageConnection conn) {
		if (conn != null) {
			// Only connected connections are closed, but the entry is removed either way.
			if(conn.isConnected())
				conn.close();
			if(connections.remove(conn.getConnectionIdentifier()) != null)
        		return true;
    		else return false;
		}
		return false;
	}
	
	public void closeAllConnections() {
		Enumeration e = connections.elements();
		while(e.hasMoreElements()) {
			StorageConnection obj = (StorageConnection) e.nextElement();
			// Close failures are logged so the remaining connections still get closed. The table
			// is cleared afterwards in any case.
			try {
			    obj.close();
			} catch(Exception ex)
			{
			    LogService.error(this, "Could not close storage connection.", ex);
			}
		}
		connections.clear();
	}
}

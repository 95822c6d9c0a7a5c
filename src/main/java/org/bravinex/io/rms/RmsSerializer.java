package org.bravinex.io.rms;

import org.bravinex.io.Serializable;
import org.bravinex.io.storage.StorageSerializer;

/**
 * The RmsSerializer has an extra method, in relation to a RmsConnection object.
 */
public interface RmsSerializer extends StorageSerializer {
	/**
	 * Reads the attributes of the given object from the given connection.
	 * 
	 * @param object
	 *            the object to fill
	 * @param connection
	 *            the connection to read from
	 * @return <code>true</code> if the object was read successfully,
	 *         otherwise <code>false</code>.
	 */
	boolean deserializeObject(Serializable object, RmsConnection connection);

}

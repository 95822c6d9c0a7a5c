package org.bravinex.io;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Class indicating special ids used in serialization
 */

public abstract class SerializationIdentifiers
{
	public static final int NO_ID = -1;
	/**
	 * Ids from 2^30 up to the int maximum are rms ids, while 1 to 2^30-1 are database ids. For
	 * example, 5 is a database id and 1073741824 an rms id.
	 */
	public static final int RMS_ID_MIN = 1073741824; //2^30: ids used for distinction to db-id
	public static final int RMS_ID_MAX = 2147483647;  //2^31-1

	/**
	 * Determines if the id has been set
	 * @param id
	 * @return true if specified id is positive 
	 */
	public static boolean isValidId(int id)
	{
		// Zero and NO_ID are both unset.
		if (id > 0)
		{
			return (true);
		}
		return (false);
	}
	
	/**
	 * Determines if the id is one of an object to be serialized in rms
	 */
	public static boolean isRmsSerializableId(int id)
	{
		// Negative ids are never rms ids, since RMS_ID_MIN is positive.
		if (id >= RMS_ID_MIN)
		{
			return (true);
		}
		return (false);
	}
	
	/**
	 * Determines if the id is one of an object to be serialized in database
	 * opposite to an object to be serialized to rms
	 * @return true if the id is valid and not an rms id
	 */
	public static boolean isDatabaseSerializableId(int id)
	{
		if (isValidId(id) && !isRmsSerializableId(id))
		{
			return (true);
		}
		return (false);
	}

	/**
	 * Resets the id of the object and, recursively, of all referenced objects
	 */
	public static void resetAllIds(Serializable serializable)
	{
		serializable.setIdValue(SerializationIdentifiers.NO_ID);
		
		Vector references = new Vector();
		serializable.getReferences(references);
		
		Enumeration elements = references.elements();
		// The recursion follows getReferences, so the object graph must be free of cycles. Null
		// references are skipped.
		while (elements.hasMoreElements())
		{
			Serializable referenceedSerializable = (Serializable)elements.nextElement();
			
			if (referenceedSerializable != null)
			{
				resetAllIds(referenceedSerializable);
			}			
		}
	}
}

package org.bravinex.io;

import java.util.Vector;

/**
 * Basis interface for all serializable objects
 * 
 * Serializable objects have to:<BR>
 * - implement their own 'serialize'/'deserialize' methods to be (de)serializable
 * by stream or database serializer<BR>
 * - implement  an 'getIdName'/'getIdValue'/'setIdValue' method to be (de)serializable
 * by database serializer<BR>
 * - implement an empty argument constructor <BR>
 * - implement 'getAttributeNames' & 'getReferences' methods to support a custom XML stream
 * serialization<BR>
 * - implement a 'getLegibleString' method to make object printable in log file especially
 * important for debugging  
 * 
 * Which kind of serializer is used, depends on the serializer services called.
 */
public interface Serializable
{
	/**
	 * serialize and deserialize must use the same container keys, or the read values stay unset.
	 */
	void serialize(Serializer serializer, SerializationBuffer buffer);

	void deserialize(Serializer serializer, SerializationBuffer buffer);

	String getIdName();

	int getIdValue();

	void setIdValue(int persId);

	void getAttributeNames(java.util.Vector attributes);

	void getReferences(java.util.Vector references);

	void getReferencedIdNames(java.util.Vector referenceNames);

	String getLegibleString();

	/**
	 * Implementations cast the argument, so comparing objects of different types throws
	 * ClassCastException.
	 */
	boolean isEqual(Serializable object) throws ClassCastException;

	boolean isEqualShallow(Serializable object) throws ClassCastException;

	/**
	 * Must return an empty instance; getCopy implementations build on it.
	 */
	Serializable getNewInstance();

	Serializable getCopy();
}

/*
 * Declares the two calls every serializer provides, plus bit-flag modes; MODE_DEFAULT ORs all
 * three, 0x1|0x2|0x4 = 0x7.
 */
package org.bravinex.io;

public interface Serializer
{
    public static final byte MODE_STREAM = 0x1;
    public static final byte MODE_RMS = 0x2;
	public static final byte MODE_DATABASE = 0x4;
   
    public static final byte MODE_DEFAULT = MODE_STREAM | MODE_RMS | MODE_DATABASE;
   
	void serializeObject(Serializable object, SerializationBuffer buffer);
	void deserializeObject(Serializable object, SerializationBuffer buffer);
}

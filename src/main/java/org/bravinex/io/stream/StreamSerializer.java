/*
 * Declares the stream serializer contract: getXmlStream writes an object to bytes,
 * getObjectFromXmlStream rebuilds one, and createContentObject instantiates the class named by a
 * buffer's nested element. Compression values are bit flags, so COMPRESSED_BEST is 1 | 2 = 3,
 * which applies tokenizing and then zip.
 */
package org.bravinex.io.stream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.bravinex.io.Serializable;
import org.bravinex.io.Serializer;

/**
 * StreamSerializer.
 * 
 * Helper class using local stream.
 * 
 * 
 */
public interface StreamSerializer extends Serializer
{

	/**
	 * Compression flags; token and zip compression may be combined.
	 */
	public static final int COMPRESSION_NONE 	  = 0;
	public static final int COMPRESSED_TOKEN 	  = 1;
	public static final int COMPRESSED_ZIP 	  = 2;
	public static final int COMPRESSED_BEST 	  = COMPRESSED_TOKEN | COMPRESSED_ZIP;

	public ByteArrayOutputStream getXmlStream (Serializable object,int compression);
	public Serializable getObjectFromXmlStream (ByteArrayInputStream inputStream);
	public Serializable createContentObject (StreamSerializationBuffer buffer);

}

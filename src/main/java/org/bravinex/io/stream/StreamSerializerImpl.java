/*
 * Drives serialization over a StreamSerializationBuffer. getXmlStream sets up a buffer, writes the
 * object as an element named SCN0 plus its class name, closes the writer and optionally deflates
 * the bytes. getObjectFromXmlStream classifies the input, reads the root class name from the
 * stream head, instantiates it through SerializableFactory and then parses. Each object's
 * serialize and deserialize receive this serializer and the shared buffer, so nested objects can
 * re-enter these methods, with lastReadEvent carrying a look-ahead tag from a vector to its first
 * element.
 */
package org.bravinex.io.stream;

import com.jcraft.jzlib.ZInputStream;
import com.jcraft.jzlib.ZOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.kxml.parser.AbstractXmlParser;
import org.kxml.parser.ParseEvent;
import org.bravinex.io.Message;
import org.bravinex.io.Serializable;
import org.bravinex.io.SerializableFactory;
import org.bravinex.io.SerializableVector;
import org.bravinex.io.SerializationBuffer;
import org.bravinex.service.LogService;

/**
 * StreamSerialisationImpl.
 * 
 * Helper class using local stream.
 * 
 * 
 */
public class StreamSerializerImpl implements  StreamSerializer
{
	
	public ByteArrayOutputStream getXmlStream (Serializable object, int compression)
	{
		StreamSerializationBuffer streamSerializationBuffer = new StreamSerializationBuffer ();
		streamSerializationBuffer.setupForSerialization (object, compression);
		serializeObject (object, streamSerializationBuffer);
		// Closing flushes the writer's buffered output into outputStream, which must happen before
		// the bytes are read or compressed.
		streamSerializationBuffer.closeWriter ();
		if ((compression & StreamSerializer.COMPRESSED_ZIP) == StreamSerializer.COMPRESSED_ZIP)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream ();
			try
			{
				// Level 9 is zlib's highest compression; on an error the method falls through and
				// returns the uncompressed bytes.
				ZOutputStream out = new ZOutputStream (baos, 9);
				out.write (streamSerializationBuffer.outputStream.toByteArray ());
				out.close ();
				return baos;
			}
			catch (OutOfMemoryError oome)
			{
		        LogService.error (this, "Could not compress : out of memory", oome);
			}
			catch (IOException ioe)
			{
		        LogService.error (this, "Could not compress" , ioe);
			}
		}
		return streamSerializationBuffer.outputStream;
	}


	public Serializable getObjectFromXmlStream (ByteArrayInputStream inputStream)
	{
		Serializable object = null;
		StreamSerializationBuffer streamSerializationBuffer = new StreamSerializationBuffer ();
		streamSerializationBuffer.setupForDeserialization (inputStream);
				
		if (streamSerializationBuffer.streamType == StreamSerializer.COMPRESSION_NONE )
		{
			// The reader resets the stream, so the parser created next still starts at the first
			// byte.
			String className = StreamSerializerHelper.readClassNameFromUncompressedStream (inputStream);
			object = SerializableFactory.getNewSerializableObject (className);
			
			if (object != null )
			{
				if (object instanceof Message)
				{
					((Message)object).prepare (this, streamSerializationBuffer);
				}
				streamSerializationBuffer.setupXmlParser ();
				deserializeObject (object, streamSerializationBuffer);
				return object;
			}
		}
		
		else if (streamSerializationBuffer.streamType == StreamSerializer.COMPRESSED_TOKEN )
		{
			String className = StreamSerializerHelper.readClassNameFromTokenizedStream (inputStream);
			object = SerializableFactory.getNewSerializableObject (className);
			
			if (object != null)
			{
				
				if (object instanceof Message)
				{
					((Message)object).prepare (this, streamSerializationBuffer);
				}
				streamSerializationBuffer.setupWbxmlParser (object);
				deserializeObject (object, streamSerializationBuffer);
				return object;
			}
		}
		else if (streamSerializationBuffer.streamType == StreamSerializer.COMPRESSED_ZIP ||
				 streamSerializationBuffer.streamType == StreamSerializer.COMPRESSED_BEST  )
		{
			// Inflates the whole payload into memory, then re-enters this method so the inner
			// stream is classified afresh; compression 3 is therefore decoded in two passes.
			ZInputStream zip = new ZInputStream (inputStream);
			try
			{
				int c;
				ByteArrayOutputStream baos = new ByteArrayOutputStream ();
				while ((c = zip.read ()) != -1)
			    {
			      baos.write (c);
			    }
			    // deserialize the unzipped stream by reentering the serializer
			    return getObjectFromXmlStream (new ByteArrayInputStream (baos.toByteArray ()));
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace ();
				return null;
			}
		}
		// Reached for an unrecognised first byte or when the factory yields no object for the
		// class name.
		return null;
	}

	public void serializeObject (Serializable object, SerializationBuffer serializationBuffer)
	{
		if (serializationBuffer == null)
		{
			return;
		}

		try
		{
			StreamSerializationBuffer streamSerializationBuffer = ((StreamSerializationBuffer)serializationBuffer);
			if (! streamSerializationBuffer.isSetupUpForSerialzation ())
			{
				LogService.warn (this, "Not setup for serialization. Check writer and container");
				return;
			}
				streamSerializationBuffer.writer.startTag ( 
					StreamSerializerHelper.CLASSNAME_FLAG + object.getClass ().getName ());
	
			// has the object an id ??
			String idName = object.getIdName ();
			if (idName != null)
			{
				// Written straight after the start tag so that it becomes an attribute of this
				// element before serialize can open nested elements.
				streamSerializationBuffer.container ().addInt (idName, object.getIdValue ());
			}
	
			object.serialize (this, streamSerializationBuffer);
			streamSerializationBuffer.writer.endTag ();
		}
		catch (IOException ioe)
		{
	        LogService.error (this, ioe.getMessage (), ioe);
		}
		catch (ClassCastException cce)
		{
			LogService.warn (this, "Cannot serialize: Wrong type of SerializationBuffer");
		}
	}

	public void deserializeObject (Serializable object, SerializationBuffer serializationBuffer)
	{
		if (serializationBuffer == null)
		{
			return;
		}

		try
		{
			StreamSerializationBuffer streamSerializationBuffer = ((StreamSerializationBuffer)serializationBuffer);
			if (object == null || ! streamSerializationBuffer.isSetupForDeserialization ())
			{
				return;
			}
			ParseEvent event = null;
			
			// read start-tag if the contents-class-name-tag was not read in the meantime
			if (streamSerializationBuffer.lastReadEvent == null)
			{
				event = readNextStartTagEvent (streamSerializationBuffer.parser);
			}
			else
			{
				// -> the last read event is the contents-class-name-tag
				event = streamSerializationBuffer.lastReadEvent;
				streamSerializationBuffer.lastReadEvent = null;
			}
			if (event != null)
			{
				StreamValueContainer container = new StreamValueContainer (event);   //Todo check if event is startTag
				streamSerializationBuffer.addContainer (container);
				// has the object an id ??
				String idName = object.getIdName ();
				if (idName != null)
				{
					object.setIdValue (container.getInt (idName));
				}
				// An empty vector has no child to peek at, and a read would take the next
				// sibling's tag. For <SCN0a.V size="2"><SCN0c.D id="1"/>, the vector's contained
				// class becomes c.D, and that event is kept for the first element.
				if (object instanceof SerializableVector && container.getInt ("size") != 0)
				{
					// the stream describes a serializableVector -> check for next tag which describes the type of the content-objects
					streamSerializationBuffer.lastReadEvent = readNextStartTagEvent (streamSerializationBuffer.parser);
					// Todo check if event is startTag
					if (streamSerializationBuffer.lastReadEvent != null)
					{
						((SerializableVector)object).setContainedObjectsClassName (streamSerializationBuffer.lastReadEvent.getName ().substring (StreamSerializerHelper.CLASSNAME_FLAG.length ()));
					}
				}
				object.deserialize (this, streamSerializationBuffer );
			}
		}
		catch (ClassCastException cce)
		{
			LogService.warn (this, "Cannot serialize: Wrong type of SerializationBuffer");
		}
	}

	/**
	 * Returns null when the buffer names no content class, which includes zipped and unrecognised
	 * streams.
	 */
	public Serializable createContentObject (StreamSerializationBuffer streamSerializationBuffer)
	{
		String contentClassName = streamSerializationBuffer.getContentClassName ();
		if (contentClassName != null && contentClassName.length () != 0)
		{
			return SerializableFactory.getNewSerializableObject (contentClassName);
		}
		return null;
	}
			
	/**
	 * Returns null when the terminating event arrives before any start tag, or on a read error.
	 */
	private ParseEvent readNextStartTagEvent (AbstractXmlParser parser)
	{
		ParseEvent event =null;
		try
		{
			// skip events until a start tag; null when the terminating event comes first
			event = parser.read ();
			do
			{
				if (event.getType () == 64)
				{
					return event;
				}
				event = parser.read ();
			}
			while (event.getType () != 8);
			return null;
		}
	    catch (IOException ioe)
		{
	        LogService.error (this, ioe.getMessage (), ioe);
		}
		return null;
	}

}

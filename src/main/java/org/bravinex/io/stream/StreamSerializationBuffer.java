/*
 * Holds the per-call state for turning a Serializable into XML or WBXML bytes and back. For
 * writing, setupForSerialization picks a writer from the compression flags, binds it to an
 * in-memory byte stream and adds a value container around it. For reading, setupForDeserialization
 * only classifies the stream by its first byte, and the caller must then create the matching
 * parser with setupXmlParser or setupWbxmlParser. The three static token tables are shared by
 * every instance, and attributeTable is cleared and rebuilt from the object graph before each
 * WBXML writer or parser is made.
 */
package org.bravinex.io.stream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

import org.kxml.io.AbstractXmlWriter;
import org.kxml.io.XmlWriter;
import org.kxml.parser.AbstractXmlParser;
import org.kxml.parser.ParseEvent;
import org.kxml.parser.XmlParser;
import org.kxml.wap.WbxmlParser;
import org.kxml.wap.WbxmlWriter;
import org.bravinex.io.Serializable;
import org.bravinex.io.SerializableVector;
import org.bravinex.io.SerializationBuffer;
import org.bravinex.service.LogService;

/**
 * StreamSerialisationBuffer.
 * 
 * Helper class using local stream.
 * 
 * 
 */
public class StreamSerializationBuffer extends SerializationBuffer
{

	/**
	 * Static, so every buffer sees the same lists; the WBXML writer and parser take them as page-0
	 * tables, where a string's position in the list is its token code.
	 */
	protected static Vector typeTable       = new Vector ();
	protected static Vector attributeTable  = new Vector ();
	protected static Vector attributeValueTable = new Vector ();

	protected ByteArrayOutputStream outputStream;
	protected ByteArrayInputStream inputStream;
	protected AbstractXmlWriter writer;
	protected AbstractXmlParser parser;
	protected int streamType      = -1;
	/**
	 * Look-ahead slot: a start-tag event already read on behalf of the next deserializeObject
	 * call, or null.
	 */
	protected ParseEvent lastReadEvent = null;

	public StreamSerializationBuffer ()
	{
		super ();
		writer = null;
		parser = null;
		outputStream = null;
		inputStream  = null;
		lastReadEvent = null;
	}


	/**
	 * Both are needed because values are written as attributes through the current container,
	 * which setupForSerialization adds.
	 */
	protected boolean isSetupUpForSerialzation ()
	{
		if (writer != null && currentValueContainer != null)
		{
			return true;
		}
		return false;
	}

	protected boolean isSetupForDeserialization ()
	{
		if (parser != null)
		{
			return true;
		}
		return false;
	}

	protected void setupForSerialization (Serializable object, int compression)
	{
		outputStream = new ByteArrayOutputStream ();
		if (compression == StreamSerializer.COMPRESSION_NONE)
		{
			writer = new XmlWriter (new OutputStreamWriter (outputStream));
		}
		else if ((compression & StreamSerializer.COMPRESSED_TOKEN) == StreamSerializer.COMPRESSED_TOKEN)
		{
			// The reading side must build this list in the same order from an object of the same
			// class, or tokens decode to the wrong names.
			attributeTable.removeAllElements ();
			updateAttributeTableForObject (object);
			try
			{
				writer = new WbxmlWriter (outputStream);
				((WbxmlWriter)writer).setTagTable(0, StreamSerializerHelper.getStringArray(typeTable));
				((WbxmlWriter)writer).setAttrStartTable(0, StreamSerializerHelper.getStringArray(attributeTable));
				((WbxmlWriter)writer).setAttrValueTable(0, StreamSerializerHelper.getStringArray(attributeValueTable));
			}
			catch (IOException ioe)
			{
				LogService.error (this, "Can create writer", ioe);
			}
		}

		// Reached when only the zip bit is set (compression 2 gives 2 & 1 = 0) or when the WBXML
		// writer could not be created, so the body is plain XML.
		if (writer == null)
		{
			writer = new XmlWriter (new OutputStreamWriter (outputStream));
		}

		addContainer (new StreamValueContainer (writer));
	}

		
	/**
	 * No parser exists after this call; one of the parser setup methods must follow.
	 */
	protected void setupForDeserialization (ByteArrayInputStream inputStream)
	{
		this.inputStream = inputStream;
		determineStreamType ();
	}
	

	protected void setupXmlParser ()
	{
		try
		{
			Reader reader = new InputStreamReader (inputStream);
			parser = new XmlParser (reader);
		}
		catch (IOException ioe)
		{
			LogService.error (this, "Could not create parser", ioe);
		}
	}

	protected void setupWbxmlParser (Serializable object)
	{
		attributeTable.removeAllElements ();
		updateAttributeTableForObject (object);

		try
		{
			parser = new WbxmlParser (inputStream);
			((WbxmlParser)parser).setTagTable(0, StreamSerializerHelper.getStringArray(typeTable));
			((WbxmlParser)parser).setAttrStartTable(0, StreamSerializerHelper.getStringArray(attributeTable));
			((WbxmlParser)parser).setAttrValueTable(0, StreamSerializerHelper.getStringArray(attributeValueTable));
		}
		catch (IOException ioe)
		{
			LogService.error (this, "Could not create parser", ioe);
		}
	}


	protected void closeWriter ()
	{
		try
		{
			writer.close ();
		}
		catch (IOException ioe)
		{
			LogService.error (this, "Can not close writer", ioe);
		}
	}

	/**
	 * Returns "" for zipped or unrecognised streams, which createContentObject treats as having no
	 * content class.
	 */
	protected String getContentClassName ()
	{
		if (streamType == StreamSerializer.COMPRESSION_NONE)
		{
			return StreamSerializerHelper.readContentClassNameFromUncompressedStream (inputStream);
		}
		else if (streamType == StreamSerializer.COMPRESSED_TOKEN)
		{
			return StreamSerializerHelper.readContentClassNameFromTokenizedStream (inputStream);
		}
		return "";
	}
	

	private void determineStreamType ()
	{
		int c = inputStream.read ();
		
		if (c == 13) // stream is a xml-stream
		{
			streamType = StreamSerializer.COMPRESSION_NONE ;
		}
		else if (c == 1) // stream is a (wap-) compressed xml-stream
		{
			streamType = StreamSerializer.COMPRESSED_TOKEN ;
		}
		else if (c == 120) // stream is a zipped stream
		{
			streamType = StreamSerializer.COMPRESSED_ZIP ;
		}
		// Rewind so the class-name readers and the parser see the first byte again; an empty or
		// unknown stream leaves streamType at -1.
		inputStream.reset ();
	}

	/**
	 * Appends the attribute names, then the id name, and for non-vector objects recurses into
	 * references. The first non-null reference is always visited, and so is every later one whose
	 * class differs from that first one's, each time it occurs.
	 */
	private void updateAttributeTableForObject (Serializable object)
	{
		object.getAttributeNames (attributeTable);
		attributeTable.addElement (object.getIdName ());
		if (object instanceof SerializableVector)
		{
			// no references to be added
			return;
		}

		Vector references = new Vector ();
		object.getReferences (references);
		Enumeration elements = references.elements ();
		
		Serializable temp = null;

		while (elements.hasMoreElements ())
		{
			Serializable ref = (Serializable)elements.nextElement ();
			if (ref != null)
			{
				if (temp == null)
				{
					temp = ref;
					updateAttributeTableForObject (ref);
				}
				if (temp != null && !ref.getClass ().getName ().equals (temp.getClass ().getName ()))
				{
					updateAttributeTableForObject (ref);
				}
			}
		}
	}

}

// TODO more sophisticated algorithm for attribute-name distribution

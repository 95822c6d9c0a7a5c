/*
 * Wraps either an XML writer for serialization or a parsed start-tag event for deserialization, so
 * that objects write and read named values as attributes of their own element. Each constructor
 * sets only one of the two.
 */
package org.bravinex.io.stream;

import java.io.IOException;

import org.kxml.Attribute;
import org.kxml.io.AbstractXmlWriter;
import org.kxml.parser.ParseEvent;
import org.bravinex.io.ValueContainer;
import org.bravinex.service.LogService;
import org.bravinex.test.Assertion;

/**
 * StreamValueContainer.
 * 
 * Helper class using local stream.
 * 
 */
public class StreamValueContainer extends ValueContainer
{
	
	private AbstractXmlWriter writer = null;
	private ParseEvent event = null;

	/**
	 * Constructor for serialization.
	 */
	public StreamValueContainer (AbstractXmlWriter writer)
	{
		this.writer = writer;
	}


	/**
	 * Constructor for deserialization.
	 */
	public StreamValueContainer (ParseEvent event)
	{
		this. event = event;
	}


	public void addString (String name, String value)
	{
		// Null values are not written, so on reading the attribute is missing and getString logs a
		// warning and returns "".
		if (Assertion.notNull (writer) && Assertion.notNull (value))
		{
			try
			{
				writer.attribute (name, value);
			}
			catch (IOException ioe)
			{
				LogService.error (this, ioe.getMessage (), ioe);
			}
			catch (RuntimeException re)
			{
				LogService.error (this, re.getMessage (), re);
			}
		}
	}


	public String getString (String name)
	{
		if (Assertion.notNull (event))
		{
			Attribute a = event.getAttribute (name);
			if (a != null)
			{
				return a.getValue ();
			}
			else
			{
				LogService.warn (this, "The element \'" + event.getName () + "\' does not have an attribute named \'" + name + "\'");
				return "";
			}
		}
		// Also returned when this instance was built for writing and has no event.
		return "";
	}
}

/*
 * Stand-in: a small working replacement of kXML 1's AbstractXmlWriter for this project, written
 * from its callers.
 */
package org.kxml.io;

import java.io.IOException;
import java.util.Vector;

/**
 * A start tag is held back until the next startTag or endTag, so that its attributes and whether
 * it has content are known when it is written.
 */
public abstract class AbstractXmlWriter
{
	private Vector openTags = new Vector ();
	private String pendingTag = null;

	/**
	 * Name, value, name, value, ... of the pending tag.
	 */
	private Vector pendingAttributes = new Vector ();

	public void startTag (String name) throws IOException
	{
		writePendingTag (true);
		pendingTag = name;
		openTags.addElement (name);
	}

	/**
	 * Adds an attribute to the start tag written last.
	 */
	public void attribute (String name, String value) throws IOException
	{
		pendingAttributes.addElement (name);
		pendingAttributes.addElement (value);
	}

	/**
	 * Ends the tag opened last; a tag without content is written as an empty element.
	 */
	public void endTag () throws IOException
	{
		String name = (String)openTags.lastElement ();
		openTags.removeElementAt (openTags.size () - 1);
		if (pendingTag != null)
		{
			writePendingTag (false);
		}
		else
		{
			writeEndTag (name);
		}
	}

	/**
	 * Writes out everything and closes the underlying stream or writer.
	 */
	public abstract void close () throws IOException;

	/**
	 * @param attributes name, value, name, value, ...
	 */
	protected abstract void writeStartTag (String name, Vector attributes, boolean hasContent) throws IOException;

	protected abstract void writeEndTag (String name) throws IOException;

	private void writePendingTag (boolean hasContent) throws IOException
	{
		if (pendingTag != null)
		{
			writeStartTag (pendingTag, pendingAttributes, hasContent);
			pendingTag = null;
			pendingAttributes.removeAllElements ();
		}
	}
}

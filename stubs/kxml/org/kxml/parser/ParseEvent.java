/*
 * Stand-in: a small working replacement of kXML 1's ParseEvent for this project, written from its
 * callers.
 */
package org.kxml.parser;

import java.util.Hashtable;

import org.kxml.Attribute;

/**
 * The event keeps its own attributes, so it can still be read after the parser has moved on.
 */
public class ParseEvent
{
	private int type;
	private String name;
	private Hashtable attributes;

	/**
	 * @param attributes attribute name to Attribute; null for an end of document
	 */
	public ParseEvent (int type, String name, Hashtable attributes)
	{
		this.type = type;
		this.name = name;
		this.attributes = attributes;
	}

	public int getType ()
	{
		return type;
	}

	public String getName ()
	{
		return name;
	}

	/**
	 * @return the attribute, or null if the tag has none of that name
	 */
	public Attribute getAttribute (String name)
	{
		return (Attribute)attributes.get (name);
	}
}

/*
 * Stand-in: a small working replacement of kXML 1's Attribute for this project, written from its
 * callers.
 */
package org.kxml;

/**
 * The value of one attribute of a start tag read by a parser.
 */
public class Attribute
{
	private String value;

	public Attribute (String value)
	{
		this.value = value;
	}

	public String getValue ()
	{
		return value;
	}
}

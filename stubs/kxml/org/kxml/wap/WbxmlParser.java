/*
 * Stand-in: a small working replacement of kXML 1's WbxmlParser for this project, written from
 * its callers.
 */
package org.kxml.wap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.kxml.Attribute;
import org.kxml.parser.AbstractXmlParser;
import org.kxml.parser.ParseEvent;

/**
 * Reads what WbxmlWriter writes: literal tag names, attribute names as tokens of the attribute
 * start table or literals, inline attribute values. The header and string table are read by the
 * constructor.
 */
public class WbxmlParser extends AbstractXmlParser
{
	private InputStream in;
	private byte[] stringTable;
	private String[] attrStartTable = new String[0];

	public WbxmlParser (InputStream in) throws IOException
	{
		this.in = in;
		readByte ();	// version
		readInt ();		// public id
		readInt ();		// charset, UTF-8 as written by WbxmlWriter
		stringTable = new byte[readInt ()];
		for (int i = 0; i < stringTable.length; i++)
		{
			stringTable[i] = (byte)readByte ();
		}
	}

	/**
	 * Not used, as in WbxmlWriter.
	 */
	public void setTagTable (int page, String[] table)
	{
	}

	/**
	 * Must be the table the writer was given.
	 */
	public void setAttrStartTable (int page, String[] table)
	{
		attrStartTable = table;
	}

	/**
	 * Not used, as in WbxmlWriter.
	 */
	public void setAttrValueTable (int page, String[] table)
	{
	}

	public ParseEvent read () throws IOException
	{
		int token = in.read ();
		while (token == WbxmlWriter.END)
		{
			token = in.read ();
		}
		if (token == -1)
		{
			return new ParseEvent (END_DOCUMENT, null, null);
		}
		String name = readStringTableEntry ();
		Hashtable attributes = new Hashtable ();
		if ((token & 0x80) != 0)
		{
			int attributeToken = readByte ();
			while (attributeToken != WbxmlWriter.END)
			{
				String attributeName;
				if (attributeToken == WbxmlWriter.LITERAL)
				{
					attributeName = readStringTableEntry ();
				}
				else
				{
					attributeName = attrStartTable[attributeToken - 5];
				}
				readByte ();	// STR_I
				ByteArrayOutputStream value = new ByteArrayOutputStream ();
				int c = readByte ();
				while (c != 0)
				{
					value.write (c);
					c = readByte ();
				}
				attributes.put (attributeName, new Attribute (new String (value.toByteArray (), "UTF-8")));
				attributeToken = readByte ();
			}
		}
		return new ParseEvent (START_TAG, name, attributes);
	}

	private String readStringTableEntry () throws IOException
	{
		int start = readInt ();
		int end = start;
		while (stringTable[end] != 0)
		{
			end++;
		}
		return new String (stringTable, start, end - start, "UTF-8");
	}

	private int readByte () throws IOException
	{
		int b = in.read ();
		if (b == -1)
		{
			throw new IOException ("Unexpected end of WBXML");
		}
		return b;
	}

	private int readInt () throws IOException
	{
		int value = 0;
		int b;
		do
		{
			b = readByte ();
			value = (value << 7) | (b & 0x7f);
		}
		while ((b & 0x80) != 0);
		return value;
	}
}

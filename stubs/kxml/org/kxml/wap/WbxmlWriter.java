/*
 * Stand-in: a small working replacement of kXML 1's WbxmlWriter for this project, written from
 * its callers.
 */
package org.kxml.wap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.kxml.io.AbstractXmlWriter;

/**
 * Writes WBXML version 1 with an unknown public id (1), charset UTF-8 (106) and the string table;
 * tag names are always literals in the string table, in order of first use; attribute names are
 * tokens of the attribute start table or else literals; attribute values are inline strings. The
 * document is kept in memory until close, as the string table comes before it.
 */
public class WbxmlWriter extends AbstractXmlWriter
{
	static final int END     = 1;
	static final int STR_I   = 3;
	static final int LITERAL = 4;

	private OutputStream out;
	private ByteArrayOutputStream body = new ByteArrayOutputStream ();
	private ByteArrayOutputStream stringTable = new ByteArrayOutputStream ();

	/**
	 * Name to its Integer index in the string table.
	 */
	private Hashtable stringTableIndexes = new Hashtable ();
	private String[] attrStartTable = new String[0];

	public WbxmlWriter (OutputStream out) throws IOException
	{
		this.out = out;
	}

	/**
	 * Not used: tag names stay literals, so that the class names can be read from the string
	 * table. The page is ignored, as for all tables.
	 */
	public void setTagTable (int page, String[] table)
	{
	}

	/**
	 * Entry i is written as token i + 5; entries from 59 on (where the global tokens begin) and
	 * null entries are not used.
	 */
	public void setAttrStartTable (int page, String[] table)
	{
		attrStartTable = table;
	}

	/**
	 * Not used: attribute values are always written inline.
	 */
	public void setAttrValueTable (int page, String[] table)
	{
	}

	public void close () throws IOException
	{
		out.write (1);
		out.write (1);
		out.write (106);
		// A length of a multiple of 128 would hold a zero byte, which would end the first token
		// that the class name is read from; one more empty string avoids it.
		if (stringTable.size () % 128 == 0)
		{
			stringTable.write (0);
		}
		writeInt (out, stringTable.size ());
		out.write (stringTable.toByteArray ());
		out.write (body.toByteArray ());
		out.close ();
	}

	protected void writeStartTag (String name, Vector attributes, boolean hasContent) throws IOException
	{
		body.write (LITERAL | (attributes.isEmpty () ? 0 : 0x80) | (hasContent ? 0x40 : 0));
		writeStringTableIndex (name);
		for (int i = 0; i < attributes.size (); i += 2)
		{
			String attributeName = (String)attributes.elementAt (i);
			int token = LITERAL;
			for (int j = 0; j < attrStartTable.length && j < 59; j++)
			{
				if (attributeName.equals (attrStartTable[j]))
				{
					token = j + 5;
					break;
				}
			}
			body.write (token);
			if (token == LITERAL)
			{
				writeStringTableIndex (attributeName);
			}
			body.write (STR_I);
			body.write (((String)attributes.elementAt (i + 1)).getBytes ("UTF-8"));
			body.write (0);
		}
		if (!attributes.isEmpty ())
		{
			body.write (END);
		}
	}

	protected void writeEndTag (String name) throws IOException
	{
		body.write (END);
	}

	private void writeStringTableIndex (String name) throws IOException
	{
		Integer index = (Integer)stringTableIndexes.get (name);
		if (index == null)
		{
			index = new Integer (stringTable.size ());
			stringTableIndexes.put (name, index);
			stringTable.write (name.getBytes ("UTF-8"));
			stringTable.write (0);
		}
		writeInt (body, index.intValue ());
	}

	/**
	 * Writes a WBXML multi-byte integer: 7 bits a byte, most significant first, the high bit set
	 * on all but the last.
	 */
	private static void writeInt (OutputStream out, int value) throws IOException
	{
		byte[] buf = new byte[5];
		int count = 0;
		do
		{
			buf[count ++] = (byte)(value & 0x7f);
			value = value >>> 7;
		}
		while (value != 0);
		while (count > 1)
		{
			out.write (buf[-- count] | 0x80);
		}
		out.write (buf[0]);
	}
}

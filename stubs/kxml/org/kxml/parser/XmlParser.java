/*
 * Stand-in: a small working replacement of kXML 1's XmlParser for this project, written from its
 * callers.
 */
package org.kxml.parser;

import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;

import org.kxml.Attribute;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Text XML is parsed by kXML 2; its errors are passed on as IOException.
 */
public class XmlParser extends AbstractXmlParser
{
	private KXmlParser parser = new KXmlParser ();

	public XmlParser (Reader reader) throws IOException
	{
		try
		{
			parser.setInput (reader);
		}
		catch (XmlPullParserException xppe)
		{
			throw new IOException (xppe.getMessage ());
		}
	}

	public ParseEvent read () throws IOException
	{
		try
		{
			int type = parser.next ();
			while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT)
			{
				type = parser.next ();
			}
			if (type == XmlPullParser.END_DOCUMENT)
			{
				return new ParseEvent (END_DOCUMENT, null, null);
			}
			Hashtable attributes = new Hashtable ();
			for (int i = 0; i < parser.getAttributeCount (); i++)
			{
				attributes.put (parser.getAttributeName (i), new Attribute (parser.getAttributeValue (i)));
			}
			return new ParseEvent (START_TAG, parser.getName (), attributes);
		}
		catch (XmlPullParserException xppe)
		{
			throw new IOException (xppe.getMessage ());
		}
	}
}

/*
 * Stand-in: a small working replacement of kXML 1's XmlWriter for this project, written from its
 * callers.
 */
package org.kxml.io;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

/**
 * Every start tag begins on a new line ("\r\n<"), attributes follow as ` name="value"`. Markup
 * characters and all characters outside printable ASCII are written as references, so the text is
 * plain ASCII.
 */
public class XmlWriter extends AbstractXmlWriter
{
	private Writer writer;

	public XmlWriter (Writer writer)
	{
		this.writer = writer;
	}

	public void close () throws IOException
	{
		writer.close ();
	}

	protected void writeStartTag (String name, Vector attributes, boolean hasContent) throws IOException
	{
		StringBuffer buf = new StringBuffer ("\r\n<").append (name);
		for (int i = 0; i < attributes.size (); i += 2)
		{
			buf.append (' ').append ((String)attributes.elementAt (i)).append ("=\"");
			appendEscaped (buf, (String)attributes.elementAt (i + 1));
			buf.append ('"');
		}
		buf.append (hasContent ? ">" : " />");
		writer.write (buf.toString ());
	}

	protected void writeEndTag (String name) throws IOException
	{
		writer.write ("</" + name + ">");
	}

	private static void appendEscaped (StringBuffer buf, String value)
	{
		for (int i = 0; i < value.length (); i++)
		{
			char c = value.charAt (i);
			if (c == '<')
			{
				buf.append ("&lt;");
			}
			else if (c == '>')
			{
				buf.append ("&gt;");
			}
			else if (c == '&')
			{
				buf.append ("&amp;");
			}
			else if (c == '"')
			{
				buf.append ("&quot;");
			}
			else if (c < ' ' || c > '~')
			{
				buf.append ("&#").append ((int)c).append (';');
			}
			else
			{
				buf.append (c);
			}
		}
	}
}

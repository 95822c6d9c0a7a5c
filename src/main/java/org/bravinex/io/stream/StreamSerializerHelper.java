/*
 * Reads class names from the head of a serialized stream without a parser, and turns the token
 * Vectors into arrays for the WBXML tables. Class names are marked by the SCN0 prefix on element
 * names. Each reader takes bytes up to a zero byte, extracts the name after the prefix, and resets
 * the stream so parsing can then start from the beginning.
 */
package org.bravinex.io.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.bravinex.service.LogService;

/**
 * StreamSerializerHelper.
 * 
 * Helper Methods and Constants for Stream Serialisation.
 * 
 * 
 */
public class StreamSerializerHelper
{
	protected final static String CLASSNAME_FLAG = "SCN0";


	/**
	 * The zero byte is consumed but not returned, and the bytes are decoded with the platform
	 * charset; text without a zero byte is returned up to the end of the stream.
	 */
	public static String readToken (InputStream inputStream)
	{
		ByteArrayOutputStream buf = new ByteArrayOutputStream ();
		int ch;
		
		try
		{
			while ((ch = inputStream.read ()) >= 0 && ch != 0)
			{
				buf.write (ch);
			}
		}
		catch (IOException ioe)
		{
			LogService.error (StreamSerializerHelper.class, ioe.getMessage (), ioe);
		}
		return new String (buf.toByteArray ());
	}


	public static String readContentClassNameFromUncompressedStream (InputStream inputStream)
	{
		// Dropping five characters skips the outer element's <SCN0, so the search finds the nested
		// element's prefix: <SCN0a.V size="2"><SCN0c.D id="1"/> yields c.D.
		String contentClassName = readToken (inputStream).substring (5);
		contentClassName = getTrimmedClassName (contentClassName);
		try
		{
			inputStream.reset ();
		}
		catch (IOException ioe)
		{
			LogService.error ("StreamSerializerHelper", ioe.getMessage (), ioe);
		}
		return contentClassName;
	}

	public static String readContentClassNameFromTokenizedStream (InputStream inputStream)
	{
		// read wbxml flags
		readToken (inputStream);
		// The second zero-terminated segment is searched for the content element's prefix.
		String contentClassName = readToken (inputStream);
		contentClassName = getTrimmedClassName (contentClassName);
		try
		{
			inputStream.reset ();
		}
		catch (IOException ioe)
		{
			LogService.error ("StreamSerializerHelper", ioe.getMessage (), ioe);
		}
		return contentClassName;
	}


	public static String readClassNameFromUncompressedStream (InputStream inputStream)
	{
		String className = readToken (inputStream);
		className = getTrimmedClassName (className);
		try
		{
			inputStream.reset ();
		}
		catch (IOException ioe)
		{
			LogService.error ("StreamSerializerHelper", ioe.getMessage (), ioe);
		}
		return className;
	}
	public static String readClassNameFromTokenizedStream (InputStream inputStream)
	{
		String className = readToken (inputStream);
		className = getTrimmedClassName (className);
		try
		{
			inputStream.reset ();
		}
		catch (IOException ioe)
		{
			LogService.error ("StreamSerializerHelper", ioe.getMessage (), ioe);
		}
		return className;
	}
	/**
	 * Copies the elements in order, so array index i is the token code of element i; a non-String
	 * element throws ClassCastException.
	 */
	public static String[] getStringArray (Vector v)
	{
		String[] result = new String[v.size ()];
		int i = 0;
		Enumeration elements = v.elements ();
		String value;
		while (elements.hasMoreElements ())
		{
			value = (String)elements.nextElement ();
			result[i ++ ] = value;
		}
		return result;
	}


	/**
	 * Returns "" when the prefix is absent; otherwise the text after the first prefix up to the
	 * first space, so SCN0a.B id="7" gives a.B.
	 */
	private static String getTrimmedClassName (String untrimmedClassName)
	{
		if (untrimmedClassName.indexOf (CLASSNAME_FLAG) == -1)
		{
			return "";
		}
		String trimmedClassName = untrimmedClassName.trim ();
		int classNameBegin = trimmedClassName.indexOf (CLASSNAME_FLAG) + CLASSNAME_FLAG.length ();
		trimmedClassName = trimmedClassName.substring (classNameBegin);
		int classNameEnd = trimmedClassName.indexOf (" ");
		if (classNameEnd > 0)
		{
			return trimmedClassName.substring (0, classNameEnd);
		}
		return trimmedClassName;
	}
}

/*
 * Stand-in: a small working replacement of kXML 1's AbstractXmlParser for this project, written
 * from its callers.
 */
package org.kxml.parser;

import java.io.IOException;

/**
 * Only start tags and the end of the document are handed out; end tags and text are skipped.
 */
public abstract class AbstractXmlParser
{
	protected static final int START_TAG    = 64;
	protected static final int END_DOCUMENT = 8;

	/**
	 * Gives the next start tag, or an END_DOCUMENT event once the input is used up.
	 */
	public abstract ParseEvent read () throws IOException;
}

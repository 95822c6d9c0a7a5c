package org.bravinex.io.rms;

import java.io.ByteArrayOutputStream;

/**
 * ByteArrayOutputStream that gives access to its internal buffer without
 * copying it.
 */
public class DirectByteArrayOutputStream extends ByteArrayOutputStream {

	/**
	 * Returns the internal byte array (not a copy). Only the first
	 * <code>size()</code> bytes hold written data.
	 * 
	 * @return the internal buffer
	 */
	public byte[] getByteArray() {
		return buf;
	}
}

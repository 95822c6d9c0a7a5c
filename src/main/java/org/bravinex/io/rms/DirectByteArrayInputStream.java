package org.bravinex.io.rms;

import java.io.ByteArrayInputStream;

/**
 * ByteArrayInputStream reading directly from the given array, so a caller can
 * refill the array and read it again from the start.
 */
public class DirectByteArrayInputStream extends ByteArrayInputStream {

	/**
	 * @param buf
	 *            the array to read from (not copied)
	 */
	public DirectByteArrayInputStream(byte[] buf) {
		super(buf);
	}

	/**
	 * Goes back to offset 0 of the array, whatever position was marked.
	 */
	public synchronized void reset() {
		pos = 0;
	}
}

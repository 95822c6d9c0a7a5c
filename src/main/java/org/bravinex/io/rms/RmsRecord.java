package org.bravinex.io.rms;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.bravinex.service.LogService;

/**
 * A record is a wrapper for RecordStore records
 */
public class RmsRecord implements DataInput {

	private RecordStore rs;

	private byte[] data;

	private DataInputStream din;

	private int length;

	/**
	 * Constructor
	 * 
	 * @param rs
	 *            the RecordStore to be wrapped
	 */
	public RmsRecord(RecordStore rs) {
		// Starts with a 100-byte buffer, which moveTo enlarges when a record is bigger.
		this(rs, 100);
	}

	public RmsRecord(RecordStore rs, int initialRecordSize) {
		this.rs = rs;
		data = new byte[initialRecordSize];
		din = new DataInputStream(new DirectByteArrayInputStream(data));
		// -1 until the first successful moveTo.
		length = -1;
	}

	/**
	 * Returns the internal record byte array (not a copy)
	 */
	public byte[] getByteArray() {
		return this.data;
	}

	/**
	 * Returns the length of the actual RecordStore bytes array which may differ
	 * from the length of the returned data array from getByteArray().
	 * 
	 * @return the length of the current record
	 */
	public int getLength() {
		return length;
	}

	/**
	 * Reads an new byte array from the underlying RecordStore at the position
	 * identified by the specified <code>id</code>.
	 * 
	 * @param id
	 *            id of the record in the record store
	 * @return the byte array
	 */
	public byte[] moveTo(int id) {
		try {
			length = rs.getRecordSize(id);
			// The buffer only grows, never shrinks. A smaller record leaves old bytes after its
			// end, so getLength, not data.length, gives its real size; e.g. a 150-byte record into
			// a 100-byte buffer allocates 190 bytes.
			if (length > data.length) {
				// We make the data a little bit bigger to accomodate small
				// changes
				// in the new data which otherwise would require a new data array
				// creation
				data = new byte[length + 40];
				// The stream must wrap the new array; the old stream would keep reading the old
				// one.
				din = new DataInputStream(new ByteArrayInputStream(data));
			}
			rs.getRecord(id, data, 0);
			// Rewinds the stream to offset 0, so reads start at the first byte of the record just
			// loaded.
			din.reset();
		} catch (InvalidRecordIDException irie) {
			LogService.error(this, "No record with id:" + id, irie);
		} catch (RecordStoreNotOpenException rsnoe) {
			LogService.error(this, rsnoe.getMessage(), rsnoe);
		} catch (RecordStoreException rse) {
			LogService.error(this, rse.getMessage(), rse);
		} catch (IOException ioe) {
			LogService.error(this, ioe.getMessage(), ioe);
		}

		// On any error the error is only logged, and data still holds the previous record's bytes.
		return data;
	}

	// ////////////////////////////////////////////////////////////////
	// implementation of DataInput interface
	// ////////////////////////////////////////////////////////////////

	public void readFully(byte[] b) {
		try {
			din.readFully(b);
		} catch (IOException ioe) {
			LogService.error(this, ioe.getMessage(), ioe);
		}
	}

	public void readFully(byte[] b, int off, int len) {
		try {
			din.readFully(b, off, len);
		} catch (IOException ioe) {
			LogService.error(this, ioe.getMessage(), ioe);
		}
	}

	/**
	 * Unlike the other reads, this one passes the IOException on to the caller.
	 */
	public boolean readBoolean() throws IOException {
		return din.readBoolean();
	}

	public byte readByte() {
		try {
			return din.readByte();
		} catch (IOException ioe) {
			LogService.error(this, ioe.getMessage(), ioe);
		}
		return 0;
	}

	public int readUnsignedByte() {
		try {
			return din.readUnsignedByte();
		} catch (IOException ioe) {
			LogService.error(this, ioe.getMessage(), ioe);
		}
		return 0;
	}

	public short readShort() {
		try {
			return din.readShort();
		} catch (IOException ioe) {
			LogService.error(this, ioe.getMessage(), ioe);
		}
		return 0;
	}

	public int readUnsignedShort() {
		try {
			return din.readUnsignedShort();
		} catch (IOException ioe) {
			LogService.error(this, ioe.getMessage(), ioe);
		}
		return 0;
	}

	public char readChar() {
		try {
			return din.readChar();
		} catch (IOException ioe) {
			LogService.error(this, ioe.getMessage(), ioe);
		}
		return '\0';
	}

	public int readInt() {
		try {
			return din.readInt();
		} catch (IOException ioe) {
			LogService.error(this, ioe.getMessage(), ioe);
		}
		return 0;
	}

	public long readLong() {
		try {
			return din.readLong();
		} catch (IOException ioe) {
			LogService.error(this, ioe.getMessage(), ioe);
		}
		return 0;
	}

	public String readUTF() {
		try {
			return din.readUTF();
		} catch (IOException ioe) {
			LogService.error(this, ioe.getMessage(), ioe);
		}
		// A failed read gives "", which ValueContainer getters treat as an empty value.
		return "";
	}

	public int skipBytes(int count) {
		try {
			return din.skipBytes(count);
		} catch (IOException ioe) {
			LogService.error(this, ioe.getMessage(), ioe);
		}
		return 0;
	}

	public float readFloat() {
		try {
			return din.readFloat();
		} catch (IOException ioe) {
			LogService.error(this, ioe.getMessage(), ioe);
		}
		return 0;
	}

	public double readDouble() {
		try {
			return din.readDouble();
		} catch (IOException ioe) {
			LogService.error(this, ioe.getMessage(), ioe);
		}
		return 0;
	}

	public String readLine() throws IOException {
		return this.readUTF();
	}

}

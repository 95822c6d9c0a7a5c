package org.bravinex.io;

/**
 * Container of (key,str)-pairs. This is necessary to deliver data to a FormBuilder
 * from an object. Abstracted so it can be implemented for example as <br>
 * a StringBuffer for web data transfer <br>
 * a List for MIDP1.0 database storage <br>
 * an SQL statement for MIDP2.0 database storage <br>
 */
public abstract class ValueContainer {

	/**
	 * Booleans are stored as these one-letter strings. getBoolean reads only an exact TRUE as
	 * true, so "", FALSE or any other text all read back as false.
	 */
	public static final String TRUE = "t";
	public static final String FALSE = "f";

	/**
	 * Adds a key value pair to the container.
	 * 
	 * @param key
	 *            the key
	 * @param str
	 *            the value as a string
	 */
	public abstract void addString(String key, String str);

	/**
	 * Adds a key value pair to the container.
	 * 
	 * @param key
	 *            the key
	 * @param b
	 *            the signed 8-bit byte value
	 * @see java.lang.Byte#toString(byte)
	 */
	public void addByte(String key, byte b) {
		// The byte is written as signed decimal text, e.g. -128 becomes "-128", which parseByte
		// reads back unchanged.
		this.addString(key, String.valueOf(b));
	}

	/**
	 * Adds a key value pair to the container.
	 * 
	 * @param key
	 *            the key
	 * @param s
	 *            the signed 16-bit short value
	 * @see java.lang.Short#toString(short)
	 */
	public void addShort(String key, short s) {
		// The short is widened to int, which gives the same digits as Short.toString, e.g. -5
		// becomes "-5", so getShort can parse it back.
		this.addString(key, Integer.toString(s));
	}

	/**
	 * Adds a key value pair to the container.
	 * 
	 * @param key
	 *            the key
	 * @param i
	 *            a signed 32-bit integer value
	 * @see java.lang.Integer#toString(int)
	 */
	public void addInt(String key, int i) {
		this.addString(key, Integer.toString(i));
	}

	/**
	 * Adds a key value pair to the container.
	 * 
	 * @param key
	 *            the key
	 * @param l
	 *            a signed 64-bit long integer value
	 * @see java.lang.Long#toString(long)
	 */
	public void addLong(String key, long l) {
		this.addString(key, Long.toString(l));
	}

	/**
	 * Adds a key value pair to the container.
	 * 
	 * @param key
	 *            the key
	 * @param f
	 *            a 32-bit float value
	 * @see java.lang.Float#toString(float)
	 */
	public void addFloat(String key, float f) {
		this.addString(key, Float.toString(f));
	}

	/**
	 * Adds a key value pair to the container.
	 * 
	 * @param key
	 *            the key
	 * @param d
	 *            a 64-bit double value
	 * @see java.lang.Double#toString(double)
	 */
	public void addDouble(String key, double d) {
		this.addString(key, Double.toString(d));
	}

	/**
	 * Adds a key value pair to the container.
	 * 
	 * @param key
	 *            the key
	 * @param b
	 *            the boolean value
	 */
	public void addBoolean(String key, boolean b) {
		if (b == true) {
			this.addString(key, ValueContainer.TRUE);
		} else {
			this.addString(key, ValueContainer.FALSE);
		}
	}

	/**
	 * Adds a key value pair to the container.
	 * 
	 * @param key
	 *            the key
	 * @param c
	 *            the char value
	 */
	public void addChar(String key, char c) {
		this.addString(key, String.valueOf(c));
	}

	/**
	 * Adds a key value pair to the container.
	 * 
	 * @param key
	 *            the key
	 * @param l
	 *            a signed 64-bit long integer value. It specifies a number of
	 *            milliseconds since midnight, January 1, 1970 UTC.
	 * @see java.lang.System#currentTimeMillis()
	 */
	public void addTimestamp(String key, long l) {
		// A timestamp is stored as plain decimal milliseconds, the same as any long, so
		// getTimestamp reads it back through getLong.
		this.addLong(key, l);
	}

	/**
	 * Gets a value which is associated with a key.
	 * 
	 * @param key
	 *            the key
	 * @return the value as a string
	 */
	// reading data
	public abstract String getString(String key);

	/**
	 * Gets a value which is associated with a key.
	 * 
	 * @param key
	 *            the key
	 * @return the value a signed 8-bit byte
	 * @see java.lang.Byte#parseByte(java.lang.String)
	 */
	public byte getByte(String key) {
		String val = this.getString(key);
		// An empty string means no stored value and reads as 0. Any other text that is not a
		// number still makes parseByte throw NumberFormatException.
		if ("".equals(val))
			return 0;
		return Byte.parseByte(val);
	}

	/**
	 * Gets a value which is associated with a key.
	 * 
	 * @param key
	 *            the key
	 * @return the value a signed 16-bit short
	 * @see java.lang.Short#parseShort(java.lang.String)
	 */
	public short getShort(String key) {
		String val = this.getString(key);
		if ("".equals(val))
			return 0;
		return Short.parseShort(val);
	}

	/**
	 * Gets a value which is associated with a key.
	 * 
	 * @param key
	 *            the key
	 * @return the value a signed 32-bit integer
	 * @see java.lang.Integer#parseInt(java.lang.String)
	 */
	public int getInt(String key) {
		String val = this.getString(key);
		if ("".equals(val))
			return 0;
		return Integer.parseInt(val);
	}

	/**
	 * Gets a value which is associated with a key.
	 * 
	 * @param key
	 *            the key
	 * @return the value a signed 64-bit long
	 * @see java.lang.Long#parseLong(java.lang.String)
	 */
	public long getLong(String key) {
		String val = this.getString(key);
		if ("".equals(val))
			return 0;
		return Long.parseLong(val);
	}

	/**
	 * Gets a value which is associated with a key.
	 * 
	 * @param key
	 *            the key
	 * @return the value a 32-bit float
	 * @see java.lang.Float#parseFloat(java.lang.String)
	 */
	public float getFloat(String key) {
		String val = this.getString(key);
		if ("".equals(val))
			return 0.0f;
		return Float.parseFloat(val);
	}

	/**
	 * Gets a value which is associated with a key.
	 * 
	 * @param key
	 *            the key
	 * @return the value a 64-bit double
	 * @see java.lang.Double#parseDouble(java.lang.String)
	 */
	public double getDouble(String key) {
		String val = this.getString(key);
		if ("".equals(val))
			return 0.0d;
		return Double.parseDouble(val);
	}

	/**
	 * Gets a value which is associated with a key.
	 * 
	 * @param key
	 *            the key
	 * @return the value a boolean
	 */
	public boolean getBoolean(String key) {
		String val = this.getString(key);
		// Only an exact match of TRUE gives true. equals is called on val, so getString must not
		// return null here or a NullPointerException follows.
		if (val.equals(TRUE)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Gets a value which is associated with a key.
	 * 
	 * @param key
	 *            the key
	 * @return the value a char
	 */
	public char getChar(String key) {
		String val = this.getString(key);
		if ("".equals(val))
			return (char) 0;
		// Only the first character is used. This matches addChar, which writes exactly one; an
		// empty value reads as char 0.
		return val.charAt(0);
	}

	/**
	 * Gets a value which is associated with a key.
	 * 
	 * @param key
	 *            the key
	 * @return the value a signed 64-bit long. It specifies a number of
	 *         milliseconds since midnight, January 1, 1970 UTC.
	 * @see java.lang.System#currentTimeMillis()
	 */
	public long getTimestamp(String key) {
		// An empty stored value gives 0 here, because getLong maps "" to 0.
		return this.getLong(key);
	}

}

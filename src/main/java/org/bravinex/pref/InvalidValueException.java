/*
 * Checked exception that only passes a caller-supplied message to Exception.
 */
package org.bravinex.pref;

public class InvalidValueException extends Exception {

	public InvalidValueException(String msg) {
		super(msg);
	}

}

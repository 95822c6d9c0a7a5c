/*
 * Checked exception that only passes a caller-supplied message to Exception.
 */
package org.bravinex.pref;

public class UnknownPreferenceException extends Exception {

	public UnknownPreferenceException(String msg) {
		super(msg);
	}

}

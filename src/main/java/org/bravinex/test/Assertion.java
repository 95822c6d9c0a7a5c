package org.bravinex.test;

import org.bravinex.service.LogService;

/**
 * Checks of conditions that callers expect to hold; a failed check is logged.
 */
public final class Assertion {

	private Assertion() {
	}

	/**
	 * @return true if the object is not null, otherwise false after logging a warning
	 */
	public static boolean notNull(Object object) {
		if (object == null) {
			LogService.warn("Assertion", "Object is null");
			return false;
		}
		return true;
	}
}

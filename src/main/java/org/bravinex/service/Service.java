package org.bravinex.service;

/**
 * Base class of the services.
 */
public abstract class Service {

	/**
	 * @return true on a MIDP device or in MicroEmulator, which set the system property
	 *         "microedition.platform"; false on a plain Java VM (the server side)
	 */
	public static boolean runningOnMicroEdition() {
		return System.getProperty("microedition.platform") != null;
	}
}

package org.bravinex.util;

/**
 * Helper methods for strings.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * Gives the class name of the object without its package, e.g. "Car" for an
	 * org.bravinex.example.Car. For a Class object the name of that class is taken.
	 */
	public static String getShortClassName(Object object) {
		String className;
		if (object instanceof Class) {
			className = ((Class) object).getName();
		} else {
			className = object.getClass().getName();
		}
		return className.substring(className.lastIndexOf('.') + 1);
	}
}

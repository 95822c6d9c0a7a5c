package org.bravinex.util;

import java.util.Vector;

/**
 * Helper methods for collections.
 */
public final class CollectionsUtil {

	private CollectionsUtil() {
	}

	/**
	 * Gives a new Vector with the elements of the given one in reverse order; the given Vector
	 * stays unchanged.
	 */
	public static Vector reverseOrder(Vector vector) {
		Vector reversed = new Vector(vector.size());
		for (int i = vector.size() - 1; i >= 0; i--) {
			reversed.addElement(vector.elementAt(i));
		}
		return reversed;
	}
}

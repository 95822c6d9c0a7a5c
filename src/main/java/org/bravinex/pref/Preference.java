/*
 * Holds a named string preference with an id and an on-screen-modifiable flag, and converts it to
 * and from a colon-separated record.
 */
package org.bravinex.pref;

public class Preference {
	protected int id = 0;
	protected String name = "";
	protected String value = "";
	protected boolean isScreenModifiable = false;

	protected Preference(String name, String value, boolean isScreenModifiable) {
		this.name = name;
		this.value = value;
		this.isScreenModifiable = isScreenModifiable;
	}

	protected Preference(int id, String entryData) {
		this.id = id;

		// Splits at the first and last colon, so the value may itself contain colons: "a:b:c:true"
		// gives name a, value b:c and flag true. Only the exact text "true" sets the flag, and
		// fewer than two colons makes substring throw.
		int firstPartIndex = entryData.indexOf(':');
		int lastPartIndex = entryData.lastIndexOf(':');
		name = entryData.substring(0, firstPartIndex);
		value = entryData.substring(firstPartIndex + 1, lastPartIndex);
		isScreenModifiable = false;
		String isScreenModifiableString = entryData
				.substring(lastPartIndex + 1);
		if (isScreenModifiableString.equals(String.valueOf(true))) {
			isScreenModifiable = true;
		}
	}

	/**
	 * Produces the name:value:flag layout that the parsing constructor reads, using the platform
	 * default charset.
	 */
	protected byte[] getBytes() {
		return new StringBuffer(String.valueOf(name)).append(':').append(value).append(':')
				.append(String.valueOf(isScreenModifiable)).toString()
				.getBytes();
	}
}

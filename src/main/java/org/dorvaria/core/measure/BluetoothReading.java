/*
 * Holds one Bluetooth device sighting as four strings plus a numeric id, and implements the
 * Serializable contract so it can be written to and read from a keyed container. serialize,
 * deserialize and getAttributeNames use the same four keys in the same order. Adding a field
 * therefore means updating those three methods along with toString, isEqualShallow and getCopy.
 * The id is not among those keys; it is exposed only through getIdName, getIdValue and setIdValue.
 */
package org.dorvaria.core.measure;

import java.util.Vector;

import org.bravinex.io.Serializable;
import org.bravinex.io.SerializationBuffer;
import org.bravinex.io.Serializer;
import org.bravinex.service.LogService;

public class BluetoothReading implements Serializable {
	/**
	 * Stays -1 until setIdValue is called; getCopy and getNewInstance both produce instances still
	 * holding -1.
	 */
	private int bluetoothReadingId = -1;
	/**
	 * All four strings start empty rather than null, so isValid, toString and isEqualShallow can
	 * call methods on them in a fresh instance.
	 */
	private String friendlyName = "";
	private String bluetoothAddress = "";
	private String majorDeviceClass = "";
	private String minorDeviceClass = "";

	public String getFriendlyName() {
		return friendlyName;
	}

	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	public String getBluetoothAddress() {
		return bluetoothAddress;
	}

	public void setBluetoothAddress(String bluetoothAddress) {
		this.bluetoothAddress = bluetoothAddress;
	}

	public String getMajorDeviceClass() {
		return majorDeviceClass;
	}

	public void setMajorDeviceClass(String majorDeviceClass) {
		this.majorDeviceClass = majorDeviceClass;
	}

	public String getMinorDeviceClass() {
		return minorDeviceClass;
	}

	public void setMinorDeviceClass(String minorDeviceClass) {
		this.minorDeviceClass = minorDeviceClass;
	}

	public String getType() {
		return "BT";
	}

	/**
	 * The address doubles as the id, so two readings of the same device share an id even if their
	 * names differ.
	 */
	public String getId() {
		return bluetoothAddress;
	}

	/**
	 * Only the address is checked; an empty friendly name or empty device classes still count as
	 * valid.
	 */
	public boolean isValid() {
		if (bluetoothAddress.equals("")) {
			LogService.info(this, "isValid: bluetoothAddress == ''");
			return false;
		}
		return true;
	}

	public String getHumanReadableName() {
		return friendlyName;
	}

	/**
	 * Produces KEY=value pairs joined by '|', e.g.
	 * FRIENDLYNAME=a|BLUETOOTHADDRESS=b|MAJORDEVICECLASS=c|MINORDEVICECLASS=d, with no trailing
	 * separator.
	 */
	public String toString() {
		StringBuffer buff = new StringBuffer();

		buff.append("Bluetooth Reading: ");

		buff.append("FRIENDLYNAME").append("=")
				.append(friendlyName).append("|");
		buff.append("BLUETOOTHADDRESS").append("=")
				.append(bluetoothAddress).append("|");
		buff.append("MAJORDEVICECLASS").append("=")
				.append(majorDeviceClass).append("|");
		buff.append("MINORDEVICECLASS").append("=")
				.append(minorDeviceClass);

		return buff.toString();
	}

	/**
	 * The key names must match those read in deserialize; the id field is not written.
	 */
	public void serialize(Serializer serializer,
			SerializationBuffer serializationBuffer) {
		serializationBuffer.container().addString("friendlyName",
				friendlyName);
		serializationBuffer.container().addString("bluetoothAddress",
				bluetoothAddress);
		serializationBuffer.container().addString("majorDeviceClass",
				majorDeviceClass);
		serializationBuffer.container().addString("minorDeviceClass",
				minorDeviceClass);
	}

	public void deserialize(Serializer serializer,
			SerializationBuffer serializationBuffer) {
		friendlyName = serializationBuffer.container().getString(
				"friendlyName");
		bluetoothAddress = serializationBuffer.container().getString(
				"bluetoothAddress");
		majorDeviceClass = serializationBuffer.container()
				.getString("majorDeviceClass");
		minorDeviceClass = serializationBuffer.container()
				.getString("minorDeviceClass");
	}

	public String getIdName() {
		return "bluetoothReadingId";
	}

	public int getIdValue() {
		return bluetoothReadingId;
	}

	public void setIdValue(int idValue) {
		this.bluetoothReadingId = idValue;
	}

	/**
	 * Appends to the caller's vector rather than clearing it.
	 */
	public void getAttributeNames(Vector attributes) {
		attributes.addElement("friendlyName");
		attributes.addElement("bluetoothAddress");
		attributes.addElement("majorDeviceClass");
		attributes.addElement("minorDeviceClass");
	}

	/**
	 * No other serializable objects are referenced, so both lists are left as passed in.
	 */
	public void getReferences(Vector references) {
	}

	public void getReferencedIdNames(Vector referencedIdNames) {
	}

	public String getLegibleString() {
		return toString();
	}

	/**
	 * The cast throws ClassCastException for any other Serializable type; the id is not compared,
	 * so two readings with different ids can still match.
	 */
	public boolean isEqualShallow(Serializable serializableObject)
			throws ClassCastException {
		BluetoothReading comparingReading = (BluetoothReading) serializableObject;

		if (friendlyName.equals(comparingReading.friendlyName)
				&& bluetoothAddress
						.equals(comparingReading.bluetoothAddress)
				&& majorDeviceClass
						.equals(comparingReading.majorDeviceClass)
				&& minorDeviceClass
						.equals(comparingReading.minorDeviceClass)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isEqual(Serializable serializableObject)
			throws ClassCastException {
		return isEqualShallow(serializableObject);
	}

	/**
	 * Copies the four strings but not the id, so the copy returns -1 from getIdValue.
	 */
	public Serializable getCopy() {
		BluetoothReading clone = new BluetoothReading();
		clone.friendlyName = friendlyName;
		clone.bluetoothAddress = bluetoothAddress;
		clone.majorDeviceClass = majorDeviceClass;
		clone.minorDeviceClass = minorDeviceClass;
		return clone;
	}
	
	public Serializable getNewInstance() {
		return new BluetoothReading();
	}
}

package org.bravinex.io.rms;

import java.util.Enumeration;
import java.util.Vector;

import org.bravinex.io.Serializable;
import org.bravinex.io.SerializableFactory;
import org.bravinex.io.storage.Selector;

/**
 * Selector working on RMS record stores.
 */
public class RmsSelector implements Selector {

	private RmsSerializer rmsSerializer;

	/**
	 * @param rmsSerializer
	 *            the serializer used to read the selected objects
	 */
	public RmsSelector(RmsSerializer rmsSerializer) {
		this.rmsSerializer = rmsSerializer;
	}

	/**
	 * Gets all objects of the given object's type. The type record store of
	 * the object is read; every object record store listed in its header is
	 * deserialized into a new instance of the object's class.
	 * 
	 * @param serializable
	 *            an object of the requested type
	 * @return the found objects, empty if none
	 */
	public Vector getAll(Serializable serializable) {
		Vector containedObjects = new Vector();

		if (serializable != null) {

			String typeName = RmsStorage.getTypeRecordStoreName(serializable);

			RmsConnection typeConn = RmsStorage.getConnection(typeName);

			if (typeConn != null) {
				RmsRecord types = new RmsRecord(typeConn.getRecordStore());
				// the header is held in the first record
				types.moveTo(1);

				String headerString = types.readUTF();
				// A first record that is not a valid header gives an empty result instead of an
				// exception.
				if (RmsTypeRecordStoreHeader.isValidHeaderString(headerString)) {
					RmsTypeRecordStoreHeader typesStoreHeader = new RmsTypeRecordStoreHeader();
					typesStoreHeader.setHeader(headerString);
					Enumeration elements = typesStoreHeader.getTypeRecordStoreIds();
					while (elements.hasMoreElements()) {
						String typeIdString = (String) elements.nextElement();
						int typeId = Integer.parseInt(typeIdString);

						// Each id in the header names a record whose UTF value is the name of one
						// object record store.
						types.moveTo(typeId);

						String objectStoreName = types.readUTF();
						RmsConnection objectConn = RmsStorage.getConnection(objectStoreName);

						// Object stores that cannot be opened are skipped, so the result can hold
						// fewer objects than the header lists.
						if (objectConn != null) {
							// A new instance of the sample's runtime class is filled; the sample
							// itself is left unchanged.
							Serializable object = SerializableFactory.getNewSerializableObject(serializable.getClass()
									.getName());
							rmsSerializer.deserializeObject(object, objectConn);

							containedObjects.addElement(object);

						}
					}
					return containedObjects;
				}

			}
		}
		return containedObjects;
	}

	/**
	 * Gets the stored objects of the named class whose attribute holds the
	 * given value, in the order of {@link #getAll(Serializable)}.
	 * 
	 * @param typename
	 *            the full class name of the requested objects
	 * @param attributeName
	 *            the attributes whose value must be matched
	 * @param attributeValue
	 *            the attribute value to be matched
	 * @return the found objects, empty if none
	 */
	public Vector getObjectsWhere(String typename, String attributeName, String attributeValue) {
		Vector matchingObjects = new Vector();
		Serializable sample = SerializableFactory.getNewSerializableObject(typename);
		if (sample == null || !RmsStorage.getObjectAttributes(sample).contains(attributeName)) {
			return matchingObjects;
		}
		Enumeration objects = getAll(sample).elements();
		while (objects.hasMoreElements()) {
			Serializable object = (Serializable) objects.nextElement();
			RmsConnection objectConn = RmsStorage.getConnectionForObject(object);
			if (objectConn != null
					&& new RmsValueContainer(objectConn.getRecordStore(), object).getString(attributeName).equals(
							attributeValue)) {
				matchingObjects.addElement(object);
			}
		}
		return matchingObjects;
	}
}

package org.bravinex.io.storage;

import org.bravinex.io.Serializable;
import org.bravinex.io.SerializableVector;
import org.bravinex.io.ValueContainer;
import org.bravinex.service.LogService;

/**
 * Storage specific extension of the ValueContainer, which stores the
 * member specific implementations for the serialization and deserialization.
 */
public abstract class StorageValueContainer extends ValueContainer
 {
     /**
      * Holds the entry of the object which is serialized.
      */
     public ObjectEntry objectEntry;
     /**
      * This is the string of object ids which is used during deserialization
      * for containing the ids of the objects in vector, which will be loaded
      */
     private ObjectIdString objectIdString = null;

     /**
      * Sets the current objectIdString
      */
     public void setObjectIdString(ObjectIdString value)
     {
         // Once set, getIdForObject takes ids from this string instead of from named fields.
         objectIdString = value;
     }
     
     /**
      * Write access to a {@link String} element.
      * 
      * @param key
      *            the {@link String} element name.
      * @param value
      *            the {@link String} value.
      */
     public void addString(String key, String value) {
       // On containers without an entry the value is dropped and a warning is logged.
       if(assertObjectEntry())
       {
       	objectEntry.add(key, value);
       }
     }
     
     /**
      * Write access to a boolean element, stored as 1 or 0.
      * 
      * @param key
      *            the element name.
      * @param value
      *            the boolean value.
      */
     public void addBoolean(String key, boolean value) {
       if(value)
         addInt(key, 1);
       else
         addInt(key, 0);
     }
     
     /**
      * Read access to a boolean element.
      * 
      * @param elementName
      *            the element name.
      * @return true, if the stored value is 1.
      */
    public boolean getBoolean(String elementName) {
      int temp = getInt(elementName);
      // Any stored value other than 1 reads as false, e.g. 2.
      if(temp == 1)
        return true;
      else
        return false;
    }

    /**
     * Tries to get the id of the specified object from the current object entry.
     * This method is only needed during deserialization to retrieve the id for a contained object.
     * The field name used for retrieving the id is accessed from the given object.
     *
     * @param repObject the object, from which the id is needed.
     * @return the requested id
     */
    public int getIdForObject(Serializable repObject)
    {
        // if the ids are held in an ObjectIds object, then get the first available id
        if(objectIdString != null)
        {
            // Each call consumes one id, so the n-th call returns the n-th contained id. The
            // result is -1 once the ids are used up.
            return objectIdString.getNext();
        } else
        {
            // the IdName is located in the retrieved value container
            String name = "";
            // use the needed identifier depending on the type of the object which is loaded
            if(repObject instanceof SerializableVector)
            {
                // Must use the same key names that RmsSerializerImpl.updateReferences writes.
                name = ((SerializableVector) repObject).getSerializationName();
            }
            else {
                name = repObject.getIdName();
            }
            return getInt(name);
        }
    }
    
    /**
     * Validation for debugging.
     * 
     * @return true if an objectEntry is available.
     */
    protected boolean assertObjectEntry() {
    	if(objectEntry != null)
    		return true;
    	else {
    		LogService.warn(this, "No objectEntry available.");
    		return false;
    	}
    }
}

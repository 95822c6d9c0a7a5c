package org.bravinex.io.storage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.bravinex.io.Serializable;
import org.bravinex.io.SerializationBuffer;
import org.bravinex.service.LogService;
import org.bravinex.util.CollectionsUtil;

/**
 * This class extends the SerializationBuffer by
 * data storage specific methods and members.
 */
public class StorageSerializationBuffer extends SerializationBuffer {
  
  /**
   * Maps a super copy (key) to its sub copy (value), so each super copy has at most one sub copy.
   */
  protected Hashtable subTypes = new Hashtable();
  
    public Vector getAllObjectEntriesInReverseOrder()
    {
        Vector result = new Vector();
        // Containers that are not storage containers are logged and skipped. Deserialization
        // containers contribute a null entry, since their objectEntry is null.
        Enumeration vcs = valueContainers.elements();
        while(vcs.hasMoreElements())
        {
            try {
                StorageValueContainer container = (StorageValueContainer) vcs.nextElement();
                result.addElement(container.objectEntry);
            } catch(ClassCastException cce)
            {
                LogService.error(this, "ValueContainer is not a StorageValueContainer", cce);
            }
        }
        // The last container added comes first in the result.
        result = CollectionsUtil.reverseOrder(result);
        return result;
    }
    
    /**
     * Creates a relation between the given object, which is the super type (e.g. superclass)
     *  and the given subType (e.g. a subclass object), this is needed if both objects
     *  (super and sub) exist. This relation is needed to avoid multiple calls for creating
     *  the same object and holding different ids for the object type, given by super and sub.
     *  E.g. there are two copies of the same object with different ids, one with the id for
     *  the super type, one with the id for the subtype
     */
    public void addSubTypeRelation(Serializable superCopy, Serializable subCopy)
    {
      // A second relation for the same super copy replaces the first.
      subTypes.put(superCopy, subCopy);
    }
    
    /**
     * Returns the subtype relation for the given object.
     * 
     * @param object the object for which the subtype is retrieved
     * @return the sub type of the given object or null, if there is no sub type
     */
    public Serializable getSubType(Serializable object)
    {
      return (Serializable) subTypes.get(object);
    }
    
    /**
     * Checks if the given object is registered as the sub type of another object.
     * 
     * @param object the object to check
     * @return true, if the given object is the sub type of another object
     */
    public boolean containsSubType(Serializable object)
    {
      // Searches the values (sub copies), unlike isSuperCopy, which checks the keys.
      return subTypes.contains(object);
    }
    
    /**
     * Checks, if the specified object is the super type of some other object.
     * 
     * @param originalObject the object to check
     * @return true, if the specified object holds the super type of some other object, false otherwise
     */
    public boolean isSuperCopy(Serializable originalObject)
    {
      return subTypes.containsKey(originalObject);
    }
}

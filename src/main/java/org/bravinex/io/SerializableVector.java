package org.bravinex.io;

import java.util.Enumeration;
import java.util.Vector;

import org.bravinex.io.storage.ObjectIdString;
import org.bravinex.io.storage.Storage;
import org.bravinex.io.storage.StorageSerializer;
import org.bravinex.io.storage.StorageValueContainer;
import org.bravinex.service.LogService;

/**
 * Representation of a vector containing Serializable objects of one type for purposes of serialization.
 */
public class SerializableVector implements Serializable
{
    /**
     * Stays NO_ID until storage assigns an id through setIdValue.
     */
    private int vectorId = SerializationIdentifiers.NO_ID;
    private String serializationName = "";
    
    /**
     * The elements all share one class. size is kept beside the Vector, so add and remove must
     * update both; changes made through getVector bypass size.
     */
    protected Vector vector = new Vector();
    private String containedObjectsClassName = "";
    private int size = 0;

    public static final String CONTAINED_OBJS_CLASSNAME = "containedObjectsClassName";
    public static final String CONTAINED_OBJS_IDS = "containedObjectIds";

    private Storage storage;

    public SerializableVector()
    {
    }

    /**
     * Gets the serialization name of a value object referencing this object
     */
    public String getSerializationName()
    {
        // The prefix is concatenated with the id name, e.g. "tires" gives "tiresvectorId".
        return (serializationName+getIdName());
    }

    /**
     * Sets the serialization name of a value object referencing this object
     */
    public void setSerializationName(String serializationName)
    {
        this.serializationName = serializationName;
    }

    /**
     * Sets the name of the class which all objects contained in this vector are of
     */    
    public void setContainedObjectsClassName(String containedObjectsClassName)
    {
        this.containedObjectsClassName = containedObjectsClassName;
    }

    public String getContainedObjectsClassName()
    {
        return (this.containedObjectsClassName);
    }

    public int size()
    {
        return (this.size);
    }

    /**
     * Adds an Serializable object to the vector restricted to objects of the same type.
     * The containedObjectsClassName is set to first object added anyway. So if the vector
     * has been cleared before with remove(), it can be filled with other objects again
     */

    public boolean add(Serializable serializable)
    {
        //first add a serializable should set className only 
        if (this.size == 0)
        {
            // The first element fixes the class by exact runtime name, so later subclasses of that
            // class are rejected. A null argument throws NullPointerException.
            this.containedObjectsClassName = serializable.getClass().getName();

            this.vector.addElement(serializable);
            size++;
                        
            return (true);
        }
        if (serializable.getClass().getName().equals(this.containedObjectsClassName))
        {
            this.vector.addElement(serializable);
            size++;
            
            return (true);
        }
        LogService.warn(this, "Can not add objects of type " + serializable.getClass().getName());
        
        return(false);
    }
    /**
     * Get the first object of the vector.
     * @return first element
     */
    public Serializable firstElement()
    {
        // On an empty vector, java.util.Vector.firstElement throws NoSuchElementException.
        return (Serializable)this.vector.firstElement();
    }
    
    /**
     * Removes a contained element from the vector  
     * @param serializable the object to remove
     * @return true if the vector contains this object and it is removed successfully
     */
    public boolean remove(Serializable serializable)
    {
        // Membership is checked by class name and id value, not by object identity, and the
        // contained element with that id is removed.
        if (this.contains(serializable))
        {
            // storage is set only when a StorageSerializer has serialized this vector. Until then,
            // removal affects memory only.
            if (storage != null)
            {
                // only delete in storage if the object has been stored there
                if (this.storage.existsInStorage(serializable) > 0)
                {
                    // delete in storage
                    if (this.storage.delete(serializable) == true)
                    {
                        // remove in vector
                        this.vector.removeElementAt(this.indexOf(serializable));
        
                        size--;
                        
                        // Clearing the class name once empty lets the vector accept a different
                        // type again.
                        if (size == 0)
                        {
                            this.containedObjectsClassName = "";
                        }
                                            
                        return true;
                    }
                    else
                    {
                        LogService.warn(this, "Could not delete: " + serializable.getLegibleString());
                        
                        return (false);               
                    }
                }
                else
                {
                    // remove in vector
                    this.vector.removeElementAt(this.indexOf(serializable));
    
                    size--;
                    
                    if (size == 0)
                    {
                        this.containedObjectsClassName = "";
                    }
                                        
                    return true;                    
                }            
            }

            // remove in vector
            this.vector.removeElementAt(this.indexOf(serializable));

            size--;
            
            if (size == 0)
            {
                this.containedObjectsClassName = "";
            }
                                
            return (true);
        }
        
        LogService.warn(this, "Serializable not contained in this vector: " + serializable.getLegibleString());
        
        return (false);
    }

    public boolean removeFirstElement()
    {
        if (this.size > 0)
        {
            return this.remove(this.firstElement());
        }
        
        return (false);
    }

    public Vector getVector()
    {
        return (this.vector);
    }
    
    public Enumeration elements()
    {
        return (this.vector.elements());
    }

    /**
     * Determines if vector contains a serializable object
     */
    public boolean contains(Serializable serializable)
    {
        //check if classes are the same
        if (!serializable.getClass().getName().equals(this.containedObjectsClassName))
        {
            return (false);
        }

        Enumeration elements = this.vector.elements();
        Serializable containedSerializable;
        
        while (elements.hasMoreElements())
        {
            containedSerializable = (Serializable)elements.nextElement(); 
 
            // Ids are compared by value, so two unsaved objects both holding NO_ID (-1) count as
            // the same element.
            if (containedSerializable.getIdValue() == serializable.getIdValue())
            {
                return (true);
            }
        }
        
        return (false);
    }

    /**
     * Gives the index of the contained element with the id value of the given object, which may
     * be another instance, as contains compares them; -1 if there is none
     */
    private int indexOf(Serializable serializable)
    {
        for (int i = 0; i < this.vector.size(); i++)
        {
            if (((Serializable)this.vector.elementAt(i)).getIdValue() == serializable.getIdValue())
            {
                return (i);
            }
        }
        return (-1);
    }

    public void serialize(Serializer serializer, SerializationBuffer buffer)
    {
        try
        {
            //check if storage is available
            this.storage = ((StorageSerializer)serializer).getStorage();
        }
        catch (ClassCastException e)
        {
            // not a storage serializer
        }

        buffer.container().addInt("size", this.size); //needed for comparison and check, if has to be cleared on deserialization

        // The class name is written before the elements. deserialize does not read it back,
        // though, so it must already be set, e.g. by prepareStorageDeserialization.
        buffer.container().addString(CONTAINED_OBJS_CLASSNAME, this.containedObjectsClassName);
        
        //serialize all entries        
        Enumeration elements = elements();
        while (elements.hasMoreElements())
        {
            try
            {
                Serializable s = (Serializable)elements.nextElement();
                
                //serialize object of vector
                serializer.serializeObject(s, buffer);              
            }
            catch (ClassCastException cce)
            {
                // class not serializable
                LogService.warn(this, "Object in vector is not Serializable");
            }
        }          
    }

    public void deserialize(Serializer serializer, SerializationBuffer buffer)
    {
        //first get number of contained objects
        int vectorSize = buffer.container().getInt("size");
                        
        if (vectorSize > 0)
        {
            if (!"".equals(this.containedObjectsClassName))
            {
                for (int i = 0; i < vectorSize; i++)
                {
                    // One new object of the stored class is created per element and filled from
                    // the buffer in order.
                    Serializable containedObject = SerializableFactory.getNewSerializableObject(this.containedObjectsClassName);

                    serializer.deserializeObject(containedObject, buffer);

                    //add via add() to keep size and containedObjectsClassName consistent
                    this.add(containedObject);            
                }
            }
            else
            {
                LogService.warn(this, "Class name of contained objects is not set");
            }
        }
        else
        {
            // A stored size of zero clears the class name so the vector can take any type.
            this.containedObjectsClassName = "";
        }       
    }
    
    /**
     * Stub for super of vector, since vector does not have a super
     */
    public void deserializeSuper(Serializer serializer, SerializationBuffer buffer)
    {
        LogService.debug(this, this.getClass().getName() + " does not have a super type");
    }

    /**
     * Prepares contained vector objects for persistence in storage.
     * Deletes objects in storage which are not in this vector anymore
     */
    public void prepareStorageSerialization(Storage storage, StorageSerializer storageSerializer)
    {       
        //check if vector is already in storage
        if (SerializationIdentifiers.isValidId(storage.existsInStorage(this)))
        {
            //create new instance of vectors class
            SerializableVector vectorInStorage = new SerializableVector();
                        
            //load the stored version of this vector
            storageSerializer.load(vectorInStorage, this.getIdValue());
        
            //loop all persistent objects of deserialized elements
            Enumeration elements = vectorInStorage.elements();
            
            while (elements.hasMoreElements())
            {
                Serializable serializableInStorage = (Serializable)elements.nextElement();
                                        
                //check if serializable is not in this vector with same id
                if (!this.contains(serializableInStorage))
                {
                    //delete in storage
                    storage.delete(serializableInStorage);
                }               
            }
        }       
    }

    public void prepareStorageDeserialization(StorageValueContainer container)
    {
        // The class name and id list come from the container before elements are deserialized. The
        // ObjectIdString is handed to the container so the elements can be resolved.
        this.containedObjectsClassName = container.getString(CONTAINED_OBJS_CLASSNAME);   
        
        String containedObjectIds = container.getString(SerializableVector.CONTAINED_OBJS_IDS);
        container.setObjectIdString(new ObjectIdString(containedObjectIds));
        
    }

    public String getLegibleString()
    {        
        // For id 5 with two elements the output is "Vector : 5 , 2 , a , b , ", with a trailing
        // separator.
        String legibleString = "Vector : " + this.vectorId;    

        if (this.size > 0)
        {
            legibleString += " , "+this.size+" , ";

            Enumeration elements = this.vector.elements();        
            
            while (elements.hasMoreElements())
            {
                try
                {
                    Serializable serializable = (Serializable)elements.nextElement();
                    
                    //append legible string of contained object
                    legibleString += serializable.getLegibleString()+" , ";              
                }
                catch (ClassCastException cce)
                {
                    // class not serializable
                    LogService.warn(this, "Object in vector is not Serializable");
                }
            }      
        }
                       
        return (legibleString);
    }
    
    /**
     * Compares size and class of contained objects for equality
     */
    public boolean isEqualShallow(Serializable serializableObject) throws ClassCastException
    {
        SerializableVector comparingVector = (SerializableVector)serializableObject;
        
        // compare shallow: Only compares size & contained classes, not if contained objects are equal
        boolean equal = this.size == comparingVector.size;
        
        if (this.size > 0)
        {
            equal = equal && (this.containedObjectsClassName.equals(comparingVector.containedObjectsClassName));
        }       

        return (equal);
    }

    /**
     * Compares object for equality, including all contained objects in order
     */
    public boolean isEqual(Serializable serializableObject) throws ClassCastException
    {
        boolean equal = this.isEqualShallow(serializableObject);
        
        if (equal == true)
        {
            SerializableVector comparingVector = (SerializableVector)serializableObject;
            
    
            Enumeration elements = this.vector.elements();        
            Enumeration comparingElements = comparingVector.elements();  
    
            // Equal sizes are already guaranteed, so the second enumeration cannot run out before
            // the first.
            while (elements.hasMoreElements())
            {
                try
                {
                    Serializable serializable = (Serializable)elements.nextElement();
                    Serializable comparingSerializable = (Serializable)comparingElements.nextElement();
    
                    equal = equal && serializable.isEqual(comparingSerializable);
                    
                    // stop if attribute is not equal                    
                    if (equal == false) 
                    {
                        return (equal);
                    }
                }
                catch (ClassCastException cce)
                {
                    // class not a serializable
                    LogService.warn(this, "Object in vector is not Serializable");
                }
            }
        }
        
        return (equal);
    }

    public Serializable getNewInstance()
    {
        return (new SerializableVector());
    }
    
    public Serializable getCopy()
    {
    	// The clone gets NO_ID and no serialization name. Elements are deep-copied through add, so
    	// its class name comes from the first copy.
    	SerializableVector clone = new SerializableVector();

        Enumeration elements = this.vector.elements();        
        
        while (elements.hasMoreElements())
        {
            try
            {
                Serializable serializable = (Serializable)elements.nextElement();
                
                clone.add(serializable.getCopy());              
            }
            catch (ClassCastException cce)
            {
                // class not serializable
                LogService.warn(this, "Object in vector is not Serializable");
            }
        }

        return clone;
    }

    public String getIdName()
    {
        return "vectorId";
    }

    public int getIdValue()
    {
        return (this.vectorId);
    }

    public void setIdValue(int idValue)
    {
        this.vectorId = idValue;
    }

    public void getAttributeNames(Vector attributes)
    {
        attributes.addElement("size");   
        attributes.addElement(CONTAINED_OBJS_CLASSNAME);  

        // This name is listed as an attribute although serialize writes no value for it;
        // prepareStorageDeserialization reads it.
        attributes.addElement(CONTAINED_OBJS_IDS);  
    }

    public void getReferences(Vector references)
    {
        Enumeration elements = vector.elements();
        
        while (elements.hasMoreElements())
        {
            Serializable serializable = (Serializable)elements.nextElement();
            references.addElement(serializable);
        }
    }
    
    /**
     * Not used since vector has no reference ids
     */
    public void getReferencedIdNames(Vector referenceNames)
    {
        ;
    }

    /**
     * Vector cannot be used as superclass
     */
    public Serializable getSuperCopy()
    {
        // Always null, since a vector cannot act as a superclass.
        return null;
    }


}

package org.bravinex.io.rms;

import java.util.Enumeration;
import java.util.Vector;

import org.bravinex.io.Serializable;
import org.bravinex.io.SerializableVector;
import org.bravinex.io.SerializationBuffer;
import org.bravinex.io.SerializationIdentifiers;
import org.bravinex.io.storage.ObjectEntry;
import org.bravinex.io.storage.ObjectIdString;
import org.bravinex.io.storage.Storage;
import org.bravinex.io.storage.StorageSerializationBuffer;
import org.bravinex.service.LogService;
import org.bravinex.util.StringUtil;

/**
 * Serializes/Deserializes Serializable objects to and from RecordStores.
 * Implementation of {@link RmsSerializer}.
 */
public class RmsSerializerImpl implements RmsSerializer
 {
  /**
   * Static, so one constructed instance makes isSetup() report true for every instance.
   */
  private static boolean isSetup = false;

  public RmsSerializerImpl()
   {
    // Forces the RmsStorage singleton to exist before the flag is set.
    RmsStorage.getInstance(); // make sure the RmsStorage is initialized
    isSetup = true;
   }

  /* (non-Javadoc)
   * @see org.bravinex.io.storage.StorageSerializer#store(org.bravinex.io.Serializable)
   */
  public synchronized void store(Serializable obj)
  {
    if (obj != null)
     {
      StorageSerializationBuffer sBuffer = new StorageSerializationBuffer();
      //serialize the data to the buffer first
      serializeObject(obj, sBuffer);

      // Containers are added as objects are serialized, so reversing puts later-added objects
      // first. The ids their INSERTs assign are then on the objects before an earlier entry writes
      // them as references.
      Vector entries = sBuffer.getAllObjectEntriesInReverseOrder();
      Enumeration objectEntries = entries.elements();
      while (objectEntries.hasMoreElements())
       {
        ObjectEntry entry = (ObjectEntry) objectEntries.nextElement();
        Serializable objectToUpdate = entry.getOwner();
        // Must run before the UPDATE or INSERT so the entry carries the current ids of the objects
        // it references.
        updateReferences(entry);
        // canUpdate may overwrite objectToUpdate's id with the id of its registered sub copy.
        if (canUpdate(objectToUpdate, sBuffer))
         {
          // update the generated values
          RmsConnection rms = RmsStorage.getConnectionForObject(objectToUpdate);
          // Without a connection the update is skipped without any message.
          if(rms != null) rms.executeUPDATE(entry);
         }
        else
         {
          //create a new entry in the database and retrieve the id
          RmsConnection rms = RmsStorage.getInstance().addObject(objectToUpdate);
          int newId = rms.executeINSERT(entry);

          // if a copy exists also copy the newly generated id of the handled object
          //  to all copies (e.g. subclass instances)
          if (sBuffer.isSuperCopy(objectToUpdate))
          {
            Serializable copyOfObject = sBuffer.getSubType(objectToUpdate);
            copyOfObject.setIdValue(newId);
            LogService.debug(this, "Generated new rms id : "+entry.getOwner().getIdName()+"="+newId);
          }
         // if no copy exists and the handled object is no subtype of another object,
         //  copy the new id to the handled object
          else if (!sBuffer.containsSubType(objectToUpdate))
          {
              objectToUpdate.setIdValue(newId);
              LogService.debug(this, "Generated new rms id : "+entry.getOwner().getIdName()+"="+newId);
          }
        }
      }
      LogService.info(this,
          "Stored object: " + obj.getLegibleString());
    }
  }

  /* (non-Javadoc)
   * @see org.bravinex.io.storage.StorageSerializer#load(org.bravinex.io.Serializable, int)
   */
  public boolean load(Serializable serializable, int id)
  {
    StorageSerializationBuffer buffer = new StorageSerializationBuffer();
    if (serializable != null)
    {
      // The id is set before loading and stays on the object even when loading returns false.
      serializable.setIdValue(id);
      return deserializeObjectFromRms(serializable, buffer);
    }
    return false;
  }

  /* (non-Javadoc)
   * @see org.bravinex.io.Serializer#serializeObject(org.bravinex.io.Serializable, org.bravinex.io.SerializationBuffer)
   */
  public void serializeObject(Serializable serializedObject, SerializationBuffer buffer)
  {
    if (serializedObject != null)
     {
      // if the object is a SerializableVector, then it must be prepared for serialization.
      if (serializedObject instanceof SerializableVector)
       {
        ((SerializableVector) serializedObject).prepareStorageSerialization(RmsStorage.getInstance(), this);
       }
      // The container is added before serialize() so this object's values go into its own entry.
      // Objects serialized inside serialize() get containers added after it.
      ObjectEntry objectEntry = new ObjectEntry(serializedObject);
      RmsValueContainer vContainer = new RmsValueContainer(objectEntry);
      buffer.addContainer(vContainer);
      serializedObject.serialize(this, buffer);
     }
  }

  /* (non-Javadoc)
   * @see org.bravinex.io.Serializer#deserializeObject(org.bravinex.io.Serializable, org.bravinex.io.SerializationBuffer)
   */
  public void deserializeObject(Serializable deserializedObject, SerializationBuffer buffer)
  {
    if (deserializedObject != null)
     {
      // get the right RmsValueContainer (same object type as the deserialized object)
      try {
        // A non-RMS container, or a non-storage buffer below, throws ClassCastException. It is
        // logged and the object stays unloaded. If only the buffer cast fails, the id has already
        // been set.
        RmsValueContainer valueContainer = (RmsValueContainer) buffer.container();
        // update the fields of the deserialized object with the information from the right value container
        int id = valueContainer.getIdForObject(deserializedObject);
        deserializedObject.setIdValue(id);
        deserializeObjectFromRms(deserializedObject, (StorageSerializationBuffer) buffer);
      }
      catch(ClassCastException cce)
      {
        LogService.error(this, cce.getMessage(), cce);
      }
     }
  }

  public boolean deserializeObject(Serializable resultObject, RmsConnection rmsConn)
   {
    SerializationBuffer sBuffer = new StorageSerializationBuffer();
    if (resultObject != null)
    {
      // extract the id from the recordstore name =>
      //  to get the string first get the classname (it is the first part of the store name)
      String objectsShortName = StringUtil.getShortClassName(resultObject);
      // second: get the id  (it is the second part of the store name, the id is a number
      //  which is preceded by the objectname)
      String recordStoreName = rmsConn.getRecordStoreName();
      // The store name is the short class name followed by the decimal id, e.g. "Person12" with
      // short name "Person" gives "12". A non-numeric rest makes parseInt throw, and that
      // exception is not caught here.
      String id = recordStoreName.substring(objectsShortName.length());
      resultObject.setIdValue(Integer.parseInt(id));
      // deserialize the object by using the retrieved id
      return deserializeObjectFromConnection(rmsConn, resultObject, (StorageSerializationBuffer) sBuffer);
    }
    return false;
  }

//**************************************************************************
//************************** internal ***********************************
//**************************************************************************
  /**
   * Delivers the data of the object which is referenced by its id
   * to the specified object, which will be filled with the data.
   *
   * @param repObject the object which will be deserialized
   * @param sBuffer the buffer which has to be filled during deserialization
   * @return true, if the object is loaded, false otherwise
   */
  private boolean deserializeObjectFromRms(Serializable repObject, StorageSerializationBuffer sBuffer)
  {
    // Invalid ids return false without opening any connection.
    if(SerializationIdentifiers.isValidId(repObject.getIdValue()))
    {
      // retrieve the record
      RmsConnection rms = RmsStorage.getConnectionForObject(repObject);
      if(rms != null)
      {
        return deserializeObjectFromConnection(rms, repObject, sBuffer);
      }
    }
    return false;
  }

  /**
   * Deserializes the data of the specified object using the specified RmsConnection.
   *
   * @param rms the connection to the rms
   * @param repObject the object which will be deserialized
   * @param buffer the buffer which is needed during deserialization
   * @return true, if the object is loaded, false otherwise
   */
  private boolean deserializeObjectFromConnection(RmsConnection rms, Serializable repObject, StorageSerializationBuffer buffer)
  {
    if(rms != null && repObject != null)
    {
      if(SerializationIdentifiers.isValidId(repObject.getIdValue()))
      {
        // create a new value container and prepare it for deserialization by setting the record store
        //  and the attributes of the object.
        RmsValueContainer valueContainer = new RmsValueContainer(rms.getRecordStore(), repObject);
        // if the object is a SerializableVector, then it must be prepared for deserialization.
        if (repObject instanceof SerializableVector)
        {
          ((SerializableVector) repObject).prepareStorageDeserialization(valueContainer);
        }
        // The container stays in the buffer only while this object deserializes, so its read calls
        // can reach it. It is removed afterwards.
        buffer.addContainer(valueContainer);
        repObject.deserialize(this, buffer); // finally deserialize
        // Remove container from the buffer after deserialization of the object is finished.
        buffer.removeContainer(valueContainer);
        return true;
      }
      else
       LogService.warn(this, "No object in rms with "+repObject.getIdName()+"="+repObject.getIdValue());
    }
    return false;
  }

  /**
   * Checks, if the specified object is already present in the storage (e.g. in a RecordStore).
   * This is the case, if the object has a valid id which exists in the storage.
   * If the object exists in the storage, the old version can be overwritten now.
   * @param serializable the object to check
   * @param sBuffer the buffer which holds the subclass relations
   * @return true, if the specified object must be updated, false otherwise
   */
  private boolean canUpdate(Serializable serializable,
      StorageSerializationBuffer sBuffer)
  {
    // first normalize the object, if it exists
    if(sBuffer.isSuperCopy(serializable))
    {
      Serializable copy = sBuffer.getSubType(serializable);
      serializable.setIdValue(copy.getIdValue());
      serializable = copy;
    }
    if(SerializationIdentifiers.isValidId(serializable.getIdValue()))
     {
      // test if the given id really exists in the db
       if(RmsStorage.getInstance().existsInStorage(serializable) > 0)
        return true;
     }
    return false;
  }

  /**
   * Writes the ids of the objects referenced by the owner of the specified entry
   * into the entry. For a SerializableVector the ids of all contained objects are written.
   *
   * @param objectEntry the entry to update
   */
  public static void updateReferences(ObjectEntry objectEntry)
   {
    Serializable objectToSerialize = objectEntry.getOwner();
    if (objectToSerialize instanceof SerializableVector)
     {
      SerializableVector currentVector = (SerializableVector) objectToSerialize;
      // An empty vector writes no "containedObjectIds" key at all.
      if(currentVector.size() > 0)
      {
        Enumeration objects = currentVector.elements();
        // prepare the entry with all needed ids separated by ;
        ObjectIdString allIds = new ObjectIdString();
        while (objects.hasMoreElements())
         {
          // get the next contained object
          Serializable containedObject = (Serializable) objects.nextElement();
          // e.g. contained ids 3 and 7 give "3;7;".
          allIds.add(containedObject.getIdValue());
         }
        objectEntry.add("containedObjectIds", allIds.getString());
      }
     }
    else
     {
      Vector references = new Vector();
      objectToSerialize.getReferences(references);
      Enumeration refs = references.elements();
      while(refs.hasMoreElements()) {
          Serializable reference = (Serializable) refs.nextElement();
          // Null references are skipped, so no key is written for them.
          if(reference != null)
          {
              String foreigIdName = "";
              // These key names must match those StorageValueContainer.getIdForObject reads back.
              if (reference instanceof SerializableVector)
                  foreigIdName = ((SerializableVector) reference).getSerializationName();
              else
                  foreigIdName = reference.getIdName();
              // update() overwrites any earlier value stored under the same name.
              objectEntry.update(foreigIdName, Integer.toString(reference.getIdValue()));
          }
      }

     }
   }

  public boolean isSetup()
  {
    return isSetup;
  }

  /* (non-Javadoc)
   * @see org.bravinex.io.storage.StorageSerializer#getStorage()
   */
  public Storage getStorage()
  {
    return RmsStorage.getInstance();
  }
 }

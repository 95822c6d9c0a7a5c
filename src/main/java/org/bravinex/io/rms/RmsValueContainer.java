package org.bravinex.io.rms;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.bravinex.io.Serializable;
import org.bravinex.io.storage.ObjectEntry;
import org.bravinex.io.storage.StorageValueContainer;

/**
 * Container class to implement save and load methods for
 * the RMS storage.
 */
public class RmsValueContainer extends StorageValueContainer
{
  private RmsRecord record;
  private Vector attributeNames;
  
  /**
   * Sets up the value container configured for serialization
   * @param entry is the ObjectEntry in which all values are stored
   */
  public RmsValueContainer(ObjectEntry entry)
  {
    // attributeNames stays null here, so getString works only on containers built for
    // deserialization.
    objectEntry = entry;
    record = null;
  }
  
  /**
   * Sets up the container configured for deserialization.
   * @param rms the RecordStore used for file manipulation
   * @param object the object whose attributes are read
   */
  public RmsValueContainer(RecordStore rms, Serializable object) {
      objectEntry = null; //not used in this case
      record = new RmsRecord(rms); // only used for deserialization
      attributeNames = RmsStorage.getObjectAttributes(object);
  }
  
  public String getString(String name)
  {
    // Records are numbered from 1, so the attribute at vector index 0 is record 1. An unknown name
    // gives 0 and returns "".
    int id = attributeNames.indexOf(name)+1;
    String result = "";
    if(id > 0) // valid id = exists
    {
        record.moveTo(id);
        result = record.readUTF();
    }
  	 return result;
  }
}

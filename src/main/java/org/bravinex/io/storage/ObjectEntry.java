package org.bravinex.io.storage;

import java.util.Enumeration;
import java.util.Hashtable;

import org.bravinex.io.Serializable;
import org.bravinex.test.Assertion;

/**
 * Represents the storage operation which must be executed for saving an object
 * of any type to a data storage. The entry has an owner and holds a map with all
 * attributes which must be saved
 */
public class ObjectEntry 
{
  private Serializable owner;
  /**
   * Hashtable takes no null keys or values, and getNames/getValues do not follow insertion order.
   */
  private Hashtable entries;
    
  public ObjectEntry(Serializable owner) 
  {
    this.owner = owner;
    entries = new Hashtable();
  }
  
  public Serializable getOwner() {
      return owner;
  }
  
  public Enumeration getNames() {
      return entries.keys();
  }
  
  public Enumeration getValues() {
      return entries.elements();
  }
  
  public Hashtable getEntries() {
      return entries;
  }
  
  public int size()
  {
    return entries.size();
  }
  
  public boolean containsKey(String key)
  {
    return entries.containsKey(key);
  }
  
  public void update(String name, String value) {
      if(Assertion.notNull(name) && Assertion.notNull(value))
        entries.put(name, value);
  }
  
  /**
   * Behaves exactly like update(): an existing value under the same name is replaced.
   */
  public void add(String name, String value) {
      if(Assertion.notNull(name) && Assertion.notNull(value))
        entries.put(name, value);
  }
  
  /**
   * An unknown name returns null, not "".
   */
  public String get(String name) {
      if(Assertion.notNull(name))
        return (String) entries.get(name);
      else
        return "";
  }
}

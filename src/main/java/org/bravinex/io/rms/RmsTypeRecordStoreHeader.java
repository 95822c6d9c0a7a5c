package org.bravinex.io.rms;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds the management data for recordstores, holding all ids of
 * the stored objects for a specific type. This data is stored
 * inside a recordstore, which holds all ids of objects
 * stored in an other recordstore.
 */
public class RmsTypeRecordStoreHeader 
{
  // we choose : as delimiter ... because : is not contained in or used
  //  by any id (all ids are integers)
  public static final String ID_DELIMITER = ":";
  
  /**
   * Format is ids enclosed by delimiters, e.g. ids 4 and 9 give ":4:9:". The empty string means no
   * ids.
   */
  private String header = "";
  
  /**
   * Returns the header of the recordstore as String.
   *
   * @return the header
   */
  public String getHeader()
  {
    return header;
  }

  /**
   * Sets the header of the recordstore to the given String.
   *
   * @param header the header to set
   */
  public void setHeader(String header)
  {
    this.header = header;
  }
  
  /**
   * Adds the given id to the existing values.
   *
   * @param id the id to add
   */
  public void addId(int id)
  {
    // The leading delimiter is added only once, so every id sits between two delimiters.
    if(this.header.length() == 0)
    {
      this.header += RmsTypeRecordStoreHeader.ID_DELIMITER;
    }
    this.header += Integer.toString(id) + RmsTypeRecordStoreHeader.ID_DELIMITER;
  }
  
  /**
   * Removes the given id from the existing values.
   *
   * @param id the id to remove
   */
  public void removeId(int id)
  {
    // find the specified id
    int startIndex = 0;
    // Searching from 1 skips the leading delimiter; startIndex always points at the delimiter
    // before the current id.
    int nextIndex = header.indexOf(RmsTypeRecordStoreHeader.ID_DELIMITER, 1);
    while(nextIndex != -1)
    {
      // An empty segment such as in "::" makes parseInt throw.
      int currentId = Integer.parseInt(header.substring(startIndex+1, nextIndex));
      if(currentId == id)
      {
        // cut the id
        String begin = header.substring(0, startIndex+1);
        String end = header.substring(nextIndex+ RmsTypeRecordStoreHeader.ID_DELIMITER.length());
        // Only the first matching id is removed, e.g. removing 4 from ":4:9:" gives ":9:". An
        // absent id leaves the header unchanged.
        header = begin + end;
        break;
      }
      startIndex = nextIndex;
      nextIndex = header.indexOf(RmsTypeRecordStoreHeader.ID_DELIMITER, startIndex+1);
    }
  }
  
  /**
   * Returns an enumeration of all contained ids (as String, can be a
   * a valid id or empty).
   *
   * @return the enumeration of all contained ids
   */
  public Enumeration getTypeRecordStoreIds()
  {
    String internalHeader = new String(header);
    Vector ids = new Vector();
    int nextTypeId = header.indexOf(RmsTypeRecordStoreHeader.ID_DELIMITER, 1);
    while(nextTypeId != -1)
    {
      // get the current id
      String tmp = internalHeader.substring(1, nextTypeId);
      // remove the current id from the String
      internalHeader = internalHeader.substring(nextTypeId);
      // add the id to the vector
      ids.addElement(tmp);
      nextTypeId = internalHeader.indexOf(RmsTypeRecordStoreHeader.ID_DELIMITER, 1);
    }
    return ids.elements();
  }
  
  /**
   * Validates the given String by checking  if the first and the last characters == ID_DELIMITER
   * @param headerAsString the String to check
   * @return true, if the given String starts and ends with ID_DELIMITER, false otherwise
   */
  public static boolean isValidHeaderString(String headerAsString)
  {
    // A single ":" passes, the empty string does not, and a null argument throws
    // NullPointerException.
    if(headerAsString.startsWith(RmsTypeRecordStoreHeader.ID_DELIMITER) &&
       headerAsString.endsWith(RmsTypeRecordStoreHeader.ID_DELIMITER))
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  
  
}

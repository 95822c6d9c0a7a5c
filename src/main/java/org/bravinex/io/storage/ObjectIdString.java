package org.bravinex.io.storage;

/**
 * String implementation for holding all {@link Serializable} object ids, which are contained
 * in another serializable object which is owning some dependend serializable objects
 * e.g. an owner object can be a {@link SerializableVector}, which is containing some objects
 * as elements, therefore the SerializableVector owns those objects
 *
 * This implementation is needed to ensure platform independency, because some platforms
 * only support limited operations for handling the data, which should be saved, e.g. the
 * RMS can only save data of type String or of simple datatypes like int, float
 * Therefore we cannot add all ids to an int[] to simplify the access
 */
public class ObjectIdString {
    /**
     * Each id is followed by the delimiter, e.g. "3;7;". getNext depends on that trailing
     * delimiter.
     */
    private String objectIds;
    private static final String ID_DELIMITER = ";";
    
    public ObjectIdString(String initialString) {
        objectIds = initialString;
    }
    
    public ObjectIdString(){
        objectIds = "";
    }
    
    /*
     * This method is used to get the data of the internal String, which holds all ids.
     * @return the String, which holds all ids
     */
    public String getString() {
        return objectIds;
    }
    
    /*
     * Adds the given id to the end of the stored String
     * @param id the id to add 
     */
    public void add(int id) {
        objectIds = objectIds + id + ID_DELIMITER;
    }

    /**
     * Retrieve the next id from the String, which contains all ids
     * if no further values are found, -1 is returned, otherwise
     * the first id of the String is retrieved and removed from the String
     * which is holding the values, furthermore the retreived id is returned.
     * @return the next id, -1 if no further id exists
     */    
    public int getNext()
    {
        // Each call consumes the first id, e.g. "3;7;" returns 3 and leaves "7;". -1 also signals
        // the end, so a stored id of -1 cannot be told apart. Text without ";" makes substring
        // throw.
        if(!"".equals(objectIds))
        {
            int delimIndex = objectIds.indexOf(ID_DELIMITER);
            int firstId = Integer.parseInt(objectIds.substring(0, delimIndex));
            objectIds = objectIds.substring(delimIndex+1);
            return firstId;
        }
        return -1;
    }
}

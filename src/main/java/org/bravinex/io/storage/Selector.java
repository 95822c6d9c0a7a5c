package org.bravinex.io.storage;

import java.util.Vector;

import org.bravinex.io.Serializable;

/**
 * Data access interface, provides methods to get the objects stored
 * in the storage
 */
public interface Selector 
{
    /**
     * Returns all stored objects which are instances of the specified type.
     * @param ofType the type of the objects to search for in the storage
     * @return a Vector filled with all objects which are instances of the type,
     * an empty Vector if nothing is found
     */
    public Vector getAll(Serializable ofType);
    
    /**
     * Return all stored objects, which have in their specified attribute a value
     * which is matching the specified value, depending on the matchType.
     *
     * @param searchedAttribute the name of the attribute which will be analyzed for matching values
     * @param matchType the type of the matching, which chooses the kind of comparison
     * @param value the value to match for
     * @return the resulting vector filled with all found objects, an empty Vector
     * if nothing is matching the criteria
     */
    public Vector getObjectsWhere(String searchedAttribute, String matchType, String value);

    
}

package org.bravinex.io.storage;

import org.bravinex.io.Serializable;
import org.bravinex.io.Serializer;

/**
 * Interface which provides methods to be implemented by a {@link StorageSerializer} 
 */
public interface StorageSerializer extends Serializer
 {
  /**
   * @return the storage which is used by this Serializer
   */
  Storage getStorage();

  /**
   * Saves the specified {@link Serializable} object to the storage.
   * If all references to other {@link Serializable}s should be saved too,
   * the references has to be added to the references {@link Vector} of the object
   *
   * @param obj the {@link Serializable} to save
   */
  void store(Serializable obj);

  /**
   * Loads the data of the specified id to the specified {@link Serializable} object.
   * All references are also loaded to their classes.
   * 
   * @param repObject the {@link Serializable} object to read the data
   * @param repId the ID to read the date from database
   * @return true, if the object is loaded, false otherwise
   */
  boolean load(Serializable repObject, int repId);
 }

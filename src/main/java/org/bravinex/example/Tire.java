/*
 * Holds a tire's dimension and mounting position as two strings, set by the two-argument
 * constructor or left null by the default one. serialize and deserialize write and read them under
 * "dimension" and "mountedAt", the same names getAttributeNames reports. The id is exposed under
 * "tireId", and no references are held.
 */
package org.bravinex.example;

import java.util.Vector;

import org.bravinex.io.Serializable;
import org.bravinex.io.SerializationBuffer;
import org.bravinex.io.Serializer;

/**
 * This is a <code>Tire</code> class to get stored in an object database
 */

public class Tire implements Serializable {

  /**
   * Starts at -1 until setIdValue or getCopy assigns it; serialize does not write it.
   */
  private int tireId = -1;
  private String dimension;
  private String mountedAt;


  public Tire(String dimension, String mountedAt) {
    this.dimension = dimension;
    this.mountedAt = mountedAt;
  }

  /**
   * Leaves both strings null until a setter or deserialize fills them; getNewInstance and getCopy
   * both start from this constructor.
   */
  public Tire() {
  }


  public String getDimension() {
    return dimension;
  }

  public void setDimension(String dimension) {
    this.dimension = dimension;
  }

  public String getMountedAt() {
    return mountedAt;
  }

  public void setMountedAt(String mountedAt) {
    this.mountedAt = mountedAt;
  }

  public void serialize(Serializer serializer, SerializationBuffer serializationBuffer) {
    serializationBuffer.container().addString("dimension", dimension);
    serializationBuffer.container().addString("mountedAt", mountedAt);
  }

  public void deserialize(Serializer serializer, SerializationBuffer serializationBuffer) {
    dimension = serializationBuffer.container().getString("dimension");
    mountedAt = serializationBuffer.container().getString("mountedAt");
  }


  public String getIdName() {
    return "tireId";
  }

  public int getIdValue() {
    return tireId;
  }

  public void setIdValue(int idValue) {
    tireId = idValue;
  }


  public void getAttributeNames(Vector attributes) {
    attributes.addElement("dimension");
    attributes.addElement("mountedAt");
  }

  public void getReferences(Vector references) {
  }

  public void getReferencedIdNames(Vector referenceNames) {
  }

  public String getLegibleString() {
    // For dimension "205/55R16" and mountedAt "front left" this gives "Tire : 205/55R16, front
    // left"; a null field prints as "null".
    return new StringBuffer("Tire : ").append(dimension).append(", ").append(mountedAt).toString();
  }

  public boolean isEqualShallow(Serializable serializableObject) throws ClassCastException { // cast serializableObject to Tire and compare all attributes
    Tire comparingTire = (Tire) serializableObject;
    // Calls equals on this tire's own strings, so both must be non-null here, and the id is not
    // compared.
    if ((dimension.equals(comparingTire.dimension)) && (mountedAt.equals(comparingTire.mountedAt))) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isEqual(Serializable serializableObject) throws ClassCastException { // cast serializableObject to Tire and compare all attributes
    return isEqualShallow(serializableObject);
  }

  /**
   * The id is copied too, and the two strings are shared, since strings are immutable.
   */
  public Serializable getCopy() {   // make copy of this instance and return it as Tire
    Tire clone = new Tire();
    clone.tireId = this.tireId;
    clone.dimension = this.dimension;
    clone.mountedAt = this.mountedAt;
    return clone;
  }


  public Serializable getNewInstance() {
    return new Tire();
  }


}

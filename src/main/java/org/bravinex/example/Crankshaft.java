/*
 * Stores a crankshaft's material and weight as a flat record for an object store. serialize and
 * deserialize write and read the two values under fixed keys in the buffer's current container,
 * and getAttributeNames reports those same keys. The integer id is kept apart and exposed under
 * the name "crankshaftId". A crankshaft holds no references, so both reference-list methods leave
 * their vectors unchanged.
 */
package org.bravinex.example;

import java.util.Vector;

import org.bravinex.io.Serializable;
import org.bravinex.io.SerializationBuffer;
import org.bravinex.io.Serializer;

/**
 * This is a <code>Crankshaft</code> class to get stored in an object database
 */

public class Crankshaft implements Serializable {

  /**
   * Starts at -1 and changes only through setIdValue or getCopy; serialize does not write it, so
   * the id travels apart from the attributes.
   */
  private int crankshaftId = -1;
  private String material = "";
  private int weight = 0;

  public String getMaterial() {
    return material;
  }

  public void setMaterial(String material) {
    this.material = material;
  }

  public int getWeight() {
    return weight;
  }

  public void setWeight(int weight) {
    this.weight = weight;
  }

  /**
   * These keys must match the ones read in deserialize and listed in getAttributeNames, or a
   * stored value cannot be found again.
   */
  public void serialize(Serializer serializer, SerializationBuffer serializationBuffer) {
    serializationBuffer.container().addString("material", material);
    serializationBuffer.container().addInt("weight", weight);
  }

  public void deserialize(Serializer serializer, SerializationBuffer serializationBuffer) {
    material = serializationBuffer.container().getString("material");
    weight = serializationBuffer.container().getInt("weight");
  }


  public String getIdName() {
    return "crankshaftId";
  }

  public int getIdValue() {
    return crankshaftId;
  }

  public void setIdValue(int idValue) {
    crankshaftId = idValue;
  }


  public void getAttributeNames(Vector attributes) {
    attributes.addElement("material");
    attributes.addElement("weight");
  }

  public void getReferences(Vector references) {
  }

  public void getReferencedIdNames(Vector referenceNames) {
  }

  /**
   * For material "steel" and weight 12 this yields "Crankshaft material:steel weight:12".
   */
  public String getLegibleString() {
    return new StringBuffer("Crankshaft material:").append(material).append(" weight:").append(weight).toString();
  }

  /**
   * The id is not compared, so two crankshafts with different ids but equal material and weight
   * count as equal.
   */
  public boolean isEqualShallow(Serializable serializableObject) throws ClassCastException {   // cast serializableObject to Crankshaft and compare all attributes
    Crankshaft comparingCrankshaft = (Crankshaft) serializableObject;
    if ((material.equals(comparingCrankshaft.material)) && (weight == comparingCrankshaft.weight)) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isEqual(Serializable serializableObject) throws ClassCastException {   // cast serializableObject to Crankshaft and compare through standard method
    return isEqualShallow(serializableObject);
  }

  /**
   * The id is copied as well, so the copy answers getIdValue with the same number; the material
   * string is shared, which is harmless because strings are immutable.
   */
  public Serializable getCopy() {   // make copy of this instance and return it as Crankshaft
    Crankshaft clone = new Crankshaft();
    clone.crankshaftId = this.crankshaftId;
    clone.material = this.material;
    clone.weight = this.weight;
    return clone;
  }


  public Serializable getNewInstance() {
    return new Crankshaft();
  }


}

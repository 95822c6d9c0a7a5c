/*
 * Extends Sportscar with one integer, ncap, and handles it at each step before or after delegating
 * to the superclass. serialize and deserialize process "ncap" first and then let the inherited
 * chain handle the rest in the same buffer container. getAttributeNames appends "ncap" after all
 * inherited names, and references come entirely from the superclass. getCopy builds its result
 * field by field from the inherited protected fields, so the copy is itself a EuropeanSportscar.
 */
package org.bravinex.example;

import java.util.Vector;

import org.bravinex.io.Serializable;
import org.bravinex.io.SerializableVector;
import org.bravinex.io.SerializationBuffer;
import org.bravinex.io.Serializer;

/**
 * This is a <code>EuropeanSportscar</code> class to get stored in an object database
 */

public class EuropeanSportscar extends Sportscar {

  private int ncap = 0;

  public int getNcap() {
    return ncap;
  }

  public void setNcap(int ncap) {
    this.ncap = ncap;
  }

  public void serialize(Serializer serializer, SerializationBuffer serializationBuffer) {
    serializationBuffer.container().addInt("ncap", ncap);
    super.serialize(serializer, serializationBuffer);
  }

  public void deserialize(Serializer serializer, SerializationBuffer serializationBuffer) {
    ncap = serializationBuffer.container().getInt("ncap");
    super.deserialize(serializer, serializationBuffer);
  }

  public void getAttributeNames(Vector attributes) {
    super.getAttributeNames(attributes);
    // The superclass names come first, so the list runs from the base class down to this class.
    attributes.addElement("ncap");
  }

  public void getReferences(Vector references) {
    super.getReferences(references);
  }

  public void getReferencedIdNames(Vector referencedIdNames) {
    super.getReferencedIdNames(referencedIdNames);
  }

  public String getLegibleString() {
    // Extends the Sportscar text, for example "... sprint time:4.2" becomes "... sprint time:4.2
    // ncap: 5".
    return new StringBuffer(String.valueOf(super.getLegibleString())).append(" ncap: ").append(ncap).toString();
  }

  public boolean isEqualShallow(Serializable serializableObject) throws ClassCastException { // cast serializableObject to EuropeanSportscar and compare all attributes (except foreign references)
    if (super.isEqualShallow(serializableObject)) {
      // The cast happens only after every inherited field has matched.
      EuropeanSportscar comparingEuropeanSportscar = (EuropeanSportscar) serializableObject;
      if (ncap == comparingEuropeanSportscar.ncap) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  public boolean isEqual(Serializable serializableObject) throws ClassCastException { // cast serializableObject to EuropeanSportscar and compare all attributes and referenced objects
    // Sportscar.isEqual calls isEqualShallow, which dispatches to this class's override, so ncap
    // is already checked inside super.isEqual before the call below checks it again.
    if (super.isEqual(serializableObject)) {
      return isEqualShallow(serializableObject);
    } else {
      return false;
    }
  }

  /**
   * Engine and tires are copied through their own getCopy; the remaining fields, including the id,
   * are assigned directly.
   */
  public Serializable getCopy() { // make copy of this instance and return it as EuropeanSportscar
    EuropeanSportscar clone = new EuropeanSportscar();
    clone.carId = carId;
    clone.brand = brand;
    clone.length = length;
    clone.engine = (Engine) engine.getCopy();
    clone.tires = (SerializableVector) tires.getCopy();
    clone.bhp = bhp;
    clone.sprint = sprint;
    clone.ncap = ncap;
    return clone;
  }

  public Serializable getNewInstance() {
    return new EuropeanSportscar();
  }

}

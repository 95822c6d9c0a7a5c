/*
 * Extends Car with horsepower and sprint time and chains every operation to the superclass.
 * serialize and deserialize handle "bhp" and "sprint" and then call Car's version on the same
 * buffer. getAttributeNames appends its two names after Car's, and the reference methods pass
 * straight through. Equality works in two tiers: isEqualShallow compares values without
 * references, while isEqual first lets Car check and then rechecks the values. getCopy rebuilds
 * the object from the inherited protected fields, copying engine and tires through their own
 * getCopy.
 */
package org.bravinex.example;

import java.util.Vector;

import org.bravinex.io.Serializable;
import org.bravinex.io.SerializableVector;
import org.bravinex.io.SerializationBuffer;
import org.bravinex.io.Serializer;

/**
 * This is a <code>Sportscar</code> class to get stored in an object database
 */

public class Sportscar extends Car {

  protected int bhp = 0;
  protected double sprint = 0;

  public int getBhp() {
    return bhp;
  }

  public void setBhp(int bhp) {
    this.bhp = bhp;
  }

  public double getSprint() {
    return sprint;
  }

  public void setSprint(double sprint) {
    this.sprint = sprint;
  }

  /**
   * The own keys go in before the Car part, and deserialize reads them back in the same order, so
   * both methods must keep matching key names.
   */
  public void serialize(Serializer serializer, SerializationBuffer serializationBuffer) {
    serializationBuffer.container().addInt("bhp", bhp);
    serializationBuffer.container().addDouble("sprint", sprint);
    super.serialize(serializer, serializationBuffer);
  }

  public void deserialize(Serializer serializer, SerializationBuffer serializationBuffer) {
    bhp = serializationBuffer.container().getInt("bhp");
    sprint = serializationBuffer.container().getDouble("sprint");
    super.deserialize(serializer, serializationBuffer);
  }

  public void getAttributeNames(Vector attributes) {
    super.getAttributeNames(attributes);
    attributes.addElement("bhp");
    attributes.addElement("sprint");
  }

  /**
   * Sportscar adds no references of its own, so the vector holds only what Car puts there.
   */
  public void getReferences(Vector references) {
    super.getReferences(references);
  }

  public void getReferencedIdNames(Vector referencedIdNames) {
    super.getReferencedIdNames(referencedIdNames);
  }

  public String getLegibleString() {
    // Appends to Car's text, for example " bhp: 300 sprint time:4.2".
    return new StringBuffer(String.valueOf(super.getLegibleString())).append(" bhp: ").append(bhp).append(" sprint time:").append(sprint).toString();
  }

  public boolean isEqualShallow(Serializable serializableObject) throws ClassCastException { // cast serializableObject to Sportscar and compare all attributes (except foreign references)
    if (super.isEqualShallow(serializableObject)) {
      Sportscar comparingSportscar = (Sportscar) serializableObject;
      // sprint is compared with ==, so a NaN value never matches, while 0.0 and -0.0 count as
      // equal.
      if ((bhp == comparingSportscar.bhp) && (sprint == comparingSportscar.sprint)) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  public boolean isEqual(Serializable serializableObject) throws ClassCastException { // cast serializableObject to Sportscar and compare all attributes and referenced objects
    // Car's check runs first; the value comparison then goes through isEqualShallow, which a
    // subclass may override.
    if (super.isEqual(serializableObject)) {
      return isEqualShallow(serializableObject);
    } else {
      return false;
    }
  }

  /**
   * Every field, the id included, is carried over, and engine and tires get their own copies, so
   * editing the copy's engine does not reach this car.
   */
  public Serializable getCopy() { // make copy of this instance and return it as Sportscar
    Sportscar clone = new Sportscar();
    clone.carId = carId;
    clone.brand = brand;
    clone.length = length;
    clone.engine = (Engine) engine.getCopy();
    clone.tires = (SerializableVector) tires.getCopy();
    clone.bhp = bhp;
    clone.sprint = sprint;
    return clone;
  }

  public Serializable getNewInstance() {
    return new Sportscar();
  }

}

package org.bravinex.example;

import java.util.Vector;

import org.bravinex.io.Serializable;
import org.bravinex.io.SerializableVector;
import org.bravinex.io.SerializationBuffer;
import org.bravinex.io.Serializer;

/**
 * This is a <code>Car</code> class to get stored in an object database
 */

public class Car implements Serializable {

  /**
   * Subclasses set these fields directly in their getCopy.
   */
  protected int carId = -1;
  protected String brand = "";
  protected int length = 0;
  protected Engine engine;
  protected SerializableVector tires;


  /**
   * Every Car starts with its own Engine and an empty vector of tires, whose references are kept
   * under the serialization name "tires".
   */
  public Car() {
    engine = new Engine();
    tires = new SerializableVector();
    tires.setSerializationName("tires");
  }


  public void setBrand(String brand) {
    this.brand = brand;
  }

  public void setLength(int length) {
    this.length = length;
  }

  public Engine getEngine() {
    return engine;
  }

  public void setEngine(Engine engine) {
    this.engine = engine;
  }

  /**
   * Tires are added to the returned vector.
   */
  public SerializableVector getTires() {
    return tires;
  }

  /**
   * The car's own fields are written first, then the engine and the tires through the
   * serializer. deserialize follows the same order.
   */
  public void serialize(Serializer serializer, SerializationBuffer serializationBuffer) {
    serializationBuffer.container().addString("brand", brand);
    serializationBuffer.container().addInt("length", length);
    serializer.serializeObject(engine, serializationBuffer);
    serializer.serializeObject(tires, serializationBuffer);
  }

  public void deserialize(Serializer serializer, SerializationBuffer serializationBuffer) {
    brand = serializationBuffer.container().getString("brand");
    length = serializationBuffer.container().getInt("length");
    serializer.deserializeObject(engine, serializationBuffer);
    serializer.deserializeObject(tires, serializationBuffer);
  }

  public String getIdName() {
    return "carId";
  }

  public int getIdValue() {
    return carId;
  }

  public void setIdValue(int idValue) {
    carId = idValue;
  }

  public void getAttributeNames(Vector attributes) {
    attributes.addElement("brand");
    attributes.addElement("length");
  }

  /**
   * Adds the engine and the tires, in step with the id names that getReferencedIdNames adds.
   */
  public void getReferences(Vector references) {
    references.addElement(engine);
    references.addElement(tires);
  }

  public void getReferencedIdNames(Vector referencedIdNames) {
    referencedIdNames.addElement(engine.getIdName());
    referencedIdNames.addElement(tires.getSerializationName());
  }

  public String getLegibleString() {
    return new StringBuffer("Car : ")
        .append(brand).append(" length:")
        .append(length).append(' ')
        .append(engine.getLegibleString()).append(' ')
        .append(tires.getLegibleString()).toString();
  }

  /**
   * Engine and tires are not compared here. brand must be non-null.
   */
  public boolean isEqualShallow(Serializable serializableObject) throws ClassCastException {   // cast serializableObject to Car and compare all attributes (except foreign references)
    Car comparingCar = (Car) serializableObject;
    if ((brand.equals(comparingCar.brand)) && (length == comparingCar.length)) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isEqual(Serializable serializableObject) throws ClassCastException {   // cast serializableObject to Car and compare all attributes and referenced objects
    if (isEqualShallow(serializableObject)) {
      Car comparingCar = (Car) serializableObject;
      return engine.isEqual(comparingCar.engine) && tires.isEqual(comparingCar.tires);
    } else {
      return false;
    }
  }

  /**
   * Engine and tires are deep-copied; the copied tires keep the serialization name "tires".
   */
  public Serializable getCopy() {   // make copy of this instance and return it as Car
    Car clone = new Car();
    clone.carId = carId;
    clone.brand = brand;
    clone.length = length;
    clone.engine = (Engine) engine.getCopy();
    clone.tires = (SerializableVector) tires.getCopy();
    clone.tires.setSerializationName("tires");
    return clone;
  }


  public Serializable getNewInstance() {
    return new Car();
  }


}

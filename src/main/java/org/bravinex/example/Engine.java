/*
 * Holds an engine's layout, capacity and cylinder count plus one owned Crankshaft, stored as a
 * record that points to a separate crankshaft record. serialize writes the three values under
 * fixed keys and then hands the crankshaft to the Serializer. deserialize reads the values back
 * and has the Serializer fill the crankshaft instance that already exists. getReferences and
 * getReferencedIdNames each report that one crankshaft link, and isEqual and getCopy follow the
 * same link to compare or copy it deeply.
 */
package org.bravinex.example;

import java.util.Vector;

import org.bravinex.io.Serializable;
import org.bravinex.io.SerializationBuffer;
import org.bravinex.io.Serializer;

/**
 * This is a <code>Engine</code> class to get stored in an object database
 */

public class Engine implements Serializable {

  /**
   * Starts at -1 until setIdValue or getCopy assigns it; it is not among the serialized
   * attributes.
   */
  private int engineId = -1;
  private String layout = "";
  private int cubicCapacity = 0;
  private int cylinders = 0;
  private Crankshaft crankshaft;


  /**
   * Every new Engine, including those from getNewInstance and getCopy, gets its own blank
   * Crankshaft, so deserialize and the other methods that dereference crankshaft find an object
   * there.
   */
  public Engine() {
    if (crankshaft == null) {
      crankshaft = new Crankshaft();
    }
  }


  public String getLayout() {
    return layout;
  }

  public void setLayout(String layout) {
    this.layout = layout;
  }

  public int getCubicCapacity() {
    return cubicCapacity;
  }

  public void setCubicCapacity(int cubicCapacity) {
    this.cubicCapacity = cubicCapacity;
  }

  public int getCylinders() {
    return cylinders;
  }

  public void setCylinders(int cylinders) {
    this.cylinders = cylinders;
  }

  public Crankshaft getCrankshaft() {
    return crankshaft;
  }

  public void setCrankshaft(Crankshaft crankshaft) {
    this.crankshaft = crankshaft;
  }

  public void serialize(Serializer serializer, SerializationBuffer serializationBuffer) {
    serializationBuffer.container().addString("layout", layout);
    serializationBuffer.container().addInt("cubicCapacity", cubicCapacity);
    serializationBuffer.container().addInt("cylinders", cylinders);
    // Written after the engine's own keys and passed as a whole object, so the Serializer, not
    // this container, decides how the crankshaft is stored.
    serializer.serializeObject(crankshaft, serializationBuffer);
  }

  public void deserialize(Serializer serializer, SerializationBuffer serializationBuffer) {
    layout = serializationBuffer.container().getString("layout");
    cubicCapacity = serializationBuffer.container().getInt("cubicCapacity");
    cylinders = serializationBuffer.container().getInt("cylinders");
    // Fills the existing crankshaft object instead of creating one, so crankshaft must be non-null
    // here; the constructor ensures that unless setCrankshaft(null) was called.
    serializer.deserializeObject(crankshaft, serializationBuffer);
  }

  public String getIdName() {
    return "engineId";
  }

  public int getIdValue() {
    return engineId;
  }

  public void setIdValue(int idValue) {
    engineId = idValue;
  }

  public void getAttributeNames(Vector attributes) {
    attributes.addElement("layout");
    attributes.addElement("cubicCapacity");
    attributes.addElement("cylinders");
  }

  public void getReferences(Vector references) {
    references.addElement(crankshaft);
  }

  /**
   * Adds the id name "crankshaftId", not the id value, at the same position the crankshaft object
   * takes in getReferences.
   */
  public void getReferencedIdNames(Vector referencedIdNames) {
    referencedIdNames.addElement(crankshaft.getIdName());
  }

  /**
   * For layout "V8", 4000 cc, 8 cylinders and a steel crankshaft of weight 12 this gives "Engine :
   * V8 CC:4000, Cylinders:8Crankshaft material:steel weight:12", with no separator before the
   * crankshaft text.
   */
  public String getLegibleString() {
    return new StringBuffer("Engine : ")
        .append(layout).append(" CC:")
        .append(cubicCapacity).append(", Cylinders:")
        .append(cylinders).append(crankshaft.getLegibleString()).toString();
  }

  /**
   * Compares only the three value fields; neither the id nor the crankshaft takes part.
   */
  public boolean isEqualShallow(Serializable serializableObject) throws ClassCastException {   // cast serializableObject to Engine and compare all attributes (except foreign references)
    Engine comparingEngine = (Engine) serializableObject;
    if ((layout.equals(comparingEngine.layout)) &&
        (cubicCapacity == comparingEngine.cubicCapacity) &&
        (cylinders == comparingEngine.cylinders)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * The cast and the crankshaft comparison run only after the shallow check has passed.
   */
  public boolean isEqual(Serializable serializableObject) throws ClassCastException {   // cast serializableObject to Engine and compare all attributes and referenced objects
    if (isEqualShallow(serializableObject)) {
      Engine comparingEngine = (Engine) serializableObject;
      return crankshaft.isEqual(comparingEngine.crankshaft);
    } else {
      return false;
    }
  }

  public Serializable getCopy() {   // make copy of this instance and return it as Engine
    Engine clone = new Engine();
    clone.engineId = engineId;
    clone.layout = layout;
    clone.cubicCapacity = cubicCapacity;
    clone.cylinders = cylinders;
    // A deep copy, so changing the copy's crankshaft leaves this engine's crankshaft untouched.
    clone.crankshaft = (Crankshaft) crankshaft.getCopy();
    return clone;
  }


  public Serializable getNewInstance() {
    return new Engine();
  }


}

package org.bravinex.example.test;

import java.util.Vector;

import org.bravinex.io.Serializable;
import org.bravinex.io.SerializationBuffer;
import org.bravinex.io.Serializer;

/**
 * A BooleanTestObject is used for performing a test with boolean.<br>
 * <br>
 */
class BooleanTestObject implements Serializable {
	
	// convenience reference to the id of this object
	// not really necessary, but is sometimes
	// easier to read than the plain identifier
	private int     booleanTestObjectId   = -1;

	/**
	 * Each field holds the value its name says only after setCorrectValues; the constructor sets
	 * the opposite, so an unloaded copy differs from a correctly loaded one.
	 */
	boolean falseBoolean;
	boolean trueBoolean;
	/**
	 * The IntRef fields are written to storage as the ints 0 or 1 instead of through addBoolean.
	 */
	boolean falseBooleanIntRef;
	boolean trueBooleanIntRef;
	
	public BooleanTestObject(){
		falseBoolean 		= true;
		trueBoolean			= false;
	 	falseBooleanIntRef 	= true;
		trueBooleanIntRef 	= false;
	}
	
	public void setCorrectValues(){
		falseBoolean 		= false;
		trueBoolean			= true;
	 	falseBooleanIntRef 	= false;
		trueBooleanIntRef 	= true;
		
	}

	public void serialize(Serializer serializer, SerializationBuffer buffer) {
		// Booleans are serialized with "addBoolean (syntax: obj1.addBoolean(identifier,obj2.getBoolean(identifier)"
		buffer.container().addBoolean("falseBoolean",falseBoolean);
        buffer.container().addBoolean("trueBoolean",trueBoolean);
        
        // Maps true to 1 and false to 0.
        int falseBooleanValue = 0;
        if(falseBooleanIntRef){
        	falseBooleanValue = 1;
        }
        
        int trueBooleanValue = 0;
        if(trueBooleanIntRef){
        	trueBooleanValue = 1;
        }
		
		// int are serialized with "addInt (syntax: obj1.addInt(identifier,obj2.getInt(identifier)"
        buffer.container().addInt("falseBooleanIntRef",falseBooleanValue);
        buffer.container().addInt("trueBooleanIntRef",trueBooleanValue);
	}

	
	public void deserialize(Serializer serializer, SerializationBuffer buffer) {
		// Booleans are deserialized with "getBoolean (syntax: attribute = obj.getBoolean(identifier)"
        falseBoolean    	= buffer.container().getBoolean("falseBoolean");
        trueBoolean			= buffer.container().getBoolean("trueBoolean");
        
        int falseBooleanIntRefInt = buffer.container().getInt("falseBooleanIntRef");
        // Only exactly 1 reads back as true; 0 and every other int read as false.
        falseBooleanIntRef = false;
        
        if(falseBooleanIntRefInt == 1){
        	falseBooleanIntRef = true;
        }
        
        int trueBooleanRefInt = buffer.container().getInt("trueBooleanIntRef");
        trueBooleanIntRef = false;
        
        if(trueBooleanRefInt == 1){
        	trueBooleanIntRef = true;
        }
			
	}

	
	public String getIdName() {
		return "booleanTestObjectId";
	}

	
	public int getIdValue() {
		return booleanTestObjectId;
	}
	
	
	public void setIdValue(int idValue) {
		booleanTestObjectId = idValue;
	}
	
	/**
	 * The IntRef names are listed like the others even though their values are stored as ints.
	 */
	public void getAttributeNames(Vector attributes) {
		attributes.addElement("falseBoolean");
        attributes.addElement("trueBoolean");
        
        // the IntRef attributes are saved as Integer
        attributes.addElement("falseBooleanIntRef");
        attributes.addElement("trueBooleanIntRef");
	}
	
	public void getReferences(Vector references) { }
	
	public void getReferencedIdNames(Vector referenceNames) { }
	
	/**
	 * Prints the four values in field order, e.g. "false:true:false:true" after setCorrectValues.
	 */
	public String getLegibleString() {
		
		return (new String(
			new StringBuffer( String.valueOf(falseBoolean) )
			.append( ":"            ).append( trueBoolean )
			.append( ":"            ).append( falseBooleanIntRef )
			.append( ":"            ).append( trueBooleanIntRef ).toString()
			));
	}

	// Checks the attribute values
	// does not check any references
	// If there internal objects that
	// should also be checked, then
	// this methods has to be overwritten

	public boolean isEqual(Serializable serializableObject) throws ClassCastException {
		return isEqualShallow(serializableObject);
	}

	
	public boolean isEqualShallow(Serializable serializableObject) throws ClassCastException {

		// Any other Serializable type makes this cast throw ClassCastException.
		BooleanTestObject comparObject = (BooleanTestObject) serializableObject;

		// Boolean are compared with "=="
		if (comparObject.falseBoolean == falseBoolean &&
		    comparObject.falseBooleanIntRef == falseBooleanIntRef &&
		    comparObject.trueBoolean == trueBoolean &&
		    comparObject.trueBooleanIntRef == trueBooleanIntRef) {
			return true;
		} else {
			return false;
		}
	}
	
	public Serializable getNewInstance() {
		return new BooleanTestObject();
	}

	public Serializable getCopy() {
		// The constructor's inverted values are overwritten below; the id is not copied and stays
		// -1.
		BooleanTestObject clone = new BooleanTestObject();

		clone.falseBoolean    = falseBoolean;
		clone.falseBooleanIntRef		= falseBooleanIntRef;
		clone.trueBoolean		= trueBoolean;
		clone.trueBooleanIntRef    = trueBooleanIntRef;

		return clone;
	}

}

// end BooleanTestObject

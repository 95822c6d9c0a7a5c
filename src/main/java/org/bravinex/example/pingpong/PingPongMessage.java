package org.bravinex.example.pingpong;

import java.util.Vector;

import org.bravinex.io.Serializable;
import org.bravinex.io.SerializationBuffer;
import org.bravinex.io.Serializer;

/**
 * A PingPongMessage is used for a very simple client-server communication.<br>
 * <br>
 * The client sends a ping message to the 
 * server and the server responses with a changed PingPongMessage.<br>
 * <br>
 * Server and Client must have the same version of this implementation.
 */
public class PingPongMessage implements Serializable {
	
	// convenience reference to the id of this object
	// not really necessary, but is sometimes
	// easier to read than the plain identifier
	protected int pingPongMessageId    = -1;
	
	
	/**
	 * Starts empty rather than null, so a fresh instance can be printed and compared without
	 * setting a message first.
	 */
	private String messageString   = "";
	private int    serveCounter    = 0;
	
	/**
	 * Creates a new PingPongMessage
	 */
	public PingPongMessage() {
	}
	
	
	//_________________________________________________________
	
	public String getMessageString() {
		return this.messageString;
	}
	
	public void setMessageString(String messageString) {
		this.messageString = messageString;
	}
	
	public int getServeCounter() {
		return this.serveCounter;
	}
	
	public void setServeCounter(int serveCounter) {
		this.serveCounter = serveCounter;
	}
	
	
	//_________________________________________________________

	public void serialize(Serializer serializer, SerializationBuffer buffer) {
		// String are serialized with "addString (syntax: obj1.addString(identifier,obj2.getString(identifier)"
		buffer.container().addString("messageString",messageString);
		
		// int are serialized with "addInt (syntax: obj1.addInt(identifier,obj2.getInt(identifier)"
		buffer.container().addInt("serveCounter",serveCounter);
	}
	
	
	/**
	 * Reads the same keys that serialize writes; the key strings must match exactly in both
	 * methods and in both client and server builds.
	 */
	public void deserialize(Serializer serializer, SerializationBuffer buffer) {
		// Strings are deserialized with "getString (syntax: attribute = obj.getString(identifier)"
		this.messageString = buffer.container().getString("messageString");
		
		// int are deserialized with "getInt (syntax: attribute = obj.getInt(identifier)"
		this.serveCounter = buffer.container().getInt("serveCounter");
	}
	
	
	/**
	 * For message "Ping" and counter 1 this gives "Ping , 1 , "; String.valueOf prints "null" for
	 * a null message.
	 */
	public String getLegibleString() {
		return (new StringBuffer( String.valueOf(messageString) )
			.append( " , "            ).append( serveCounter )
			.append( " , "            ).toString()
			);
	}

	// Checks the attribute values
	// does not check any references
	// If there internal objects that
	// should also be checked, then
	// this methods has to be overwritten
	public boolean isEqualShallow(Serializable serializableObject)
		throws ClassCastException {
		
		// Any other Serializable type makes this cast throw ClassCastException, as the signature
		// declares.
		PingPongMessage comparingMessage = (PingPongMessage) serializableObject;		

		// int are compared with "==" (r1.length() == r2.length())
		// String are compared with equals :
		// (r1.messageString.equals(r2.messageString)) 
		if ( (serveCounter  == comparingMessage.serveCounter )
			&& (messageString.equals(comparingMessage.messageString))
			) {
			return true;
		} else {
			return false;
		}
	}


	public boolean isEqual(Serializable serializableObject) throws ClassCastException {
		return isEqualShallow(serializableObject);
	}


	public String getIdName() {
		return "pingPongId";
	}


	public int getIdValue() {
		// A message does not need to be stored so there is
		// no id. Returning -1 always ensures that this
		// is no problen
		return -1;
	}

	public void setIdValue(int idValue) {
		// The value is kept only in the field; getIdValue still always returns -1.
		pingPongMessageId = idValue;
	}
	
	/**
	 * Names must match the keys used in serialize and deserialize.
	 */
	public void getAttributeNames(Vector attributes) {
		attributes.addElement( "messageString"     );
		attributes.addElement( "serveCounter"      );
	}
	
	
	public void getReferences(Vector references) { }
	public void getReferencedIdNames(Vector referenceNames) { }
	
	public Serializable getNewInstance() {
		return new PingPongMessage();
	}
	
	/**
	 * Copies only the two attributes; the clone keeps the default id field of -1.
	 */
	public Serializable getCopy() {
		PingPongMessage clone = new PingPongMessage();
		
		clone.messageString    = this.messageString;
		clone.serveCounter     = this.serveCounter;
		
		return clone;
	}
	
	
}

// end PingPongMessage

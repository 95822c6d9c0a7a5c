/*
 * Wraps an optional Serializable content object with a sender string and an int type so it can
 * travel through a Serializer. serialize writes sender and type into the buffer's current value
 * container, then hands content to the serializer. deserialize reads them back but only fills
 * content that already exists, so prepare must run first to create it from a stream buffer.
 * Equality, copying and reference listing treat content as a nested object, not an attribute.
 */
package org.bravinex.io;

import java.util.Vector;

import org.bravinex.io.stream.StreamSerializationBuffer;
import org.bravinex.io.stream.StreamSerializer;
import org.bravinex.service.LogService;

public final class Message implements Serializable
{
	/**
	 * Default sender for the no-argument constructor, which getNewInstance uses, so a fresh
	 * Message starts with a non-null sender.
	 */
	private static final String NO_SENDER = "no sender";

	private String sender;
	private int type;
	private Serializable content;

	public Message()
	{
		this(NO_SENDER);
	}

	public Message(String sender)
	{
		this.sender = sender;
		
		// A null sender is only warned about and is kept as it is.
		if(this.sender == null)
		{
			LogService.warn(this, "Need sender");
		}
	}

	public Serializable getContent()
	{
		return this.content;
	}

	public String getSender()
	{
		return this.sender;
	}

	public int getType()
	{
		return this.type;
	}

	public void setType(int type)
	{
		this.type = type;
	};

	public void setContent(Serializable content)
	{
		this.content = content;
	}

	public void setSender(String sender)
	{
		this.sender = sender;

		if(this.sender == null)
		{
			LogService.warn(this, "Need sender");
		}
	}
	
	/**
	 * Creates the message-container object according the specified serialization mode
	 */
	public void prepare(Serializer serializer, SerializationBuffer buffer)
	{
		// only prepare if no content object is present yet
		if(this.content == null)
		{	
			try
			{
				// Both casts must succeed; with a non-stream serializer or buffer the
				// ClassCastException is caught, a warning is logged and content stays null, so
				// deserialize later skips it.
				StreamSerializer streamSerializer = (StreamSerializer)serializer;
				StreamSerializationBuffer streamSerializationBuffer = (StreamSerializationBuffer)buffer;
				
				this.content = streamSerializer.createContentObject(streamSerializationBuffer);
				
			}catch(ClassCastException cce)
			{
				LogService.warn(this, "Need a stream serializer");
			}
		}		
	}

	/**
	 * @see org.bravinex.io.Serializable#serialize(org.bravinex.io.Serializer, org.bravinex.io.SerializationBuffer)
	 */
	public void serialize(Serializer serializer, SerializationBuffer buffer)
	{
		buffer.container().addString("sender", this.sender);
		buffer.container().addInt("type", this.type);

		// Without content only the two attributes are written, so a reader must not expect a
		// nested object.
		if(this.content != null)
		{
			serializer.serializeObject(this.content, buffer);
		}
	}

	/**
	 * @see org.bravinex.io.Serializable#deserialize(org.bravinex.io.Serializer, org.bravinex.io.SerializationBuffer)
	 */
	public void deserialize(Serializer serializer, SerializationBuffer buffer)
	{
		this.sender = buffer.container().getString("sender");
		this.type = buffer.container().getInt("type");

		// Content is never created here; if it is still null after prepare, no nested data is read
		// by this method.
		if(this.content != null)
		{
			serializer.deserializeObject(this.content, buffer);
		}
	}
	
	/**
	 * @see org.bravinex.io.Serializable#getLegibleString()
	 */
	public String getLegibleString()
	{
		// For a default Message this gives "no sender , 0", since type starts at 0.
		String legibleString = this.sender +" , "+ this.type;

		if(this.content != null)
		{
			legibleString += " , "+(this.content.getLegibleString());
		}

		return legibleString;
	}
	
	/**
	 * @see org.bravinex.io.Serializable#isEqualShallow(org.bravinex.io.Serializable)
	 */
	public boolean isEqualShallow(Serializable serializableObject) throws ClassCastException
	{
		Message comparingMessage = (Message)serializableObject;
		
		// Shallow equality ignores content entirely.
		if(this.sender.equals(comparingMessage.getSender()) && (this.type == comparingMessage.getType()))
		{
			return true;
		}

		return false;
	}

	/**
	 * @see org.bravinex.io.Serializable#isEqual(org.bravinex.io.Serializable)
	 */
	public boolean isEqual(Serializable serializableObject) throws ClassCastException
	{
		if(this.isEqualShallow(serializableObject) == true)
		{
			Message comparingMessage = (Message)serializableObject;
	
			// Both contents null counts as equal; exactly one null counts as unequal.
			if(this.content == null && comparingMessage.content == null)
			{
				return true;
			}
			else if(this.content != null && comparingMessage.content != null)
			{
				// The comparison runs from the other message's content toward this one's.
				return comparingMessage.content.isEqual(this.content);
			}
			else
			{
				return false;
			}
		}

		return false;
	}

	/**
	 * @see org.bravinex.io.Serializable#getNewInstance()
	 */
	public Serializable getNewInstance()
	{
		return new Message();
	}
	
	/**
	 * @see org.bravinex.io.Serializable#getCopy()
	 */
	public Serializable getCopy()
	{
		// The copy starts from getNewInstance and then overwrites the default sender; content is
		// copied with its own getCopy, while a null content stays null.
		Message clone = (Message)this.getNewInstance();

		clone.sender = this.sender;
		clone.type = this.type;
		
		if(this.content != null)
		{
			clone.content = this.content.getCopy();
		}

		return clone;
	}

	/**
	 * @see org.bravinex.io.Serializable#getAttributeNames(java.util.Vector)
	 */
	public void getAttributeNames(java.util.Vector attributes)
	{
		// Only sender and type are attributes; content is reported through getReferences and
		// getReferencedIdNames instead.
		attributes.addElement("sender");
		attributes.addElement("type");
	}

	/**
	 * @see org.bravinex.io.Serializable#getReferences(java.util.Vector)
	 */
	public void getReferences(java.util.Vector references)
	{
		if(this.content != null)
		{
			references.addElement(this.content);
		}
	}

	/**
	 * @see org.bravinex.io.Serializable#getReferencedIdNames(java.util.Vector)
	 */
	public void getReferencedIdNames(java.util.Vector referenceNames)
	{
		if(this.content != null)
		{
			referenceNames.addElement(this.content.getIdName());
		}
	}

	/**
	 * This object is not required to be complex 
	 * @see org.bravinex.io.Serializable#getIdName()
	 */
	public String getIdName()
	{
		// A null id name and NO_ID mean a Message carries no identity of its own, and setIdValue
		// ignores any id it is given.
		return null;
	}

	/**
	 * This object is not required to be complex 
	 * @see org.bravinex.io.Serializable#getIdValue()
	 */
	public int getIdValue()
	{
		return SerializationIdentifiers.NO_ID;
	}

	/**
	 * This object is not required to be complex 
	 * @see org.bravinex.io.Serializable#setIdValue(int)
	 */
	public void setIdValue(int idValue)
	{
		;
	}
	
	/**
	 * @return legible string to support debugging 
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return getLegibleString();
	}
}

package org.bravinex.io;

import java.util.Vector;

/**
 * The SerializationBuffer holds a stack of value containers
 * used while (de)serializing objects. The most recently added
 * container is the current one.
 */

public class SerializationBuffer
{
	protected Vector valueContainers;

	/**
	 * Null until the first addContainer, so container() returns null on an empty buffer.
	 */
	protected ValueContainer currentValueContainer = null; 

	public SerializationBuffer()
	{
		this.valueContainers = new Vector();
	}
	
	public Vector getValueContainers()
	{
		return (this.valueContainers);
	}
	
	public ValueContainer container()
	{
		return (this.currentValueContainer);
	}
	
	/**
	 * Adds a value buffer container on top of the previous added container
	 */
	public void addContainer(ValueContainer container)
	{
		this.valueContainers.addElement(container);
		// The newest container becomes current, so nested objects write into their own container.
		this.currentValueContainer = container;
	}
	
	/**
	 * Removes the value buffer container and sets the current value buffer container to the previous container
	 */
	public void removeContainer(ValueContainer container)
	{
		// removeElement drops the first equal entry, and current then becomes the last one left.
		// Callers must remove containers in reverse order of adding.
		this.valueContainers.removeElement(container);
		
		if(this.valueContainers.isEmpty() == false)
		{
			this.currentValueContainer = (ValueContainer)this.valueContainers.lastElement();
		}
		else
		{
			this.currentValueContainer = null; 	
		}
	}
}

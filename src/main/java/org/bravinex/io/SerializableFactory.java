package org.bravinex.io;

import org.bravinex.service.LogService;

/**
 * creates new serializable objects by dynamic class loading
 */
public class SerializableFactory
{
    /**
     * Class object of this factory, used only as the log source from static code. It is resolved
     * by name on first use and then reused.
     */
    static Class cachedClass;

	/**
	 * @param className String with class name to create
	 * @return the new object if class name is serializable otherwise null is returned
	 */
	public static Serializable getNewSerializableObject(String className)
	{
		try
		{
			// If the created object is not a Serializable, the error is logged and null is
			// returned instead of the cast failing in the caller.
			return (Serializable)SerializableFactory.getNewObject(className);
			
		}catch (ClassCastException cce)
		{ 
			// Java ME
        	Class c = cachedClass;
        	// If this factory's own class cannot be found by name, a NoClassDefFoundError is
        	// thrown instead of logging.
        	if (c == null) {
            	try {
		            c = Class.forName("org.bravinex.io.SerializableFactory");
		        } catch (ClassNotFoundException e) {
		            throw new NoClassDefFoundError(e.getMessage());
		        }
		        cachedClass = c;
		    }
			
			LogService.error(c, "Object is not a  Serializable: ", cce);			
			return null;
		}

	}
	
	/**
	 * Creates a new instance of the class specified by the class name. The newly created object is
	 * returned as Object 
	 * @param className Class name to create
	 * @return new instance of the specified class
	 */
	public static Object getNewObject(String className)
	{
		// A null or empty name skips class loading; the error is logged and null returned.
		if(className != null && !"".equals(className))
		{
			try
			{
				Class persClass = Class.forName(className);
								
				// newInstance needs an accessible no-argument constructor. Otherwise
				// IllegalAccessException or InstantiationException ends in null.
				return persClass.newInstance();
				                        
			} 
			catch (ClassNotFoundException cnfe)
			{
				// Java ME
	        	Class c = cachedClass;
	        	if (c == null) {
	            	try {
			            c = Class.forName("org.bravinex.io.SerializableFactory");
			        } catch (ClassNotFoundException e) {
			            throw new NoClassDefFoundError(e.getMessage());
			        }
			        cachedClass = c;
			    }
				LogService.error(c, "Class to create not found : ", cnfe);
				return null;
			}
			catch (IllegalAccessException iae)
			{
				// Java ME
	        	Class c = cachedClass;
	        	if (c == null) {
	            	try {
			            c = Class.forName("org.bravinex.io.SerializableFactory");
			        } catch (ClassNotFoundException e) {
			            throw new NoClassDefFoundError(e.getMessage());
			        }
			        cachedClass = c;
			    }

				LogService.error(c, "Could not create new object : ", iae);
				return null;
			}
			catch (InstantiationException ie)
			{
				// Java ME
	        	Class c = cachedClass;
	        	if (c == null) {
	            	try {
			            c = Class.forName("org.bravinex.io.SerializableFactory");
			        } catch (ClassNotFoundException e) {
			            throw new NoClassDefFoundError(e.getMessage());
			        }
			        cachedClass = c;
			    }
				
				LogService.error(c, "Could not instantiate new object. Make sure the serializable object features an argumentless constructor. ", ie);
				return null;
			}
							
		}
		LogService.error("SerializableFactory", "No class name provided", null);
		return null;
	}
}

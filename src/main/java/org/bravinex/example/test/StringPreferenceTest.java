package org.bravinex.example.test;

import org.bravinex.pref.Preferences;
import org.bravinex.service.LogService;
import org.bravinex.test.Test;

/**
 * Tests the preferences manager using an example String preference
 */
public class StringPreferenceTest extends Test
{
	public StringPreferenceTest()
	{
		super("Preferences String");
	}
	
	/**
	 * Tries to read string preference after removing it 
	 */
	public void run()
	{
		testStarted();

		try
		{
			//
			// Test preferences
			//

			// register new pref 'Car Brand' (don't require pref)
			Preferences.add("Car Brand", false);
				
			// set value
			Preferences.setValue("Car Brand", "Porsche");
			
			// A null value would throw at equals, which lands in the catch and also fails the
			// test.
			String prefValue = Preferences.getValue("Car Brand");
			if(prefValue.equals("Porsche") == false)
			{
				this.testsScreen.setTestFailed(this);
			}
			
			// remove pref
			Preferences.remove("Car Brand");
		}
		catch(Exception e)
		{
			LogService.error(this, e.getMessage(), e);
					
			this.testsScreen.setTestFailed(this);
		}		
		// This block expects getValue to throw once the preference is removed. Reaching the next
		// line means the value is still readable.
		try
		{
			// try to reread pref
			Preferences.getValue("Car Brand");

			// if no exception has occured => pref there => remove failed
			this.testsScreen.setTestFailed(this);
		}
		catch(Exception upe)
		{
			// this has to happen => remove pref was successful 
			this.testsScreen.setTestPassed(this);
		}		

		this.testFinished();
	}
}

/*
 * Checks a boolean preference round trip: it adds "Car Rented", sets it to true, reads it back and
 * removes it, then expects a lookup of the removed name to throw.
 */
package org.bravinex.example.test;

import org.bravinex.pref.Preferences;
import org.bravinex.service.LogService;
import org.bravinex.test.Test;

/**
 * Tests how Boolean preferences work
 */
public class BooleanPreferencesTest extends Test  {

	public BooleanPreferencesTest() {
		super("Preferences Boolean");
	}

	public void run() {
		testStarted();

		try {
			Preferences.add( "Car Rented", false );
			Preferences.setBooleanValue( "Car Rented", true );
			boolean prefValue = Preferences.getBooleanValue( "Car Rented" );
			// Any value other than the true just written marks the test failed, and the name is
			// still removed afterwards.
			if ( ! prefValue ){
				testsScreen.setTestFailed(this);
			}
			Preferences.remove("Car Rented");

		} catch (Exception e) {
			LogService.error(this, e.getMessage(), e);
			testsScreen.setTestFailed(this);
		}
			
		// After removal the lookup must fail, so reaching the next line means the name still
		// resolves.
		try {
			Preferences.getValue("Car Rented");
			testsScreen.setTestFailed(this);
		} catch (Exception upe){
			testsScreen.setTestPassed(this);
		}
		
		testFinished();
	}

}

// end BooleanPreferencesTest

/*
 * Checks an integer preference round trip: it adds "Car Length", stores 1234, reads it back and
 * removes it, then expects a lookup of the removed name to throw.
 */
package org.bravinex.example.test;

import org.bravinex.pref.Preferences;
import org.bravinex.service.LogService;
import org.bravinex.test.Test;

/**
 * Tests how Preferences work
 */
public class IntegerPreferenceTest extends Test {

	public IntegerPreferenceTest() {
		super("Preferences Integer");
	}

	public void run() {
		testStarted();
		
		try {
			Preferences.add( "Car Length", false );
			Preferences.setIntValue( "Car Length", 1234 );
			int prefValue = Preferences.getIntValue( "Car Length" );
			// Any value but the 1234 just written marks the test failed, and the name is still
			// removed afterwards.
			if ( prefValue != 1234 ){
				testsScreen.setTestFailed(this);
			}
			Preferences.remove("Car Length");
			
		} catch (Exception e) {
			LogService.error(this, e.getMessage(), e);
			testsScreen.setTestFailed(this);
		}
			
		// A successful lookup after removal means the name still resolves.
		try {
			Preferences.getValue("Car Length");
			testsScreen.setTestFailed(this);
		} catch (Exception upe){
			testsScreen.setTestPassed(this);
		}
		
		testFinished();
	}

	
}

// end IntegerPreferenceTest

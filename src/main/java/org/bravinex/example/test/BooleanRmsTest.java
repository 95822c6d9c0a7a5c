/*
 * Round-trips a BooleanTestObject through the rms: it stores an object set by setCorrectValues,
 * loads it into a fresh instance by the original's id, deletes the original, then checks the
 * deletion and compares the two.
 */
package org.bravinex.example.test;

import org.bravinex.io.rms.RmsStorage;
import org.bravinex.service.LogService;
import org.bravinex.service.SerializerService;
import org.bravinex.test.Test;

/**
 * Tests how Boolean values are stored in the rms.
 */
public class BooleanRmsTest extends Test {
	/**
	 * Creates a new instance of BooleanRmsTest   
	 */
	public BooleanRmsTest() {
		super("Boolean Rms Serialization");
	}
	
	/**
	 * runs the test
	 */
	public void run(){
		testStarted();
		BooleanTestObject booleanTestObject = new BooleanTestObject();
		// The constructor sets each field to the opposite of setCorrectValues, so a load that left
		// any field untouched would fail the later comparison.
		booleanTestObject.setCorrectValues();
		SerializerService.storeToRms(booleanTestObject);
		BooleanTestObject clonedBooleanTestObject = new BooleanTestObject();
		// The id is read after storeToRms, so storing has to come first.
		SerializerService.loadFromRms(clonedBooleanTestObject,booleanTestObject.getIdValue());
		if ( ! RmsStorage.getInstance().delete(booleanTestObject) ) {
			LogService.warn(this, "Could not delete object from rms");
			testsScreen.setTestFailed(this);
		} else if (RmsStorage.getInstance().existsInStorage(booleanTestObject) != 0) {
			LogService.warn(this, "Object not deleted from rms");
			testsScreen.setTestFailed(this);
		} else if ( ! clonedBooleanTestObject.isEqual(booleanTestObject)) {
			LogService.warn(this,"Clone is not equal");
			testsScreen.setTestFailed(this);
		} else {
			testsScreen.setTestPassed(this);
		}
	  	testFinished();
	}
}

// end BooleanRmsTest

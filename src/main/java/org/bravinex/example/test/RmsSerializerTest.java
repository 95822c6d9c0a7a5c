/*
 * Stores a generated Car and EuropeanSportscar in the rms, prints all record stores, loads each
 * into a fresh instance by the original's id, and then deletes both originals. For each car it
 * checks that the car and its tires, engine and crankshaft are gone from storage and that the
 * loaded copy isEqual to the original. The first failing step marks the test failed, and any
 * exception does the same and is logged.
 */
package org.bravinex.example.test;

import org.bravinex.example.Car;
import org.bravinex.example.EuropeanSportscar;
import org.bravinex.io.rms.RmsStorage;
import org.bravinex.service.LogService;
import org.bravinex.service.SerializerService;
import org.bravinex.test.Test;

/**
 * Performs multiple tests with the Serialize interface.
*/
public class RmsSerializerTest extends Test {

	/**
	 * Creates a new instance of RmsSerializerTest  
	 */
	public RmsSerializerTest(){
		super("Rms Serializer Test");
	}
	
	public void run(){
		try {
			testStarted();
			Car car = TestDataGenerator.createDummyCar();
			EuropeanSportscar europeanSportscar = TestDataGenerator.createDummyEuropeanSportscar();
			
			SerializerService.storeToRms(car);
			SerializerService.storeToRms(europeanSportscar);
			
			// Printing sits between storing and loading, so the dump is taken while the stored
			// records are still present.
			RmsStorage.getInstance().printAllRecordStores();
			
			Car clonedCar = new Car();
			// The id is read after storeToRms, so storing has to come first.
			SerializerService.loadFromRms(clonedCar,car.getIdValue());
			
			EuropeanSportscar clonedEuropeanSportscar = new EuropeanSportscar();
			SerializerService.loadFromRms(clonedEuropeanSportscar,europeanSportscar.getIdValue());
			
			// Both deletes must succeed before any content check runs, and a failed delete skips
			// the remaining branches.
			if ( ! RmsStorage.getInstance().delete(car) ){
				testsScreen.setTestFailed(this);
			} else if ( ! RmsStorage.getInstance().delete(europeanSportscar) ){
				testsScreen.setTestFailed(this);
			} else if (  testDeletion(car) &&  ! clonedCar.isEqual(car) ){
				LogService.warn(this,"Cloned car is not equal with original");
				testsScreen.setTestFailed(this);
			} else if (  testDeletion(europeanSportscar) &&  ! clonedEuropeanSportscar.isEqual(europeanSportscar) ){
				LogService.warn(this,"Cloned europeanSportscar is not equal with original");
				testsScreen.setTestFailed(this);
			} else {			
				testsScreen.setTestPassed(this);
			}
		} catch (Exception e){
			// Any exception raised by the storage or load calls lands here and is marked before it
			// is logged.
			testsScreen.setTestFailed(this);
			LogService.error(this,"Rms serializer test failed",e);
		}
		testFinished();
	}
	
	/**
	 * Checks the existence of the car, tires, engine and crankshaft objects
	 */
	public boolean testDeletion(Car car) {
		// Checks run from the car down to its crankshaft and stop at the first object still
		// stored, logging it and marking the test failed before returning false.
		if (RmsStorage.getInstance().existsInStorage(car) != 0) {
			LogService.warn(this,new StringBuffer("Could not delete ")
			                          .append(car.getLegibleString())
			                          .append(" from rms")
			                          .toString());
			testsScreen.setTestFailed(this);
			return false;
		} else if (RmsStorage.getInstance().existsInStorage(car.getTires()) != 0) {
			LogService.warn(this,new StringBuffer("Object (")
			                          .append(car.getTires().getLegibleString())
			                          .append(") not deleted from rms")
			                          .toString());
			testsScreen.setTestFailed(this);
			return false;
		} else if (RmsStorage.getInstance().existsInStorage(car.getEngine()) != 0) {
			LogService.warn(this,new StringBuffer("Object (")
			                          .append(car.getEngine().getLegibleString())
			                          .append(") not deleted  from rms")
			                          .toString());
			testsScreen.setTestFailed(this);
			return false;
		} else if (RmsStorage.getInstance().existsInStorage(car.getEngine().getCrankshaft()) != 0) {
			LogService.warn(this, new StringBuffer("Object (")
			                         .append(car.getEngine().getCrankshaft().getLegibleString())
			                         .append(") not deleted from rms")
			                         .toString());
			testsScreen.setTestFailed(this);
			return false;
		} else {
			return true;
		}	
	}
	
	
}
// end RmsSerializerTest

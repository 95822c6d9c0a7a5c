package org.bravinex.example.test;

import org.bravinex.example.Car;
import org.bravinex.example.Crankshaft;
import org.bravinex.example.Engine;
import org.bravinex.example.EuropeanSportscar;
import org.bravinex.example.Sportscar;
import org.bravinex.example.Tire;

/**
 * Helper class to get dummy value objects for run tests
 */
public final class TestDataGenerator
{
	/**
	 * Helper method to fill a car objects with sample date
	 * @param car Car object to fill
	 */
    public static void fillCarObjectWithDummyValues(Car car)
    {
		// Builds a full graph (engine with crankshaft, four tires) so that a round-trip exercises
		// nested objects and a collection.
		Crankshaft crankshaft = new Crankshaft();
		
		crankshaft.setMaterial("alloy steel");
		crankshaft.setWeight(2600);
		
		Engine engine = new Engine();
		engine.setLayout("Boxer");
		engine.setCubicCapacity(3185);
		engine.setCylinders(6);
		engine.setCrankshaft(crankshaft);
				     
		Tire frontLeftTire = new Tire();
		frontLeftTire.setDimension("245");
		frontLeftTire.setMountedAt("front left");            

		Tire frontRightTire = new Tire();
		frontRightTire.setDimension("245");
		frontRightTire.setMountedAt("front right");

		Tire rearLeftTire = new Tire();
		rearLeftTire.setDimension("265");
		rearLeftTire.setMountedAt("rear left");

		Tire rearRightTire = new Tire();
		rearRightTire.setDimension("265");
		rearRightTire.setMountedAt("rear right"); 
				
		car.setBrand("Porsche");
		car.setLength(425);
		car.setEngine(engine);
		// Tires are appended to the list returned by getTires. Filling the same car twice
		// therefore yields eight tires, so always pass a freshly constructed object.
		car.getTires().add(frontLeftTire);
		car.getTires().add(frontRightTire);
		car.getTires().add(rearLeftTire);
		car.getTires().add(rearRightTire);
    }
	
	/**
	 * Returns a sample object of type 'Car' 
	 * @return a car object filled with sample data
	 */
	public static Car createDummyCar()
	{
		Car car = new Car();
		
		fillCarObjectWithDummyValues(car);
				
		return car;
	}
	
	/**
	 * Returns a sample object of type 'Sportscar' 
	 * @return a Sportscar object filled with sample data including the super object 'Car' 
	 */
	public static Sportscar createDummySportscar()
	{
		Sportscar sportscar = new Sportscar();
		
		fillCarObjectWithDummyValues(sportscar);
		
		// Subclass values are set after the shared fill, so this length of 398 replaces the 425
		// written there.
		sportscar.setBhp(320);
		sportscar.setSprint(5.1);
		sportscar.setLength(398);
		
		return sportscar;
	}
	
	/**
	 * Returns a sample object of type 'EuropeanSportscar' 
	 * @return a EuropeanSportscar object filled with sample data including the super object 'Car' 
	 * @see EuropeanSportscar
	 */
	public static EuropeanSportscar createDummyEuropeanSportscar()
	{
		EuropeanSportscar europeanSportscar = new EuropeanSportscar();
		
		fillCarObjectWithDummyValues(europeanSportscar);

		// The same order applies here: the fill runs first, then length 402 overrides 425 and the
		// subclass fields are added.
		europeanSportscar.setNcap(4);
		europeanSportscar.setBhp(350);
		europeanSportscar.setSprint(4.9);
		europeanSportscar.setLength(402);
		
		return europeanSportscar;
	}
}

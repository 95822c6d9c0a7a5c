/*
 * Stores example cars through SerializerService into the emulator's in-memory RMS and checks them
 * through RmsStorage, RmsSelector and raw record stores. Every test starts from an emptied
 * storage. The tests cover load equality, deep delete, ids never reused, selection by type and by
 * attribute, update in place, a failed insert, and reset leaving record stores it didn't create.
 */
package org.bravinex.io.rms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.bravinex.MidpHost;
import org.bravinex.example.Car;
import org.bravinex.example.EuropeanSportscar;
import org.bravinex.example.Sportscar;
import org.bravinex.example.Tire;
import org.bravinex.example.test.TestDataGenerator;
import org.bravinex.io.Serializable;
import org.bravinex.io.storage.ObjectEntry;
import org.bravinex.service.SerializerService;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Stores example objects through SerializerService into the RMS of MicroEmulator.
 */
public class RmsStorageTest {

	/**
	 * The singleton the tests query, delete through and reset.
	 */
	private final RmsStorage storage = RmsStorage.getInstance();

	@BeforeClass
	public static void startHost() {
		MidpHost.start();
	}

	@Before
	public void emptyStorage() {
		// Emptied before each test, so counts such as the two cars from getAll include nothing
		// from earlier tests.
		storage.reset();
	}

	@Test
	public void storedCarsLoadEqualAndDeleteLeavesNothing() {
		Car car = TestDataGenerator.createDummyCar();
		EuropeanSportscar sportscar = TestDataGenerator.createDummyEuropeanSportscar();
		SerializerService.storeToRms(car);
		SerializerService.storeToRms(sportscar);

		Car clonedCar = new Car();
		assertTrue(SerializerService.loadFromRms(clonedCar, car.getIdValue()));
		EuropeanSportscar clonedSportscar = new EuropeanSportscar();
		assertTrue(SerializerService.loadFromRms(clonedSportscar, sportscar.getIdValue()));
		assertTrue(clonedCar.isEqual(car));
		assertTrue(clonedSportscar.isEqual(sportscar));

		assertTrue(storage.delete(car));
		assertTrue(storage.delete(sportscar));
		assertNothingLeft(car);
		assertNothingLeft(sportscar);
		assertTrue(storage.isEmpty());
		// A second, shallow delete of a car already gone returns false.
		assertFalse(storage.deleteShallow(car));

		// a deleted id is not given again
		Car next = TestDataGenerator.createDummyCar();
		SerializerService.storeToRms(next);
		// Both earlier objects were deleted, yet the new id must still be above the highest id
		// handed out before.
		assertTrue(next.getIdValue() > sportscar.getIdValue());
		assertFalse(storage.isEmpty());
	}

	/**
	 * Gathers the car, its engine, crankshaft and tire vector, and each tire through
	 * getReferences; none may exist in storage.
	 */
	private void assertNothingLeft(Car car) {
		Vector objects = new Vector();
		objects.addElement(car);
		objects.addElement(car.getEngine());
		objects.addElement(car.getEngine().getCrankshaft());
		objects.addElement(car.getTires());
		car.getTires().getReferences(objects);
		for (int i = 0; i < objects.size(); i++) {
			assertEquals(0, storage.existsInStorage((Serializable) objects.elementAt(i)));
		}
	}

	@Test
	public void selectorGivesStoredCarsOfTheTypeAndWithAnAttributeValue() {
		Car first = TestDataGenerator.createDummyCar();
		Car second = TestDataGenerator.createDummyCar();
		second.setBrand("Volvo");
		SerializerService.storeToRms(first);
		SerializerService.storeToRms(second);
		SerializerService.storeToRms(TestDataGenerator.createDummyEuropeanSportscar());

		RmsSelector selector = new RmsSelector(new RmsSerializerImpl());
		// Only the two plain Cars come back, in store order, and the EuropeanSportscar is not
		// among them; the empty result for Sportscar shows that matching is by exact class.
		Vector cars = selector.getAll(new Car());
		assertEquals(2, cars.size());
		assertTrue(((Car) cars.elementAt(0)).isEqual(first));
		assertTrue(((Car) cars.elementAt(1)).isEqual(second));
		assertEquals(0, selector.getAll(new Sportscar()).size());

		// Looks up stored objects by class name, attribute name and value; a value nobody stored
		// gives an empty vector.
		Vector volvos = selector.getObjectsWhere(Car.class.getName(), "brand", "Volvo");
		assertEquals(1, volvos.size());
		assertTrue(((Car) volvos.elementAt(0)).isEqual(second));
		assertEquals(0, selector.getObjectsWhere(Car.class.getName(), "brand", "Fiat").size());
	}

	@Test
	public void storingAgainUpdatesInPlaceAndDropsRemovedTire() {
		Car car = TestDataGenerator.createDummyCar();
		SerializerService.storeToRms(car);
		int id = car.getIdValue();
		// The record store count after the first store; the update must leave one fewer.
		int stores = RecordStore.listRecordStores().length;

		car.setBrand("Volvo");
		// a loaded copy of a tire, another instance with the same id
		Car loaded = new Car();
		SerializerService.loadFromRms(loaded, id);
		Tire removed = (Tire) loaded.getTires().firstElement();
		// removed is another instance that only shares the tire's id, so remove must match by id
		// to return true.
		assertTrue(car.getTires().remove(removed));
		// The reported size must stay in step with the backing vector after the remove.
		assertEquals(car.getTires().size(), car.getTires().getVector().size());
		SerializerService.storeToRms(car);

		assertEquals(id, car.getIdValue());
		// The update in place keeps the car's id and drops the removed tire from storage.
		assertEquals(0, storage.existsInStorage(removed));
		assertEquals(stores - 1, RecordStore.listRecordStores().length);
		Vector cars = new RmsSelector(new RmsSerializerImpl()).getAll(new Car());
		assertEquals(1, cars.size());
		assertTrue(((Car) cars.elementAt(0)).isEqual(car));
	}

	@Test
	public void failedInsertGivesNoIdAndLeavesNoBytesForTheNextWrite() throws Exception {
		Car car = TestDataGenerator.createDummyCar();
		SerializerService.storeToRms(car);
		// a store without the empty records that addObject creates for the attributes
		RmsConnection connection = new RmsConnection("CarWithoutRecords");
		// The store is opened empty, without the attribute records, so the insert below must fail.
		assertTrue(connection.connectAndCreateIfNecessary());
		// A failed insert returns -1 instead of an id.
		assertEquals(-1, connection.executeINSERT(new ObjectEntry(car)));

		// A string added after the failed insert must read back exactly, so no bytes left from the
		// failed write come before it.
		RmsRecord record = new RmsRecord(connection.getRecordStore());
		record.moveTo(connection.addString("Volvo"));
		assertEquals("Volvo", record.readUTF());
		connection.close();
		// Deleted so later record store counts are unaffected.
		RecordStore.deleteRecordStore("CarWithoutRecords");
	}

	@Test
	public void resetKeepsStoresOfOthers() throws Exception {
		// A record store that RmsStorage did not create, counted before the car is stored.
		RecordStore.openRecordStore("OtherStore", true).closeRecordStore();
		int stores = RecordStore.listRecordStores().length;
		Car car = TestDataGenerator.createDummyCar();
		SerializerService.storeToRms(car);

		storage.reset();
		assertTrue(storage.isEmpty());
		assertEquals(0, storage.existsInStorage(car));
		// Reset removes the car's stores and keeps OtherStore, so the count matches the one taken
		// before the store.
		assertEquals(stores, RecordStore.listRecordStores().length);
		// fails if the store is gone
		RecordStore.deleteRecordStore("OtherStore");
	}
}

/*
 * Round-trips a dummy EuropeanSportscar through the XML stream serializer in four compression
 * modes: none, tokens, zip and best, in that order. For each mode it writes the car to a byte
 * array, wraps a copy of those bytes in an input stream, reads an object back and compares it with
 * the original through isEqual. The first mismatch marks the test failed and returns. Any
 * exception marks it failed and is logged before testFinished runs.
 */
package org.bravinex.example.test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.bravinex.example.Car;
import org.bravinex.example.EuropeanSportscar;
import org.bravinex.io.stream.StreamSerializer;
import org.bravinex.service.LogService;
import org.bravinex.service.SerializerService;
import org.bravinex.test.Test;

public class StreamSerializerTest extends Test
{
	public StreamSerializerTest()
	{
		super("Stream Serializer");
	}

	public void run()
	{
		try
		{
			testStarted();

			// create dummy object
			EuropeanSportscar car = TestDataGenerator.createDummyEuropeanSportscar();
			
			//
			// Test uncompressed I/O
			//
						
			ByteArrayOutputStream baos = SerializerService.getXmlStream(car, StreamSerializer.COMPRESSION_NONE); 

			LogService.info(this, "Size of steam using 'NO_COMPRESSION': " + baos.size());
			System.out.println("No compression: size=" + baos.size() + " \n" + baos + "\n\n"); //DEBUG

			// toByteArray copies everything written so far, so the reader sees exactly the
			// serialized form produced for this mode.
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());

			// The result is cast to Car; if the stream yields another type, the ClassCastException
			// goes to the catch block below and fails the test.
			Car clonedCar = (Car)SerializerService.getObjectFromXmlStream(bais);

			// test if object is equal
			if (clonedCar.isEqual(car) == false)
			{
				LogService.warn(this, "Stream serializer without compression failed");
				testsScreen.setTestFailed(this);
				return;
			}
			
			// Passed is recorded here, after the uncompressed check only; each later mode can
			// still call setTestFailed.
			this.testsScreen.setTestPassed(this);
			
			
			//
			// Test token (String compression I/O)
			//
			
			baos = SerializerService.getXmlStream(car, StreamSerializer.COMPRESSED_TOKEN); 

			LogService.info(this, "Size of steam using 'COMPRESSED_TOKEN': " + baos.size());
			System.out.println("Tokenized: size=" + baos.size() + " \n" + baos + "\n\n"); //DEBUG

			bais = new ByteArrayInputStream(baos.toByteArray());

			clonedCar = (Car)SerializerService.getObjectFromXmlStream(bais);

			// test if object is equal
			if (clonedCar.isEqual(car) == false)
			{
				LogService.warn(this, "Stream serializer using using tokens failed");
				testsScreen.setTestFailed(this);
				return;
			}
			
			//
			// Test zip compressed I/O
			//
			
			baos = SerializerService.getXmlStream(car, StreamSerializer.COMPRESSED_ZIP); 

			LogService.info(this, "Size of steam using 'COMPRESSED_ZIP': " + baos.size());
			System.out.println("Zipped: size=" + baos.size() + " \n" + baos + "\n\n"); //DEBUG
			
			bais = new ByteArrayInputStream(baos.toByteArray());

			clonedCar = (Car)SerializerService.getObjectFromXmlStream(bais);

			// test if object is equal
			if (clonedCar.isEqual(car) == false)
			{
				LogService.warn(this, "Stream serializer using zip compression failed");
				testsScreen.setTestFailed(this);
				return;
			}		

			//
			// Test best compressed I/O
			//
			
			baos = SerializerService.getXmlStream(car, StreamSerializer.COMPRESSED_BEST); 

			LogService.info(this, "Size of steam using 'COMPRESSED_BEST': " + baos.size());
			System.out.println("Tokenized & Zipped: size=" + baos.size() + " \n" + baos + "\n\n"); //DEBUG
			
			bais = new ByteArrayInputStream(baos.toByteArray());

			clonedCar = (Car)SerializerService.getObjectFromXmlStream(bais);

			// test if object is equal
			if (clonedCar.isEqual(car) == false)
			{
				LogService.warn(this, "Stream serializer test with best compression failed");
				testsScreen.setTestFailed(this);
				return;
			}
		}
		catch (Exception e)
		{
			// Failures from serialization, deserialization or the cast end here and, unlike the
			// mismatch branches, still reach testFinished.
			this.testsScreen.setTestFailed(this);
			LogService.error(this, "Stream serializer test failed", e);
		}

		this.testFinished();
	}
}

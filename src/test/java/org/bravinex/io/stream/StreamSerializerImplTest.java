/*
 * Writes objects to XML byte streams in all four compression modes through SerializerService and
 * reads them back, and passes messages through ConnectionHelper's framing in memory. roundTrip
 * checks the first byte of each stream against a per-mode table before reading. A final test feeds
 * hand-built frames to readMessage to show which ones give no message.
 */
package org.bravinex.io.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.bravinex.example.EuropeanSportscar;
import org.bravinex.example.pingpong.PingPongMessage;
import org.bravinex.example.test.TestDataGenerator;
import org.bravinex.io.Message;
import org.bravinex.io.Serializable;
import org.bravinex.net.ConnectionHelper;
import org.bravinex.service.SerializerService;
import org.junit.Test;

/**
 * Writes objects to XML streams in every compression mode and reads them back, on a plain JVM.
 */
public class StreamSerializerImplTest {

	/**
	 * Indexed by mode 0 to 3; each entry is the first stream byte that mode must produce.
	 */
	private static final int[] FIRST_BYTES = {13, 1, 120, 120};

	/**
	 * Serializes, checks the first byte for the mode, then deserializes the same bytes.
	 */
	private static Serializable roundTrip(Serializable object, int mode) {
		byte[] bytes = SerializerService.getXmlStream(object, mode).toByteArray();
		// bytes[0] widens to int; every table value is below 128, so a sign-extended byte still
		// compares equal.
		assertEquals("first byte in mode " + mode, FIRST_BYTES[mode], bytes[0]);
		return SerializerService.getObjectFromXmlStream(new ByteArrayInputStream(bytes));
	}

	@Test
	public void carComesBackEqualInEveryMode() {
		EuropeanSportscar car = TestDataGenerator.createDummyEuropeanSportscar();
		// Modes 0 to 3, one for each FIRST_BYTES entry.
		for (int mode = 0; mode < 4; mode++) {
			Serializable read = roundTrip(car, mode);
			// Must be the exact class, not only an object that compares equal.
			assertEquals(EuropeanSportscar.class, read.getClass());
			assertTrue("mode " + mode, car.isEqual(read));
		}
	}

	/**
	 * The content class is found in the text and in the string table; markup characters and
	 * non-ASCII text in values come back unchanged.
	 */
	@Test
	public void messageWithSpecialValuesComesBackInEveryMode() {
		PingPongMessage ping = new PingPongMessage();
		// Double and single quotes, angle brackets, an entity-like ampersand and non-ASCII
		// characters, all of which must survive every mode.
		ping.setMessageString("<a href=\"x\" title='y'>&amp; \u00e4\u20ac\u00df</a>");
		ping.setServeCounter(7);
		Message message = new Message("s\u00fcnder & <co>");
		message.setType(3);
		message.setContent(ping);
		for (int mode = 0; mode < 4; mode++) {
			Message read = (Message) roundTrip(message, mode);
			assertEquals(PingPongMessage.class, read.getContent().getClass());
			assertEquals(ping.getMessageString(), ((PingPongMessage) read.getContent()).getMessageString());
			assertTrue("mode " + mode, message.isEqual(read));
		}
	}

	@Test
	public void messagesComeBackOverConnection() {
		Message pingMessage = new Message("client");
		PingPongMessage ping = new PingPongMessage();
		ping.setMessageString("ping");
		pingMessage.setContent(ping);
		Message carMessage = new Message("client");
		carMessage.setType(1);
		carMessage.setContent(TestDataGenerator.createDummyEuropeanSportscar());

		Message[] messages = {pingMessage, carMessage};
		for (int i = 0; i < messages.length; i++) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The frame is written and read back through memory streams, with no socket.
			ConnectionHelper.writeMessage(messages[i], new DataOutputStream(out));
			Message read = ConnectionHelper.readMessage(
					new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
			assertEquals(messages[i].getContent().getClass(), read.getContent().getClass());
			assertTrue(messages[i].isEqual(read));
		}
	}

	@Test
	public void readMessageGivesNullWithoutMessage() throws IOException {
		// ACK and INVALID_MSG give null, and so do VALID_MSG with length -1 and VALID_MSG claiming
		// 100 bytes with only 10 present.
		assertNull(read(ConnectionHelper.ACK, 0, 0));
		assertNull(read(ConnectionHelper.INVALID_MSG, 0, 0));
		assertNull(read(ConnectionHelper.VALID_MSG, -1, 0));
		assertNull(read(ConnectionHelper.VALID_MSG, 100, 10));
	}

	/**
	 * Frame layout: status int, length int, then the given count of zero bytes.
	 */
	private static Message read(int status, int length, int bytes) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		data.writeInt(status);
		data.writeInt(length);
		data.write(new byte[bytes]);
		return ConnectionHelper.readMessage(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
	}
}

package org.bravinex.net.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Enumeration;
import java.util.Vector;

import org.bravinex.MidpHost;
import org.bravinex.example.EuropeanSportscar;
import org.bravinex.example.pingpong.PingPongMessage;
import org.bravinex.example.pingpong.PingPongProtocol;
import org.bravinex.example.remotestore.RemoteStoreProtocol;
import org.bravinex.example.test.TestDataGenerator;
import org.bravinex.io.Message;
import org.bravinex.io.Serializable;
import org.bravinex.io.SerializationIdentifiers;
import org.bravinex.net.ServerProtocol;
import org.bravinex.server.StandInServer;
import org.bravinex.service.MessageService;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sends through MessageService to the server stand-in on localhost.
 */
public class MessageBrokerImplTest {

	@BeforeClass
	public static void startHostAndServer() {
		MidpHost.start();
		StandInServer.start();
	}

	@Test
	public void pingComesBackWithServeCounterIncreased() {
		PingPongProtocol protocol = new PingPongProtocol();
		Message response = MessageService.sendMessage("localhost", protocol,
				protocol.createMessage("test", "Ping", 1));
		PingPongMessage pong = (PingPongMessage) response.getContent();
		assertEquals("Ping", pong.getMessageString());
		// The request went out with a counter of 1, and the reply must carry 2.
		assertEquals(2, pong.getServeCounter());
	}

	/**
	 * Car, engine, crankshaft, tire vector and four tires all come back with database ids.
	 */
	@Test
	public void storedCarComesBackEqualWithDatabaseIds() {
		EuropeanSportscar car = TestDataGenerator.createDummyEuropeanSportscar();
		RemoteStoreProtocol protocol = new RemoteStoreProtocol();
		Message response = MessageService.sendMessage("localhost", protocol,
				protocol.createMessage("test", car));
		EuropeanSportscar stored = (EuropeanSportscar) response.getContent();
		assertTrue(stored.isEqual(car));
		assertEquals(8, countDatabaseIds(stored));
	}

	/**
	 * Asserts that the object's id is a database id, then recurses into each reference and returns
	 * the object plus everything under it.
	 */
	private static int countDatabaseIds(Serializable object) {
		assertTrue(object.getLegibleString(),
				SerializationIdentifiers.isDatabaseSerializableId(object.getIdValue()));
		int count = 1;
		Vector references = new Vector();
		object.getReferences(references);
		for (Enumeration e = references.elements(); e.hasMoreElements();) {
			count += countDatabaseIds((Serializable) e.nextElement());
		}
		return count;
	}

	/**
	 * A request the protocol refuses (INVALID_MSG) and a port nobody listens on both give null.
	 */
	@Test
	public void refusedRequestAndMissingServerGiveNull() throws Exception {
		// A remote-store message sent with the ping-pong protocol, which refuses it.
		Message storeRequest = new RemoteStoreProtocol().createMessage("test", new PingPongMessage());
		assertNull(MessageService.sendMessage("localhost", new PingPongProtocol(), storeRequest));

		// A free port, closed again so nothing listens on it.
		ServerSocket socket = new ServerSocket(0);
		final int freePort = socket.getLocalPort();
		socket.close();
		// Accepts any message but points at the closed port, so the send fails at connect.
		ServerProtocol nobody = new ServerProtocol() {
			public boolean isValidMessage(Message message) {
				return true;
			}

			public int getPort() {
				return freePort;
			}
		};
		assertNull(MessageService.sendMessage("localhost", nobody, storeRequest));
	}
}

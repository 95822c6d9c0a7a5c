/*
 * A small working stand-in for the server side of the protocols of this project (ping pong,
 * remote store and the positioning protocols), written from the client code. It runs on a plain
 * Java VM and keeps what it stores in memory only.
 */
package org.bravinex.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.bravinex.example.pingpong.PingPongMessage;
import org.bravinex.example.pingpong.PingPongProtocol;
import org.bravinex.example.remotestore.RemoteStoreProtocol;
import org.bravinex.io.Message;
import org.bravinex.io.Serializable;
import org.bravinex.net.ConnectionHelper;
import org.bravinex.net.ServerProtocol;
import org.bravinex.service.LogService;
import org.dorvaria.core.Fingerprint;
import org.dorvaria.core.Location;
import org.dorvaria.core.Measurement;
import org.dorvaria.net.FingerprintDeleteProtocol;
import org.dorvaria.net.FingerprintStoreProtocol;
import org.dorvaria.net.LocationRetrieveProtocol;
import org.dorvaria.net.MapsRetrieveProtocol;

/**
 * Listens on the port of each protocol and answers each connection: one request, one answer.
 * Start it with main or, inside another program, with start().
 */
public class StandInServer {

	private static final String SENDER = "StandInServer";

	private static boolean started = false;

	private static ServerStore store = new ServerStore();

	public static void main(String[] args) throws InterruptedException {
		start();
		// The listeners are daemon threads
		Thread.currentThread().join();
	}

	/**
	 * Binds the ports and returns; later calls do nothing. A port that can not be bound is
	 * logged and left out.
	 */
	public static synchronized void start() {
		if (started) {
			return;
		}
		// FingerprintStoreProtocol shares the port and type of RemoteStoreProtocol
		ServerProtocol[] protocols = { new PingPongProtocol(), new RemoteStoreProtocol(),
				new LocationRetrieveProtocol(), new MapsRetrieveProtocol(),
				new FingerprintDeleteProtocol() };
		for (int i = 0; i < protocols.length; i++) {
			try {
				ServerSocket serverSocket = new ServerSocket(protocols[i].getPort());
				Listener listener = new Listener(serverSocket, protocols[i]);
				listener.setDaemon(true);
				listener.start();
				LogService.info(SENDER, "Listening on port " + protocols[i].getPort() + " for "
						+ LogService.getSenderName(protocols[i]));
			} catch (IOException ioe) {
				LogService.error(SENDER, "Can not listen on port " + protocols[i].getPort(), ioe);
			}
		}
		started = true;
	}

	/**
	 * Gives the answer to a valid request, null where the answer is ACK: after a delete, and
	 * when no stored fingerprint shares an address with the measurement.
	 */
	private static Message answer(ServerProtocol protocol, Message request) {
		Serializable content = request.getContent();
		if (protocol instanceof PingPongProtocol) {
			PingPongMessage ping = (PingPongMessage) content;
			return ((PingPongProtocol) protocol).createMessage(SENDER, ping.getMessageString(),
					ping.getServeCounter() + 1);
		} else if (protocol instanceof RemoteStoreProtocol) {
			store.store(content);
			if (content instanceof Fingerprint) {
				return new FingerprintStoreProtocol().createResponse(SENDER, (Fingerprint) content);
			}
			return ((RemoteStoreProtocol) protocol).createMessage(SENDER, content);
		} else if (protocol instanceof LocationRetrieveProtocol) {
			Location location = store.findLocation((Measurement) content);
			if (location == null) {
				return null;
			}
			return ((LocationRetrieveProtocol) protocol).createResponse(SENDER, location);
		} else if (protocol instanceof MapsRetrieveProtocol) {
			return ((MapsRetrieveProtocol) protocol).createResponse(SENDER, store.getLocations());
		} else {
			store.removeFingerprint(content.getIdValue());
			return null;
		}
	}

	/**
	 * Reads the request of one connection, writes the answer and closes the connection. One
	 * connection is answered at a time, since the stream serializer keeps its tables in static
	 * fields.
	 */
	private static synchronized void handle(Socket socket, ServerProtocol protocol) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			Message request = ConnectionHelper.readMessage(in);
			LogService.info(SENDER, "Request on port " + protocol.getPort() + ": " + request);
			if (!protocol.isValidMessage(request)) {
				LogService.info(SENDER, "Answer: INVALID_MSG");
				ConnectionHelper.writeStatus(ConnectionHelper.INVALID_MSG, out);
			} else {
				Message response = answer(protocol, request);
				if (response == null) {
					LogService.info(SENDER, "Answer: ACK");
					ConnectionHelper.writeStatus(ConnectionHelper.ACK, out);
				} else {
					LogService.info(SENDER, "Answer: " + response);
					ConnectionHelper.writeMessage(response, out);
				}
			}
		} catch (IOException ioe) {
			LogService.error(SENDER, "Can not answer on port " + protocol.getPort(), ioe);
		} finally {
			// Closing also ends a request the answer failed on, so the client is not left waiting
			try {
				socket.close();
			} catch (IOException ioe) {
				// Ignore exception
			}
		}
	}

	/**
	 * Accepts the connections on one port.
	 */
	private static class Listener extends Thread {

		private ServerSocket serverSocket;
		private ServerProtocol protocol;

		Listener(ServerSocket serverSocket, ServerProtocol protocol) {
			this.serverSocket = serverSocket;
			this.protocol = protocol;
		}

		public void run() {
			try {
				while (true) {
					handle(serverSocket.accept(), protocol);
				}
			} catch (IOException ioe) {
				LogService.error(SENDER, "Stopped listening on port " + protocol.getPort(), ioe);
			}
		}
	}
}

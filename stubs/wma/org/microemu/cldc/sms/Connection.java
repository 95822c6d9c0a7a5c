/*
 * Stand-in: a small working replacement of the phone's SMS (and, through the mms subclass, MMS)
 * for this project. MicroEmulator's Connector.open finds it by name for "sms://" addresses.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * The phone talks to itself: a message sent to any number at port P is received by a connection
 * opened as "sms://:P" on this device, with this device's number (system property phone.number)
 * as sender address. Messages sent while no connection receives on that port wait for the next
 * one. A message to an address without port is printed to System.out as the phone would send it.
 */
public class Connection implements ConnectionImplementation, MessageConnection {

	/**
	 * Messages not yet received. <b>Key:</b> scheme and port, e.g. "sms:54530"<br />
	 * <b>Value:</b> Vector of messages, oldest first. Also the lock that receive waits on.
	 */
	private static final Hashtable inboxes = new Hashtable();

	private String address;
	private boolean closed = false;

	/**
	 * Called by Connector.open on a new instance with the whole address.
	 */
	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
			throws IOException {
		address = name;
		return this;
	}

	public Message newMessage(String type) {
		if ("binary".equals(type)) {
			return new Binary(address);
		}
		return new Multipart(address);
	}

	public void send(Message message) throws IOException {
		String key = inboxKey(message.getAddress());
		if (key == null) {
			print((Multipart) message);
			return;
		}
		String from = address.substring(0, address.indexOf("://") + 3)
				+ System.getProperty("phone.number", "+15550100");
		Message received;
		if (message instanceof Binary) {
			received = new Binary(from);
			((Binary) received).payload = ((Binary) message).payload;
		} else {
			received = new Multipart(from);
			((Multipart) received).subject = ((Multipart) message).subject;
			((Multipart) received).parts = ((Multipart) message).parts;
		}
		synchronized (inboxes) {
			inbox(key).addElement(received);
			inboxes.notifyAll();
		}
	}

	public Message receive() throws IOException {
		synchronized (inboxes) {
			Vector inbox = inbox(inboxKey(address));
			while (!closed && inbox.isEmpty()) {
				try {
					inboxes.wait();
				} catch (InterruptedException ie) {
					throw new InterruptedIOException("Interrupted while receiving");
				}
			}
			if (closed) {
				throw new IOException("Connection closed: " + address);
			}
			Message message = (Message) inbox.firstElement();
			inbox.removeElementAt(0);
			return message;
		}
	}

	public void close() throws IOException {
		synchronized (inboxes) {
			closed = true;
			inboxes.notifyAll();
		}
	}

	/**
	 * @return "scheme:port" of an address "scheme://number:port", or null without port
	 */
	private static String inboxKey(String address) {
		int start = address.indexOf("://") + 3;
		int colon = address.indexOf(':', start);
		if (colon < 0) {
			return null;
		}
		return address.substring(0, start - 3) + address.substring(colon);
	}

	private static Vector inbox(String key) {
		Vector inbox = (Vector) inboxes.get(key);
		if (inbox == null) {
			inbox = new Vector();
			inboxes.put(key, inbox);
		}
		return inbox;
	}

	/**
	 * Prints address, subject and each text part.
	 */
	private static void print(Multipart message) throws IOException {
		System.out.println("MMS to " + message.address);
		System.out.println("Subject: " + message.subject);
		for (int i = 0; i < message.parts.size(); i++) {
			MessagePart part = (MessagePart) message.parts.elementAt(i);
			if (part.getMIMEType().startsWith("text/")) {
				System.out.println(part.getEncoding() == null ? new String(part.getContent())
						: new String(part.getContent(), part.getEncoding()));
			}
		}
	}

	static class Binary implements BinaryMessage {
		String address;
		byte[] payload;

		Binary(String address) {
			this.address = address;
		}

		public String getAddress() {
			return address;
		}

		public byte[] getPayloadData() {
			return payload;
		}

		public void setPayloadData(byte[] data) {
			payload = data;
		}
	}

	static class Multipart implements MultipartMessage {
		String address;
		String subject;
		Vector parts = new Vector();

		Multipart(String address) {
			this.address = address;
		}

		public String getAddress() {
			return address;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public void addMessagePart(MessagePart part) {
			parts.addElement(part);
		}

		public MessagePart getMessagePart(String contentID) {
			for (int i = 0; i < parts.size(); i++) {
				MessagePart part = (MessagePart) parts.elementAt(i);
				if (contentID.equals(part.getContentID())) {
					return part;
				}
			}
			return null;
		}
	}
}

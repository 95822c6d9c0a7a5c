/*
 * Stand-in: a small working replacement of the Wireless Messaging API (javax.wireless.messaging)
 * for this project, with only the members the project calls.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * A connection opened by Connector.open("sms://..." or "mms://..."). Opened with a number it
 * sends; opened as "sms://:port" it receives the messages sent to that port.
 */
public interface MessageConnection extends Connection {

	/**
	 * @param type
	 *            "binary" or "multipart"
	 * @return an empty message addressed to the address the connection was opened with
	 */
	public Message newMessage(String type);

	public void send(Message message) throws IOException;

	/**
	 * Waits until a message comes; throws an IOException once the connection is closed.
	 */
	public Message receive() throws IOException;
}

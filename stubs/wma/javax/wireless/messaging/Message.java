/*
 * Stand-in: a small working replacement of the Wireless Messaging API (javax.wireless.messaging)
 * for this project, with only the members the project calls.
 */
package javax.wireless.messaging;

/**
 * A message sent or received over a MessageConnection.
 */
public interface Message {

	/**
	 * The target address of a message to send; the sender's address of a received one.
	 */
	public String getAddress();
}

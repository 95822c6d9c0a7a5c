/*
 * Stand-in: a small working replacement of the Wireless Messaging API (javax.wireless.messaging)
 * for this project, with only the members the project calls.
 */
package javax.wireless.messaging;

/**
 * A message with a binary payload (binary SMS).
 */
public interface BinaryMessage extends Message {

	public byte[] getPayloadData();

	public void setPayloadData(byte[] data);
}

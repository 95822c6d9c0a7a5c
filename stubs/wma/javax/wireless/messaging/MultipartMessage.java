/*
 * Stand-in: a small working replacement of the Wireless Messaging API (javax.wireless.messaging)
 * for this project, with only the members the project calls.
 */
package javax.wireless.messaging;

/**
 * A message made of MessageParts with a subject (MMS).
 */
public interface MultipartMessage extends Message {

	public void setSubject(String subject);

	public void addMessagePart(MessagePart part);

	/**
	 * @return the part with the given content id, or null
	 */
	public MessagePart getMessagePart(String contentID);
}

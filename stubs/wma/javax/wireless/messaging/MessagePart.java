/*
 * Stand-in: a small working replacement of the Wireless Messaging API (javax.wireless.messaging)
 * for this project, with only the members the project calls (getContentID and getEncoding for the
 * stand-in connection in org.microemu.cldc.sms).
 */
package javax.wireless.messaging;

/**
 * One part of a MultipartMessage: content bytes with MIME type, content id and encoding. The
 * content location is not kept.
 */
public class MessagePart {

	private byte[] content;
	private String mimeType;
	private String contentID;
	private String encoding;

	public MessagePart(byte[] contents, int offset, int length, String mimeType, String contentId,
			String contentLocation, String enc) {
		content = new byte[length];
		System.arraycopy(contents, offset, content, 0, length);
		this.mimeType = mimeType;
		this.contentID = contentId;
		this.encoding = enc;
	}

	public MessagePart(byte[] contents, String mimeType, String contentId, String contentLocation,
			String enc) {
		this(contents, 0, contents.length, mimeType, contentId, contentLocation, enc);
	}

	public byte[] getContent() {
		return content;
	}

	public String getMIMEType() {
		return mimeType;
	}

	public String getContentID() {
		return contentID;
	}

	/**
	 * @return the character encoding of a text part, or null
	 */
	public String getEncoding() {
		return encoding;
	}
}

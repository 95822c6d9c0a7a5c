/*
 * Builds and checks fingerprint store messages. The request and the response are built
 * identically, as a Fingerprint with type 201, so the two cannot be told apart from the message
 * alone.
 */
package org.dorvaria.net;

import org.bravinex.io.Message;
import org.bravinex.net.ServerProtocol;
import org.bravinex.service.LogService;
import org.dorvaria.core.Fingerprint;

public class FingerprintStoreProtocol implements ServerProtocol {

	public Message createRequest(String sender, Fingerprint fingerprint) {
		Message messageToSend = new Message(sender);
		messageToSend.setContent(fingerprint);
		messageToSend.setType(201);
		return messageToSend;
	}

	public Message createResponse(String sender, Fingerprint fingerprint) {
		Message messageToSend = new Message(sender);
		messageToSend.setContent(fingerprint);
		messageToSend.setType(201);
		return messageToSend;
	}
	
	/**
	 * Rejects a null message, null or non-Fingerprint content, and any type other than 201,
	 * logging one warning at the first failed check.
	 */
	public boolean isValidMessage(Message msg) {
		if (msg == null) {
			LogService.warn(this, "Message is null");
			return false;
		} 
		
		if (msg.getContent() == null) {
			LogService.warn(this, "Message content is null");
			return false;
		} 
		
		if (!(msg.getContent() instanceof Fingerprint)) {
			LogService.warn(this, "Message does not contain a fingerprint");
			return false;
		}
		
		if (!isValidType(msg.getType())) {
			LogService.warn(this, "Message type is not valid");
			return false;
		}
		
		return true;
	}

	public int getPort() {
		return 54541;
	}
	
	/**
	 * Must agree with the type set in createRequest and createResponse, or messages this class
	 * builds would fail its own validation.
	 */
	private boolean isValidType(int type) {
		switch (type) {
		case 201:
			return true;
		default:
			return false;
		}
	}

}

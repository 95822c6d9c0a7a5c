/*
 * Builds and checks fingerprint delete messages: createRequest wraps a Fingerprint with type 204,
 * and isValidMessage accepts only a non-null message whose content is a Fingerprint and whose type
 * is 204.
 */
package org.dorvaria.net;

import org.bravinex.io.Message;
import org.bravinex.net.ServerProtocol;
import org.bravinex.service.LogService;
import org.dorvaria.core.Fingerprint;

public class FingerprintDeleteProtocol implements ServerProtocol {

	public Message createRequest(String sender, Fingerprint fingerprint) {
		Message messageToSend = new Message(sender);
		messageToSend.setContent(fingerprint);
		messageToSend.setType(204);
	
		return messageToSend;
	}

	/**
	 * The checks run in order and stop at the first failure, so a rejected message logs exactly
	 * one warning.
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
		return 54544;
	}

	private boolean isValidType(int type) {
		switch (type) {
		case 204:
			return true;
		default:
			return false;
		}
	}
}

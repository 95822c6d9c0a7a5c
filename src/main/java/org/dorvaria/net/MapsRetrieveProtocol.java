/*
 * Builds and checks map list messages: the request carries no content and the response a
 * SerializableVector of maps, both with type 203.
 */
package org.dorvaria.net;

import org.bravinex.io.Message;
import org.bravinex.io.SerializableVector;
import org.bravinex.net.ServerProtocol;
import org.bravinex.service.LogService;

public class MapsRetrieveProtocol implements ServerProtocol {

	public Message createRequest(String sender) {
		Message messageToSend = new Message(sender);
		messageToSend.setContent(null);
		messageToSend.setType(203);

		return messageToSend;
	}
	
	public Message createResponse(String sender, SerializableVector maps) {
		Message messageToSend = new Message(sender);
		messageToSend.setContent(maps);
		messageToSend.setType(203);

		return messageToSend;
	}

	/**
	 * Unlike the other protocols, null content is allowed here because createRequest sends none;
	 * any non-null content must be a SerializableVector.
	 */
	public boolean isValidMessage(Message msg) {
		if (msg == null) {
			LogService.warn(this, "Message is null");
			return false;
		} 
		
		if (msg.getContent() != null && !(msg.getContent() instanceof SerializableVector)) {
			LogService.warn(this,
					"Message does not contain a SerializableVector and is not null");
			return false;
		}

		if (!isValidType(msg.getType())) {
			LogService.warn(this, "Message type is not valid");
			return false;
		}
		
		return true;
	}

	public int getPort() {
		return 54543;
	}
	
	/**
	 * Only 203 passes, the type both builders set.
	 */
	private boolean isValidType(int type) {
		switch (type) {
		case 203:
			return true;
		default:
			return false;
		}
	}
}

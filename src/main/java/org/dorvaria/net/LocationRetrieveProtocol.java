/*
 * Builds and checks location lookup messages: a request carries a Measurement and the response a
 * Location, both with type 202. Because isValidMessage accepts either content type, the same check
 * serves requests and responses.
 */
package org.dorvaria.net;

import org.bravinex.io.Message;
import org.bravinex.net.ServerProtocol;
import org.bravinex.service.LogService;
import org.dorvaria.core.Location;
import org.dorvaria.core.Measurement;

public class LocationRetrieveProtocol implements ServerProtocol {

	public Message createRequest(String sender, Measurement measurement) {
		Message messageToSend = new Message(sender);
		messageToSend.setContent(measurement);
		messageToSend.setType(202);

		return messageToSend;
	}
	
	public Message createResponse(String sender, Location location) {
		Message messageToSend = new Message(sender);
		messageToSend.setContent(location);
		messageToSend.setType(202);

		return messageToSend;
	}
	
	public boolean isValidMessage(Message msg) {
		if (msg == null) {
			LogService.warn(this, "Message is null");
			return false;
		}
		
		if (msg.getContent() == null) {
			LogService.warn(this, "Message content is null");
			return false;
		}

		// Either type passes here, so a request holding a Location or a response holding a
		// Measurement is not rejected by this method.
		if (!(msg.getContent() instanceof Measurement) && !(msg.getContent() instanceof Location)) {
			LogService.warn(this,
					"Message does not contain a measurement or location");
			return false;
		}

		if (!isValidType(msg.getType())) {
			LogService.warn(this, "Message type is not valid");
			return false;
		}
		
		return true;
	}

	public int getPort() {
		return 54542;
	}

	/**
	 * 202 is the only accepted type, matching both builders.
	 */
	private boolean isValidType(int type) {
		switch (type) {
		case 202:
			return true;
		default:
			return false;
		}
	}
}

package org.bravinex.example.pingpong;

import org.bravinex.io.Message;
import org.bravinex.net.ServerProtocol;

/**
 * PingPongProtocol is a very simple communication protocol.<br>
 * <br>
 * The client creates a PingPongMessage and sends it to the server.
 * The server responses with a PingPongMessage. 
 */
public class PingPongProtocol implements ServerProtocol {
	
	public PingPongProtocol() {
	}
	
	public Message createMessage(String sender, String message, int serveCounter)  {
		PingPongMessage pingPongMessage = new PingPongMessage();
		
		pingPongMessage.setMessageString(message);
		pingPongMessage.setServeCounter(serveCounter);
		
		Message messageToSend = new Message(sender);
		
		messageToSend.setContent(pingPongMessage);
		// 101 is the only type isValidType accepts, so both places must change together.
		messageToSend.setType(PING_PONG_MESSAGE);
		
		return messageToSend;
	}

	
	/**
	 * Rejects a null message, a message without content, and any type other than 101.
	 */
	public boolean isValidMessage(Message msg) {
		if (msg!=null){
			if (   null == msg.getContent() ||
				! isValidType(msg.getType())
				){
					return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	
	public int getPort() {
		// Client and server must agree on this port; it differs from the remote store port 54541.
		return PORT_PING_PONG;
	}

	
	private boolean isValidType(int type) {
		switch (type) {
			case PING_PONG_MESSAGE:
				return true;
			default :
				return false;
		}
	}
	
	
}

// end PingPongProtocol

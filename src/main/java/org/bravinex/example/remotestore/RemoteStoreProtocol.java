package org.bravinex.example.remotestore;

import org.bravinex.io.Message;
import org.bravinex.io.Serializable;
import org.bravinex.net.ServerProtocol;

/**
 * The communication protocol which is used for remote store 
 * 
 */
public class RemoteStoreProtocol implements ServerProtocol {
	
	/**
	 * Creates a new instance of RemoteStoreProtocol  
	 */
	public RemoteStoreProtocol() { }
	
	/**
	 * Creates a message that requests the storage of the given object 
	 * on the server.
	 * @param sender the name of the sender
	 * @param objectToStoreOnServer The object that should be stored by the server.
	 * @return Message With the configured content.
	 */
	public Message createMessage(String sender, Serializable objectToStoreOnServer)  {
		Message request = new Message(sender);
		
		// 201 must match the case in isValidType, or isValidMessage rejects the request.
		request.setType(REMOTE_STORE_MESSAGE);
		request.setContent(objectToStoreOnServer);
		
		return request;
	}

	
	
	public boolean isValidMessage(Message msg) {
		if (msg!=null){
			if (   null == msg.getContent()                  ||
				! ( msg.getContent() instanceof Serializable ) ||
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
		// Client and server must agree on this port; it differs from the ping-pong port 54540.
		return PORT_REMOTE_STORE;
	}

	
	private boolean isValidType(int type) {
		switch (type) {
			case REMOTE_STORE_MESSAGE:
				return true;
			default :
				return false;
		}
	}
	
	
}

// end RemoteStoreProtocol

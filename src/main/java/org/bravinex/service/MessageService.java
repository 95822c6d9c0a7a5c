/*
 * Forwards messages through a replaceable static broker, which starts as the client implementation
 * only when runningOnMicroEdition reports true.
 */
package org.bravinex.service;

import org.bravinex.io.Message;
import org.bravinex.net.MessageBroker;
import org.bravinex.net.ServerProtocol;
import org.bravinex.net.client.MessageBrokerImpl;

public final class MessageService extends Service {

	private static MessageBroker messageBroker;

	static {
		// Set message broker so that the JME client can use it by default
		if (runningOnMicroEdition()) {
			messageBroker = new MessageBrokerImpl();
		}
	}

	public static void setMessageBroker(MessageBroker messageBroker) {
		MessageService.messageBroker = messageBroker;
	}

	/**
	 * Returns the broker's reply. With no broker set it logs a warning and returns null, so
	 * callers must handle a null result.
	 */
	public static Message sendMessage(String targetInetAddress, ServerProtocol serverProtocol, Message message) {
		if (messageBroker != null) {
			return messageBroker.sendMessage(targetInetAddress, serverProtocol, message);
		} else {
			LogService.warn("MessageBrokerService", "No MessageBroker implementation set");
		}
		return null;
	}

}

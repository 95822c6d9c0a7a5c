package org.bravinex.net;

import org.bravinex.io.Message;

/**
 * Sends messages using a server protocol; holds the ports for SMS and MMS
 */
public interface MessageBroker {
    /**
     * Chunk size used by ConnectionHelper when reading message payloads.
     */
    public static final int DEFAULT_BUFFER_SIZE = 4 * 1024;
    public static final int SMS_PORT = 54530;
    public static final int MMS_PORT = 54531;
    
    public Message sendMessage(String host, ServerProtocol protocol, Message message);
}

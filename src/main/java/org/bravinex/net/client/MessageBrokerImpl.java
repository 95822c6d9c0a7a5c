package org.bravinex.net.client;

import org.bravinex.event.EventSource;
import org.bravinex.event.EventSourceOwner;
import org.bravinex.io.Message;
import org.bravinex.net.ConnectionHelper;
import org.bravinex.net.MessageBroker;
import org.bravinex.net.ServerProtocol;
import org.bravinex.service.EventService;

/**
 * Sends messages to a server over a socket connection and owns the scanners that receive
 * messages by SMS and MMS.
 */
public class MessageBrokerImpl implements MessageBroker, EventSourceOwner {

    /**
     * Filled by MessageScannerHelper; sinks fetch a message by the queue id of its event.
     */
    public static IncomingMessageQueue incomingMessageQueue = new IncomingMessageQueue();

    private SmsScanner smsScanner;
    private MmsScanner mmsScanner;

    /**
     * The scanners only run while a sink absorbs IncomingMessageEvents.
     */
    public MessageBrokerImpl() {
        smsScanner = new SmsScanner(this);
        mmsScanner = new MmsScanner(this);
        EventService.registerSource(smsScanner);
        EventService.registerSource(mmsScanner);
        smsScanner.start();
        mmsScanner.start();
    }

    /**
     * Blocks until the server answers. Gives null when the connection fails, when the server
     * answers with a status only (ACK or INVALID_MSG) or when the answer can not be read.
     */
    public Message sendMessage(String host, ServerProtocol protocol, Message message) {
        ServerConnection serverConnection = new ServerConnection();
        // ServerConnection has already logged and shown the error
        if (!serverConnection.connect(host, protocol.getPort())) {
            return null;
        }
        ConnectionHelper.writeMessage(message, serverConnection.getOutputStream());
        Message response = ConnectionHelper.readMessage(serverConnection.getInputStream());
        serverConnection.close();
        return response;
    }

    /**
     * The event framework registers and starts the new instance; only the reference is kept.
     */
    public void setNewInstance(EventSource eventSource) {
        if (eventSource instanceof SmsScanner) {
            smsScanner = (SmsScanner) eventSource;
        } else if (eventSource instanceof MmsScanner) {
            mmsScanner = (MmsScanner) eventSource;
        }
    }
}

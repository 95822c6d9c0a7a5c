/*
 * Sends a serialized message as an MMS to a phone number on MMS_PORT, the port MmsScanner listens
 * on. The bytes go unchanged into one part with the BANDY_MESSAGE_MIME type and the
 * BANDY_MMS_PAYLOAD id, which are exactly what the scanner looks for. The connection is closed
 * after each attempt, and failures are only logged.
 */
package org.bravinex.net.client;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

import org.bravinex.net.MessageBroker;
import org.bravinex.service.LogService;

public class MmsSender {

    private MessageConnection clientConnection;
    public static final String BANDY_MESSAGE_MIME = "application/bandyMessage";
    public static final String BANDY_MMS_PAYLOAD = "payload";

    public MmsSender() {
        // Empty CTR
    }

    /**
     * An empty number is rejected with a warning; a null number gets past this check because
     * equals is called on the empty literal.
     */
    public void sendMessage(String cellPhoneNumber, byte[] message) {
        if (!"".equals(cellPhoneNumber)) {
            try {
                String address = "mms://" + cellPhoneNumber + ":" + MessageBroker.MMS_PORT;
                clientConnection = (MessageConnection) Connector.open(address);
                MultipartMessage multipartMessage = (MultipartMessage)clientConnection.newMessage("multipart");
                multipartMessage.setSubject("MessagBrokerMessage");
                // The payload id is passed as the content id, which getMessagePart on the
                // receiving side looks up; content location and encoding stay null.
                MessagePart bandyMessage = new MessagePart(message, BANDY_MESSAGE_MIME, BANDY_MMS_PAYLOAD, null, null);
                multipartMessage.addMessagePart(bandyMessage);
                clientConnection.send(multipartMessage);
                LogService.info(this, "Sent MMS to "+address);
            } catch (SecurityException se) {
                LogService.warn(this, "Not authorized to open connection for mms messages");
            } catch (IOException ioe) {
                LogService.error(this, "Could not send message", ioe);
            } finally {
                if (clientConnection != null) {
                    try {
                        clientConnection.close();
                    } catch (IOException ioe) {
                        LogService.error(this, "Could not close MMS connection", ioe);
                    }
                }
            }
        } else {
            LogService.warn(this, "Could not send message. No target phone number");
        }
    }

}

/*
 * Sends a serialized message as a binary SMS to a phone number on SMS_PORT, where SmsScanner
 * listens. It opens a new connection on each call and closes it afterwards; failures are logged,
 * not thrown.
 */
package org.bravinex.net.client;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.MessageConnection;

import org.bravinex.net.MessageBroker;
import org.bravinex.service.LogService;

public class SmsSender {

    private MessageConnection clientConnection;

    public SmsSender() {
        // Empty CTR
    }

    /**
     * An empty number is rejected with a warning; a null number gets past this check because
     * equals is called on the empty literal.
     */
    public void sendMessage(String cellPhoneNumber, byte[] message) {
        if (!"".equals(cellPhoneNumber)) {
            try {
                String address = "sms://" + cellPhoneNumber + ":" + MessageBroker.SMS_PORT;
                clientConnection = (MessageConnection) Connector.open(address);
                // On a client connection, newMessage returns a message already addressed to the
                // number and port in the connection URL.
                BinaryMessage binaryMessage = (BinaryMessage)clientConnection.newMessage("binary");
                binaryMessage.setPayloadData(message);
                clientConnection.send(binaryMessage);
                LogService.info(this, "Sent SMS to "+address);
            } catch (SecurityException se) {
                LogService.warn(this, "Not authorized to open connection for sms messages");
            } catch (IOException ioe) {
                LogService.error(this, "Could not send message", ioe);
            } finally {
                if (clientConnection != null) {
                    try {
                        clientConnection.close();
                    } catch (IOException ioe) {
                        LogService.error(this, "Could not close SMS connection", ioe);
                    }
                }
            }
        } else {
            LogService.warn(this, "Could not send message. No target phone number");
        }
    }
    
}

/*
 * Event source that listens for binary SMS on SMS_PORT and turns each payload into an incoming
 * message. While running, run opens a server connection, blocks in receive, deserializes the
 * payload into a Message, hands it to MessageScannerHelper and closes the connection in finally. A
 * timeout is ignored silently, and other failures are logged while the loop continues; a
 * SecurityException instead stops the source. The stop methods clear running and close the
 * connection held in clientConnection.
 */
package org.bravinex.net.client;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.MessageConnection;

import org.bravinex.event.EventSource;
import org.bravinex.event.EventSourceOwner;
import org.bravinex.io.stream.StreamSerializer;
import org.bravinex.io.stream.StreamSerializerImpl;
import org.bravinex.net.MessageBroker;
import org.bravinex.service.LogService;

public class SmsScanner extends EventSource {

    private StreamSerializer serializer = null;
    private MessageConnection clientConnection = null;

    public SmsScanner(EventSourceOwner owner) {
        super("ClientSmsScanner", owner);
        serializer = new StreamSerializerImpl();
    }

    public Vector getProvidedEventTypes() {
        Vector providedEventTypes = new Vector();
        providedEventTypes.addElement("IncomingMessageEvent");
        return providedEventTypes;
    }

    public EventSource newlyInstantiate() {
        SmsScanner newInstance = new SmsScanner(owner);
        owner.setNewInstance(newInstance);
        return newInstance;
    }

    public void run() {
        BinaryMessage binaryMessage = null;
        // With no host this is a server connection on SMS_PORT, the port SmsSender addresses.
        String address = "sms://:" + MessageBroker.SMS_PORT;
        String sender = "";
        running = true;
        while (running) {
            try {
                // A fresh connection is opened for every message and closed after it;
                // clientConnection keeps the latest one for the stop methods.
                clientConnection = (MessageConnection) Connector.open(address);
                LogService.debug(this, "Opened Connection "+address);
                // A text message arriving on this port fails this cast and is logged by the
                // ClassCastException branch.
                binaryMessage = (BinaryMessage) clientConnection.receive();
                sender = binaryMessage.getAddress();
                ByteArrayInputStream bais = new ByteArrayInputStream(binaryMessage.getPayloadData());
                // The whole payload must be one serialized Message; any other type raises
                // ClassCastException, which is also caught below.
                org.bravinex.io.Message newMessage = (org.bravinex.io.Message)serializer.getObjectFromXmlStream(bais);
                LogService.info(this, "Message from "+sender+": "+newMessage.getLegibleString());
                // Add message to the next queue
                MessageScannerHelper.processNewMessage(newMessage);
            } catch (ClassCastException cce) {
                LogService.error(this, "Incoming Message is not BinaryMessage", cce);
            } catch (SecurityException se) {
                LogService.warn(this, "Not authorized to open port for sms messages");
                stopEventSource();
            } catch (InterruptedIOException e) {
                // Do nothing, continue listening
            } catch (IOException ioe) {
                LogService.error(this, "Could not receive SMS from client", ioe);
            } catch (IllegalArgumentException iae) {
                LogService.error(this, "Invalid port format", iae);
            } finally {
                // Closed after every pass, also after a failed receive, so the port is free again.
                if (clientConnection != null) {
                    try {
                        clientConnection.close();
                    } catch (IOException ioe) {
                        LogService.error(this, "Could not close SMS connection", ioe);
                    }
                }
            }
        }
    }
    
    /**
     * Drops one consumer; the loop stops and the open connection closes only when none are left.
     * Removing a name that is not listed changes nothing.
     */
    public void stopEventSource(String eventShortClassName){
        consumedEvents.removeElement(eventShortClassName);
        if (consumedEvents.isEmpty()) {
            running = false;
            LogService.debug(this, "Stoped EventSource : "+getName());
            if (clientConnection!=null) {
                try {
                    clientConnection.close();
                } catch (IOException ioe) {
                    LogService.error(this, "Could not close SMS connection", ioe);
                }
            }
        }
    }

    /**
     * Stops regardless of consumers and forgets all of them.
     */
    public void stopEventSource(){
        consumedEvents.removeAllElements();
        running = false;
        LogService.debug(this, "Stoped EventSource : "+getName());
        if (clientConnection!=null) {
            try {
                clientConnection.close();
            } catch (IOException ioe) {
                LogService.error(this, "Could not close SMS connection", ioe);
            }
        }
    }

}

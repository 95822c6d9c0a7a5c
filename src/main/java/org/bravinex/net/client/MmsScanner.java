/*
 * Event source that listens for MMS on MMS_PORT and turns each one into an incoming message. While
 * running, run opens a server connection, blocks in receive, takes the part with MmsSender's
 * payload id, checks its MIME type, deserializes the bytes into a Message and passes it to
 * MessageScannerHelper, then closes the connection. Errors for one message are logged and the loop
 * continues; a SecurityException instead stops the source. The stop methods clear running and
 * close the current connection.
 */
package org.bravinex.net.client;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

import org.bravinex.event.EventSource;
import org.bravinex.event.EventSourceOwner;
import org.bravinex.io.Message;
import org.bravinex.io.stream.StreamSerializer;
import org.bravinex.io.stream.StreamSerializerImpl;
import org.bravinex.net.MessageBroker;
import org.bravinex.service.LogService;

public class MmsScanner extends EventSource {

    /**
     * Turns payload bytes back into Message objects; each scanner has its own instance.
     */
    private StreamSerializer serializer = null;
    private MessageConnection clientConnection = null;

    public MmsScanner(EventSourceOwner owner) {
        super("ClientMmsScanner", owner);
        serializer = new StreamSerializerImpl();
    }

    public Vector getProvidedEventTypes() {
        Vector providedEventTypes = new Vector();
        providedEventTypes.addElement("IncomingMessageEvent");
        return providedEventTypes;
    }

    /**
     * Creates a replacement scanner for the same owner and registers it with the owner through
     * setNewInstance.
     */
    public EventSource newlyInstantiate() {
        MmsScanner newInstance = new MmsScanner(owner);
        owner.setNewInstance(newInstance);
        return newInstance;
    }

    public void run() {
        MultipartMessage multipartMessage = null;
        MessagePart bandyMessage = null;
        // With no host this is a server connection that receives on MMS_PORT, the port MmsSender
        // addresses.
        String address = "mms://:" + MessageBroker.MMS_PORT;
        String sender = "";
        running = true;
        while (running) {
            // Reset on every pass so the finally block never closes a connection from an earlier
            // pass a second time.
            clientConnection = null;
            try {
                clientConnection = (MessageConnection) Connector.open(address);
                LogService.debug(this, "Opened Connection "+address);
                multipartMessage = (MultipartMessage) clientConnection.receive();
                sender = multipartMessage.getAddress();
                bandyMessage = multipartMessage.getMessagePart(MmsSender.BANDY_MMS_PAYLOAD);
                // The part id and the MIME type must both match MmsSender's constants, and any
                // other MMS is logged and dropped; getMessagePart returns null when no part has
                // that id.
                if (bandyMessage != null && bandyMessage.getMIMEType().equals(MmsSender.BANDY_MESSAGE_MIME)) {
                    ByteArrayInputStream bais = new ByteArrayInputStream(bandyMessage.getContent());
                    // A payload that is not a Message raises ClassCastException, which is caught
                    // below, and the loop goes on.
                    Message newMessage = (Message)serializer.getObjectFromXmlStream(bais);
                    LogService.info(this, "Message from "+sender+": "+newMessage.getLegibleString());
                    // Add message to the next queue
                    MessageScannerHelper.processNewMessage(newMessage);
                } else {
                    LogService.warn(this, "Wrong MIME-type");
                }
            } catch (SecurityException se) {
                LogService.warn(this, "Not authorized to open port for mms messages");
                // Without permission every later open would fail too, so the source stops instead
                // of looping.
                stopEventSource();
            } catch (ClassCastException cce) {
                LogService.error(this, "Incoming Message is not MultipartMessage", cce);
            } catch (IOException ioe) {
                LogService.error(this, "Could not receive MMS from client", ioe);
            } finally {
                // Closed after every pass, also after a failed receive, so the port is free again.
                if (clientConnection != null) {
                    try {
                        clientConnection.close();
                    } catch (IOException ioe) {
                        LogService.error(this, "Could not close MMS connection", ioe);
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

/*
 * Local event that tells listeners a message has arrived. It carries the queue slot of the stored
 * message, the short class name of its content and a message type. The message itself stays in the
 * incoming queue, and the slot id is the value to pass to IncomingMessageQueue.dequeue.
 */
package org.bravinex.net.client;

import java.util.Vector;

import org.bravinex.event.Event;
import org.bravinex.io.Serializable;
import org.bravinex.io.SerializationBuffer;
import org.bravinex.io.Serializer;

/**
 * Event to transport incoming messages over the MessageBroker<br> Only used
 * locally, never serialized!
 */
public class IncomingMessageEvent extends Event {

    /**
     * Stays null when the message has no content, because MessageScannerHelper sets it only for
     * non-null content.
     */
    private String contentClassName;
    private int messageType = 0;
    /**
     * Slot index returned by IncomingMessageQueue.enqueue; 0 is also a valid slot, so the default
     * cannot be told apart from a real id.
     */
    private int messageQueueId = 0;

    /**
     * @return Returns the contentClassName.
     */
    public String getContentClassName() {
        return contentClassName;
    }

    /**
     * @param contentClassName
     *            The contentClassName to set.
     */
    public void setContentClassName(String contentClassName) {
        this.contentClassName = contentClassName;
    }

    public int getMessageQueueId() {
        return messageQueueId;
    }

    public void setMessageQueueId(int messageQueueId) {
        this.messageQueueId = messageQueueId;
    }

    /**
     * @return Returns the messageType.
     */
    public int getMessageType() {
        return messageType;
    }

    /**
     * @param messageType
     *            The messageType to set.
     */
    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * This method and all those below are required overrides that do nothing or return null, 0 or
     * false, so the event has no identity, copy or serialized form.
     */
    public void deserialize(Serializer serializer, SerializationBuffer input) {
    }

    public void deserializeSuper(Serializer serializer, SerializationBuffer input) {
    }

    public void getAttributeNames(Vector attributes) {
    }

    public Serializable getCopy() {
        return null;
    }

    public String getIdName() {
        return null;
    }

    public int getIdValue() {
        return 0;
    }

    public String getLegibleString() {
        return null;
    }

    public void getReferenceNames(Vector referenceNames) {
    }

    public void getReferences(Vector references) {
    }

    public Serializable getSuperCopy() {
        return null;
    }

    public boolean isEqual(Serializable serializableObject) throws ClassCastException {
        return false;
    }

    public boolean isEqualShallow(Serializable serializableObject) throws ClassCastException {
        return false;
    }

    public void serialize(Serializer serializer, SerializationBuffer output) {
    }

    public void setIdValue(int idValue) {
    }

    public void setValidity(int validity) {
    }
}

/*
 * Holds up to 20 received messages in reusable numbered slots. enqueue fills a freed slot if there
 * is one, otherwise it appends, and returns the slot index as the message's id. dequeue hands a
 * message back once, nulls its slot and frees the index for reuse. insertionOdrder keeps ids
 * oldest first, so when the queue is full, enqueue first evicts the five oldest.
 */
package org.bravinex.net.client;

import java.util.Vector;

import org.bravinex.io.Message;
import org.bravinex.service.LogService;

public class IncomingMessageQueue {

    /**
     * Count at which enqueue evicts; the number of held messages therefore never exceeds it.
     */
    private static final int MESSAGE_MAX = 20;
    private Vector messageQueue;
    /**
     * Freed slot indexes, reused first in first out, so messageQueue never shrinks and old ids get
     * handed out again.
     */
    private Vector freeIdentifiers;
    private Vector insertionOdrder;
    private int numberOfMessageInQueue = 0;

    public IncomingMessageQueue() {
        messageQueue = new Vector();
        freeIdentifiers = new Vector();
        insertionOdrder = new Vector();
    }

    public int enqueue(Message message) {
        int insertedAt = 0;
        // With all 20 slots filled in order, slots 0 to 4 are freed, leaving 15 messages, and the
        // new message takes slot 0.
        if (numberOfMessageInQueue == MESSAGE_MAX) {
            removeOldestMessages();
        }
        if (freeIdentifiers.size() > 0) {
            insertedAt = ((Integer) freeIdentifiers.elementAt(0)).intValue();
            freeIdentifiers.removeElementAt(0);
            messageQueue.setElementAt(message, insertedAt);
        } else {
            //  add new element at the end
            messageQueue.addElement(message);
            //  get index as queue id
            insertedAt = messageQueue.indexOf(message);
        }
        // Recording the slot keeps eviction in arrival order rather than slot order, which matters
        // because reused slots have low numbers.
        insertionOdrder.addElement(new Integer(insertedAt));
        LogService.debug(this, "Enqueued message at position " + insertedAt);
        numberOfMessageInQueue++;
        return insertedAt;
    }

    /**
     * Logs and returns null for an id out of range or an empty slot, so each stored message can be
     * taken out only once.
     */
    public Message dequeue(int identifier) {
        // A slot that is already free, dequeued or evicted, is invalid like one out of range.
        if (identifier >= 0 && identifier < messageQueue.size()
                && messageQueue.elementAt(identifier) != null) {
            Message m = (Message) messageQueue.elementAt(identifier);
            messageQueue.setElementAt(null, identifier);
            freeIdentifiers.addElement(new Integer(identifier));
            insertionOdrder.removeElement(new Integer(identifier));
            LogService.debug(this, "Dequeued message at position " + identifier);
            numberOfMessageInQueue--;
            return m;
        } else {
            LogService.warn(this, "Invalid identifier");
            return null;
        }
    }

    /**
     * Takes ids from the front of insertionOdrder; dequeue's own removeElement then finds nothing
     * left to remove. It is called only when the count is 20, so five ids are present.
     */
    private void removeOldestMessages() {
    	LogService.info(this, "Removing 5 oldest Messages");
    	System.out.println("REMOVING 5 OLDEST");
    	for (int i=0; i<5; i++) {
    		Integer removeIdentifier = (Integer)insertionOdrder.firstElement();
    		insertionOdrder.removeElementAt(0);
    		dequeue(removeIdentifier.intValue());
    	}
    }

}

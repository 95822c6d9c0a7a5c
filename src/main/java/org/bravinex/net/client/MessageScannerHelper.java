/*
 * Hands a received message from the SMS and MMS scanners on to the application. It stores the
 * message in the shared MessageBrokerImpl.incomingMessageQueue and delegates an
 * IncomingMessageEvent carrying the slot id and the content's short class name through
 * EventService.
 */
package org.bravinex.net.client;

import org.bravinex.io.Message;
import org.bravinex.service.EventService;
import org.bravinex.util.StringUtil;

public class MessageScannerHelper {

    protected static void processNewMessage(Message message) {
        // Enqueue message from network
        IncomingMessageEvent incomingMessageEvent = new IncomingMessageEvent();
        if (message.getContent() != null) {
            String contentClassName = StringUtil.getShortClassName(message
                    .getContent());
            incomingMessageEvent.setContentClassName(contentClassName);
        }
        int messageQueueID = MessageBrokerImpl.incomingMessageQueue
                .enqueue(message);
        incomingMessageEvent.setMessageQueueId(messageQueueID);
        // Put in queue for delegation to all delegatees
        EventService.delegate(incomingMessageEvent);
    }
}

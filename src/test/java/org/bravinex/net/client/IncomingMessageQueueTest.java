/*
 * Fills an IncomingMessageQueue with 20 messages in slots 0 to 19, then checks that a 21st evicts
 * the five oldest and takes slot 0. Later enqueues must get slots from which dequeue returns the
 * same message.
 */
package org.bravinex.net.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.bravinex.io.Message;
import org.junit.Test;

public class IncomingMessageQueueTest {

	@Test
	public void fullQueueDropsTheFiveOldest() {
		IncomingMessageQueue queue = new IncomingMessageQueue();
		Message[] messages = new Message[21];
		for (int i = 0; i < 20; i++) {
			messages[i] = new Message("sender " + i);
			// Slots are given in order while the queue fills.
			assertEquals(i, queue.enqueue(messages[i]));
		}
		messages[20] = new Message("sender 20");
		// The full queue evicts slots 0 to 4 and reuses slot 0 for the new message.
		assertEquals(0, queue.enqueue(messages[20]));
		assertSame(messages[20], queue.dequeue(0));
		for (int i = 1; i < 5; i++) {
			// Evicted slots give null; message 5 is now the oldest left.
			assertNull(queue.dequeue(i));
		}
		assertSame(messages[5], queue.dequeue(5));
		assertSame(messages[19], queue.dequeue(19));

		// the evicted slots dequeued above are free only once, so each new message keeps its slot
		int[] ids = new int[6];
		for (int i = 0; i < 6; i++) {
			messages[i] = new Message("later " + i);
			ids[i] = queue.enqueue(messages[i]);
		}
		for (int i = 0; i < 6; i++) {
			assertSame(messages[i], queue.dequeue(ids[i]));
		}
	}
}

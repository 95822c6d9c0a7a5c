/*
 * Sends serialized Messages from the emulated phone to its own number and checks that each comes
 * back through the one broker. Each message carries a PingPongMessage and is sent by SMS or MMS.
 * The test then waits for the sink to absorb the IncomingMessageEvent that the broker's scanner
 * threads raise. It takes the received Message out of MessageBrokerImpl.incomingMessageQueue by
 * the event's queue id and compares it with what was sent. The tests rely on the scanners running
 * while the sink is subscribed and stopping when it unsubscribes. Because of this, subscribe runs
 * before each test and stopScanners after it, so no scanner thread outlives a test.
 */
package org.bravinex.net.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

import org.bravinex.MidpHost;
import org.bravinex.event.Event;
import org.bravinex.event.EventSink;
import org.bravinex.example.pingpong.PingPongMessage;
import org.bravinex.io.Message;
import org.bravinex.io.stream.StreamSerializer;
import org.bravinex.net.MessageBroker;
import org.bravinex.service.EventService;
import org.bravinex.service.SerializerService;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SMS and MMS in MicroEmulator, where the phone sends to itself: the scanners of the one
 * MessageBrokerImpl turn what arrives into IncomingMessageEvents while a sink absorbs them.
 */
public class MessagingTest {

	/**
	 * Target of every send here; what is sent to it is received by the same broker.
	 */
	private static final String NUMBER = "+41790000000";

	/**
	 * JUnit builds a new instance for each test method, so each test starts with an empty sink.
	 */
	private Sink sink = new Sink();

	@BeforeClass
	public static void startHost() throws Exception {
		MidpHost.start();
		// MessageService creates the MessageBrokerImpl, once per JVM
		Class.forName("org.bravinex.service.MessageService");
	}

	@Before
	public void subscribe() {
		// Subscribing is what has the scanners waiting for messages during the test.
		EventService.subscribe(sink, null);
	}

	@After
	public void unsubscribe() throws InterruptedException {
		// Waits until no scanner thread is left, so the next test's subscribe starts from a
		// stopped broker.
		stopScanners();
	}

	@Test
	public void smsAndMmsArriveAsEventsWithTheMessageQueued() throws InterruptedException {
		// Each send is asserted before the next one, so the oldest event in the sink always
		// belongs to the message just sent.
		Message sms = message("by sms");
		new SmsSender().sendMessage(NUMBER, bytes(sms));
		assertArrives(sms);
		Message mms = message("by mms");
		new MmsSender().sendMessage(NUMBER, bytes(mms));
		assertArrives(mms);
	}

	@Test
	public void mmsWithoutMessagePartIsSkipped() throws Exception {
		// The MMS is built by hand because its only part is plain text, not a serialized Message,
		// yet it uses MmsSender.BANDY_MMS_PAYLOAD as its content id.
		MessageConnection connection = (MessageConnection) Connector.open("mms://" + NUMBER + ":"
				+ MessageBroker.MMS_PORT);
		MultipartMessage text = (MultipartMessage) connection.newMessage("multipart");
		byte[] hello = "hello".getBytes();
		text.addMessagePart(new MessagePart(hello, "text/plain", MmsSender.BANDY_MMS_PAYLOAD, null,
				null));
		connection.send(text);
		connection.close();
		// Had the text raised an event, the sink would hand that one out first and assertArrives
		// would fail on its content class, so a pass shows the text was skipped and scanning went
		// on.
		Message good = message("after the text");
		new MmsSender().sendMessage(NUMBER, bytes(good));
		assertArrives(good);
	}

	@Test
	public void mailShowsAddressSubjectAndText() {
		// The mail is checked only through what sendMail prints, so System.out is redirected into
		// a buffer for the call.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out));
		try {
			new MmsMailSender().sendMail("me", "anna@example.org", "Lunch", "At noon");
		} finally {
			// Restored in finally so a throwing sendMail does not leave the console redirected for
			// later tests.
			System.setOut(console);
		}
		String shown = out.toString();
		// The whole output is the assertion message, so a failure shows what was printed.
		assertTrue(shown, shown.indexOf("anna@example.org") >= 0
				&& shown.indexOf("Lunch") >= 0 && shown.indexOf("At noon") >= 0);
	}

	@Test
	public void scannersStopWithTheLastSinkAndStartAgain() throws Exception {
		// With the scanners stopped, the SMS has nobody to receive it when sent; it must still
		// arrive once the sink subscribes again.
		stopScanners();
		Message sms = message("sent while stopped");
		new SmsSender().sendMessage(NUMBER, bytes(sms));
		EventService.subscribe(sink, null);
		assertArrives(sms);
		Message mms = message("after the restart");
		// A second message by MMS checks that the MMS scanner restarted too, not only the SMS one.
		new MmsSender().sendMessage(NUMBER, bytes(mms));
		assertArrives(mms);
	}

	/**
	 * PingPongMessage is the content class name that assertArrives expects on the event.
	 */
	private static Message message(String text) {
		PingPongMessage content = new PingPongMessage();
		content.setMessageString(text);
		Message message = new Message("tester");
		message.setContent(content);
		return message;
	}

	private static byte[] bytes(Message message) {
		// Serialized to XML with the best compression; these bytes are the payload the senders
		// carry.
		return SerializerService.getXmlStream(message, StreamSerializer.COMPRESSED_BEST).toByteArray();
	}

	/**
	 * Fails through Sink.next if no event comes within five seconds, and fails through isEqual if
	 * the dequeued Message differs from the one sent.
	 */
	private void assertArrives(Message sent) throws InterruptedException {
		IncomingMessageEvent event = sink.next();
		assertEquals("PingPongMessage", event.getContentClassName());
		Message received = MessageBrokerImpl.incomingMessageQueue.dequeue(event.getMessageQueueId());
		assertTrue(sent.isEqual(received));
	}

	/**
	 * Unsubscribes the sink once each scanner waits in receive (a stop closes only the
	 * connection a scanner holds), then waits until no scanner thread is left.
	 */
	private void stopScanners() throws InterruptedException {
		awaitScanners(true);
		EventService.unsubscribe(sink);
		awaitScanners(false);
	}

	/**
	 * Polls at most 100 times, 50 ms apart, which is about five seconds. On each pass it counts
	 * threads with Scanner.run on their stack, and among them those inside a Connection.receive
	 * call.
	 */
	private static void awaitScanners(boolean receiving) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			int scanners = 0;
			int waiting = 0;
			Iterator stacks = Thread.getAllStackTraces().values().iterator();
			while (stacks.hasNext()) {
				// The frames are joined into one string so that a single substring search covers
				// the whole stack.
				String stack = Arrays.asList((Object[]) stacks.next()).toString();
				if (stack.indexOf("Scanner.run") >= 0) {
					scanners++;
					if (stack.indexOf("Connection.receive") >= 0) {
						waiting++;
					}
				}
			}
			// Receiving needs at least two scanners, all of them in receive. For example, 2
			// scanners with 1 waiting keeps polling. Stopped needs no scanner thread at all.
			if (receiving ? scanners >= 2 && waiting == scanners : scanners == 0) {
				return;
			}
			Thread.sleep(50);
		}
		fail(receiving ? "scanners not receiving" : "scanners still running");
	}

	/**
	 * absorb and next synchronize on the sink, so next can sleep in wait and be woken by absorb's
	 * notifyAll.
	 */
	private static class Sink implements EventSink {
		private Vector events = new Vector();

		public Vector getAbsorbedEventTypes() {
			Vector types = new Vector();
			// Only IncomingMessageEvent is asked for, so every event stored can be cast in next.
			types.addElement("IncomingMessageEvent");
			return types;
		}

		public synchronized void absorb(Event event) {
			events.addElement(event);
			notifyAll();
		}

		public void lostEventSource(String eventShortClassName) {
		}

		/**
		 * Waits at most five seconds for the next event.
		 */
		synchronized IncomingMessageEvent next() throws InterruptedException {
			// The deadline is fixed once, so early wakeups do not extend the five seconds.
			long end = System.currentTimeMillis() + 5000;
			while (events.isEmpty() && System.currentTimeMillis() < end) {
				// At least 1 ms, because wait(0) would wait with no time limit.
				wait(Math.max(1, end - System.currentTimeMillis()));
			}
			assertFalse("no event", events.isEmpty());
			// Oldest first, matching the order of sends.
			IncomingMessageEvent event = (IncomingMessageEvent) events.firstElement();
			events.removeElementAt(0);
			return event;
		}
	}
}

/*
 * Tests for how EventService routes events between sources, sinks and filters, and how it tells
 * sinks when a type loses its last source. The test class is itself the EventSourceOwner, so a
 * source that EventService renews reports its replacement through setNewInstance into the
 * newInstance field. A Sink records absorbed events and lost-type notices, and the test thread can
 * block in next() until an event arrives. A Source runs on its own thread and delegates one event
 * every 10 ms until running turns false. EventService's state is static and outlives each test, so
 * every test gives its events a type of its own.
 */
package org.bravinex.event;

import static org.junit.Assert.*;

import java.util.Vector;

import org.bravinex.example.test.AllEventsSentMonitor;
import org.bravinex.example.test.EventSourceSimulation;
import org.bravinex.example.test.TestEvent;
import org.bravinex.service.EventService;
import org.bravinex.util.StringUtil;
import org.junit.Test;

/**
 * Routing through EventService. Each test uses its own event type, as EventService's state is
 * static.
 */
public class EventRoutingTest implements EventSourceOwner {

	/**
	 * Carries the source that sent it, so a test can tell which instance of a renewed source is
	 * sending.
	 */
	static class StopEvent extends TestEvent {
		final EventSource from;

		StopEvent(EventSource from) {
			super("stop");
			this.from = from;
		}
	}

	/**
	 * Its short class name gives a type of its own, so sources that register themselves never
	 * share a type with those the test registers.
	 */
	static class SelfEvent extends StopEvent {
		SelfEvent(EventSource from) {
			super(from);
		}
	}

	static class FilterEvent extends TestEvent {
		FilterEvent(String message) {
			super(message);
		}
	}

	static class LostEvent extends TestEvent {
		LostEvent() {
			super("lost");
		}
	}

	/**
	 * Routing uses the short class name as the type string, so a Sink built from a class and a
	 * Source given this string meet on the same type.
	 */
	static String type(Class eventClass) {
		return StringUtil.getShortClassName(eventClass);
	}

	static class Sink implements EventSink {
		final String type;
		final Vector events = new Vector();
		final Vector lost = new Vector();

		Sink(Class eventClass) {
			type = type(eventClass);
		}

		public Vector getAbsorbedEventTypes() {
			Vector types = new Vector();
			types.addElement(type);
			return types;
		}

		/**
		 * Synchronized with next(), so notifyAll wakes a test thread waiting there.
		 */
		public synchronized void absorb(Event event) {
			events.addElement(event);
			notifyAll();
		}

		public void lostEventSource(String eventShortClassName) {
			lost.addElement(eventShortClassName);
		}

		/**
		 * Waits at most once, for up to 2000 ms, and returns the oldest event without removing it;
		 * repeated calls give the same event, or null if nothing arrived in time.
		 */
		synchronized Event next() throws InterruptedException {
			if (events.isEmpty()) {
				wait(2000);
			}
			return events.isEmpty() ? null : (Event) events.firstElement();
		}
	}

	/** Sends StopEvents (SelfEvents if it registers itself) until no sink absorbs them. */
	static class Source extends EventSource {
		final String type;
		final boolean registersItself;
		/**
		 * Type names passed to stopEventSource(String), in call order.
		 */
		final Vector stopped = new Vector();
		/**
		 * Set by the run thread and read by the test thread, which joins it.
		 */
		volatile Thread thread;

		Source(EventSourceOwner owner, String type, boolean registersItself) {
			super("Source", owner);
			this.type = type;
			this.registersItself = registersItself;
			// Registering here means a copy made by newlyInstantiate registers itself as well.
			if (registersItself) {
				EventService.registerSource(this);
			}
		}

		public Vector getProvidedEventTypes() {
			Vector types = new Vector();
			types.addElement(type);
			return types;
		}

		/**
		 * The copy keeps the type and the registration setting, and the owner receives it;
		 * stopAndRenew finds the replacement through this call.
		 */
		public EventSource newlyInstantiate() {
			Source source = new Source(owner, type, registersItself);
			owner.setNewInstance(source);
			return source;
		}

		public void run() {
			thread = Thread.currentThread();
			// Set before the loop starts, so a stop that arrives before the first delegate still
			// ends it.
			running = true;
			while (running) {
				EventService.delegate(registersItself ? new SelfEvent(this) : new StopEvent(this));
				try {
					Thread.sleep(10);
				} catch (InterruptedException ie) {
				}
			}
		}

		/**
		 * Drops the type from the consumed set and keeps running only while some other type is
		 * still consumed; a source with one type stops after its current sleep.
		 */
		public void stopEventSource(String eventShortClassName) {
			stopped.addElement(eventShortClassName);
			consumedEvents.removeElement(eventShortClassName);
			running = !consumedEvents.isEmpty();
		}

		public void stopEventSource() {
			running = false;
		}
	}

	/**
	 * Written by whichever thread renews the source and read by the test thread.
	 */
	private volatile EventSource newInstance;

	public void setNewInstance(EventSource newEventSourceInstance) {
		newInstance = newEventSourceInstance;
	}

	/** The steps of the on-phone EventRouterTest, run again while old sinks stay subscribed. */
	@Test
	public void eventRouterStepsCountFiveEventsEachRun() {
		// Each run subscribes a new sink while the earlier ones stay subscribed; the new sink must
		// still get exactly five events in every run.
		for (int run = 0; run < 3; run++) {
			Sink sink = new Sink(TestEvent.class);
			EventService.subscribe(sink, null);
			AllEventsSentMonitor monitor = new AllEventsSentMonitor();
			new EventSourceSimulation(monitor, this, 5).start();
			// The sink count is checked only once the monitor reports that all events were sent.
			assertTrue(monitor.areAllSent());
			assertEquals("run " + run, 5, sink.events.size());
		}
	}

	@Test
	public void sourceStopsWithLastSinkAndRunsAgainAsNewInstance() throws InterruptedException {
		// Runs once with a source the test registers and once with one that registers itself in
		// its constructor.
		stopAndRenew(StopEvent.class, false);
		stopAndRenew(SelfEvent.class, true);
	}

	/** The new instance takes the old one's place: unregistering it loses the type. */
	private void stopAndRenew(Class eventClass, boolean registersItself)
			throws InterruptedException {
		String type = type(eventClass);
		// Cleared so a replacement left over from the first call can't pass the checks in the
		// second.
		newInstance = null;
		Source first = new Source(this, type, registersItself);
		if (!registersItself) {
			EventService.registerSource(first);
		}
		first.start();
		Sink sink = new Sink(eventClass);
		EventService.subscribe(sink, null);
		// The first event the sink gets must come from first.
		assertSame(first, ((StopEvent) sink.next()).from);

		// Unsubscribing the only sink should stop first through stopEventSource(type), ending its
		// loop within the join timeout.
		EventService.unsubscribe(sink);
		first.thread.join(2000);
		assertFalse(first.thread.isAlive());
		assertEquals(type, first.stopped.firstElement());

		// Without clearing, next() would return the old event from first at once.
		sink.events.removeAllElements();
		// Subscribing again is expected to make EventService renew the source, which sets
		// newInstance through setNewInstance.
		EventService.subscribe(sink, null);
		StopEvent event = (StopEvent) sink.next();
		// Cleanup comes before the assertions, so the renewed source's loop ends even if an
		// assertion fails.
		EventService.unregisterSource(newInstance);
		EventService.unsubscribe(sink);
		newInstance.stopEventSource();
		assertNotNull(event);
		assertNotSame(first, newInstance);
		assertSame(newInstance, event.from);
		// Unregistering the renewed instance, now the type's only source, gives exactly one lost
		// notice.
		assertEquals(1, sink.lost.size());
	}

	@Test
	public void filterDecidesForTheTypesItFilters() {
		// Three sinks on one type: one filter claims the type and passes only "pass", one filter
		// disclaims it, and the last sink has no filter.
		Sink filtered = new Sink(FilterEvent.class);
		Sink otherType = new Sink(FilterEvent.class);
		Sink all = new Sink(FilterEvent.class);
		EventService.subscribe(filtered, new Filter(true));
		EventService.subscribe(otherType, new Filter(false));
		EventService.subscribe(all, null);
		EventService.delegate(new FilterEvent("pass"));
		EventService.delegate(new FilterEvent("drop"));
		// Checked right after delegate, so delivery is expected on the calling thread.
		assertEquals(1, filtered.events.size());
		assertEquals("pass", ((TestEvent) filtered.events.firstElement()).getEventMessage());
		// The filter does not claim this type, so it does not apply and both events arrive.
		assertEquals(2, otherType.events.size());
		assertEquals(2, all.events.size());
	}

	static class Filter implements EventFilter {
		final boolean filtersType;

		Filter(boolean filtersType) {
			this.filtersType = filtersType;
		}

		/**
		 * The same answer for every type.
		 */
		public boolean filtersEventType(String eventShortClassName) {
			return filtersType;
		}

		public boolean passes(Event event) {
			// The cast holds only while TestEvents alone reach this filter.
			return "pass".equals(((TestEvent) event).getEventMessage());
		}
	}

	@Test
	public void sinksLoseTheTypeWithItsLastSource() {
		String type = type(LostEvent.class);
		Sink sink = new Sink(LostEvent.class);
		EventService.subscribe(sink, null);
		Source a = new Source(this, type, false);
		Source b = new Source(this, type, false);
		EventService.registerSource(a);
		EventService.registerSource(b);
		// b still provides the type, so the sink gets no notice yet.
		EventService.unregisterSource(a);
		assertTrue(sink.lost.isEmpty());
		EventService.unregisterSource(b);
		assertEquals(1, sink.lost.size());
		assertEquals(type, sink.lost.firstElement());
	}
}

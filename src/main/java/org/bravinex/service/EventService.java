/*
 * Keeps two static tables keyed by an event's short class name. One holds source controllers,
 * which track the broker indexes of the sources providing that type. The other holds dispatchers,
 * which hold the sinks absorbing that type. Registering a source or subscribing a sink creates the
 * matching entry on demand and starts the type's controller once both sides exist. Unregistering
 * or unsubscribing removes the party and informs the other side when a controller or dispatcher
 * becomes empty. delegate hands each event to the dispatcher for its type, and the mutating
 * methods serialize on the class lock.
 */
package org.bravinex.service;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.bravinex.event.Event;
import org.bravinex.event.EventDispatcher;
import org.bravinex.event.EventFilter;
import org.bravinex.event.EventSink;
import org.bravinex.event.EventSource;
import org.bravinex.event.EventSourceBroker;
import org.bravinex.event.EventSourceController;
import org.bravinex.util.StringUtil;

/**
 * Routes events from registered sources to subscribed sinks.
 * 
 */
public final class EventService extends Service {

	/**
	 * Hashtable of EventSourceControllers, is used as cache for
	 * EventSourceControllers.<br />
	 * <b>Key:</b> Event's short name<br />
	 * <b>Value:</b> EventSourceController to deliver event
	 */
	private static Hashtable eventSourceControllers = new Hashtable();

	/**
	 * Hashtable of EventDispatchers, is used as cache for EventDispatchers.<br />
	 * <b>Key:</b> Event's short name<br />
	 * <b>Value:</b> EventDispatcher to deliver event
	 */
	private static Hashtable eventDispatchers = new Hashtable();

	/**
	 * Gives each registered source an Integer index; controllers are handed these indexes rather
	 * than the source objects.
	 */
	private static EventSourceBroker eventSourceBroker = new EventSourceBroker();

	/**
	 * Private constructor to avoid instantiations of this class.
	 */
	private EventService() {
	}

	public static synchronized void registerSource(EventSource eventSource) {
		Integer eventSourceIndex = eventSourceBroker.addEventSource(eventSource);
		// Only a positive index goes on to wiring; a null type list also leaves the source
		// attached to no controller.
		if (eventSourceIndex.intValue() > 0) {
			Vector eventTypes = eventSource.getProvidedEventTypes();
			if (eventTypes != null) {
				// register event source to receive event from that type
				Enumeration e = eventTypes.elements();
				while (e.hasMoreElements()) {
					// The element is consumed before the cast, so a non-String entry is logged and
					// skipped while the loop moves on to the next type.
					try {
						String eventType = (String) e.nextElement();
						EventSourceController esc = getSourceController(eventType);
						esc.addSource(eventSourceIndex);
						LogService.debug("EventRouter",
								"Registered EventSource "
										+ eventSource.toString()
										+ " providing " + eventType);

						// This only checks that a dispatcher exists for the type; this class never
						// removes dispatchers, so one emptied by unsubscribe still counts here.
						if (hasRegisteredSink(eventType)) {
							// Force running of the EventSourceController if
							// there are already Sinks to which it should
							// forward events
							esc.ensureRunning();
						}
					} catch (ClassCastException cce) {
						LogService.error("EventRouter",
								"Event Type not given as String", cce);
					}
				}
			}
		}
	}

	/**
	 * Adds the sink to the dispatcher of every type it absorbs, with the same filter each time; a
	 * null type list registers nothing.
	 */
	public static synchronized void subscribe(EventSink eventSink,
			EventFilter eventFilter) {
		Vector eventTypes = eventSink.getAbsorbedEventTypes();
		if (eventTypes != null) {
			Enumeration e = eventTypes.elements();
			while (e.hasMoreElements()) {
				try {
					String eventType = (String) e.nextElement();
					EventDispatcher ed = getDispatcher(eventType);
					ed.addSink(eventSink, eventFilter);
					// The filter only changes the log text here; it is passed to addSink unchanged
					// in both branches.
					if (eventFilter != null
							&& eventFilter.filtersEventType(eventType)) {
						LogService.debug("EventRouter",
								"Registered EventSink " + eventSink.toString()
										+ " absorbing " + eventType
										+ " with filter");
					} else {
						LogService.debug("EventRouter",
								"Registered EventSink " + eventSink.toString()
										+ " absorbing " + eventType);
					}

					// Test if there is a source that will deliver Events of
					// requested type
					if (hasRegisteredSource(eventType)) {
						// Force running of the corresponding
						// EventSourceController to request events
						EventSourceController esc = getSourceController(eventType);
						// The controller already existed, as hasRegisteredSource checked its key,
						// so getSourceController returns it rather than creating a new one.
						esc.ensureRunning();
					} else {
						LogService.debug("EventRouter",
								"No source registered that would provide "
										+ "events of type :" + eventType);
					}
				} catch (ClassCastException cce) {
					LogService.warn("EventRouter",
							"Event Type not given as String");
				}
			}
		}
	}

	public static synchronized void unregisterSource(EventSource eventSource) {
		if (eventSourceBroker.removeEventSource(eventSource)) {
			// If the broker's removal reports false, nothing below runs. Otherwise the source's
			// index is looked up and offered to every controller.
			Integer eventSourceIndex = eventSourceBroker
					.getEventSourceIndex(eventSource);

			// unregister event source to receive event from that type
			Enumeration e = eventSourceControllers.elements();
			while (e.hasMoreElements()) {
				EventSourceController esc = (EventSourceController) e
						.nextElement();
				// Every controller is scanned, because one source may provide several event types.
				if (esc.removeSource(eventSourceIndex)) {
					LogService.debug("EventRouter",
							"Unregistered EventSource "
									+ eventSource.toString());

					// When a controller loses its last source, the type's dispatcher is told.
					// getDispatcher creates one if none existed, which makes hasRegisteredSink
					// true for that type from then on.
					if (esc.isEmpty()) {
						String eventType = esc.getEventShortClassName();
						EventDispatcher dispatcher = getDispatcher(eventType);
						dispatcher.informLostSource();
					}
				}
			}
		}
	}

	/**
	 * Scans every dispatcher, because one sink may be registered under several event types.
	 */
	public static synchronized void unsubscribe(EventSink eventSink) {
		Enumeration e = eventDispatchers.elements();
		while (e.hasMoreElements()) {
			EventDispatcher ed = (EventDispatcher) e.nextElement();
			if (ed.removeSink(eventSink)) {
				LogService.debug("EventRouter", "Unregistered EventSink "
						+ eventSink.toString());

				if (ed.isEmpty()) {
					String eventType = ed.getEventShortClassName();
					// getSourceController creates a controller if the type had none, so
					// stopSources may run on a new, empty controller.
					EventSourceController esc = getSourceController(eventType);

					/*
					 * Since the EventDispatcher is empty there are no more
					 * event sinks absorbing this type of Events To save
					 * ressources the corresponding EventSourceController is
					 * stopped.
					 */
					esc.stopSources();
				}
			}
		}
	}

	/**
	 * Takes no class lock, unlike the registration methods. The event's short class name picks the
	 * dispatcher, which is created on first use.
	 */
	public static void delegate(Event event) {
		EventDispatcher ed = getDispatcher(event);
		ed.dispatchEvent(event);
	}

	private static EventDispatcher getDispatcher(Event event) {
		String eventClassName = StringUtil.getShortClassName(event);
		return getDispatcher(eventClassName);
	}

	/**
	 * Get-or-create: a missing key stores a new dispatcher under that name, so the result is never
	 * null.
	 */
	private static EventDispatcher getDispatcher(String eventClassName) {
		EventDispatcher ed = (EventDispatcher) eventDispatchers
				.get(eventClassName);
		if (ed == null) {
			ed = new EventDispatcher(eventClassName);
			eventDispatchers.put(eventClassName, ed);
		}
		return ed;
	}

	private static boolean hasRegisteredSource(String eventType) {
		// Tests only whether a key exists, not whether the controller still has sources;
		// controllers are not removed in this class either.
		return eventSourceControllers.containsKey(eventType);
	}

	private static EventSourceController getSourceController(String eventType) {
		EventSourceController esc = (EventSourceController) eventSourceControllers
				.get(eventType);
		if (esc == null) {
			esc = new EventSourceController(eventType, eventSourceBroker);
			eventSourceControllers.put(eventType, esc);
		}
		return esc;
	}

	private static boolean hasRegisteredSink(String eventType) {
		return eventDispatchers.containsKey(eventType);
	}

	/**
	 * Prints the broker's sources with their indexes, each controller's source indexes and each
	 * dispatcher's sinks to standard output, without taking the class lock.
	 */
	public static void printRouting() {
		System.out.println("");
		System.out.println("EVENT ROUTING");
		System.out.println("- Registered Sources");
		Enumeration sources = eventSourceBroker.getSources();
		while (sources.hasMoreElements()) {
			EventSource es = (EventSource) sources.nextElement();
			Integer index = eventSourceBroker.getEventSourceIndex(es);
			System.out.println("-- EventSource: " + es.getName() + " "
					+ es.toString() + " with index: " + index);
		}
		System.out.println("\n- Sources Controller");
		Enumeration ESC = eventSourceControllers.elements();
		while (ESC.hasMoreElements()) {
			EventSourceController esc = (EventSourceController) ESC
					.nextElement();
			System.out.println("\n-- EventSourceController for "
					+ esc.getEventShortClassName());
			Hashtable registeredSources = esc.getRegisteredSources();
			Enumeration sourceIndex = registeredSources.elements();
			while (sourceIndex.hasMoreElements()) {
				Integer si = (Integer) sourceIndex.nextElement();
				System.out.println("--- EventSourceIndex: " + si);
			}
		}
		System.out.println("");

		System.out.println("\n- Sink Dispatcher");
		Enumeration ESD = eventDispatchers.elements();
		while (ESD.hasMoreElements()) {
			EventDispatcher ed = (EventDispatcher) ESD.nextElement();
			System.out.println("\n-- EventDispatcher for "
					+ ed.getEventShortClassName());
			Enumeration sinks = ed.getRegisteredEventSinks().elements();
			while (sinks.hasMoreElements()) {
				EventSink es = (EventSink) sinks.nextElement();
				System.out.println("--- EventSink: " + es.toString());
			}
		}
	}
}

/*
 * Checks event routing through EventService: the test subscribes itself as a sink, starts an
 * EventSourceSimulation built to send five TestEvents, and counts the ones delivered to absorb. As
 * the simulation's EventSourceOwner it also receives any replacement source through setNewInstance
 * and keeps it in the simulation field. The count is compared with NUMBER_OF_SIMULATED_EVENTS once
 * start returns.
 */
package org.bravinex.example.test;

import java.util.Vector;

import org.bravinex.event.Event;
import org.bravinex.event.EventSink;
import org.bravinex.event.EventSource;
import org.bravinex.event.EventSourceOwner;
import org.bravinex.service.EventService;
import org.bravinex.service.LogService;
import org.bravinex.test.Test;

/**
 * Tests if the EventService works correctly.
 * 
 */
public class EventRouterTest extends Test implements EventSink, EventSourceOwner {

	/**
	 * Used both as the number of events the simulation builds and as the count run expects.
	 */
	private static final int       NUMBER_OF_SIMULATED_EVENTS = 5;
	private              int       countReceivedEvents        = 0;
	private              EventSourceSimulation simulation;
	
	public EventRouterTest() {
		super("Event Router");
	}
	
	public void run() {
		testStarted();
		// Reset so that a repeated run counts from zero.
		countReceivedEvents = 0;
		// The sink is subscribed before the source is created and started.
		EventService.subscribe(this, null);
		
		AllEventsSentMonitor monitor = new AllEventsSentMonitor();
		simulation = new EventSourceSimulation(monitor, this, NUMBER_OF_SIMULATED_EVENTS);
		simulation.start();
		LogService.debug(this,
			new StringBuffer("EventSource simulation finished : ")
			.append(monitor.areAllSent()).toString()
		);
		
		if (countReceivedEvents == NUMBER_OF_SIMULATED_EVENTS) {
			testsScreen.setTestPassed(this);
		} else {
			LogService.warn(this, "Received incorrect number of events");
			testsScreen.setTestFailed(this);
		}
		testFinished();
	}

	public Vector getAbsorbedEventTypes() {
		Vector absorbedEventTypes = new Vector();
		absorbedEventTypes.addElement("TestEvent");
		return absorbedEventTypes;
	}

	/**
	 * Each TestEvent delivered adds one to the count, while an event of another class is logged
	 * and not counted.
	 */
	public void absorb(Event event) {
		try{
			TestEvent testEvent = (TestEvent) event;
			countReceivedEvents++;
			LogService.debug(this, new StringBuffer( "Received event: ")
			                       .append(testEvent.getEventMessage()).toString());
		} catch(ClassCastException cce){
			LogService.error(this, "Test failed, received non TestEvent event", cce);
		}
	}

	public void lostEventSource(String eventShortClassName) {
		LogService.warn(this, new StringBuffer("Test failed, lost event source for ")
			.append(eventShortClassName).toString()
		);
	}
	
	/**
	 * @see EventSourceOwner#setNewInstance(EventSource)
	 */
	public void setNewInstance(EventSource newEventSourceInstance) {
        // A replacement of another class is logged and the previous simulation reference is kept.
        try{
            simulation = (EventSourceSimulation) newEventSourceInstance;
        } catch(ClassCastException cce){
            LogService.error(this,"New event source not an event simulation",cce);
        }
	}

}

// end EventRouterTest

/*
 * Simulates an event source for the routing test: the constructor registers it with EventService
 * and prebuilds the requested number of TestEvents. run delegates them in order through
 * EventService with a pause after each, then marks the shared AllEventsSentMonitor.
 * newlyInstantiate builds a replacement with the same monitor, owner and count and hands it to the
 * owner before returning it. The stop methods remove consumed event names and clear running once
 * no name is left.
 */
package org.bravinex.example.test;

import java.util.Enumeration;
import java.util.Vector;

import org.bravinex.event.EventSource;
import org.bravinex.event.EventSourceOwner;
import org.bravinex.service.EventService;
import org.bravinex.service.LogService;

/**
 * Used to simulate a EventSource
 * for EventRoutingTest
 */
public class EventSourceSimulation extends EventSource {
	
	private AllEventsSentMonitor monitor;
	private Vector simulatedEvents = new Vector();
	/**
	 * The pause follows every event, including the last.
	 */
	private static final int INTERVAL = 500;	//sleep time between events in msecs
	private int numberOfEventsToSimulate = 0;
    
    /**
     * Constructs new EventSourceSimulation
     */
    public EventSourceSimulation(AllEventsSentMonitor monitor, EventSourceOwner owner,int numberOfEventsToSimulate){
    	
        super("Event Source Simulation", owner);
        this.monitor = monitor;
        this.numberOfEventsToSimulate = numberOfEventsToSimulate;
        EventService.registerSource(this);
        //prefill the simulated events
        for (int i=0; i<numberOfEventsToSimulate; i++){
            // Labels count from 1 because of i+1, so a count of 5 gives messages ending in 1
            // through 5.
            simulatedEvents.addElement(new TestEvent(new StringBuffer( "I'm event number ").append(i+1).toString()));
        }
    }

    public Vector getProvidedEventTypes() {
        Vector providedEventTypes = new Vector();
        providedEventTypes.addElement("TestEvent");
        return providedEventTypes;
    }
    
    
    /**
     * The new instance registers itself again through its constructor, and the owner receives it
     * before the caller does.
     */
    public EventSource newlyInstantiate(){
    	EventSourceSimulation newInstance = new EventSourceSimulation(monitor,owner,numberOfEventsToSimulate);
        owner.setNewInstance(newInstance);
        return newInstance;
    }

    /**
     * Simulates event sending
     */
    public void run(){
		
        for (Enumeration elements = simulatedEvents.elements(); elements.hasMoreElements(); ) {
	        TestEvent event = (TestEvent) elements.nextElement();
	        LogService.debug( this, new StringBuffer( "Sending Event: ").append(event.getEventMessage()).toString() );
	        EventService.delegate(event);
		  	// With the default five events and 500 ms each, about 2.5 seconds pass before
		  	// setAllSent is called.
		  	try {				
  				Thread.sleep(INTERVAL);
  			} catch (InterruptedException ie){
  				// An interrupted sleep is printed and the loop moves on to the next event.
  				ie.printStackTrace();
  			}
      	}
      	// Reached only after every prebuilt event has been delegated.
      	monitor.setAllSent();
    } 
    
    public void stopEventSource(String eventShortClassName){
    	// Removing a name that is absent leaves the vector unchanged, and the source stops only
    	// when the last name is gone.
    	consumedEvents.removeElement(eventShortClassName);
    	if (consumedEvents.isEmpty()){
	        running = false;
	        LogService.debug(this, new StringBuffer("Stoped EventSource : ").append(getName()).toString());
        }
    }

    public void stopEventSource(){
    	// Drops all consumed names at once and stops regardless of what remained.
    	consumedEvents.removeAllElements();
        running = false;
        LogService.debug(this, new StringBuffer("Stoped EventSource : ").append(getName()).toString());
    }


}
// end EventSourceSimulation

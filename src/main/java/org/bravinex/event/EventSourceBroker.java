package org.bravinex.event;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Hands out the Integer indexes under which the controllers keep the registered sources. A source
 * that replaces another one takes its index, so all controllers holding it reach the new one.
 */
public class EventSourceBroker {

	/**
	 * <b>Key:</b> index<br />
	 * <b>Value:</b> registered EventSource
	 */
	private Hashtable sources = new Hashtable();

	/**
	 * <b>Key:</b> EventSource<br />
	 * <b>Value:</b> its index, kept after removal so it can still be asked for
	 */
	private Hashtable indexes = new Hashtable();

	private int lastIndex = 0;

	/**
	 * Index that the next added source takes, while a source is replaced.
	 */
	private Integer replacedIndex = null;

	/**
	 * @return the index of the source, greater than zero
	 */
	public synchronized Integer addEventSource(EventSource eventSource) {
		Integer index = (Integer) indexes.get(eventSource);
		if (index == null) {
			if (replacedIndex != null) {
				index = replacedIndex;
			} else {
				index = new Integer(++lastIndex);
			}
			indexes.put(eventSource, index);
		}
		sources.put(index, eventSource);
		return index;
	}

	/**
	 * @return true if the source was registered
	 */
	public synchronized boolean removeEventSource(EventSource eventSource) {
		Integer index = (Integer) indexes.get(eventSource);
		if (index != null && sources.get(index) == eventSource) {
			sources.remove(index);
			return true;
		}
		return false;
	}

	public synchronized Integer getEventSourceIndex(EventSource eventSource) {
		return (Integer) indexes.get(eventSource);
	}

	public synchronized EventSource getEventSource(Integer index) {
		return (EventSource) sources.get(index);
	}

	public Enumeration getSources() {
		return sources.elements();
	}

	/**
	 * Replaces the source at the index by a new instance of it. A new instance that registers
	 * itself while it is created takes the same index.
	 */
	synchronized EventSource renewEventSource(Integer index) {
		EventSource oldInstance = (EventSource) sources.get(index);
		replacedIndex = index;
		EventSource newInstance = oldInstance.newlyInstantiate();
		replacedIndex = null;
		indexes.remove(oldInstance);
		indexes.put(newInstance, index);
		sources.put(index, newInstance);
		return newInstance;
	}
}

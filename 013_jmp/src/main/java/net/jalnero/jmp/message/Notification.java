package net.jalnero.jmp.message;

import java.io.Serializable;

/**
 * Base event carrying only an event name; subclasses supply selectors for filtering.
 */
public class Notification implements Serializable {
	protected String event = null;

	public Notification(String evt) {
		this.event = evt;
	}
	
	public String getEvent() {
		return this.event;
	}
	
	/* 
	 * "notification selectors": a named property and its value that
	 * notifications can be filtered on, for example {"MOType" : "POP"}
	 */
	public String getSelectorName() {
		return null;
	}
	
	public Object getSelectorValue() {
		return null;
	}
	
	public String getSelectorSeparator() {
		return null;
	}
}

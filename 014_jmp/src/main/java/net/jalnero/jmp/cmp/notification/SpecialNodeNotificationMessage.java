/*
 * Serializable message about an event on a special node, carrying the event type, the node's IP
 * and its type; the event type holds one of the string constants below. NODE_UPGRADED_EVENT has
 * the same text as NODE_UP_EVENT, so a receiver comparing by value handles both alike.
 */
package net.jalnero.jmp.cmp.notification;

import java.io.Serializable;

public class SpecialNodeNotificationMessage implements Serializable {

	private static final long serialVersionUID = 1820498833065815420L;

	private String eventType = null;
	private String specialNodeIP = null;
	private String specialNodeType = null;
	
	public static final String NODE_ADD_EVENT = "node add";
	public static final String NODE_REMOVE_EVENT = "node removed";
	public static final String LOAD_INIT_EVENT = "node init";
	public static final String NODE_DOWN_EVENT = "node down";
	public static final String NODE_UP_EVENT = "node up";
	public static final String NODE_UPGRADED_EVENT = "node up";
	
	
	public String getEventType() {
		return eventType;
	}
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	
	public String getSpecialNodeIP() {
		return specialNodeIP;
	}
	public void setSpecialNodeIP(String specialNodeIP) {
		this.specialNodeIP = specialNodeIP;
	}
	public String getSpecialNodeType() {
		return specialNodeType;
	}
	public void setSpecialNodeType(String specialNodeType) {
		this.specialNodeType = specialNodeType;
	}
	
	
	
}

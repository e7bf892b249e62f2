/*
 * Stores an event record, made of its type and notification id, in the Event table. Both fields
 * are plain strings, and versioning comes from OptimisticEntity.
 */
package net.jalnero.jmp.cems.shared.jpa;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name="Event")
public class EventEntity extends OptimisticEntity {
   
	private String eventType;
	private String notificationId;
	 
	@Basic
	public String getEventType() {
		return eventType;
	}
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	
	@Basic
	public String getNotificationId() {
		return notificationId;
	}
	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}
	 
	 
}

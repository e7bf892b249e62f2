/*
 * Serializable message that pairs a device id with an Update or Delete type; until the setters
 * run, the id is 0 and the type is null.
 */
package net.jalnero.jmp.cems.configManager;

import java.io.Serializable;

public class BaseXDBNotification implements Serializable {

	public enum NotificationType {
		Update,
		Delete
	}
	
	private int deviceId;
	private NotificationType notificationType;
	
	public int getDeviceId() {
		return deviceId;
	}
	
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public NotificationType getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(NotificationType notificationType) {
		this.notificationType = notificationType;
	}
}

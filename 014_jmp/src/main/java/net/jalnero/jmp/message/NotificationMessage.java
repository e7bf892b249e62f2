package net.jalnero.jmp.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The content of one JMS message: the notifications sent together.
 */
public class NotificationMessage implements Serializable {
	/**
	 * There is no setter; callers add notifications through the collection the getter returns.
	 */
	private Collection<Notification> notifications = new ArrayList<Notification>();

	public Collection<Notification> getNotifications() {
		return notifications;
	}
}

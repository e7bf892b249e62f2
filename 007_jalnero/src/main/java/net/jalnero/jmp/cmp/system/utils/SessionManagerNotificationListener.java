package net.jalnero.jmp.cmp.system.utils;

import java.lang.management.ManagementFactory;

import javax.management.Notification;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.servlet.http.HttpSession;

import net.jalnero.jmp.cmp.system.ManagementServiceNames;

import org.apache.log4j.Logger;

/**
 * Listens to the session manager MBean for the events of one HttpSession: the filter passes only
 * notifications whose SessionManagerNotification names this session.
 */
public abstract class SessionManagerNotificationListener implements NotificationListener, NotificationFilter {
	private static final Logger logger = Logger.getLogger(SessionManagerNotificationListener.class);

	/**
	 * Only the id is captured at construction. The listener holds no HttpSession reference, so it
	 * keeps working after the session is invalidated.
	 */
	private final String sessionId;
	private boolean detachOnExpiry;

	public SessionManagerNotificationListener(HttpSession session) {
		this.sessionId = session.getId();
	}

	/** Handles a notification of this session. */
	public abstract void handleNotification(Notification aNotification);

	/**
	 * This is the JMX callback. The handback, registered as null, is dropped.
	 */
	public void handleNotification(Notification aNotification, Object handback) {
		handleNotification(aNotification);
	}

	public boolean isNotificationEnabled(Notification aNotification) {
		Object data = aNotification.getUserData();
		// A notification without SessionManagerNotification user data is never passed on.
		if (!(data instanceof SessionManagerNotification))
			return false;
		// Expiry is detected inside the filter. detach runs before handleNotification is called
		// for the expiry event.
		boolean mine = sessionId.equals(((SessionManagerNotification) data).getSessionId());
		if (mine && detachOnExpiry && SessionManagerNotification.EVT_SESSION_EXPIRED.equals(aNotification.getType()))
			detach();
		return mine;
	}

	/**
	 * Registers with the session manager; with detachOnExpiry the listener removes itself once its
	 * session has expired.
	 */
	public void attach(boolean detachOnExpiry) {
		// Set before registering so that the first expiry notification already sees it.
		this.detachOnExpiry = detachOnExpiry;
		try {
			// This object is both listener and filter, with a null handback. detach must pass the
			// same three values to remove it.
			ManagementFactory.getPlatformMBeanServer().addNotificationListener(ManagementServiceNames.SESSION_MGR, this, this, null);
		} catch (Exception e) {
			// A failure is only logged. The listener then receives no events.
			logger.error("Could not listen to the session manager", e);
		}
	}

	public void detach() {
		try {
			// These arguments must match addNotificationListener exactly, or the server finds no
			// listener to remove.
			ManagementFactory.getPlatformMBeanServer().removeNotificationListener(ManagementServiceNames.SESSION_MGR, this, this, null);
		} catch (Exception e) {
			// Covers a second detach, such as one after an expiry detach.
			logger.debug("Listener already removed", e);
		}
	}
}

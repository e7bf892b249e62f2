package net.jalnero.jmp.cmp.notification;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;

/**
 * Context that can be passed around the EJB's and can
 * queue notifications rather than send them immediately.
 *
 */
@SuppressWarnings({"unchecked","serial"})
public class NotificationContext implements Serializable{
    // Notifications are sent immediately by default; a caller must switch to notify-later before
    // queued notifications are collected.
    private boolean notifyNow = true;   //default
    // This list is raw-typed, so any object can be queued, and the order of queuing is kept.
    private ArrayList queuedNotifications = new ArrayList();
    // Entries are keyed by row id plus operation, so a second add for the same row and the same
    // operation replaces the first.
    private Hashtable<String, ManagedObjectInfo> jpaEntities = new Hashtable<String, ManagedObjectInfo>();
    private String browserIdGenerateNotification;

    /**
     * @return true if notifications should be sent immediately.
     */
    public boolean notifyNow()
    {
        return this.notifyNow;
    }

    /**
     * See notifyNow.
     * @return
     */
    public boolean notifyLater()
    {
        return !this.notifyNow;
    }

    public void setNotifyLater()
    {
        this.notifyNow = false;
    }

    public void setNotifyNow()
    {
        this.notifyNow = true;
    }

    public void addNotification(Object notification)
    {
        this.queuedNotifications.add(notification);
    }

    public Collection getNotifications()
    {
        // This returns the live list rather than a copy, so changes made by callers affect the
        // queue.
        return this.queuedNotifications;
    }

    public void addEntityToConext(ManagedObjectInfo obj) {
        // For example, row 42 with an operation whose string form is UPDATE gives the key
        // "42UPDATE". Without a separator, different pairs could produce the same key.
        String key = String.valueOf(obj.getRowId()) + obj.getJpaOperation();
        jpaEntities.put(key, obj);
    }

    public Hashtable<String, ManagedObjectInfo> getJpaEntities() {
        // The table is returned directly, so callers share its state with this context.
        return jpaEntities;
    }

    

    /**
     * Id of the browser that generated the notification.
     * @return
     */
	public String getBrowserIdGenerateNotification() {
		return browserIdGenerateNotification;
	}

	public void setBrowserIdGenerateNotification(
			String browserIdGenerateNotification) {
		this.browserIdGenerateNotification = browserIdGenerateNotification;
	}

   
    
	
	
}

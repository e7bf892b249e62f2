/*
 * Contract for a notification registry with create, start and destroy lifecycle methods. Clients
 * register with a ClientRegistrationID and are removed by unique screen index or by session.
 * Managed-object changes and deletions are added as events and read through getNotificationQueue.
 * DWR script session IDs are stored and retrieved per session ID.
 */
package net.jalnero.jmp.cmp.systemService.notification;

import java.util.LinkedList;

import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.exception.JMPException;

public interface NotificationRegistryInf
{
    void create() throws Exception;

    void destroy() throws Exception;

    void start() throws Exception;

    void register(ClientRegistrationID registration) throws JMPException;

    void unregister(String UniqueScreenIndex) throws JMPException;

    void unregisterSession(String sessionId) throws JMPException;

    void removeRegistryRecord(String moid) throws JMPException;

    boolean isMORegistered(String moid) throws JMPException;

    void addEvent(ManagedObjectInfo moInfo);

    void addDestroyEvent(String moid);

    void reloadRegistry(String moid);

    LinkedList<NotificationEvent> getNotificationQueue();

    void addDWRScriptSessionID(String sessionId, String scriptSessionId);

    String getDWRScriptSessionID(String sessionId);

}

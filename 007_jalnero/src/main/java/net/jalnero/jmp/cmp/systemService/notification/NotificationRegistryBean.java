/*
 * Keeps, in one singleton bean, a map from registration context to the screens registered for it
 * and a bounded queue of change events. register adds a screen under a context; unregister and
 * unregisterSession remove screens and drop contexts that end up empty; removeRegistryRecord drops
 * one context outright. addEvent looks up the object's type, category and MOID in the map and
 * queues one event carrying every matching screen. The methods that change the map and queue are
 * synchronized on the bean.
 */
package net.jalnero.jmp.cmp.systemService.notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Singleton;

import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * The screen notification registry: which screens (session:screenIndex) show which managed object categories
 * (class names) or objects (MOIDs), and the queue of change events for them. Changes with no screen registered
 * for them are not queued. The queue keeps the latest MAX_EVENTS events.
 */
@Singleton(name = "cmp.notification.NotificationRegistryMBean")
@Local({ NotificationRegistryInf.class })
public class NotificationRegistryBean implements NotificationRegistryInf
{
    private static final Logger logger = Logger.getLogger(NotificationRegistryBean.class);
    // Cap on queued events; adding the 1001st drops the oldest, so the queue never holds more than
    // 1000.
    static final int MAX_EVENTS = 1000;

    /** registration context (category or MOID) to the unique screen indexes registered for it */
    private final Map<String, Set<String>> registry = new HashMap<String, Set<String>>();
    // Oldest event first; new events go to the tail and overflow trims from the head.
    private final LinkedList<NotificationEvent> queue = new LinkedList<NotificationEvent>();

    @Override
    public void create() throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void destroy() throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void start() throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public synchronized void register(ClientRegistrationID registration) throws JMPException
    {
        String context = registration.getRegistrationContext();
        // A null context or session is refused with JMPException before the map is touched, so no
        // null key enters it.
        if (context == null || registration.getSessionID() == null)
        {
            throw new JMPException("A registration needs a context and a session: " + registration);
        }
        Set<String> screens = registry.get(context);
        if (screens == null)
        {
            // LinkedHashSet keeps screens in registration order and ignores a screen registered
            // twice for one context.
            screens = new LinkedHashSet<String>();
            registry.put(context, screens);
        }
        screens.add(registration.getUniqueScreenIndex());
    }

    @Override
    public synchronized void unregister(String UniqueScreenIndex) throws JMPException
    {
        // Removes the screen from every context it appears in, and drops each context whose set
        // becomes empty, so the map keeps no empty sets.
        for (Iterator<Set<String>> it = registry.values().iterator(); it.hasNext();)
        {
            Set<String> screens = it.next();
            screens.remove(UniqueScreenIndex);
            if (screens.isEmpty())
            {
                it.remove();
            }
        }
    }

    @Override
    public synchronized void unregisterSession(String sessionId) throws JMPException
    {
        // Screen indexes read "session:screenIndex"; the trailing colon keeps session "s1" from
        // matching screens of session "s12".
        String prefix = sessionId + ":";
        for (Iterator<Set<String>> it = registry.values().iterator(); it.hasNext();)
        {
            Set<String> screens = it.next();
            for (Iterator<String> s = screens.iterator(); s.hasNext();)
            {
                if (s.next().startsWith(prefix))
                {
                    s.remove();
                }
            }
            if (screens.isEmpty())
            {
                it.remove();
            }
        }
    }

    @Override
    public synchronized void removeRegistryRecord(String moid) throws JMPException
    {
        // Drops the context with all its screens; an unknown moid leaves the map unchanged.
        registry.remove(moid);
    }

    @Override
    public boolean isMORegistered(String moid) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    /** queues the change for the screens registered for the object's category or for the object itself */
    @Override
    public synchronized void addEvent(ManagedObjectInfo moInfo)
    {
        // Collects screens from the object's type, category and MOID entries into one set, so a
        // screen registered under several of them gets the event once.
        Set<String> screens = new LinkedHashSet<String>();
        for (String context : new String[] { moInfo.getObjectType(), moInfo.getEntityCategory(), moInfo.getMOID() })
        {
            if (context != null && registry.containsKey(context))
            {
                screens.addAll(registry.get(context));
            }
        }
        if (screens.isEmpty())
        {
            return;
        }
        // The event key is the MOID when present, otherwise type and row id joined as in
        // "Device::42".
        String key = moInfo.getMOID() != null ? moInfo.getMOID() : moInfo.getObjectType() + "::" + moInfo.getRowId();
        NotificationEvent event = new NotificationEvent(key);
        event.setMoInfo(moInfo);
        for (String screen : screens)
        {
            event.addScreenID(screen);
        }
        queue.add(event);
        // Trimming right after each add keeps the size at MAX_EVENTS at most.
        if (queue.size() > MAX_EVENTS)
        {
            queue.removeFirst();
        }
        logger.info("Change " + moInfo.getJpaOperation() + " of " + key + " queued for screens " + new ArrayList<String>(screens));
    }

    @Override
    public void addDestroyEvent(String moid)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void reloadRegistry(String moid)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public LinkedList<NotificationEvent> getNotificationQueue()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addDWRScriptSessionID(String sessionId, String scriptSessionId)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDWRScriptSessionID(String sessionId)
    {
        throw new UnsupportedOperationException();
    }
}

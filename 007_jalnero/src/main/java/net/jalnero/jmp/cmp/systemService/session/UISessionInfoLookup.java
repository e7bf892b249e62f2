/*
 * Keeps a two-way mapping between an SSO value and a servlet session id in two Infinispan caches,
 * sso2SessionIdMap and sessionId2ssoMap, both in the "rbac" cache container. Callers get the
 * single instance through instance() and then feed it session events. They call updateSessionInfo
 * when a session carries an SSO value, onSessionDestroyed when it ends, and clearSession to drop
 * an SSO value; the getters read the mapping in either direction. Every public method is
 * synchronized on that one instance, and each call looks the cache up again rather than holding a
 * reference to it.
 */
package net.jalnero.jmp.cmp.systemService.session;

import java.util.HashSet;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.infinispan.Cache;
import org.infinispan.manager.EmbeddedCacheManager;
import org.jboss.as.server.CurrentServiceContainer;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;

/**
 * Class to manged user session.
 */
public class UISessionInfoLookup {
    private final static Logger logger =
            Logger.getLogger(UISessionInfoLookup.class);

    /**
     * Appended after "jboss.infinispan" to form the service name of the cache container; both
     * caches used below live in it.
     */
    public static final String SINGLETON_CACHE_CONTAINER = "rbac";

    public static final String SSO2SESSIONID = "sso2SessionIdMap";
    public static final String SESSIONID2SSO = "sessionId2ssoMap";
    /**
     * Created lazily by instance(), which is synchronized so that concurrent first calls cannot
     * create two objects.
     */
    private static UISessionInfoLookup instance = null;

    private UISessionInfoLookup() {
    }

    public static synchronized UISessionInfoLookup instance() {
        if (instance == null) {
            instance = new UISessionInfoLookup();
        }
        return instance;
    }

    /**
     * Resolves the cache through the server's MSC service container on every call. It returns null
     * when the container service is not registered or when any exception occurs, and it logs only
     * the exception case.
     */
    private static <K, V> Cache<K, V> getCache(String name) {
        try {
            ServiceController<?> container = CurrentServiceContainer.getServiceContainer()
                    .getService(ServiceName.JBOSS.append("infinispan", SINGLETON_CACHE_CONTAINER));
            if (container == null) {
                return null;
            }

            EmbeddedCacheManager manager = (EmbeddedCacheManager) container.getValue();
            return manager.getCache(name);
        } catch (Exception ex) {
            logger.error("Failed to load cache " + ex);
            return null;
        }

    }

    /**
     * Update session info.
     * @param sessionId
     * @param sso
     */
    public synchronized void updateSessionInfo(String sessionId, String sso) {
        // If either value is missing there is nothing to pair, so both caches stay untouched.
        if (sso == null || sessionId == null) {
            logger.debug("TJ" + "--------------SESSIONSSOAttribute is not set in the session");
            return;
        }
        Cache<String, String> sso2SessionId = getCache(SSO2SESSIONID);
        // Writes only when the SSO value is not already paired with this session id, so repeated
        // requests on the same session cost a single read. Example: with A→s1 stored, a call with
        // (s2, A) puts A→s2 in the forward cache and s2→A in the reverse cache.
        if (!sessionId.equals(sso2SessionId.get(sso))) {
            sso2SessionId.put(sso, sessionId);
            getCache(SESSIONID2SSO).put(sessionId, sso);
            return;
        }
    }

    /**
     * Update session info.
     * @param session
     */
    public synchronized void updateSessionInfo(HttpSession session) {
        // The SSO value comes from the "SESSIONSSOAttribute" session attribute; delegating keeps
        // the null checks in one place.
        String sso = (String) session.getAttribute("SESSIONSSOAttribute");
        updateSessionInfo(session.getId(), sso);
    }

    /**
     * Called when a session is destroyed
     * @param session
     */
    public synchronized void onSessionDestroyed(HttpSession session) {
        // Each direction is removed separately, one keyed by the SSO attribute and one by session
        // id, so a session without the attribute still loses its reverse entry.
        String sso = (String) session.getAttribute("SESSIONSSOAttribute");
        if (sso != null) {
            logger.debug("TJ" + "--------------remove entry from SSO2SESSIONID :" + sso);
            getCache(SSO2SESSIONID).remove(sso);
        }
        String sessionId = session.getId();
        if (sessionId != null) {
            logger.debug("TJ" + "--------------remove entry from SESSIONID2SSO :" + sessionId);
            getCache(SESSIONID2SSO).remove(sessionId);
        }
    }

    public synchronized void clearSession(String sso) {
        logger.debug("TJ" + "-------------clearSession:" + sso);
        // Removes the forward entry directly, then scans the reverse cache and removes only the
        // first entry whose value is this SSO value before stopping.
        getCache(SSO2SESSIONID).remove(sso);
        Cache<String, String> sessionId2ssoMap = getCache(SESSIONID2SSO);
        for (Map.Entry<String, String> e : sessionId2ssoMap.entrySet()) {
            if (e.getValue().equals(sso)) {
                sessionId2ssoMap.remove(e.getKey());
                break;
            }
        }
    }

    public synchronized String getJSessionIdBySSO(String sso) {
        return (String) getCache(SSO2SESSIONID).get(sso);
    }

    public synchronized String getSSObySessionId(String sessionId) {
        return (String) getCache(SESSIONID2SSO).get(sessionId);
    }


    public synchronized void dump() {
        dumpCache(SSO2SESSIONID);
        dumpCache(SESSIONID2SSO);
    }

    private void dumpCache(String name) {
        Cache<String, String> cache = getCache(name);
        StringBuilder sb = new StringBuilder("TJ" + "-----------------cache: " + name + "\n");
        boolean empty = true;
        // Lists each key/value pair at debug level, or notes that the cache is empty.
        for (Map.Entry<String, String> e : cache.entrySet()) {
            sb.append("key = ").append(e.getKey()).append(", value = ").append(e.getValue()).append("\n");
            empty = false;
        }
        if (empty) {
            sb.append("Empty cache!!!");
        }
        logger.debug(sb.toString());
    }

    public synchronized void dumpNodes() {
        Cache<String, String> cache = getCache(SSO2SESSIONID);
        StringBuilder sb = new StringBuilder("TJ" + "-----------------cache-nodes: ");
        HashSet<String> nodes = new HashSet<String>();
        // Scans the session ids stored as values of the forward cache. Example: "abc.node1" yields
        // "node1". The check idx > 0 skips ids with no dot or with their last dot at the start,
        // and "abc." adds nothing because its suffix is empty. The HashSet keeps each node name
        // once.
        for (String sessionId : cache.values()) {
            String serverName;

            // the node name follows the last '.' of the session id
            int idx = sessionId.lastIndexOf('.');
            if (idx > 0) {
                serverName = sessionId.substring(idx + 1);
                if (serverName != null && serverName.length() > 0) {
                    nodes.add(serverName);
                }
            }
        }
        if (nodes.size() > 0) {
            for (String node : nodes) {
                sb.append(node).append(", ");
            }
        } else {
            sb.append("Empty!");
        }
        logger.debug(sb.toString());
    }
}

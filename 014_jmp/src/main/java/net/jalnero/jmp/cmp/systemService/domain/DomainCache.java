/*
 * Caches domain paths by id in static state shared by all callers. Reads use the concurrent map
 * and the volatile ids without locking. Any miss calls the synchronized load, which fetches every
 * domain from the domain manager and walks each one's subtree, recording paths and the Global and
 * System ids.
 */
package net.jalnero.jmp.cmp.systemService.domain;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainConstants.DomainType;

/**
 * Domain names by id, as paths from the top domain ("Global/Sales/East"), and the ids of the
 * Global and System domains. The domains are read from the domain manager on first use and again
 * whenever an id is not known yet.
 */
public class DomainCache {

    private static final Map<Integer, String> names = new ConcurrentHashMap<Integer, String>();
    /**
     * -1 means not found yet. If no domain has that type, the value stays -1 and every call
     * reloads.
     */
    private static volatile int globalDomainId = -1;
    private static volatile int systemDomainId = -1;

    public static String getName(Integer domainId) {
        if (domainId == null) {
            return null;
        }
        String name = names.get(domainId);
        // An id that no domain has reloads all domains on each call and still returns null.
        if (name == null) {
            load();
            name = names.get(domainId);
        }
        return name;
    }

    public static int getGlobalDomainId() {
        if (globalDomainId < 0) {
            load();
        }
        return globalDomainId;
    }

    public static int getSystemDomainId() {
        if (systemDomainId < 0) {
            load();
        }
        return systemDomainId;
    }

    private static synchronized void load() {
        DomainManager domMgr = (DomainManager) JxServiceLocator.lookup(DomainManager.BEAN_NAME);
        try {
            for (DomainMO domain : domMgr.getDomains()) {
                // A domain listed both on its own and under its parent is written twice with the
                // same path. Entries are only added or overwritten, never removed.
                add(domain, path(domain));
            }
        } catch (Exception ex) {
            throw new IllegalStateException("Failed to read the domains", ex);
        }
    }

    private static String path(DomainMO domain) {
        // Walks the parents up to the root: East under Sales under Global gives
        // "Global/Sales/East".
        return domain.getParent() == null ? domain.getName() : path(domain.getParent()) + "/" + domain.getName();
    }

    private static void add(DomainMO domain, String path) {
        names.put(domain.getId(), path);
        if (domain.getDomainType() == DomainType.GLOBAL) {
            globalDomainId = domain.getId();
        } else if (domain.getDomainType() == DomainType.SYSTEM) {
            systemDomainId = domain.getId();
        }
        if (domain.getChildren() != null) {
            for (DomainMO child : domain.getChildren()) {
                add(child, path + "/" + child.getName());
            }
        }
    }
}

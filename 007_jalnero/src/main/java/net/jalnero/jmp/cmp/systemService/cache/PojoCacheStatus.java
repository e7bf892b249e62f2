/*
 * Tracks, per cache class name, whether a locally held cache is stale. It compares two
 * second-resolution times: when this JVM last loaded the cache, kept in a private HashMap, and
 * when it was last invalidated, kept in a shared Infinispan cache from the rbac container. Callers
 * record a load with onCacheUpdated, record a change with onCacheInvalidated, and ask
 * isCacheInvalid before reusing data. Both times come from the database server clock through
 * SQLUtils, falling back to the local clock.
 */
package net.jalnero.jmp.cmp.systemService.cache;

import java.util.HashMap;

import net.jalnero.jmp.cmp.system.utils.SQLUtils;

import org.apache.log4j.Logger;
import org.infinispan.Cache;
import org.infinispan.manager.EmbeddedCacheManager;
import org.jboss.as.server.CurrentServiceContainer;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;

/**
 * Singleton class for context cache status information
 */
public class PojoCacheStatus {
	private static final Logger logger = Logger.getLogger(PojoCacheStatus.class);
	private static final String SINGLETON_CACHE_CONTAINER = "rbac";
	private static final String INVALIDATION_TIME_MAP = "PojoCacheInvalidationTimeMap";
    private static PojoCacheStatus instance = new PojoCacheStatus();
    
    /**
     * Load times known only to this JVM; every read and write happens inside synchronized methods
     * of the single instance.
     */
    private HashMap<String, Long> cacheLastLoadTimeMap = new HashMap<String, Long>();

	private PojoCacheStatus() {
	}

	public static synchronized PojoCacheStatus instance() {
		return instance;
	}
	
	public synchronized void onCacheInvalidated(Class<?> pojoCacheClass) {
		resetCacheInvalidationTime(pojoCacheClass);
	}
	
	public synchronized boolean isCacheInvalid(Class<?> pojoCacheClass) {
		String cacheClassName = pojoCacheClass.getName();
		// A load in the same second as the invalidation still counts as invalid: loaded at 100 and
		// invalidated at 100 gives 100 <= 100, true. A never-loaded class reads 0. Without a
		// shared cache, both sides are 0, so the class is reported invalid.
		return (getCacheLastLoadTime(cacheClassName) <= getCacheInvalidationTime(cacheClassName));
	}
	
	public synchronized void onCacheUpdated(Class<?> pojoCacheClass) {
		cacheLastLoadTimeMap.put(pojoCacheClass.getName(), this.getSynchronizedTimeInSeconds());
	}

	
	private long getCacheLastLoadTime(String cacheClassName) {
		long retval = 0;
		Long lastLoadTime = cacheLastLoadTimeMap.get(cacheClassName);
		if(lastLoadTime != null) retval = lastLoadTime.longValue();
		return retval;
	}

	@SuppressWarnings("unchecked")
	private <K, V>Cache<K, V> getSharedCache(String name) {
		Cache<K, V> cache = null;
		try {
			// Finds the Infinispan cache manager through the JBoss MSC service
			// jboss.infinispan.rbac. Any exception is logged and null is returned, which callers
			// log and treat as no shared data.
			ServiceController<?> container = CurrentServiceContainer.getServiceContainer().getService(
					ServiceName.JBOSS.append(new String[] { "infinispan", SINGLETON_CACHE_CONTAINER }));
			if (container != null) {
				EmbeddedCacheManager manager = (EmbeddedCacheManager) container.getValue();
				cache = manager.getCache(name);
			}
		} catch (Exception ex) {
			logger.error("Failed to load cache" + " " + ex);
		}
		return cache;
	}
	
	@SuppressWarnings("unchecked")
	private long getCacheInvalidationTime(String cacheClassName) {
		long retval = 0;
		
		Cache<String, Long> invalidationTimeMap = this.getSharedCache(INVALIDATION_TIME_MAP);
		if (invalidationTimeMap == null) logger.error("Unable to retrieve infinispan cache: " + INVALIDATION_TIME_MAP);
		else {
			Long time = invalidationTimeMap.get(cacheClassName);
			if(time != null) retval = time.longValue();
		}
		return retval;
	}
	
	@SuppressWarnings("unchecked")
	private void resetCacheInvalidationTime(Class<?> pojoCacheClass) {
		Cache<String, Long> invalidationTimeMap = this.getSharedCache(INVALIDATION_TIME_MAP);
		if (invalidationTimeMap == null) logger.error("Unable to retrieve infinispan cache: " + INVALIDATION_TIME_MAP);
		else invalidationTimeMap.put(pojoCacheClass.getName(), this.getSynchronizedTimeInSeconds());
	}
	
	private long getSynchronizedTimeInSeconds() {
		long retval = SQLUtils.getDbServerTimeInSeconds("JbmDS");
		// Zero is the failure signal from SQLUtils here, so local epoch seconds replace it.
		if(retval == 0) {
			logger.error("Unable to get db server time from JbmDS, return the local time instead");
			retval = System.currentTimeMillis()/1000;
		}
		return retval;
	}
}

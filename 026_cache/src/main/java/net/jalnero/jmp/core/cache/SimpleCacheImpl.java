/*
 * Holds cached objects in one concurrent map, with no expiry or size limit.
 */
package net.jalnero.jmp.core.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleCacheImpl implements ICache {
	
	private Map<String, Object> concurrentMap = new ConcurrentHashMap<>();

	@Override
	public void addCache(String key, Object obj) {
		// A repeated key replaces the earlier object; a null key or object throws
		// NullPointerException.
		concurrentMap.put(key, obj);
	}

	@Override
	public Object getCache(String key) {
		return concurrentMap.get(key);
	}

	@Override
	public void clearCache() {
		concurrentMap.clear();
	}

}

/*
 * Declares a string-keyed store where callers add, read and empty objects.
 */
package net.jalnero.jmp.core.cache;

public interface ICache {
	
	public void addCache(String key, Object obj) ;
	
	public Object getCache(String key);
	
	public void clearCache();

}

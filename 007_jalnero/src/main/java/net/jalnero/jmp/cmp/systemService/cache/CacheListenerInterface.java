/*
 * Callback contract with two methods, each taking a String message, one for added and one for
 * removed entries.
 */
package net.jalnero.jmp.cmp.systemService.cache;

public interface CacheListenerInterface {
	public void notifyCacheAdded(String message);
	public void notifyCacheRemoved(String message);
}

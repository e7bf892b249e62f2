/*
 * Adds no members to UISessionDbCacheManager; it only gives that interface a second type name.
 */
package net.jalnero.jmp.cmp.systemService.session;

public interface UISessionDbCacheManagerLocal extends UISessionDbCacheManager {
   
}

/*
 * Adds no methods to CacheInterface; it only gives that contract a second type name.
 */
package net.jalnero.jmp.cmp.systemService.cache;

public interface CacheInterfaceLocal extends CacheInterface {
}

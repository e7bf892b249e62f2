/*
 * Empty interface in the cache package; it declares no methods.
 */
package net.jalnero.jmp.cmp.systemService.cache;

public interface CacheBuilderInterface {
}

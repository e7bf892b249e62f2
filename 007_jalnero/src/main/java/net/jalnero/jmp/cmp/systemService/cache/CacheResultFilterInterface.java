/*
 * Predicate contract: doFilter decides for each object and may throw any Exception.
 */
package net.jalnero.jmp.cmp.systemService.cache;

public interface CacheResultFilterInterface {
	
	public boolean doFilter(Object o) throws Exception;
}

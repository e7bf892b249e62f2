/*
 * String-keyed cache contract holding Serializable values. It supports adding, replacing and
 * looking up entries; removing them singly, in bulk or by a CacheResultFilterInterface predicate;
 * and listing all entries, or only filtered ones, as Map.Entry sets.
 */
package net.jalnero.jmp.cmp.systemService.cache;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface CacheInterface {

	public boolean add(String key, Serializable object);
	
	public boolean remove(String key,Serializable object);
	public boolean remove(String key);
	public int remove(Collection<String> key);
	
	public int remove(CacheResultFilterInterface filter);
	
	public Set<Map.Entry<String, Serializable>> getAll(CacheResultFilterInterface filter);
	
	public Serializable findbyKey(String key);
	public void replace(String key, Serializable object);
	public boolean containsKey(String key);
	
	public boolean clear();
	
	public Set<Map.Entry<String, Serializable>> getAll();
	public String getcacheName();
}

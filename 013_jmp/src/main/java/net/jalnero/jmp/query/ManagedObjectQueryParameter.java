/*
 * Collects named query parameters into one map: the static with starts the map with a first pair,
 * and each chained and adds another.
 */
package net.jalnero.jmp.query;

import java.util.HashMap;
import java.util.Map;

/**
 * Builder of named query parameters.
 */
public class ManagedObjectQueryParameter
{
    private Map<String, Object> _parameters = null;
    
    private ManagedObjectQueryParameter(String key, Object value) {
        _parameters = new HashMap<>();
        _parameters.put(key, value);
    }
    
    public static ManagedObjectQueryParameter with(String name, Object value) {
        return new ManagedObjectQueryParameter(name, value);
    }
    
    public ManagedObjectQueryParameter and(String name, Object value) {
        // Reusing a name replaces its earlier value.
        _parameters.put(name, value);
        return this;
    }
    
    /**
     * Returns the builder's own map, so changes to it change this builder.
     */
    public Map<String, Object> getParameters() {
        return _parameters;
    }
}

/*
 * Base fluent builder that records chosen LoadStatisticsMO property values in a map keyed by
 * property name. Each setter stores one entry and returns this, so calls chain, and a later call
 * for the same property overwrites the earlier value. Subclasses decide in build() what the
 * collected map is used for.
 */
package net.jalnero.jmp.cmp.systemService.load;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class AbstractLoadStatBuilder<T> implements Serializable {

    protected static Logger logger = Logger.getLogger(AbstractLoadStatBuilder.class);

    /**
     * Keys must be LoadStatisticsMO bean property names, because subclasses hand this map to
     * BeanUtils.
     */
    protected final Map<String, Serializable> properties = new HashMap<String, Serializable>();

    public AbstractLoadStatBuilder<T> state(LoadStatisticsMO.ResourceState state){
        properties.put("state", (Serializable)state);
        return this;
    }

    public AbstractLoadStatBuilder<T> ipAddress(String ipAddress){
        properties.put("ipAddress", ipAddress);
        return this;
    }

    public AbstractLoadStatBuilder<T> estimatedMemory(long estimatedMemory) {
        // Stored as a decimal string, so estimatedMemory(2048) records "2048".
        properties.put("estimatedMemory", Long.toString(estimatedMemory));
        return this;
    }

    public AbstractLoadStatBuilder<T> type(String type) {
        properties.put("type", type);
        return this;
    }

    public abstract T build();
}

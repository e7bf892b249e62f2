/*
 * Per-node load tally holding a node address, its available memory in bytes, and a count of
 * resources for each scheduling context type. Counts start absent and are raised one at a time by
 * incCount. getCountForType reports 0 for any type never counted.
 */
package net.jalnero.jmp.cmp.systemService.load;

import com.google.common.base.Objects;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;

public class NodeLoadSummary implements Serializable {
    private String ipAddress;
    private long availableMemory;
    /**
     * A missing key means a count of zero; incCount only ever stores 1 or more.
     */
    private Map<InternalScheduleContext.ContextType, Integer> typeToCount = new HashMap<>();

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Available physical memory in bytes 
     * @return available memory in bytes
     */
    public long getAvailableMemory() {
        return availableMemory;
    }

    /**
     * Available physical memory in bytes 
     * @param availableMemory available memory in bytes
     */
    public void setAvailableMemory(long availableMemory) {
        this.availableMemory = availableMemory;
    }
    
    public Integer getCountForType(InternalScheduleContext.ContextType type) {
        if (typeToCount.containsKey(type))
            return typeToCount.get(type);
        else
            return 0;
    }
    
    public void incCount(InternalScheduleContext.ContextType type) {
        Integer count = typeToCount.get(type);
        // The first call for a type stores 1. After two calls, getCountForType returns 2.
        if (count == null) {
            typeToCount.put(type, 1);
        } else {
            typeToCount.put(type, count + 1);
        }
    }

    @Override
    public String toString() {
        // Renders address, memory and the whole type-count map for logging.
        return Objects.toStringHelper(NodeLoadSummary.class)
                .add("ipAddress: ", ipAddress)
                .add("available-memory", availableMemory)
                .add("type count: ", typeToCount)
                .toString();
    }
}

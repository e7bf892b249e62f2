/*
 * Mutable bean describing one tracked resource: its id, type and subtype, and its scheduling
 * context type. It also records the address and queue the resource belongs to, its lifecycle
 * state, its estimated memory, and its creation and last-modified timestamps. Each field has a
 * plain getter and setter, which lets BeanUtils read and write it by property name in
 * LoadStatFilter and LoadStatisticsResourceUpdater.
 */
package net.jalnero.jmp.cmp.systemService.load;

import java.io.Serializable;

import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;

public class LoadStatisticsMO implements Serializable{

    private static final long serialVersionUID = 1L;
    
    /**
     * The overridden toString returns the display text, so RUNNING prints "Running", while name()
     * still gives "RUNNING".
     */
    public static enum ResourceState {
        QUEUED("Queued"),
        RUNNING("Running"),
        STOPPED("Stopped");
        
        private String text;
        
        ResourceState(String text) {
            this.text = text;
        }
        
        @Override
        public String toString() {
            return text;
        }
    };

    private String resourceId;
    private String type;
    private String subtype;
    /**
     * New records start with context type FIRST_ROOT_JOB unless setContextType changes it.
     */
    private InternalScheduleContext.ContextType contextType = InternalScheduleContext.ContextType.FIRST_ROOT_JOB;
    private String ipAddress;
    private String queue; // JMS queue name
    /**
     * Null until setState is called; no state is assigned by default.
     */
    private ResourceState state;
    /**
     * Zero until set.
     */
    private long estimatedMemory;
    private long creationTimestamp; // Resource creation timestamp
    private long lastModifiedTimestamp; // Last state modification timestamp
    
    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getQueue() {
        return queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public ResourceState getState() {
        return state;
    }

    public void setState(ResourceState state) {
        this.state = state;
    }

    public long getEstimatedMemory() {
        return estimatedMemory;
    }

    public void setEstimatedMemory(long estimatedMemory) {
        this.estimatedMemory = estimatedMemory;
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
    }

    public void setCreationTimestamp(long creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }
    
    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }
    
    public void setLastModifiedTimestamp(long lastModifiedTimestamp) {
        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }
    
    public InternalScheduleContext.ContextType getContextType() {
        return contextType;
    }
    
    public void setContextType(InternalScheduleContext.ContextType contextType) {
        this.contextType = contextType;
    }
}

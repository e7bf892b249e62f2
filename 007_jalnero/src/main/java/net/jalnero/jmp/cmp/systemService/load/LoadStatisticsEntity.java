package net.jalnero.jmp.cmp.systemService.load;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;

/**
 * Stored row of one resource whose load is counted (a running or queued piece of work): its kind, node, queue,
 * state, memory estimate and times.
 */
@Entity
@Table(name = "LoadStatistics")
public class LoadStatisticsEntity
{
    /**
     * Primary key: at most one row per resource id.
     */
    @Id String resourceId;
    String type;
    String subtype;
    /**
     * Stored by constant name. Renaming a ContextType constant breaks reading existing rows;
     * reordering does not.
     */
    @Enumerated(EnumType.STRING) InternalScheduleContext.ContextType contextType;
    String ipAddress;
    String queue;
    /**
     * Stored by name as well, so the same rule holds for ResourceState constants.
     */
    @Enumerated(EnumType.STRING) LoadStatisticsMO.ResourceState state;
    long estimatedMemory;
    long creationTimestamp;
    long lastModifiedTimestamp;

    /**
     * Copies every column into a new transfer object. Changes made to the MO later never reach
     * this row.
     */
    LoadStatisticsMO toMO()
    {
        LoadStatisticsMO mo = new LoadStatisticsMO();
        mo.setResourceId(resourceId);
        mo.setType(type);
        mo.setSubtype(subtype);
        mo.setContextType(contextType);
        mo.setIpAddress(ipAddress);
        mo.setQueue(queue);
        mo.setState(state);
        mo.setEstimatedMemory(estimatedMemory);
        mo.setCreationTimestamp(creationTimestamp);
        mo.setLastModifiedTimestamp(lastModifiedTimestamp);
        return mo;
    }
}

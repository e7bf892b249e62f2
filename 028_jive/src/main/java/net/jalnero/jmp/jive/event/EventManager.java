package net.jalnero.jmp.jive.event;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.systemService.security.NotFoundException;

/**
 * Events received from the virtual networks.
 */
public interface EventManager {

    /**
     * Purges the event log: keeps purgeValue events when byCount is set, otherwise the events of the
     * last purgeValue days.
     */
    JobInfoTO purgeEventLogs(int purgeValue, boolean byCount, String clientId, ScheduleContext sctx) throws NotFoundException;
}

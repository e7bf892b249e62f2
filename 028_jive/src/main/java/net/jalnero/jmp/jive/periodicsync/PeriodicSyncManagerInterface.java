package net.jalnero.jmp.jive.periodicsync;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;

/**
 * Periodic synchronization of the virtual networks' inventory.
 */
public interface PeriodicSyncManagerInterface {

    JobInfoTO scheduleVNetworkSynchronization(String clientId, ScheduleContext sctx);
}

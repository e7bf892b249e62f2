package net.jalnero.jmp.jive.configaudit;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.systemService.security.NotFoundException;
import net.jalnero.jmp.jive.inventory.AuditPurgeMO;

/**
 * Configuration audit of the virtual networks: the scheduled audit, the purge of old audits and the
 * purge settings of each network.
 */
public interface ConfigAuditManagerInterface {

    /**
     * Records one audit per stored virtual network, together with the node whose listener serves
     * it.
     */
    JobInfoTO scheduleConfigAudit(String clientId, ScheduleContext sctx);

    JobInfoTO purgeConfigAudit(String clientId, ScheduleContext sctx) throws NotFoundException;

    /** The purge settings of a virtual network, or null when it has none. */
    AuditPurgeMO getpurgeDetailsForNw(int vnetworkId);

    /**
     * Creates or replaces the setting of the named network. Throws NotFoundException when no such
     * network exists.
     */
    void addPurgeSchedule(AuditPurgeMO purge) throws NotFoundException;
}

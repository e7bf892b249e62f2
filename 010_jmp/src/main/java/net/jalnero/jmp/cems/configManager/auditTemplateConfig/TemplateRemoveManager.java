/*
 * Declares template removal as scheduled jobs. removeTemplateConfig takes a template id, the
 * target devices and a ScheduleContext, and the sub-job method takes a @Split collection of
 * TemplateRequestDO along with the template id. postRemoveTemplate takes only the context, and
 * these three return a JobInfoTO. The cleanup method maps job ids plus archive info to an integer
 * list.
 */
package net.jalnero.jmp.cems.configManager.auditTemplateConfig;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.cems.configManager.TemplateRequestDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;

/**
 * Removes template configuration from devices as jobs.
 */
public interface TemplateRemoveManager extends JobManagerCallerInterface3
{    
    public JobInfoTO removeTemplateConfig(String templateId, List<DeviceDO> listDevices, ScheduleContext scheduleContext);
    
    public JobInfoTO removeTemplateSubJobs( @Split Collection<TemplateRequestDO> requestMO, ScheduleContext scheduleContext, String templateId );
    
    public JobInfoTO postRemoveTemplate( ScheduleContext scheduleContext);
    
    public List< Integer > cleanupJobInstanceReference( List< Integer > jobIds, ArchiveInfoMO archiveInfo );

}

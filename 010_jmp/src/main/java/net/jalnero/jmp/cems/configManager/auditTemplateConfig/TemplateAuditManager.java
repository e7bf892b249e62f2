/*
 * Declares the template audit operations on top of JobManagerCallerInterface3. Each of the six job
 * methods takes a ScheduleContext and returns a JobInfoTO. Audits can target a template, chosen
 * template versions or a list of device ids, and the two sub-job methods take result collections
 * marked @Split. Helper methods export one result, build an action log entry, read template config
 * from history and map device names to ids.
 */
package net.jalnero.jmp.cems.configManager.auditTemplateConfig;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.cmp.export.ExportResult;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;

/**
 * This interface provides the operations used to audit device
 * configuration against templates.
 */
public interface TemplateAuditManager extends JobManagerCallerInterface3
{    
    public JobInfoTO audit2TemplateConfig(String templateId, ScheduleContext scheduleContext);
    
    public JobInfoTO audit2TemplateVersionConfig(String templateId, ScheduleContext scheduleContext, List<Integer> version);
    
    public JobInfoTO compareConfigByDevices(String templateId, ScheduleContext scheduleContext, List<Integer> deviceIDs);
    
    public JobInfoTO audit2TemplateSubJobs( @Split Collection<AuditTemplateJobResultMO> results, ScheduleContext scheduleContext);
    
    public JobInfoTO compareConfigSubJobsByDevices( @Split Collection<AuditTemplateJobResultMO> results, ScheduleContext scheduleContext);
    
    public JobInfoTO postAuditTemplate(ScheduleContext scheduleContext);
    
    public List<Integer> cleaupJobInstancereference( List<Integer> jobIds, ArchiveInfoMO archiveInfo );
    
    public Collection<Integer> filterObjectSelectorByTemplateId( String moId, String filterString, String orderBy,
            String sortOrder, List<Integer> includeIDs, String excludeString, int returnNumberLimit );
    
    /**
     * Declares a checked Exception, so callers of the export must handle failure.
     */
    public ExportResult exportAuditResult( int jobId, int templateId, int deviceId, int auditId ) throws Exception;
    
    public ActionLogMO getActionLog( String moId, String templateName, Object[] latestAuditResult, Object target);
    
    public String getTemplateConfigFromHistory( int id, int version, int type );
    
    /**
     * Takes a set of device names plus a template id and version, and answers with a
     * String-to-String map.
     */
    public Map<String, String> getDeviceIDsByNamesAndTemplateIdVer( Set<String> deviceNames, String templateId, int version );
}

package net.jalnero.jmp.cems.configManager.clitemplate.ejb;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.configManager.clitemplate.ApplyCLIConfigletJobResultMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateGUIMgmtMO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;

/**
 * Schedules configlet jobs through the job manager callback contract it extends.
 */
public interface CliTemplateSchedulerMgr extends JobManagerCallerInterface3 {
    
	public static final String JNDI_NAME = "CliTemplateSchedulerEJB";

	public JobInfoTO runExecuteCliTemplateForSelectedDevice(Collection<CliTemplateGUIMgmtMO> selectedConfigTemplates, ScheduleContext schedule);
    
	/**
	 * Both cleanup methods take pruned job instance ids together with the archive they belong to,
	 * and return a list of ids.
	 */
	public List<Integer> cleanupJobInstanceReference(List<Integer> prunedJobIds, ArchiveInfoMO archive);

	public List<Integer> cleanUpReferencesInExportConfiglets(List<Integer> jobInstanceIds, ArchiveInfoMO archiveInfo);
	
	public JobInfoTO runExportConfiglets(List<CliConfigurationTemplateMO> templates, ScheduleContext context);
	
	/**
	 * Takes the configlet results grouped by a String key, one list per key, and schedules their
	 * execution.
	 */
	public JobInfoTO internalExecuteCliTemplate2(Map<String, List<ApplyCLIConfigletJobResultMO>> dataMap, ScheduleContext schedule);
	
	public JobInfoTO postApplyCliConfigletExecution(Collection<ApplyCLIConfigletJobResultMO> applyCliConfigletJobResults, ScheduleContext schedule);
	
	public ActionLogMO getActionLog(String userName, String managedObjectName,
            Object[] parameters, Object target);
}

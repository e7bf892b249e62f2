/*
 * Contract for scheduling configlet jobs. Each run method takes configlets, a configlet cache or
 * per-device parameter maps together with a ScheduleContext and returns a JobInfoTO, covering
 * apply, export and validation on devices. Through its parent it is also a job manager caller.
 * Beyond that it clears references held for job instances, given archive info, builds action-log
 * entries and turns applied parameter values into detail objects.
 */
package net.jalnero.jmp.cems.configManager.clitemplate.ejb;

import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cems.configManager.clitemplate.AppliedParamsDetailsMO;
import java.util.HashMap;
import java.util.ArrayList;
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

public interface CliTemplateSchedulerMgr extends JobManagerCallerInterface3 {
    
	public static final String JNDI_NAME = "CliTemplateSchedulerEJB";

	/**
	 * Takes a generic Collection and no user, while runExecuteCliTemplateForSelectedDeviceWithUser
	 * takes an ArrayList and a user name.
	 */
	public JobInfoTO runExecuteCliTemplateForSelectedDevice(Collection<CliTemplateGUIMgmtMO> selectedConfigTemplates, ScheduleContext schedule);
    
	/**
	 * Both cleanup methods take a list of job instance ids plus archive info and return a list of
	 * ids.
	 */
	public List<Integer> cleanupJobInstanceReference(List<Integer> prunedJobIds, ArchiveInfoMO archive);

	public List<Integer> cleanUpReferencesInExportConfiglets(List<Integer> jobInstanceIds, ArchiveInfoMO archiveInfo);
	
	public JobInfoTO runExportConfiglets(List<CliConfigurationTemplateMO> templates, ScheduleContext context);
	
	/**
	 * Takes results grouped in a map with string keys, while postApplyCliConfigletExecution takes
	 * a flat collection of the same result type.
	 */
	public JobInfoTO internalExecuteCliTemplate2(Map<String, List<ApplyCLIConfigletJobResultMO>> dataMap, ScheduleContext schedule);
	
	public JobInfoTO postApplyCliConfigletExecution(Collection<ApplyCLIConfigletJobResultMO> applyCliConfigletJobResults, ScheduleContext schedule);
	
	/**
	 * Parameters and target are typed as Object, so any value compiles here and the implementation
	 * decides how to read it.
	 */
	public ActionLogMO getActionLog(String userName, String managedObjectName,
            Object[] parameters, Object target);

    /** Applies the configlets of the cache to its devices, as the given user. */
    public JobInfoTO runExecuteCliTemplateForSelectedDeviceListWithUser(HashMap<String, Object> configletCache, ScheduleContext sctx, String user);

    /**
     * Takes the configlets as a list instead of a cache map.
     */
    public JobInfoTO runExecuteCliTemplateForSelectedDeviceWithUser(ArrayList<CliTemplateGUIMgmtMO> cliTemplateGUIMgmtMOList, ScheduleContext sctx, String user);

    /** Job validating the configlet (as JSON) on the devices. */
    public JobInfoTO runValidateConfigletOndevice(String configletJson, CliConfigurationTemplateMO configletMO, ArrayList<DeviceDO> devices, ScheduleContext sctx);

    /**
     * Takes the same cache map type as the apply-with-user method, but no user.
     */
    public JobInfoTO runValidateConfigletOndeviceList(HashMap<String, Object> configletCache, ScheduleContext sctx);

    /** Validation job for the REST API: the parameter values by device. */
    public JobInfoTO runValidateConfigletOndeviceREST(Map<String, Map<String, String>> deviceConfigletMap, CliConfigurationTemplateMO configletMO,
            ArrayList<DeviceDO> devices, ScheduleContext sctx);

    /** The applied parameter details of a job result, for the named parameters of the main configlet. */
    public Collection<AppliedParamsDetailsMO> updateApplyParamValueMap(HashMap<String, Object> appliedParamMap, ArrayList<String> paramNames);
}

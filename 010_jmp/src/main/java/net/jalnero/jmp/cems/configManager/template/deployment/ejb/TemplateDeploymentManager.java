/*
 * Declares template deployment operations that run through the job manager, since it extends
 * JobManagerCallerInterface3. It loads a device's XML config for a template. It can build template
 * request structures as a prevalidation step before deployment. Deployment itself is started
 * either for the whole template data across a device list or as sub-jobs over existing template
 * requests. It also builds action log entries and cleans up job instance references linked to an
 * archive.
 */
package net.jalnero.jmp.cems.configManager.template.deployment.ejb;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.cems.configManager.TemplateDeployData;
import net.jalnero.jmp.cems.configManager.TemplateRequestDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.jobManager.JobPrevalidationResult;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo;

public interface TemplateDeploymentManager extends JobManagerCallerInterface3 {
	
	/** Identifies Netconf response from device */
	static final String RESPONSE_TAG = "Response from Device:";
	String loadXmlConfig(ConfigTemplateInfo template, DeviceDO device);
	/**
	 * The allContainer flag is the only difference from the two-argument form; loadXmlConfigData
	 * takes the same three arguments under a separate name.
	 */
	String loadXmlConfig(ConfigTemplateInfo templateName, DeviceDO device, boolean allContainer);
	String loadXmlConfigData(ConfigTemplateInfo template, DeviceDO device, boolean allContainer);

	/**
	 * Logic to deploy template. 
	 *
	 * @param data
	 * @param context
	 * @param allDevs
	 * @return JobInfoTO
	 */	
	public JobInfoTO deployTemplate(TemplateDeployData data, InternalScheduleContext context, List<DeviceDO> allDevs);
	public JobInfoTO deployTemplateSubJobs(Collection<TemplateRequestDO> requests,
			TemplateDeployData data, InternalScheduleContext context); 
	
	
	
	/**
	 * Returns a JobPrevalidationResult rather than a JobInfoTO, so callers can inspect the outcome
	 * before any deployment job starts.
	 */
	public JobPrevalidationResult createTemplateRequestStructures(TemplateDeployData data,
			InternalScheduleContext context,List<DeviceDO> allDevices); 
	ActionLogMO getActionLog(String payLoad, String host,
			Object[] params, Object res);
	List<Integer> cleanupJobInstanceReference(List<Integer> jobInstanceIds,
			ArchiveInfoMO archiveInfoMO);
}

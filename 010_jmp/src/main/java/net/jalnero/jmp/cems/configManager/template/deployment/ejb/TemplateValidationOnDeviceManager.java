package net.jalnero.jmp.cems.configManager.template.deployment.ejb;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.configManager.TemplateDeployData;
import net.jalnero.jmp.cems.configManager.TemplateRequestDO;
import net.jalnero.jmp.cems.configManager.ValidationDeviceResultDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo;

public interface TemplateValidationOnDeviceManager extends JobManagerCallerInterface3 {
	
	/**
	 * Validate template on device
	 *
	 * @param data
	 * @param device
	 * @return result of validation
	 */
	public DMICmdStat validateTemplateOnDevice(TemplateDeployData data, DeviceDO device);
	
	/**
	 * Validate template on device asynchronous via job
	 *
	 * @param data
	 * @param devices
	 * @param mapStatus
	 *            results of validation
	 * @param context
	 * @return job information transfer object
	 */
	JobInfoTO validateTemplateOnDevicesJob(TemplateDeployData data, List<DeviceDO> devices,
			HashMap<Integer, ValidationDeviceResultDO> mapStatus,
			ScheduleContext context);
	
	/**
	 * Validate the given template requests as sub jobs
	 * @param requests
	 * @param mapStatus
	 * @param context
	 * @return job information transfer object
	 */
	public JobInfoTO validateTemplateSubJobs(Collection<TemplateRequestDO> requests,
			HashMap<Integer, ValidationDeviceResultDO> mapStatus,
			ScheduleContext context) ;
	
	
	/**
	 * Some post processing activities after validation can be added here.
	 * @param context
	 * @return job information transfer object
	 */
	JobInfoTO postValidateTemplate(ScheduleContext context);
	
	/**
	 * Clears references to the given job instances, using the archive information.
	 */
	public  List<Integer> cleanupJobInstanceReference(List<Integer> jobIds,ArchiveInfoMO pResolutionInfo);
	
	 /**
	  * Validates the template on the devices with these ids, as a job.
	  */
	 JobInfoTO validateTemplateOnDevices(ConfigTemplateInfo templateInfo, List<Integer> deviceIds, ScheduleContext context);
}

package net.jalnero.jmp.cems.configManager.ejb;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.configManager.TemplateDeployData;
import net.jalnero.jmp.cems.configManager.TemplateRequestDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;

/**
 * TemplateValidationOnDeviceManager interface.
 * This interface is responsible for do the application and validation on PE device
 */
public interface TemplateValidationOnDeviceManager {
    
    /**
     * Deploy a template for single device
     * @param aAppData
     * @param aDevice
     */
    public DMICmdStat validateTemplateOnDevice(TemplateDeployData aAppData, DeviceDO aDevice);
	
    
    /**
     * Deploy a template for devices in device list
     * @param aAppData
     * @param aDeviceList
     * @param aContext
     */
    public JobInfoTO validateTemplateOnDevices(TemplateDeployData aAppData, List<DeviceDO> aDeviceList, ScheduleContext aContext);
    
    /**
     * Job tree call back method for sub jobs (device level).
     * @param aRequestList
     * @param aContext
     */
    public JobInfoTO validateTemplateSubJobs(Collection<TemplateRequestDO> aRequestList, ScheduleContext aContext);
    
    /**
     * Job called back method for root job.
     * @param aJobContext
     */
    public JobInfoTO postValidateTemplate(ScheduleContext aJobContext);
}

package net.jalnero.jmp.cems.configManager.ejb;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.configManager.TemplateDeployData;
import net.jalnero.jmp.cems.configManager.TemplateRequestDO;
import net.jalnero.jmp.cems.configManager.TemplateValidationResultDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo;

/**
 * TemplateDeploymentManager interface.
 * This interface is responsible for deploying a configuration template, validate and createTemplateResult templatest data
 */
public interface TemplateDeploymentManager extends JobManagerCallerInterface3 {

    /**
     * Label put in front of device replies when error text is built.
     */
    public static final String RESPONSE_TAG = "Response from Device:";

    /**
     * Returns one validation result covering the whole device list.
     */
    public TemplateValidationResultDO validateTemplate(ConfigTemplateInfo aConfigTemplate, List<DeviceDO> dupList);

    /**
     * Paged variant of getJobDetail; it declares a bare Exception.
     */
    public PagingResult<TemplateRequestDO> getJobDetails(PagingContext aContext, int aJobId) throws Exception;

    public TemplateRequestDO getJobDetail(int aJobId);

    public String loadXmlConfig(ConfigTemplateInfo aConfigTemplate, DeviceDO aDevice);

    public TemplateDeployData getTemplateDeployData(ConfigTemplateInfo aConfigTemplate, List<DeviceDO> aDeviceDOList);

    /**
     * Overload that resolves the deploy data from a template id alone.
     */
    public TemplateDeployData getTemplateDeployData(int aTemplateId);

    /**
     * Do to the devices the template deploy, the return is a job id, to be used for checking the deployment results
     * @param aDeployData
     * @param aDeviceList
     * @param aContext
     */
    public JobInfoTO deployTemplate( TemplateDeployData aDeployData,  List<DeviceDO> aDeviceList, ScheduleContext aContext);

    /**
     * Sub-job entry point taking one request per device; aCommitOneByOne chooses between
     * committing devices one by one or together.
     */
    public JobInfoTO deployTemplateSubJobs(  Collection<TemplateRequestDO> aTemplateRequestList, boolean aCommitOneByOne,
    		TemplateDeployData aDeployData,  String aUserName,  ScheduleContext aContext);

    /**
     * Called with the job context after the sub-jobs have been scheduled.
     */
    public JobInfoTO postDeployTemplate(ScheduleContext aJobContext);

    /**
     * Create template deploy result
     * @param aDeployData
     * @param aErrorList
     */
    public void createTemplateResult(TemplateDeployData aDeployData, List<DeviceDO> aErrorList, int aState);


    /**
     * Validate configuration (xml file) changes on the device
     *
     * @param aDeployData
     * @param aDevice
     */
    public DMICmdStat validateTemplateOnDevice(TemplateDeployData aDeployData, DeviceDO aDevice);

    /**
     * Takes the DMICmdStat. Gets the failure and data.  The data may be multiple messages.
     *
     * @param aJobResult
     */
    public String getRPCFailureMessage(DMICmdStat aJobResult);

    /**
     * Counterpart of getRPCFailureMessage for the same DMICmdStat input.
     */
    public String getDetailErrorMsg(DMICmdStat aJobResult);

}

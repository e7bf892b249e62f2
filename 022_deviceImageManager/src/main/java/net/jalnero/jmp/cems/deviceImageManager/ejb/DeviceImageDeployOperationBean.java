package net.jalnero.jmp.cems.deviceImageManager.ejb;

import java.util.Collection;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageInstallOptionsMO;
import net.jalnero.jmp.cmp.jobManager.operation.OperationStepExecutionResult;

/**
 * The Interface DeviceImageDeployOperationBean.
 */
public interface DeviceImageDeployOperationBean
{
	
    /**
     * Run download image on device.
     *
     * @param device the device
     * @param installOptions the install options
     * @param jobId the job id
     * @param schedCtx the schedule context
     * @return job result
     */
    public abstract OperationStepExecutionResult<DeviceImageDeployJobResult>runDownloadImageOnDevice( DeviceImageDeployMO device, DeviceImageInstallOptionsMO installOptions, int jobId, ScheduleContext schedCtx);

    /**
     * Run deploy image on device.
     *
     * @param device the device
     * @param installOptions the install options
     * @param jobId the job id
     * @param schedCtx the schedule context
     * @return job result
     */
    public abstract OperationStepExecutionResult<DeviceImageDeployJobResult>runDeploymageOnDevice( DeviceImageDeployMO device, DeviceImageInstallOptionsMO installOptions, int jobId, ScheduleContext schedCtx);

    /**
     * Run undeploy JAM on device.
     *
     * @param device the device
     * @param installOptions the install options
     * @param jobId the job id
     * @param schedCtx the schedule context
     * @return job result
     */
    public abstract OperationStepExecutionResult<DeviceImageDeployJobResult>runUnDeployJamOnDevice( DeviceImageDeployMO device, DeviceImageInstallOptionsMO installOptions, int jobId, ScheduleContext schedCtx);

 /**
 * Run verify on device.
 *
 * @param device the device
 * @param installOptions the install options
 * @param jobId the job id
 * @param scheduleContext the schedule context
 * @return the operation step execution result
 */
public abstract OperationStepExecutionResult<DeviceImageDeployJobResult>runVerifyOnDevice( DeviceImageDeployMO device, DeviceImageInstallOptionsMO installOptions, int jobId, ScheduleContext scheduleContext);

    /**
     * Cleans up after the operation has been done for the devices of a job.
     * 
     * @param deviceList -- devices that are part of job
     * @param jobId
     * @param schedCtx
     */
    public abstract void cleanupAfterOperation( Collection<DeviceImageDeployMO> deviceList, int jobId, ScheduleContext schedCtx );
}

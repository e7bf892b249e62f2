package net.jalnero.jmp.cems.configManager.ejb;

import java.util.List;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.configManager.DeviceConfigChangeLogDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.jobManager.JobStatus;

/**
 * This EJB service provides service to resolve OOB changes by generating change
 * requests. It will create a job to trigger the generation of CR.
 */
public interface OOBChangeResolvingItf extends JobManagerCallerInterface3 {
    /**
     * Generate change request automatically from OOB changes in when JMP
     * accepts the change, and then push the change request to device.
     *
     * @param device device.
     * @param changeLogs change logs applied during this delta update.
     * @param scheduleContext job schedule context.
     * @param userName user who triggers the job.
     * @return OOB changes handling job info after triggering.
     * @throws net.jalnero.jmp.cems.configManager.ConfigurationException when push configuration fails.
     */
    JobInfoTO resolvingOOBChange(DeviceDO device, List<DeviceConfigChangeLogDO> changeLogs,
            ScheduleContext scheduleContext, String userName) throws Exception;

    /**
     * Generate change request automatically from OOB changes in when JMP
     * accepts the change, and then push the change request to device for multi devices.
     *
     * @param deviceIds device IDs.
     * @param changeLogs change logs applied during this delta update.
     * @param scheduleContext job schedule context.
     * @param userName user who triggers the job.
     * @return OOB changes handling job info after triggering.
     * @throws net.jalnero.jmp.cems.configManager.ConfigurationException when push configuration fails.
     */
    JobInfoTO resolvingOOBChangemultidvsInit(List<Integer> deviceIds, List<DeviceConfigChangeLogDO> changeLogs,
            InternalScheduleContext scheduleContext, String userName) throws Exception;

    /**
     * Same parameters as the init variant but takes an internal schedule context; results are
     * reported as job info, not per-device status.
     */
    JobInfoTO resolvingOOBChangemultidvs(List<Integer> deviceIds, List<DeviceConfigChangeLogDO> changeLogs,
            InternalScheduleContext scheduleContext, String userName) throws Exception;

    /**
     * @param userId User id.
     * @param deviceId Device ID.
     * @param device device database object.
     * @param defaultProject default project ID.
     * @param timestamp time stamp
     * @param changeLogs change logs applied during this delta update.
     * @param scheduleContext the schedule context of this job.
     * @return job information.
     * @throws net.jalnero.jmp.cems.configManager.ConfigurationException
     */
    JobInfoTO pushingChangeRequest(int userId, int deviceId, DeviceDO device,
            int defaultProject, long timestamp, List<DeviceConfigChangeLogDO> changeLogs
            , boolean rejectionEmail, ScheduleContext scheduleContext) throws ConfigurationException;

    /**
     * Subjob form of pushingChangeRequest: it takes an internal schedule context and returns the
     * job status of one device run instead of new job info.
     */
    JobStatus pushingChangeRequestSubjob(int userId, int deviceId, DeviceDO device,
            int defaultProject, long timestamp, List<DeviceConfigChangeLogDO> changeLogs
            , boolean rejectionEmail, InternalScheduleContext scheduleContext) throws ConfigurationException;

    /**
     * @param userId user Id.
     * @param device device database object.
     * @param defaultProject default project ID.
     * @param timestamp time stamp.
     * @param changeLogs the change logs to resolve previously.
     * @param scheduleContext schedule context.
     * @return job info.
     * @throws ConfigurationException
     */
    JobInfoTO resyncDeviceConfig(int userId, DeviceDO device, int defaultProject,
            long timestamp, List<DeviceConfigChangeLogDO> changeLogs,
            ScheduleContext scheduleContext) throws ConfigurationException;

    /**
     * Subjob form of resyncDeviceConfig, run under an internal schedule context and returning the
     * job status of that run.
     */
    JobStatus resyncDeviceConfigSubjob(int userId, DeviceDO device, int defaultProject,
            long timestamp, List<DeviceConfigChangeLogDO> changeLogs,
            InternalScheduleContext scheduleContext) throws ConfigurationException;

    /**
     * @param device device database object.
     * @param failureReason the failure reason.
     * @param scheduleContext schedule context.
     * @return job info.
     * @throws ConfigurationException
     */
    JobInfoTO saveFailedJob(DeviceDO device, String failureReason,
                                     ScheduleContext scheduleContext) throws ConfigurationException;
}

package net.jalnero.jmp.cems.deviceImageManager;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;

/**
 * Job-scheduling side of image management. Through JobManagerCallerInterface3 it is also the
 * callback target for the jobs it starts.
 */
public interface DeviceImageScheduler extends JobManagerCallerInterface3{

    /**
     * @param deviceImages
     *            device images selected.
     * @param scheduleContext
     *            The schedule context contains all relevant information needed
     *            to manage job lifecycle. used for managing notifications and
     *            run-time update of MO from JobInstance
     * @return JobInfoTO result of job creation.
     */
    public JobInfoTO runDeleteDeviceImages(Collection<DeviceImageMO> deviceImages, ScheduleContext scheduleContext);

    /**
     * Get info about device and corresponding job id which installs specified
     * device image.
     * @param pagingContext
     *            Specifies pagination details for image fetch operation.
     * @return PagingResult consists of JobResultTO and total number of device
     *         images.
     * @param deviceImageId
     * @throws Exception
     */
    public PagingResult<DeviceImageJobResult> getDeviceImageJobResults(PagingContext pagingContext, int deviceImageId)
            throws Exception;

    /**
     * Deletes by job-result entries rather than by image MOs. It is the job-level counterpart of
     * runDeleteDeviceImages.
     */
    public JobInfoTO runDeleteDeviceImage(Collection<DeviceImageJobResult> deviceImageJobResults,
            ScheduleContext scheduleContext);

    /**
     * Follow-up step after image deletion. It takes the same image collection and schedule context
     * as runDeleteDeviceImages and produces its own JobInfoTO.
     */
    JobInfoTO postExecuteDeleteImages(Collection<DeviceImageMO> deviceImages, ScheduleContext scheduleContext);
    
    /**
     * Get the device deploy fail reason by job instance Id.
     * @param jobInstanceId The job instance Id.
     * @return The fail reason.
     */
    public String getDeployFailReasonByJobId(int jobInstanceId);
    
    /**
     * @param jobIds {@link List} of job ids for job instance too be removed.
     * @param archiveInfo {@link ArchiveInfoMO} contains User configured values fo "Archive Immediate" and "Archive After" action level.
     * @return List of job references upto which, Job Instances needs to be cleaned.
     */
    public List<Integer> cleanUpJobInstanceReference(List<Integer> jobIds, ArchiveInfoMO archiveInfo);

}

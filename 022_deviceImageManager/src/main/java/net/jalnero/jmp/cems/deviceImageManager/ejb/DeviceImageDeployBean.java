package net.jalnero.jmp.cems.deviceImageManager.ejb;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.EJBException;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.jms.JMSException;
import javax.jms.TopicSession;
import javax.naming.NamingException;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.annotation.distribution.Splittable;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.deviceImageManager.AdvanceImageDeployOptionsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeployImageSchedulerRemote;
import net.jalnero.jmp.cems.deviceImageManager.DeployImageScriptBundleJobMO;
import net.jalnero.jmp.cems.deviceImageManager.DeployImageStats;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageAssociationMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployGUIMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageInstallOptionsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.core.DeleteDeviceImageHelper;
import net.jalnero.jmp.cems.deviceImageManager.core.DeleteJUNOSDeviceImage;
import net.jalnero.jmp.cems.deviceImageManager.core.DeployJUNOSDeviceImage;
import net.jalnero.jmp.cems.deviceImageManager.core.DownloadJUNOSDeviceImage;
import net.jalnero.jmp.cems.deviceImageManager.core.ImageFileValidationResult;
import net.jalnero.jmp.cems.deviceImageManager.core.UnDeployJUNOSDeviceImage;
import net.jalnero.jmp.cems.deviceImageManager.core.VerifyJUNOSDeviceImage;
import net.jalnero.jmp.cems.deviceImageManager.managedObjects.DeviceImageMgmtJobStatisticsMO;
import net.jalnero.jmp.cems.deviceImageManager.utils.DeviceImageFileUtil;
import net.jalnero.jmp.cems.deviceScriptManager.core.DisableJUNOSScripts;
import net.jalnero.jmp.cems.deviceScriptManager.core.EnableJUNOSScripts;
import net.jalnero.jmp.cems.deviceScriptManager.core.TransferJUNOSScripts;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptBundleRepository;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptManagementIntf;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptParamsGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptRowClientData;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptStatusEnum;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptsConstants;
import net.jalnero.jmp.cems.deviceScriptManager.utils.StageScriptMapSplitStrategy;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.NotFoundException;
import net.jalnero.jmp.cmp.distribution.FixedSizeListSplitStrategy;
import net.jalnero.jmp.cmp.distribution.LargeFixedSizeListSplitStrategy;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobCancelledException;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.jobManager.operation.OperationStepExecutionResult;
import net.jalnero.jmp.cmp.notification.NotificationUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainACUtils;
import net.jalnero.jmp.cmp.systemService.logForwarding.DetailedLoggerUtility;
import net.jalnero.jmp.cmp.systemService.security.AuditlogRecorder;
import net.jalnero.jmp.cmp.systemService.security.AuditlogTO;
import net.jalnero.jmp.cmp.systemService.security.ModifiedObjectTO;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.exception.JMPKeyExchangeException;
import net.jalnero.space.patterns.RetriableExecutor;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.Pool;

/**
 * Stateless and pooled, so instances keep no per-call state in fields; the static service
 * references below are shared by every pooled instance, and only sessionCtx is per instance.
 */
@Stateless(name = "DeviceImageDeployEJB")
@Remote(DeviceImageDeployBeanIntf.class)
@Pool(value = "pool-100")
public class DeviceImageDeployBean extends JobWorker implements DeviceImageDeployBeanIntf {

	/**
	 * The logger is named by a fixed string rather than by the class.
	 */
	private static final Logger log = Logger.getLogger("DeviceImageDeployBean");
	/**
	 * Remote job manager that every progress, cancellation and final-status call goes through; the
	 * cancellation checks test it for null, while the other calls use it directly.
	 */
	static JobManager jobMgr = (JobManager) JxServiceLocator
	.lookup("cmp.JobManagerEJB.remote");
	/**
	 * Persists per-device results; every status change made by the worker methods reaches storage
	 * only through one of its update or save calls.
	 */
	static DeviceImageDeployJobResultMgr deployImageJobResultManager = (DeviceImageDeployJobResultMgr) JxServiceLocator
			.lookup("DeviceImageDeployJobResultManagerEJB");

	/**
	 * Used to reload each device by id before work starts, so a device deleted or gone down since
	 * scheduling is rejected with a recorded reason.
	 */
	static DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator
	.lookup("DeviceManagerEJB");

	/**
	 * Loads the pre or post script bundle rows stored for one result id; the advanced deploy and
	 * undeploy loops read them per device.
	 */
	static DeployImageScriptBundleJobMgr deployImageScriptBundleJobManager = (DeployImageScriptBundleJobMgr) JxServiceLocator
			.lookup("DeployImageScriptBundleJobManagerEJB");

	/**
	 * Image repository, used for the MD5 written into audit records and for deciding whether an
	 * image is a JAM package.
	 */
	static DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator
	.doLookup("cems/DeviceImageRepositoryBeanEJB/local");

	static ScriptBundleRepository scriptBundleRepository = (ScriptBundleRepository) JxServiceLocator
	.doLookup("cems/ScriptBundleRepositoryEJB/local");
	
	/**
	 * Resolves script ids from bundle rows into ScriptMO objects for transfer, execution and
	 * disabling.
	 */
	static ScriptRepository scriptRepository = (ScriptRepository) JxServiceLocator
			.doLookup("cems/ScriptRepositoryEJB/local");
	
	/**
	 * Runs a script file on a device; executeDeviceScripts calls it for every non-commit script in
	 * a bundle.
	 */
	static ScriptManagementIntf scriptMgmtIntf = (ScriptManagementIntf) JxServiceLocator
			.doLookup("cems/ScriptManagementEJB/local");
	
	
	/**
	 * Removes image-device associations after staged images are deleted; deployImage,
	 * unDeployJAMImage and runRemoveStagedDeviceImage look up a local copy under the same name
	 * instead.
	 */
	static DeviceImageAssociationMgr associationMgr = (DeviceImageAssociationMgr) JxServiceLocator
			.lookup("DeviceImageAssociationManagerEJB");
	

	private static final String SWID_COMMA = ",";
	
	/**
	 * Supplies combined install options when the GUI bean passed to the undeploy post-step carries
	 * none.
	 */
	static DeployImageSchedulerRemote imageDeployerBean = (DeployImageSchedulerRemote) JxServiceLocator
			.lookup("DeployImageSchedulerEJB.remote");

	/**
	 * Appended to any existing fail reason when a result is cancelled; a result whose reason was
	 * "Timeout" ends up with "Timeout Job was cancelled by user", and one with no reason gets the
	 * text alone.
	 */
	private static String CANCELLED_MSG = " Job was cancelled by user";

	/**
	 * Injected by the container; getUserName reads the caller principal from it to name the user
	 * in audit records.
	 */
	@Resource
	SessionContext sessionCtx;
	
	/**
	 * Stages an image on one device as a step of a calling operation: it builds one Download
	 * result, saves it under callerJobId, runs the download and reports a status, a statistics
	 * comment and the saved result. The audit log and result fields are filled in the finally
	 * block, so they are set even when the download throws.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public OperationStepExecutionResult<DeviceImageDeployJobResult> runDownloadImageOnDevice(
			DeviceImageDeployMO deviceImageMO,
			DeviceImageInstallOptionsMO installationOptions, int callerJobId,
			ScheduleContext sctx) {
		OperationStepExecutionResult<DeviceImageDeployJobResult> executionResult = new OperationStepExecutionResult<DeviceImageDeployJobResult>();

		// makeDeviceImageJobResults is given a one-element list, so get(0) below takes the only
		// result it builds.
		List<DeviceImageDeployJobResult> downloadImageJobResults = DeployImageSchedulerBean
				.makeDeviceImageJobResults(
						Arrays.asList(deviceImageMO),
						DeviceImageDeployJobResult.ActionTypeEnum.Download);
		DeviceImageDeployJobResult downloadImageJobResult = downloadImageJobResults
				.get(0);
		// The saved object replaces the local, so later updates and the returned result use what
		// the manager stored for callerJobId.
		downloadImageJobResult = deployImageJobResultManager
				.saveJobResult(downloadImageJobResult, callerJobId);
		// Starts as FAILURE so that an exception escaping the download leaves the step reported as
		// failed.
		JobStatus retStatus = JobStatus.FAILURE;

		DeployImageStats deployImageDevicesStats = new DeployImageStats(
				callerJobId);
		// A single-device step always has a total of 1; the deployed count below is 1 on success
		// and 0 otherwise.
		deployImageDevicesStats.setTotal(1);
		try {
			// Parent job id and subjob count are passed as 0 because this step does not run inside
			// a split job.
			retStatus = downloadImageOnSingleDevice(
					((InternalScheduleContext) sctx).getJobInstanceId(),
					downloadImageJobResult,
					downloadImageJobResult.getDeviceImageID(),
					downloadImageJobResult.getDeviceId(), installationOptions,
					0, 0, sctx);

		} catch (Exception ex) {
			log.error(
					"Failed to download image on device : "
							+ downloadImageJobResult.getDeviceId(), ex);
		}

		finally {
			// Audit records are written in finally, so even a thrown download produces one record
			// per result.
			generateAuditLog(downloadImageJobResults, callerJobId, sctx,
					"Image Staging");
			if (retStatus == JobStatus.SUCCESS) {
				deployImageDevicesStats.setDeployedCount(1);
			} else {
				deployImageDevicesStats.setDeployedCount(0);
			}
			executionResult.setComment(deployImageDevicesStats.toString());
			executionResult.setStatus(retStatus);
			executionResult.setResult(downloadImageJobResult);
		}

		return executionResult;
	}

	/**
	 * Staging subjob for one split chunk of results: each result is downloaded in turn, progress
	 * is reported after each device, and once cancellation is seen every remaining result is
	 * marked CANCELLED instead of downloaded. The subjob's own status is FAILURE if any device
	 * failed; on cancellation it throws JobCancelledException after the loop rather than setting a
	 * result.
	 */
	@Override
	@JobData(iconFileName = "cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png", name = "Download Image Subjob", nodePolicy = "clustered:queue/LargeScaleJobDispatcherQueue", isCleanupNeeded = true)
	@Schedulable
	@Splittable(splitStrategy = LargeFixedSizeListSplitStrategy.class)
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO runDownloadImage(
			@Split Collection<DeviceImageDeployJobResult> deviceImageDeployResultList,
			DeviceImageInstallOptionsMO installationOptions,
			ScheduleContext sctx, int jobInstanceId, int subJobsCount) {
		// Both counters are doubles so the percentage keeps fractions; after 3 of 8 devices it
		// reports 37.5.
		double completedDevices = 0;
		double totalDevices = deviceImageDeployResultList.size();
		JobStatus jobStatus = JobStatus.SUCCESS;
		boolean isCancelled = false;
		for (Iterator iter = deviceImageDeployResultList.iterator(); iter
				.hasNext();) {
			DeviceImageDeployJobResult deployImageResult = (DeviceImageDeployJobResult) iter
					.next();
			// Once any check sees cancellation, isCancelled stays true, so every later result in
			// the chunk is cancelled without asking the job manager again.
			if (isCancelled
					|| (jobMgr != null && jobMgr
							.isJobCancelled(jobInstanceId))) {
				// The cancellation text is appended to an existing reason, keeping whatever an
				// earlier step recorded.
				String msg = CANCELLED_MSG;
				if (deployImageResult.getDeployFailReason() != null) {
					msg = deployImageResult.getDeployFailReason()
							+ CANCELLED_MSG;
				}
				deployImageResult.setDeployFailReason(msg);
				deployImageResult
						.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.CANCELLED);
				deployImageResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.CANCELLED);
				isCancelled = true;
				// Each cancelled result is persisted on its own and then skipped, so the chunk
				// still reaches the post-loop cancellation throw.
				deployImageJobResultManager.updateJobResult(deployImageResult,
						null);
				continue;
			}
			log.info("Calling downloadImageOnSingleDevice for device id "
					+ deployImageResult.getDeviceId());
			// The context's job id is the job the result belongs to, while jobInstanceId and
			// subJobsCount are forwarded as the parent job id and chunk count for the downloader.
			JobStatus retStatus = downloadImageOnSingleDevice(
					((InternalScheduleContext) sctx).getJobInstanceId(),
					deployImageResult,
					deployImageResult.getDeviceImageID(),
					deployImageResult.getDeviceId(), installationOptions,
					jobInstanceId, subJobsCount, sctx);

			// jobStatus becomes FAILURE once any device fails and a later success does not
			// overwrite it.
			if (retStatus != JobStatus.SUCCESS) {
				jobStatus = JobStatus.FAILURE;
			} else if (jobStatus != JobStatus.FAILURE) {
				jobStatus = JobStatus.SUCCESS;

			}
			log.info("Job Status for job id "
					+ ((InternalScheduleContext) sctx).getJobInstanceId()
					+ " is " + retStatus);
			completedDevices++;
			// Percentage of the chunk finished so far, e.g. 2 done of 4 gives 50.0.
			double perc = completedDevices * 100 / totalDevices;

			Integer jobId = ((InternalScheduleContext) sctx).getJobInstanceId();
			// updateJobProgressWithRetry handles its own failures, including marking the rest of
			// the chunk CANCELLED when the update reports cancellation; this catch also leaves the
			// loop when an exception message names JobCancelledException.
			try {

				updateJobProgressWithRetry(jobId, Double.valueOf(perc),
						iter, deviceImageDeployResultList);
			} catch (Exception e) {
				if (e.getMessage() != null
						&& e.getMessage().contains("JobCancelledException")) {
					break;
				}
				DetailedLoggerUtility
						.logException(
								log,
								"Failed to update progress of job-" + jobId
										+ " while download image file", e);
			}
		}
		// The throw comes after the loop so that every remaining result has already been marked
		// and saved; completion, audit and the result below are skipped for a cancelled chunk.
		if (isCancelled) {
			log.error("Image Staging is cancelled by user for job:"
					+ jobInstanceId);
			throw new JobCancelledException();
		}
		// Forces the subjob to 100 percent with retries before the final result is set.
		updateJobCompleteWithRetry(jobInstanceId, sctx);
		// The split collection is cast to a raw List for the audit helper, so the split strategy
		// must deliver a List.
		generateAuditLog((List) deviceImageDeployResultList, jobInstanceId, sctx,
				"Image Staging");
		// No statistics object is attached at subjob level; the post-execute step builds the
		// statistics from persisted results.
		jobMgr.setJobInstanceResult(
				((InternalScheduleContext) sctx).getJobInstanceId(), null,
				jobStatus, null, null);

		// The outcome is reported through jobMgr, so the method returns null.
		return null;
	}

	/**
	 * Single-attempt progress update: when the failure message names JobCancelledException, it
	 * marks every result still ahead of the shared iterator CANCELLED, saves the whole collection
	 * under the job id and then rethrows, so the caller sees every failure.
	 */
	private void updateJobProgress(
			Integer jobId,
			Double perc,

			Iterator iter,
			Collection<DeviceImageDeployJobResult> deviceImageDeployResultList) {

		try {
			jobMgr.updateJobInstanceProgress(jobId.intValue(),
					perc.doubleValue(), true, null);
		} catch (Exception e) {
			if (e.getMessage() != null
					&& e.getMessage().contains("JobCancelledException")) {
				log.info("Job has been cancelled by user. " + jobId);

				// Consumes the caller's iterator, so after this loop the caller's own loop finds
				// no next element.
				for (; iter.hasNext();) {
					DeviceImageDeployJobResult jobRes = (DeviceImageDeployJobResult) iter
							.next();
					jobRes.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.CANCELLED);
					jobRes.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.CANCELLED);
					String msg = CANCELLED_MSG;
					jobRes.setDeployFailReason(msg);
				}
				// A fresh lookup under the same name as the static field; the local shadows it for
				// this block.
				DeviceImageDeployJobResultMgr deployImageJobResultManager = (DeviceImageDeployJobResultMgr) JxServiceLocator
						.lookup("DeviceImageDeployJobResultManagerEJB");
				// saveJobResults receives the whole collection, including results already
				// processed before the cancellation.
				deployImageJobResultManager.saveJobResults(
						deviceImageDeployResultList, jobId.intValue());
			}
			// Rethrows for every failure, not only cancellation.
			throw e;
		}
	}

	/**
	 * Runs after all staging subjobs of a job: counts persisted results by status, fails the job
	 * if any failed or are still in progress, marks leftover in-progress results failed, stores
	 * the statistics as the job result and publishes cleanup of the staged image directory.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO postExecuteDownloadImageOnDevices(
			Collection<DeviceImageDeployMO> deviceImageMOList,
			DeviceImageInstallOptionsMO installationOptions,
			ScheduleContext sctx) {

		// -1 is the value cleanUpImageFiles treats as no job; after the null check it is always
		// replaced by the context's id.
		int jobInstanceId = -1;
		if (sctx == null) {
			log.error("postExecuteDownloadImageOnDevices returning null");
			return null;
		}
		InternalScheduleContext isctx = (InternalScheduleContext) sctx;
		jobInstanceId = isctx.getJobInstanceId();
		// For the job id , find the number of device image results for success,
		// failure ...

		int total = deviceImageMOList.size();
		// Counts come from stored results for this job id, so they cover every subjob of the job,
		// not just the MOs passed in.
		int deployImageCompletedCount = deployImageJobResultManager
				.getJobResultCount(
						jobInstanceId,
						DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.SUCCESS);

		int deployImageedFailCount = deployImageJobResultManager
				.getJobResultCount(
						jobInstanceId,
						DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);

		int deployImageInProgressCount = deployImageJobResultManager
				.getJobResultCount(
						jobInstanceId,
						DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.INPROGRESS);
		// Falls back to the stored counts when no MOs were passed; e.g. 4 SUCCESS, 1 FAILED and 0
		// INPROGRESS give a total of 5. CANCELLED results are not part of this sum.
		if (total <= 0) {
			total = deployImageCompletedCount + deployImageedFailCount
					+ deployImageInProgressCount;
		}

		log.warn("Inside postExecuteDownloadImageOnDevices deployImageedFailCount = "
				+ deployImageedFailCount
				+ " deployImageCompletedCount = "
				+ deployImageCompletedCount
				+ " deployImageInProgressCount = " + deployImageInProgressCount);

		log.warn("Total Devices : " + total + " for job id : " + jobInstanceId);

		DeployImageStats deployImageDevicesStats = new DeployImageStats(
				jobInstanceId);
		deployImageDevicesStats.setTotal(total);
		deployImageDevicesStats.setDeployedCount(deployImageCompletedCount);

		JobStatus jobStatus = JobStatus.SUCCESS;

		JobInfoTO jobInfo = jobMgr.getJobInstance(jobInstanceId);
		JobStatus currentJobStatus = jobInfo.getJobStatus();

		// A job that is already CANCELLED keeps jobStatus SUCCESS here and its in-progress results
		// are left unchanged.
		if (deployImageedFailCount > 0 || deployImageInProgressCount > 0) {
			if (currentJobStatus != JobStatus.CANCELLED) {

				if (deployImageInProgressCount > 0) {
					failIncompletedJobs(jobInstanceId, "Transfer");
				}
				jobStatus = JobStatus.FAILURE;
			}
		}
                log.warn("Completed percent: " + jobInfo.getPercentComplete());
		// A failed job is pushed to 100 percent only if it stopped short, so the progress shown
		// matches a finished job.
		if (jobInfo.getPercentComplete() < 100 && jobStatus == JobStatus.FAILURE) {
			jobMgr.updateJobInstanceProgress(jobInstanceId, 100.0, true, null);
		}

		log.warn("Current Job Status: " + currentJobStatus);
		log.warn("New Job Status: " + jobStatus);

		// The statistics object is both the stored result and, through toString, the description.
		jobMgr.setJobInstanceResult(jobInstanceId, deployImageDevicesStats,
				jobStatus, deployImageDevicesStats.toString(), null);

		// Runs on success and failure alike, so the staged files for this job are always queued
		// for cleanup.
		cleanUpImageFiles(jobInstanceId, deviceImageMOList);
		return null;
	}

	/**
	 * Object-selector entry point; it delegates with the install options held by the GUI bean.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO postExecuteDownloadImageOnSelDevicesFromObjSelector(
			Collection<DeviceImageDeployMO> deviceImageMOList,
			DeviceImageDeployGUIMO bean, ScheduleContext sctx) {

		return postExecuteDownloadImageOnDevices(deviceImageMOList,
				bean.getInstallOptions(), sctx);
	}

	/**
	 * Downloads one image to one device and persists the outcome; a result already FAILED is saved
	 * unchanged and reported as FAILURE without touching the device, and any exception is turned
	 * into a persisted FAILED result.
	 */
	private JobStatus downloadImageOnSingleDevice(int jobInstanceID,
			DeviceImageDeployJobResult deployJobResult, String deviceImageID,
			int deviceID, DeviceImageInstallOptionsMO installationOptions,
			int parentJobInstanceID, int subJobsCount, ApiContext apiCtx) {
		JobStatus jobStatus = JobStatus.SUCCESS;
		try {
			// Results already FAILED are saved as they are and counted as failures without
			// contacting the device.
			if (deployJobResult.getDeviceImageDeployStatus() != DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED) {
				log.info("Execute Image deploy for device "
						+ deployJobResult.getHostname() + " with ip "
						+ deployJobResult.getIp());
				// downloadImage fills the reason and percentage; this wrapper sets the final
				// status and persists it.
				jobStatus = downloadImage(jobInstanceID, deployJobResult,
						deviceImageID, deviceID, installationOptions,
						parentJobInstanceID, subJobsCount, apiCtx);
				// Only an exact SUCCESS is kept; any other status becomes FAILURE with a FAILED
				// result.
				if (jobStatus == JobStatus.SUCCESS) {
					deployJobResult
							.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.SUCCESS);
					deployImageJobResultManager.updateJobResult(deployJobResult, null);
				} else {
					jobStatus = JobStatus.FAILURE;
					deployJobResult
							.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
					deployImageJobResultManager.updateJobResult(deployJobResult, null);
				}
				
				log.info("Finish Image download of image for device "
						+ deployJobResult.getHostname() + " with ip "
						+ deployJobResult.getIp());
			} else {
				deployImageJobResultManager.updateJobResult(deployJobResult,null);
				jobStatus = JobStatus.FAILURE;
			}
		} catch (Exception e) {
			// Any exception from the download path ends here, so callers receive FAILURE instead
			// of an exception.
			jobStatus = JobStatus.FAILURE;
			deployJobResult
					.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
			deployImageJobResultManager.updateJobResult(deployJobResult, null);

			log.error("Finish download of image on device "
					+ deployJobResult.getHostname() + " failed\n"
					+ e.getMessage());
		} finally {
			// installationOptions must be non-null: this finally block calls toString on it on
			// every path.
			log.warn("** downloadImageOnSingleDevice() **"
					+ System.getProperty("line.separator")
					+ installationOptions.toString());
		}
		return jobStatus;
	}

	/**
	 * Performs the staging: reloads the device, rejects a missing device, checks domain access,
	 * rejects a device whose status is "down", then transfers the image with
	 * DownloadJUNOSDeviceImage for the six device family strings listed. A device of any other
	 * family skips the transfer and falls through to the success marking at the end.
	 */
	private JobStatus downloadImage(int jobID,
			DeviceImageDeployJobResult deployImageDeviceResult,
			String deviceImageID, int deviceID,
			DeviceImageInstallOptionsMO installationOptions, int parentJobID,
			int subJobsCount, ApiContext apiCtx) {
		try {

			// Reloaded on every call, so a device removed after the job was scheduled is caught
			// here.
			DeviceDO device = deviceManager.getADeviceBasicsById(deviceID);
			if (device == null) {
				log.error("Device does not exist anymore " + deviceID);
				deployImageDeviceResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				deployImageDeviceResult.setDeployFailReason("Device does not exist " + deviceID);
				deployImageDeviceResult.setPercComplete(100);
				return JobStatus.FAILURE;
			}
			
			// Any exception it throws that is neither NotFoundException nor JMPException leaves
			// this method and is turned into FAILED by downloadImageOnSingleDevice.
			DomainACUtils.verifyDeviceAccess(device, apiCtx);
			
			// Status is compared case-insensitively with "down"; a null status counts as
			// reachable.
			if (device.getStatus() != null
					&& device.getStatus().equalsIgnoreCase("down")) {
				log.error("Device connectivity is lost " + deviceID);
				deployImageDeviceResult.setDeployFailReason(MessageCode
						.getMessage(CemsMessageCode.ERR_CEMS_DEVICEIMAGE_IMPORT_DEVICE_DOWN));
				deployImageDeviceResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				deployImageDeviceResult.setPercComplete(100);
				return JobStatus.FAILURE;
			}

			// getDeviceFamily is called without a null check; a null family throws
			// NullPointerException, which the caller's catch records as FAILED.
			if (device.getDeviceFamily().equals("junos")
					|| device.getDeviceFamily().equals("junos-ex")
					|| device.getDeviceFamily().equals("junos-es")
					|| device.getDeviceFamily().equals("junos-qf")
					|| device.getDeviceFamily().equals("junos-qfx")
					|| device.getDeviceFamily().equals("mssos")) {

				// The job result object is handed to the downloader, so it can update the same
				// result that this method later marks.
				DownloadJUNOSDeviceImage downloader = new DownloadJUNOSDeviceImage(
						jobID, deployImageDeviceResult, installationOptions,
						deviceImageID, deviceID, 100, parentJobID,
						subJobsCount);
				downloader.doSWImageFileTransfer();
				log.info("Download of image file " + deviceImageID
						+ " on device " + deviceID + " is successful");
			}
		} catch (NotFoundException ex) {
			// A NotFoundException is recorded with a fixed message naming the image and device.
			log.error("Error in downloading image file " + deviceImageID
					+ " for device " + deviceID);
			deployImageDeviceResult
					.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
			deployImageDeviceResult.setDeployFailReason("Error in downloading image file "
					+
					deviceImageID
					+ " for device " + deviceID);
			deployImageDeviceResult.setPercComplete(100);
			return JobStatus.FAILURE;
		} catch (JMPException ex) {
			// For JMPException the exception's own message becomes the recorded reason.
			log.error("JMPException ..Error in downloading image file "
					+ deviceImageID + " for device " + deviceID);
			deployImageDeviceResult
					.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
			deployImageDeviceResult.setDeployFailReason(ex.getMessage());
			deployImageDeviceResult.setPercComplete(100);
			deployImageDeviceResult.setDeployFailReason(ex.getMessage());
			return JobStatus.FAILURE;
		}
		
		// On success the fail-reason field carries the success remark, e.g. "Image a.tgz
		// transferred successfully.", since it is the result's only free-text field.
		deployImageDeviceResult.
		setDeployFailReason(
				"Image " +
				deployImageDeviceResult.getDeviceImageFileName() +
				" transferred successfully.");
		deployImageDeviceResult.setPercComplete(100);
		deployImageDeviceResult
				.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.SUCCESS);
		return JobStatus.SUCCESS;
	}
	
	/**
	 * Removes one staged image from one device and persists the outcome; it follows the same rules
	 * as downloadImageOnSingleDevice, skipping results already FAILED and turning any exception
	 * into a persisted FAILED result.
	 */
	private JobStatus removeImageOnSingleDevice(int jobInstanceID,
			DeviceImageDeployJobResult deployJobResult, String deviceImageID,
			int deviceID, int parentJobInstanceID, int subJobsCount) {
		JobStatus jobStatus = JobStatus.SUCCESS;
		try {
			// Results already FAILED are saved unchanged and reported as failures.
			if (deployJobResult.getDeviceImageDeployStatus() != DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED) {
				log.info("Execute Image deploy for device "
						+ deployJobResult.getHostname() + " with ip "
						+ deployJobResult.getIp());
				// removeImage sets reason and percentage; the status set here decides what is
				// stored.
				jobStatus = removeImage(jobInstanceID, deployJobResult,
						deviceImageID, deviceID,
						parentJobInstanceID, subJobsCount);
				if (jobStatus == JobStatus.SUCCESS) {
					deployJobResult
							.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.SUCCESS);
					deployImageJobResultManager.updateJobResult(deployJobResult, null);
				} else {
					jobStatus = JobStatus.FAILURE;
					deployJobResult
							.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
					deployImageJobResultManager.updateJobResult(deployJobResult, null);
				}
				log.info("Finish Image remove of image for device "
						+ deployJobResult.getHostname() + " with ip "
						+ deployJobResult.getIp());
			} else {

				// The result is saved unchanged for the already-failed case.
				deployImageJobResultManager.updateJobResult(deployJobResult,
						null);
				jobStatus = JobStatus.FAILURE;
			}
		} catch (Exception e) {
			jobStatus = JobStatus.FAILURE;
			deployJobResult
					.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
			deployImageJobResultManager.updateJobResult(deployJobResult, null);

			log.error("Finish remove of image on device "
					+ deployJobResult.getHostname() + " failed\n"
					+ e.getMessage());
		} finally {
			log.warn("** removeImageOnSingleDevice() **");
		}
		return jobStatus;
	}

	/**
	 * Deletes an image from a device and then drops the image-device association; the association
	 * call depends on whether the image is a JAM package. Unlike downloadImage, it performs no
	 * domain access check and no device family check.
	 */
	private JobStatus removeImage(int jobID,
			DeviceImageDeployJobResult deployImageDeviceResult,
			String deviceImageID, int deviceID, int parentJobID, int subJobsCount) {
		try {

			// Missing devices are reported with a fixed reason and 100 percent rather than by
			// exception.
			DeviceDO device = deviceManager.getADeviceBasicsById(deviceID);
			if (device == null) {
				log.error("Device does not exist anymore " + deviceID);
				deployImageDeviceResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				deployImageDeviceResult.setDeployFailReason("Device does not exist " + deviceID);
				deployImageDeviceResult.setPercComplete(100);
				return JobStatus.FAILURE;
			}
			// Same "down" rule as the other workers: case-insensitive, null status allowed
			// through.
			if (device.getStatus() != null
					&& device.getStatus().equalsIgnoreCase("down")) {
				log.error("Device connectivity is lost " + deviceID);
				deployImageDeviceResult.setDeployFailReason(MessageCode
						.getMessage(CemsMessageCode.ERR_CEMS_DEVICEIMAGE_IMPORT_DEVICE_DOWN));
				deployImageDeviceResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				deployImageDeviceResult.setPercComplete(100);
				return JobStatus.FAILURE;
			}
			
			// The image id is held as a string in the result and converted here for the delete and
			// association calls.
			int imageId = ACLUtilities.toId(deviceImageID);
				
				// The on-device delete runs first; an exception here skips the association
				// removal.
				DeleteDeviceImageHelper helper = new DeleteJUNOSDeviceImage();
				helper.doDeleteImagesOnDevice(imageId, deviceID);
				
				// Association cleanup has its own try, so a database failure returns FAILURE
				// without changing the reason that was set before.
				try {
					//Check made if it is JAM Package before deleting
					boolean isJAMPackage = devImgrepository
					.isJAMPackage(imageId);
					// JAM packages keep their associations through a separate call, passed false
					// as the last argument.
					if(isJAMPackage) {
						 associationMgr.deleteJAMImageAssociationByDeviceIDAndImageID(deviceID, imageId, false);
					} else {
						associationMgr.deleteDeviceImageAssociationByDeviceIDAndImageID(deviceID, imageId);
					}
					// Marks the image deployment status; the device image deploy status is set
					// separately at the end of the method.
					deployImageDeviceResult
						.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.SUCCESS);
				} catch (JMPException exc) {
					log.error("Error while removing image-device association in database due to: "
							+ exc.getMessage() + " for device image : " +  deployImageDeviceResult.getDeviceImageFileName() +  " ,device id: " + deviceID
							);
					// Returns FAILURE directly, leaving status and reason to the wrapper, which
					// sets FAILED.
					return JobStatus.FAILURE;
			}
			
			log.info("Remove of image file " + deviceImageID
					+ " on device " + deviceID + " is successful");
			
		} catch (NotFoundException ex) {
			log.error("Error in removeing image file " + deviceImageID
					+ " for device " + deviceID);
			deployImageDeviceResult
					.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
			deployImageDeviceResult.setDeployFailReason("Error in removeing image file "
					+
					deviceImageID
					+ " for device " + deviceID);
			deployImageDeviceResult.setPercComplete(100);
			return JobStatus.FAILURE;
		} catch (JMPException ex) {
			log.error("JMPException ..Error in removeing image file "
					+ deviceImageID + " for device " + deviceID);
			deployImageDeviceResult
					.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
			deployImageDeviceResult.setDeployFailReason(ex.getMessage());
			deployImageDeviceResult.setPercComplete(100);
			deployImageDeviceResult.setDeployFailReason(ex.getMessage());
			return JobStatus.FAILURE;
		}
		// Reached only when neither check nor exception returned early.
		deployImageDeviceResult.setPercComplete(100);
		deployImageDeviceResult
				.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.SUCCESS);
		return JobStatus.SUCCESS;
	}

	/**
	 * Deploys an image on one device as a step of a calling operation; NEVER means the container
	 * rejects a call made with an active transaction. It creates and saves one Deploy result,
	 * deploys, marks success when it worked, writes an audit record and queues cleanup of image
	 * and script files, all in finally.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NEVER)
	public OperationStepExecutionResult<DeviceImageDeployJobResult> runDeploymageOnDevice(
			DeviceImageDeployMO deviceImageMO,
			DeviceImageInstallOptionsMO installationOptions, int callerJobId,
			ScheduleContext sctx) {

		OperationStepExecutionResult<DeviceImageDeployJobResult> executionResult = new OperationStepExecutionResult<DeviceImageDeployJobResult>();

		// One result is built from the single MO; get(0) takes it.
		List<DeviceImageDeployJobResult> downloadImageJobResults = DeployImageSchedulerBean
				.makeDeviceImageJobResults(
						Arrays.asList(deviceImageMO),
						DeviceImageDeployJobResult.ActionTypeEnum.Deploy);
		DeviceImageDeployJobResult deployImageResult = downloadImageJobResults
				.get(0);
		// Replaced by the saved copy so later updates work on what was stored under callerJobId.
		deployImageResult = deployImageJobResultManager
				.saveJobResult(deployImageResult, callerJobId);

		JobStatus retStatus = JobStatus.FAILURE;

		DeployImageStats deployImageDevicesStats = new DeployImageStats(
				callerJobId);
		deployImageDevicesStats.setTotal(1);
		try {
			retStatus = deployImageOnSingleDevice(
					((InternalScheduleContext) sctx).getJobInstanceId(),
					deployImageResult, deployImageResult.getDeviceImageID(),
					deployImageResult.getDeviceId(), installationOptions);

		} catch (Exception ex) {
			log.error(
					"Failed to deploy image on device : "
							+ deployImageResult.getDeviceId(), ex);
		}

		finally {
			// On success the result is marked SUCCESS and persisted before the audit record is
			// written, so the record shows success.
			if (retStatus == JobStatus.SUCCESS) {
				deployImageDevicesStats.setDeployedCount(1);
				updateSuccessToJobState(deployImageResult);
			} else {
				deployImageDevicesStats.setDeployedCount(0);
			}
			// The audit record reflects the status after the success marking above.
			generateAuditLog(deployImageResult, sctx);
			executionResult.setComment(deployImageDevicesStats.toString());
			executionResult.setStatus(retStatus);
			executionResult.setResult(deployImageResult);
			
			// Cleanup runs on failure too; a JMS or naming failure here throws EJBException out of
			// the finally block.
			cleanUpImageFiles(callerJobId,
					Arrays.asList(deviceImageMO));
			cleanUpScriptFiles(callerJobId);
		}

		return executionResult;
	}

	/**
	 * Marks a result fully successful: 100 percent, both status fields SUCCESS, reason cleared,
	 * then persisted.
	 */
	private void updateSuccessToJobState(
			DeviceImageDeployJobResult deployImageResult) {
		deployImageResult.setPercComplete(100);
		// Clearing the reason drops any earlier remark such as "pre execution of script bundle
		// succeeded."
		deployImageResult.setDeployFailReason(null);
		deployImageResult.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.SUCCESS);
		deployImageResult.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.SUCCESS);
		
		// Uses the deploy-specific update, as the deploy paths do throughout.
		deployImageJobResultManager.updateDeployJobResult(deployImageResult,
				null);
	}

	/**
	 * Basic deployment subjob for one chunk: each result is deployed, marked SUCCESS when it
	 * worked, audited and counted into the progress. It has no cancellation check of its own, and
	 * the subjob fails if any device failed.
	 */
	@Override
	@JobData(iconFileName = "cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png", name = "Deploy Image Subjob", nodePolicy = "clustered:queue/LargeScaleJobDispatcherQueue", isCleanupNeeded = true)
	@Schedulable
	@Splittable(splitStrategy = LargeFixedSizeListSplitStrategy.class)
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO runDeployImage(
			@Split Collection<DeviceImageDeployJobResult> deviceImageDeployResultList,
			DeviceImageInstallOptionsMO installationOptions, ScheduleContext sctx) {
		double completedDevices = 0;
		double totalDevices = deviceImageDeployResultList.size();
		// Once one device fails the subjob stays FAILURE.
		JobStatus jobStatus = JobStatus.SUCCESS;
		for (Iterator iter = deviceImageDeployResultList.iterator(); iter
				.hasNext();) {
			DeviceImageDeployJobResult deployImageResult = (DeviceImageDeployJobResult) iter
					.next();
			log.info("Calling deployImageOnSingleDevice for device id "
					+ deployImageResult.getDeviceId());
			JobStatus retStatus = deployImageOnSingleDevice(
					((InternalScheduleContext) sctx).getJobInstanceId(),
					deployImageResult, deployImageResult.getDeviceImageID(),
					deployImageResult.getDeviceId(), installationOptions);

			// Failures are already persisted by deployImageOnSingleDevice; only success needs its
			// own update here.
			if (retStatus != JobStatus.SUCCESS) {
				jobStatus = JobStatus.FAILURE;
			} else {
				updateSuccessToJobState(deployImageResult);
			}
			// Every device gets an audit record, success or failure.
			generateAuditLog(deployImageResult, sctx);
			log.info("Job Status for job id "
					+ ((InternalScheduleContext) sctx).getJobInstanceId()
					+ " is " + retStatus);
			completedDevices++;
			double perc = completedDevices * 100 / totalDevices;
			// If the update reports cancellation, the helper marks the rest of the chunk CANCELLED
			// and consumes the iterator, so the loop ends and the result below is still set.
			updateJobProgressWithRetry(((InternalScheduleContext) sctx)
					.getJobInstanceId(), Double.valueOf(perc),
					iter, deviceImageDeployResultList);
		}

		// The description lists the chosen install options; installationOptions must be non-null.
		String description = getDeploymentOptionSelected(installationOptions);

		jobMgr.setJobInstanceResult(
				((InternalScheduleContext) sctx).getJobInstanceId(), null,
				jobStatus, description, null);
		return null;
	}

	/**
	 * When the device no longer exists, the IP stored in the result is used as the target name.
	 */
	private ModifiedObjectTO getTarget(DeviceImageDeployJobResult deployImageResult) {
		// The device is reloaded for its name and current IP address.
		DeviceDO device = deviceManager
				.getADeviceBasicsById(deployImageResult.getDeviceId());

		ModifiedObjectTO target = new ModifiedObjectTO();
		// Modified object type is left as an empty string.
		target.setModifiedObjectName(device != null ? device.getIpAddr()
				: String.valueOf(deployImageResult.getIp()));
		target.setModifiedObjectType("");

		// The image is looked up without a null check; a missing image makes getImageFileMD5
		// throw, which the single-result audit method catches and the list variant does not.
		String md5 = devImgrepository.getDeviceImageByID(
				ACLUtilities.toId(deployImageResult.getDeviceImageID()))
				.getImageFileMD5();

		String config = "Image name: "
				+ deployImageResult.getDeviceImageFileName()
				+ ",Image MD5: " + md5;

		// Detail text example: "Device name: r1,Device IP: <ip>,Image name: a.tgz,Image MD5:
		// <md5>,Status: FAILED,<reason>"; the device part is omitted when the device is gone, and
		// a null reason is appended as "null".
		StringBuffer buff = new StringBuffer();
		if (device != null) {
			buff.append("Device name: ").append(
					device.getName());
			buff.append(",Device IP: ").append(device.getIpAddr())
					.append(",");
		}
		buff.append(config);
		buff.append(",Status: " + deployImageResult.getDeviceImageDeployStatus());
		buff.append("," + deployImageResult.getDeployFailReason());
		target.setModifiedObjectDetail(buff.toString());
		return target;
	}

	/**
	 * Writes one consolidated audit record per result, each tied to the root job of the result's
	 * job; the user name is resolved once for the whole list.
	 */
	private void generateAuditLog(List<DeviceImageDeployJobResult> results,
			int jobInstanceId, ScheduleContext sctx, String taskName) {

		// Service references are looked up on each call.
		AuditlogRecorder auditMgr = (AuditlogRecorder) JxServiceLocator
				.lookup("cmp.sm.AuditlogRecorderEJB");
		// A local job manager under the non-remote name shadows the static field inside this
		// method.
		JobManager jobMgr = (JobManager) JxServiceLocator
				.lookup("cmp.JobManagerEJB");

		// The user name comes from jobInstanceId, the first job passed in, and is used for every
		// record.
		String username = getUserName(jobInstanceId, sctx);
		for (DeviceImageDeployJobResult deployResult : results) {
			ModifiedObjectTO target = getTarget(deployResult);
			// Records are grouped under the root job, so subjobs of one operation share one audit
			// entry.
			JobInfoTO job = jobMgr.getRootJobInstance(deployResult
					.getJobInstanceId());
			// Success is recorded only when the device image deploy status is exactly SUCCESS.
			auditMgr
					.recordConsolidateAuditLogMessage(target, job.getId(),
							username, deployResult.getDeviceImageDeployStatus() == DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.SUCCESS);
		}
	}

	/**
	 * Writes the consolidated audit record for one result; every exception is logged and swallowed
	 * so auditing never changes the outcome of the deployment.
	 */
	private void generateAuditLog(
			DeviceImageDeployJobResult deployImageResult, ApiContext sctx) {
		// A null result writes nothing.
		try {
			if (deployImageResult != null) {
				boolean success = deployImageResult
						.getDeviceImageDeployStatus() == DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.SUCCESS;

				// The root job id groups this record with the other subjobs of the same operation.
				JobManager jobMgr = (JobManager) JxServiceLocator
						.lookup("cmp.JobManagerEJB");

				JobInfoTO job = jobMgr.getRootJobInstance(deployImageResult
						.getJobInstanceId());

				String username = getUserName(deployImageResult
						.getJobInstanceId(), sctx);

				ModifiedObjectTO target = getTarget(deployImageResult);
				AuditlogRecorder auditMgr = (AuditlogRecorder) JxServiceLocator
						.lookup("cmp.sm.AuditlogRecorderEJB");
				auditMgr.recordConsolidateAuditLogMessage(target, job.getId(),
						username, success);
			}
		} catch (Exception e) {
			log.error("Error while generating audit log for image deploy", e);
		}
	}

	/**
	 * Resolves the user for audit records in order: the EJB caller principal unless it is
	 * "anonymous", then the schedule context's user unless missing or "anonymous", then the owner
	 * of the job. Returns null when any lookup throws.
	 */
	private String getUserName(int jobInstId, ApiContext sctx) {
		// Resolving username
		String userName = null;
		try {
			// The principal name is read first because it reflects the actual caller when not
			// "anonymous".
			String  userFrmEJBSession =  sessionCtx.getCallerPrincipal().getName() ;
			if (!userFrmEJBSession.equals("anonymous")) {
				userName = userFrmEJBSession;
			} else if (sctx != null && sctx.getAuthCtx() != null && sctx.getAuthCtx().getUsername() != null && !sctx.getAuthCtx().getUsername().equals("anonymous")) {
				userName = sctx.getAuthCtx().getUsername();
			} else {
				// Last resort: the job's recorded owner, through the remote job manager.
				JobManager jobMgr = (JobManager) JxServiceLocator
						.lookup("cmp.JobManagerEJB.remote");
				userName = jobMgr.getJobOwnerName(jobInstId);
			}
		} catch (Exception e) {
			log.error("Error while getting username for creating audit log", e);
		}
		return userName;
	}

	/**
	 * Builds and records a full audit message for a JAM package undeploy, with fixed application,
	 * task and workspace names and a result chosen by status; any exception is logged and nothing
	 * is recorded.
	 */
	private void generateAuditLogForUndeploy(
			DeviceImageDeployJobResult deployImageResult, ApiContext sctx) {

		try {

			if (deployImageResult != null) {
				AuditlogTO auditMsg = new AuditlogTO();
				auditMsg.setApplicationName("Network Management Platform");
				auditMsg.setTimeStamp((new Date()).getTime());
				auditMsg.setTaskName("Undeploy JAM Package");
				auditMsg.setWorkSpaceName("Images and Scripts");

				// Only an exact SUCCESS status records success; every other status, including
				// CANCELLED, records failure.
				if (deployImageResult.getDeviceImageDeployStatus() == DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.SUCCESS) {
					auditMsg.setExecResult(AuditlogTO.STATUS_SUCCESS);
					auditMsg.setDescription("JAM Package undeployed successfully");
				} else {
					auditMsg.setExecResult(AuditlogTO.STATUS_FAILURE);
					auditMsg.setDescription("Undeploying JAM Package failed");
				}

				// A deleted device yields null here.
				DeviceDO device = deviceManager
						.getADeviceBasicsById(deployImageResult.getDeviceId());

				auditMsg
						.setUserName(getUserName(deployImageResult
								.getJobInstanceId(), sctx));

				ModifiedObjectTO target = new ModifiedObjectTO();
				// getIpAddr is called before the null check below, so a deleted device throws and
				// the catch logs it without recording anything.
				target.setModifiedObjectName(device.getIpAddr());
				target.setModifiedObjectType("");
				String md5 = devImgrepository.getDeviceImageByID(
						ACLUtilities.toId(deployImageResult
								.getDeviceImageID())).getImageFileMD5();

				StringBuffer buff = new StringBuffer();
				buff.append("Image name: ").append(
						deployImageResult.getDeviceImageFileName()).append(",");
				buff.append("Image MD5: ").append(md5).append(",");
				if (device != null) {
					buff.append("Device name: ").append(device.getName())
							.append(",");
					buff.append("Device IP: ").append(device.getIpAddr()).append(",");
				}
				target.setModifiedObjectDetail(buff.toString());

				ArrayList<ModifiedObjectTO> targetList = new ArrayList<ModifiedObjectTO>();
				targetList.add(target);
				auditMsg.setTargetList(targetList);

				AuditlogRecorder auditMgr = (AuditlogRecorder) JxServiceLocator
						.lookup("cmp.sm.AuditlogRecorderEJB");
				// Recorded as a full message with a target list, unlike the consolidated records
				// used for deploy and staging.
				auditMgr.recordAuditLogMessage(auditMsg, null);

			}
		} catch (Exception e) {
			log.error("Error in generateAuditLogForUndeploy", e);
		}
	}

	/**
	 * Collects the distinct scripts of a bundle so they can be disabled when the job did not
	 * deploy them itself. A missing device throws JMPException; a missing script is recorded in
	 * the result's reason, persisted and skipped.
	 */
	private List<ScriptMO> getDeployImageScriptBundleForDisableOnly(
			List<DeployImageScriptBundleJobMO> imageScriptBundleJobMOList,
			int deviceId, int jobId,
			DeviceImageDeployJobResult deployImageResult, ScheduleContext sctx)
			throws JMPException {
		String msg = null;
		DeviceDO device = deviceManager.getADeviceBasicsById(deviceId);
		ScriptDeviceAssociationMgr scriptDeviceAssociationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator
				.lookup("ScriptDeviceAssociationManagerEJB");
		if (device == null) {

			msg = "Deploy Script Failed. Reason: " + deviceId
					+ " is no more available in JUNOS Space";
			log.error(msg);
			throw new JMPException(msg);
		}

		// Tracks ids already taken, so bundle rows for script ids 7, 7 and 9 yield two scripts.
		List<Integer> distinctScriptIdList = new ArrayList<Integer>();
		List<ScriptMO> scriptsToDisable = new ArrayList<ScriptMO>();

		for (Iterator iter = imageScriptBundleJobMOList.iterator(); iter
				.hasNext();) {
			DeployImageScriptBundleJobMO imageScriptBundleJobMO = (DeployImageScriptBundleJobMO) iter
					.next();

			int scriptID = imageScriptBundleJobMO.getScriptId();

			// The list is created just above and is never null; only the contains test filters.
			if ((distinctScriptIdList != null)
					&& (!distinctScriptIdList.contains(imageScriptBundleJobMO
							.getScriptId()))) {
				ScriptMO scriptMO = scriptRepository.getScriptByID(scriptID);

				// A script deleted since the bundle was saved is reported on the result and
				// skipped, not thrown.
				if (scriptMO == null) {
					msg = "Disable script Failed. Reason: " + scriptID
							+ " is no more available in JUNOS Space";
					log.error(msg);
					deployImageResult
							.setDeployFailReason(msg);
					deployImageJobResultManager
							.updateDeployJobResult(
									deployImageResult, sctx);
					continue;
				}
				
				distinctScriptIdList.add(scriptMO.getId());
				scriptsToDisable.add(scriptMO);
			} else {

				// The log line for a repeated id says the script "had already been deployed".
				log.info(imageScriptBundleJobMO.getScriptName()
						+ " had already been deployed");
			}
		}

		return scriptsToDisable;

	}
	/**
	 * Advanced deployment subjob: for each device it may deploy and enable pre scripts, run them,
	 * deploy the image, then deploy, enable and run post scripts and disable scripts, all as
	 * chosen in the options. Every failure is collected in errorMsg and recorded at the end of the
	 * iteration. Cancellation is checked before the pre scripts and again before the image, and
	 * ends with JobCancelledException after all results are marked.
	 */
	@Override
	@JobData(iconFileName = "cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png", name = "Deploy Image Subjob", nodePolicy = "clustered:queue/LargeScaleJobDispatcherQueue", isCleanupNeeded = true, isUpdateAsynchronous = "true")
	@Schedulable
	@Splittable(splitStrategy = LargeFixedSizeListSplitStrategy.class)
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO runDeployImageAdv(
			@Split Collection<DeviceImageDeployJobResult> deviceImageDeployResultList,
			DeviceImageInstallOptionsMO installationOptions,
			AdvanceImageDeployOptionsMO advanceDeploymentOptions,
			ScheduleContext sctx) {
		// The job id taken once here is used for cancellation checks and script transfers.
		int jobId = ((InternalScheduleContext) sctx).getJobInstanceId();
		double completedDevices = 0;
		double totalDevices = deviceImageDeployResultList.size();
		JobStatus jobStatus = JobStatus.SUCCESS;
		List<ScriptRowClientData> preScriptRowClientDatas = null;
		List<ScriptRowClientData> postScriptRowClientDatas = null;

		// With no advanced options both script lists stay null and only the image is deployed.
		if (advanceDeploymentOptions != null) {
			preScriptRowClientDatas = advanceDeploymentOptions
					.getPreScriptRowClientDatas();
			postScriptRowClientDatas = advanceDeploymentOptions
					.getPostScriptRowClientDatas();
		}
		boolean isCancelled = false;
		// errorMsg and isSuccess are reset for each device, so one device's failure does not mark
		// the next.
		for (Iterator iter = deviceImageDeployResultList.iterator(); iter
				.hasNext();) {
			String errorMsg = null;
			DeviceImageDeployJobResult deployImageResult = (DeviceImageDeployJobResult) iter
					.next();
			// Checked before any work on this device, so cancellation stops the remaining devices
			// before their pre scripts run.
			if (isCancelled
					|| (jobMgr != null && jobMgr.isJobCancelled(jobId))) {
				String msg = CANCELLED_MSG;
				if (deployImageResult.getDeployFailReason() != null) {
					msg = deployImageResult.getDeployFailReason()
							+ CANCELLED_MSG;
				}
				deployImageResult.setDeployFailReason(msg);
				deployImageResult
						.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.CANCELLED);
				deployImageResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.CANCELLED);
				isCancelled = true;
				deployImageJobResultManager.updateDeployJobResult(
						deployImageResult, null);
				generateAuditLog(deployImageResult, sctx);
				continue;
			}

			int deviceId = deployImageResult.getDeviceId();
			// Scripts deployed for this device; both the pre and post deploy calls append to it,
			// and the disable step works on it.
			List<ScriptMO> deployedScripts = new ArrayList<ScriptMO>();
			boolean isSuccess = true;
			try {
				// Pre scripts run only when the options carry at least one pre-script row.
				if ((preScriptRowClientDatas != null)
						&& (preScriptRowClientDatas.size() != 0)) {
					String preScriptResult = null;

					// Bundle rows are stored per result id and keyed by "pre" or "post".
					List<DeployImageScriptBundleJobMO> deployImageScriptBundleJobMOList = deployImageScriptBundleJobManager
							.getDeployImageScriptBundleJob(
									deployImageResult.getId(), "pre");

					if ((advanceDeploymentOptions != null)
							&& (advanceDeploymentOptions
									.isDeployEnableScriptBundleBeforeExecution())) {

						log.info("Deploying pre scripts for device id "
								+ deviceId);

						// Transfer and batch enable happen before execution only when the options
						// ask for it; otherwise the scripts are assumed to be on the device.
						deployDeviceScripts(deployImageScriptBundleJobMOList,
								deviceId, deployedScripts, jobId);
					}

					log.info("Executing pre scripts for device id " + deviceId);

					// Throws JMPException naming the first failing script; the rows are persisted
					// before the throw.
					executeDeviceScripts(deployImageScriptBundleJobMOList,
							deployImageResult, sctx);
					preScriptResult = "pre execution of script bundle succeeded.\n\n";
					// The reason field carries the progress remark and percentage is set to 10
					// after the pre phase.
					deployImageResult.setDeployFailReason(preScriptResult);
					deployImageResult.setPercComplete(10);
					deployImageJobResultManager.updateDeployJobResult(
							deployImageResult, sctx);
				}

			} catch (JMPException e) {
				// A JMPException and any other exception from the pre phase are handled the same
				// way: the message is kept and the image is not deployed.
				errorMsg = e.getMessage();
				log.error(
						"Exception in pre script bundle execution: " + errorMsg);
				isSuccess = false;
			}
			catch (Exception e) {
				errorMsg = e.getMessage();
				log.error(
						"Exception in pre script bundle execution: " + errorMsg);
				isSuccess = false;
			}

			// The second check stops before the image deployment if cancellation arrived during
			// the pre scripts.
			if (isCancelled
					|| (jobMgr != null && jobMgr.isJobCancelled(jobId))) {
				String msg = CANCELLED_MSG;
				if (deployImageResult.getDeployFailReason() != null) {
					msg = deployImageResult.getDeployFailReason()
							+ CANCELLED_MSG;
				}
				deployImageResult.setDeployFailReason(msg);
				deployImageResult
						.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.CANCELLED);
				deployImageResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.CANCELLED);
				isCancelled = true;
				deployImageJobResultManager.updateDeployJobResult(
						deployImageResult, null);
				generateAuditLog(deployImageResult, sctx);
				continue;
			}

			// Only a device whose pre phase succeeded, or had no pre phase, gets the image.
			if (isSuccess) {
				log.info("Calling deployImageOnSingleDevice for device id "
						+ deployImageResult.getDeviceId());
				// Image status goes to INPROGRESS before deployment starts.
				deployImageResult
						.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.INPROGRESS);

				// Failures are persisted inside this call, so only the overall status is updated
				// on failure.
				JobStatus retStatus = deployImageOnSingleDevice(
						((InternalScheduleContext) sctx).getJobInstanceId(),
						deployImageResult,
						deployImageResult.getDeviceImageID(),
						deployImageResult.getDeviceId(), installationOptions);

				// A failed deployment skips the post scripts and the disabling for this device.
				if (retStatus != JobStatus.SUCCESS) {
					jobStatus = JobStatus.FAILURE;
				} else {
					// Post-phase errors are caught below; on success the result is marked fully
					// successful.
					try {
						if ((postScriptRowClientDatas != null)
								&& (postScriptRowClientDatas.size() != 0)) {
							String postScriptResult = null;

							List<DeployImageScriptBundleJobMO> deployImageScriptBundleJobMOList = deployImageScriptBundleJobManager
									.getDeployImageScriptBundleJob(
											deployImageResult.getId(), "post");

							if ((advanceDeploymentOptions != null)
									&& (advanceDeploymentOptions
											.isDeployEnableScriptBundleBeforeExecution())) {

								log.info("Deploying post scripts for device id "
										+ deviceId);

								deployDeviceScripts(
										deployImageScriptBundleJobMOList,
										deviceId, deployedScripts, jobId);
							}
							// A failed post execution is caught here and does not skip the disable
							// steps; updateSuccessToJobState still runs afterwards, and the
							// errorMsg block below then sets FAILED with the message.
							try {
								log.info("Executing post scripts for device id "
										+ deployImageResult.getDeviceId());

								executeDeviceScripts(
										deployImageScriptBundleJobMOList,
										deployImageResult, sctx);
								postScriptResult = "\npost execution of script bundle succeeded.";
								deployImageResult
										.setDeployFailReason(postScriptResult);
								deployImageJobResultManager
										.updateDeployJobResult(
												deployImageResult, sctx);
							} catch (JMPException e) {
								// The leading newline separates this message from any earlier
								// remark it is shown with.
								errorMsg = "\n" + e.getMessage();
								log.error("Exception in post script bundle execution: "
										+ errorMsg);
								jobStatus = JobStatus.FAILURE;
								isSuccess = false;
							}

							// Applies when scripts were not deployed by this job but disabling is
							// requested; the bundle's scripts replace deployedScripts so the
							// disable step has something to act on. advanceDeploymentOptions is
							// non-null here, because post rows came from it.
							if (!(advanceDeploymentOptions
									.isDeployEnableScriptBundleBeforeExecution())
									&& (advanceDeploymentOptions
											.isDisableScriptsAfterExecution())) {

								deployedScripts = getDeployImageScriptBundleForDisableOnly(
										deployImageScriptBundleJobMOList,
										deviceId, jobId, deployImageResult,
										sctx);
							}
						}
						// Disabling also runs when no post rows exist, working on the scripts
						// deployed during the pre phase.
						if ((advanceDeploymentOptions != null)
								&& (advanceDeploymentOptions
										.isDisableScriptsAfterExecution())) {
							log.info("Disabling scripts for device id "
									+ deviceId);
							disableScripts(deployedScripts, deviceId,
									deployImageResult, sctx);
						}

						// Reached only when no JMPException or other exception escaped from the
						// post phase and disabling.
						updateSuccessToJobState(deployImageResult);
					}catch (JMPException e) {
						// Post-phase JMPException: the subjob is failed at once.
						errorMsg = "\n" + e.getMessage();
						log.error("Exception in post script bundle execution: "
								+ errorMsg);
						jobStatus = JobStatus.FAILURE;
						isSuccess = false;
					}
					catch (Exception e) {
						// Non-JMP failures here leave jobStatus to the errorMsg block below,
						// which sets it to FAILURE.
						errorMsg = "\n" + e.getMessage();
						log.error("Exception in post script bundle execution: "
								+ errorMsg);
						isSuccess = false;
					}
				}
				log.info("Job Status for job id "
						+ ((InternalScheduleContext) sctx).getJobInstanceId()
						+ " is " + retStatus);
			} else {
				// A failed pre phase leaves the image untouched, so the image status is
				// NOOPERATION while the device result is FAILED.
				jobStatus = JobStatus.FAILURE;
				deployImageResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				deployImageResult
						.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.NOOPERATION);
			}

			// Any collected error wins over earlier marking, including a SUCCESS set by
			// updateSuccessToJobState.
			if (errorMsg != null) {
				log.error("Deploy Image job failed on device: " + deviceId
						+ " Reason: " + errorMsg);
				jobStatus = JobStatus.FAILURE;
				deployImageResult.setDeployFailReason(errorMsg);
				deployImageResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				deployImageJobResultManager.updateDeployJobResult(
						deployImageResult, null);
			}
			// Every device that was not cancelled gets an audit record, whatever its outcome.
			generateAuditLog(deployImageResult, sctx);
			completedDevices++;
			double perc = completedDevices * 100 / totalDevices;
			
			// A cancellation seen by the update marks the remaining results CANCELLED and ends the
			// loop.
			updateJobProgressWithRetry(((InternalScheduleContext) sctx)
					.getJobInstanceId(), Double.valueOf(perc),
					iter, deviceImageDeployResultList);
		}
		
		// Cancelled chunks throw after the loop instead of setting a result, matching
		// runDownloadImage.
		if (isCancelled) {
			log.error("Image deployment is cancelled by user for job:"
					+ jobId);
			throw new JobCancelledException();
		}
		
		// installationOptions must be non-null; its advanced options, if any, add their own lines
		// to the description.
		String description = getDeploymentOptionSelected(installationOptions);

		jobMgr.setJobInstanceResult(
				((InternalScheduleContext) sctx).getJobInstanceId(), null,
				jobStatus, description, null);
		return null;
	}

	/**
	 * Runs after all deployment subjobs: counts stored results by status, fails the job if any
	 * result is FAILED, NOOPERATION or still INPROGRESS, stores the statistics and queues cleanup
	 * of image and script files. For 10 devices with 7 SUCCESS, 2 FAILED and 1 NOOPERATION it
	 * reports total 10, deployed 7 and FAILURE.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO postExecuteDeployImageOnDevices(
			Collection<DeviceImageDeployMO> deviceImageMOList,
			DeviceImageInstallOptionsMO installationOptions,
			ScheduleContext sctx) {

		int jobInstanceId = -1;
		if (sctx == null) {
			log.error("postExecuteDeployImageOnDevices returning null");
			return null;
		}
		InternalScheduleContext isctx = (InternalScheduleContext) sctx;
		jobInstanceId = isctx.getJobInstanceId();
		// For the job id , find the number of device image results for success,
		// failure ...

		int total = deviceImageMOList.size();
		// Counted from stored results, so they include every subjob of this job.
		int deployImageCompletedCount = deployImageJobResultManager
				.getJobResultCount(
						jobInstanceId,
						DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.SUCCESS);

		int deployImageedFailCount = deployImageJobResultManager
				.getJobResultCount(
						jobInstanceId,
						DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);

		int deployImageNoOpCount = deployImageJobResultManager
				.getJobResultCount(
						jobInstanceId,
						DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.NOOPERATION);

		int deployImageInProgressCount = deployImageJobResultManager
				.getJobResultCount(
						jobInstanceId,
						DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.INPROGRESS);

		// Fallback total when no MOs were passed in; CANCELLED results are not included.
		if (total <= 0) {
			total = deployImageCompletedCount + deployImageedFailCount
					+ deployImageNoOpCount + deployImageInProgressCount;
		}

		DeployImageStats deployImageDevicesStats = new DeployImageStats(
				jobInstanceId);
		deployImageDevicesStats.setTotal(total);
		deployImageDevicesStats.setDeployedCount(deployImageCompletedCount);

		JobInfoTO jobInfo = jobMgr.getJobInstance(jobInstanceId);
		JobStatus jobStatus = JobStatus.SUCCESS;

		JobStatus currentJobStatus = jobInfo.getJobStatus();

		// NOOPERATION counts as failure here, since it marks devices whose image was never
		// attempted.
		if (deployImageedFailCount > 0 || deployImageNoOpCount > 0
				|| deployImageInProgressCount > 0) {
			// Results of an already cancelled job are left as they are and the status stays
			// SUCCESS.
			if (currentJobStatus != JobStatus.CANCELLED) {

				if (deployImageInProgressCount > 0) {
					failIncompletedJobs(jobInstanceId, "Deployment");
				}
				jobStatus = JobStatus.FAILURE;
			}
		}
		String description = deployImageDevicesStats.toString();

		// The statistics text is the job description.
		jobMgr.setJobInstanceResult(jobInstanceId, deployImageDevicesStats,
				jobStatus, description, null);

		// Both cleanups run whatever the status, and either may throw EJBException on a JMS
		// failure.
		cleanUpImageFiles(jobInstanceId, deviceImageMOList);

		cleanUpScriptFiles(jobInstanceId);

		return null;
	}

	/**
	 * Object-selector entry point; delegates with the GUI bean's install options.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO postExecuteDeployImageOnSelDevicesFromObjSelector(
			Collection<DeviceImageDeployMO> deviceImageMOList,
			DeviceImageDeployGUIMO bean, ScheduleContext sctx) {

		return postExecuteDeployImageOnDevices(deviceImageMOList,
				bean.getInstallOptions(), sctx);
	}

	/**
	 * Publishes the per-job script directory as a File in a JMS object message on the device file
	 * download topic; this method deletes nothing itself.
	 */
	private void cleanUpScriptFiles(int jobInstanceId) {

		// -1 means no job, so nothing is published.
		if (jobInstanceId != -1) {

			NotificationUtils utils = new NotificationUtils();
			try {
				// The session is created for the topic; cleanupJMS in finally releases it on every
				// path.
				TopicSession ts = (TopicSession) utils.createJMS(null,
						"topic/deviceFileDownloadTopic", "topic");
				javax.jms.ObjectMessage objMessage = ts.createObjectMessage();
				// The directory path is derived from the job id by TransferJUNOSScripts, matching
				// where script transfers for this job are placed.
				File dirFile = new File(TransferJUNOSScripts
						.getScriptFileDirPath(jobInstanceId));

				objMessage.setObject(dirFile);
				utils.sendJMS(objMessage);
			} catch (JMSException e) {
				log.error("JMS Error", e);
				// JMS and naming failures are logged and rethrown as EJBException, so callers see
				// the cleanup failure.
				throw new EJBException(e);
			} catch (NamingException e) {
				log.error("Failed to find connection factory", e);
				throw new EJBException(e);
			} finally {
				utils.cleanupJMS();
			}

		}
	}

	/**
	 * Deploys one image on one device and persists any failure; success is not persisted here, so
	 * callers call updateSuccessToJobState. A device already claimed by another image deploy job
	 * is failed first, and any exception becomes a persisted FAILED result.
	 */
	private JobStatus deployImageOnSingleDevice(int jobInstanceID,
			DeviceImageDeployJobResult deployJobResult, String deviceImageID,
			int deviceID, DeviceImageInstallOptionsMO installationOptions) {
		JobStatus jobStatus = JobStatus.SUCCESS;
		try {


			// Fails when the manager reports one or more in-progress deploy jobs matching this
			// result's device and action, so two deploy jobs do not work on the same device at
			// once.
			if(deployImageJobResultManager.getInProgressJobsByDeviceIDActionType(deployJobResult) >= 1) {
				jobStatus = JobStatus.FAILURE;
				deployJobResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				deployJobResult
						.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				deployJobResult.setDeployFailReason("This device has already been added by another image deploy job.");
				deployImageJobResultManager.updateDeployJobResult(deployJobResult, null);
				return jobStatus;
			}
			
			

			// Results already FAILED are not deployed; they get the generic reason and are saved.
			if (deployJobResult.getDeviceImageDeployStatus() != DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED) {

				log.info("Execute Image deploy for device "
						+ deployJobResult.getHostname() + " with ip "
						+ deployJobResult.getIp());
				jobStatus = deployImage(jobInstanceID, deployJobResult,
						deviceImageID, deviceID, installationOptions);
				if (jobStatus != JobStatus.SUCCESS) {
					jobStatus = JobStatus.FAILURE;
					deployJobResult
							.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
					deployJobResult
							.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
					// Keeps a specific reason set by deployImage and only adds the generic text
					// when none exists.
					if (deployJobResult.getDeployFailReason() == null) {
						deployJobResult
								.setDeployFailReason("\nDeployment of Image on device failed.");
					}
					deployImageJobResultManager.updateDeployJobResult(
							deployJobResult, null);
				}
				log.info("Finish Image deploy for device "
						+ deployJobResult.getHostname() + " with ip "
						+ deployJobResult.getIp());
			} else {

				// Overwrites any earlier reason with the generic text.
				deployJobResult
						.setDeployFailReason("\nDeployment of Image on device failed.");
				deployImageJobResultManager.updateDeployJobResult(
						deployJobResult, null);
				jobStatus = JobStatus.FAILURE;
			}
		} catch (Exception e) {
			// Any exception is recorded as FAILED with the generic reason and persisted.
			jobStatus = JobStatus.FAILURE;
			log.error("Exception occurred on deploy image :: ", e);

			deployJobResult
					.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
			deployJobResult
					.setDeployFailReason("\nDeployment of Image on device failed.");
			deployImageJobResultManager.updateDeployJobResult(deployJobResult,
					null);
			deployImageJobResultManager.updateDeployJobResult(deployJobResult,
					null);

			log.error("Finish deploy of image on device "
					+ deployJobResult.getHostname() + " failed\n"
					+ e.getMessage());
		}
		return jobStatus;
	}

	/**
	 * Deploys the image with DeployJUNOSDeviceImage and records the association as DEPLOYED, after
	 * the same missing and "down" device checks as the other workers; unlike downloadImage there
	 * is no domain access check. Devices outside the six family strings listed skip deployment and
	 * return SUCCESS.
	 */
	private JobStatus deployImage(int jobID,
			DeviceImageDeployJobResult deployImageDeviceResult,
			String deviceImageID, int deviceID,
			DeviceImageInstallOptionsMO installationOptions) {
		try {

			// A local association manager under the same name as the static field.
			DeviceImageAssociationMgr associationMgr = (DeviceImageAssociationMgr) JxServiceLocator
					.lookup("DeviceImageAssociationManagerEJB");
			
			// Reloaded so the current status and family are checked, and handed to the deployer.
			DeviceDO device = deviceManager.getADeviceBasicsById(deviceID);
			if (device == null) {
				log.error("Device does not exist anymore " + deviceID);
				deployImageDeviceResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				
				deployImageDeviceResult
						.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				deployImageDeviceResult.setDeployFailReason("Device does not exist " + deviceID);
				deployImageDeviceResult.setPercComplete(100);
				return JobStatus.FAILURE;
			}
			// "down" compared case-insensitively; a null status proceeds.
			if (device.getStatus() != null
					&& device.getStatus().equalsIgnoreCase("down")) {
				log.error("Device connectivity is lost " + deviceID);
				deployImageDeviceResult.setDeployFailReason(MessageCode
						.getMessage(CemsMessageCode.ERR_CEMS_DEVICEIMAGE_IMPORT_DEVICE_DOWN));
				deployImageDeviceResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				
				deployImageDeviceResult
						.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				deployImageDeviceResult.setPercComplete(100);
				return JobStatus.FAILURE;
			}

			// A null family throws NullPointerException, caught below as a generic failure.
			if (device.getDeviceFamily().equals("junos")
					|| device.getDeviceFamily().equals("junos-ex")
					|| device.getDeviceFamily().equals("junos-es")
					|| device.getDeviceFamily().equals("junos-qf")
					|| device.getDeviceFamily().equals("junos-qfx")
					|| device.getDeviceFamily().equals("mssos")) {

				// The deployer receives the result object and the loaded device.
				DeployJUNOSDeviceImage deployJunos = new DeployJUNOSDeviceImage(
						jobID, deployImageDeviceResult, deviceImageID,
						deviceID, device, installationOptions);
				// An exception here skips the association update, so the association is recorded
				// DEPLOYED only after a deployment that did not throw.
				deployJunos.doSWImageDeployment();
				
				// Records the image as deployed on this device.
				DeviceImageAssociationMO deviceImageAssociationMo = new DeviceImageAssociationMO();
				deviceImageAssociationMo.setImageId(ACLUtilities.toId(deviceImageID));
				deviceImageAssociationMo.setDeviceId(deviceID);
				deviceImageAssociationMo.setDeployedStatus(DeviceDO.ImageDeployementStatusEnum.DEPLOYED);
				associationMgr.updateDeployedStatus(deviceImageAssociationMo, null);
				log.info("Deploy of image file " + deviceImageID
						+ " on device " + deviceID + " is successful");
			}
		} catch (NotFoundException ex) {
			// NotFoundException sets both statuses FAILED but no reason, so the wrapper's generic
			// reason applies.
			log.error("NotFound Exception in deploying image file " + deviceImageID
					+ " for device " + deviceID + " : " + ex.getMessage(), ex);
			deployImageDeviceResult
					.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
			deployImageDeviceResult
			.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
			return JobStatus.FAILURE;
		} 
		catch (Exception ex) {
			
			log.error("Error in deploying image file " + deviceImageID
					+ " for device " + deviceID + " : " + ex.getMessage(), ex);
			// Other exceptions record their own message as the reason.
			deployImageDeviceResult.setDeployFailReason(ex.getMessage());
			deployImageDeviceResult
					.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);

			deployImageDeviceResult
			.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);

			deployImageDeviceResult.setPercComplete(100);
			return JobStatus.FAILURE;
		}
		finally {
			// installationOptions must be non-null, as toString is called on every path.
			log.warn("** deployImage() **"
					+ System.getProperty("line.separator")
					+ installationOptions.toString());
			
		}
		return JobStatus.SUCCESS;
	}

	// Returns option description selected
	private String getDeploymentOptionSelected(
			DeviceImageInstallOptionsMO installationOptions) {
		// Builds the job description from the chosen options, one "->" line per option ending in
		// "<br>"; choosing snapshot and validation gives "Selected deployment options:<br>->Take
		// device snapshot.<br>->Validate the image.<br>". installationOptions must be non-null.
		AdvanceImageDeployOptionsMO advanceDeployOptionsMO = installationOptions
				.getAdvanceDeployOptions();
		String description = "";
		String advancedOptionsDescription = "";

		if (installationOptions.isUseAlreadyDownloadedImage()) {
			description += "->Use already downloaded device image.<br>";
		}
		if (installationOptions.getSnapShotRequired()) {
			description += "->Take device snapshot.<br>";
		}
		if (installationOptions.getValidateImage()) {
			description += "->Validate the image.<br>";
		}
		if (installationOptions.getBestEffortLoad()) {
			description += "->Load succeeds if at least one statement is successful.<br>";
		}

		if (installationOptions.getRemovePkgAfterInstallation()) {
			description += "->Remove package after successful installation.<br>";
		}

		// The header is added only when at least one option was chosen; with none the basic part
		// stays empty.
		if (!description.equals("")) {
			description = "Selected deployment options:<br>" + description;
		}

		// Advanced options get their own header, added only when one of them was chosen; both
		// parts are joined with no separator.
		if (advanceDeployOptionsMO != null) {
			if (advanceDeployOptionsMO.getPreScriptBundle() != null) {
				advancedOptionsDescription += "->Execute script bundle before image deployment (pre scripts).<br>";
			}
			if (advanceDeployOptionsMO.getPostScriptBundle() != null) {
				advancedOptionsDescription += "->Execute script bundle after image deployment (post scripts).<br>";
			}
			if (advanceDeployOptionsMO.isUseSameScriptsSetForPreAndPost()) {
				advancedOptionsDescription += "->Select same pre script bundle for post script bundle.<br>";
			}
			if (advanceDeployOptionsMO
					.isDeployEnableScriptBundleBeforeExecution()) {
				advancedOptionsDescription += "->Deploy and Enable script bundle before execution.<br>";
			}
			if (advanceDeployOptionsMO.isDisableScriptsAfterExecution()) {
				advancedOptionsDescription += "->Disable scripts after execution.<br>";
			}
			if (!advancedOptionsDescription.equals("")) {
				advancedOptionsDescription = "Selected advanced deployment options:<br>"
						+ advancedOptionsDescription;
			}

		}
		return description + advancedOptionsDescription;
	}

	// Returns option description selected
	private String getAdvancedDeploymentOptionSelected(
			AdvanceImageDeployOptionsMO advanceDeployOptionsMO) {
		// Unlike getDeploymentOptionSelected, the headers here are added unconditionally; a null
		// argument yields just "Selected deployment options:<br>".
		String description = "Selected deployment options:<br>";
		// The advanced header is added whenever the options object exists, even if no option in it
		// is set.
		if (advanceDeployOptionsMO != null) {
			description += "Selected advanced deployment options:<br>";
			if (advanceDeployOptionsMO.getPreScriptBundle() != null) {
				description += "->Execute script bundle before image deployment (pre scripts).<br>";
			}
			if (advanceDeployOptionsMO.getPostScriptBundle() != null) {
				description += "->Execute script bundle after image deployment (post scripts).<br>";
			}
			if (advanceDeployOptionsMO.isUseSameScriptsSetForPreAndPost()) {
				description += "->Select same pre script bundle for post script bundle.<br>";
			}
			if (advanceDeployOptionsMO
					.isDeployEnableScriptBundleBeforeExecution()) {
				description += "->Deploy and Enable script bundle before execution.<br>";
			}
			if (advanceDeployOptionsMO.isDisableScriptsAfterExecution()) {
				description += "->Disable scripts after execution.<br>";
			}
		}
		return description;
	}

// Verification of Image steps
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public OperationStepExecutionResult<DeviceImageDeployJobResult> runVerifyOnDevice(
			DeviceImageDeployMO deviceImageMO,
			DeviceImageInstallOptionsMO installationOptions, int callerJobId,
			ScheduleContext sctx) {
		// Verifies an image on one device for a calling operation: it creates one Verify result,
		// saves it under callerJobId, runs the verification and returns status, statistics comment
		// and result; unlike the download and deploy steps it writes no audit record and queues no
		// cleanup.
		OperationStepExecutionResult<DeviceImageDeployJobResult> executionResult = new OperationStepExecutionResult<DeviceImageDeployJobResult>();
		List<DeviceImageDeployJobResult> downloadImageJobResults = DeployImageSchedulerBean
				.makeDeviceImageJobResults(
						Arrays.asList(deviceImageMO),
						DeviceImageDeployJobResult.ActionTypeEnum.Verify);
		DeviceImageDeployJobResult verifyImageResult = downloadImageJobResults
				.get(0);

		// The saved copy replaces the local so later updates apply to the stored result.
		verifyImageResult = deployImageJobResultManager.saveJobResult(
				verifyImageResult, callerJobId);
		JobStatus retStatus = JobStatus.FAILURE;

		DeployImageStats deployImageDevicesStats = new DeployImageStats(
				callerJobId);
		deployImageDevicesStats.setTotal(1);
		try {
			// Any exception leaves retStatus at its initial FAILURE.
			retStatus = verifyImageOnSingleDevice(
					((InternalScheduleContext) sctx).getJobInstanceId(),
					verifyImageResult, verifyImageResult.getDeviceImageID(),
					verifyImageResult.getDeviceId(), sctx);

		} catch (Exception ex) {
			log.error(
					"Failed to verify image on device : "
							+ verifyImageResult.getDeviceId(), ex);
		}

		finally {
			// Statistics count 1 deployed only on success.
			if (retStatus == JobStatus.SUCCESS) {
				deployImageDevicesStats.setDeployedCount(1);
			} else {
				deployImageDevicesStats.setDeployedCount(0);
			}
			executionResult.setComment(deployImageDevicesStats.toString());
			executionResult.setStatus(retStatus);
			executionResult.setResult(verifyImageResult);
		}

		return executionResult;
	}

	@Override
	@Schedulable
	@Splittable(splitStrategy = FixedSizeListSplitStrategy.class)
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO runVerifyImage(
			@Split Collection<DeviceImageDeployJobResult> deviceImageDeployResultList,
			ScheduleContext sctx) {
		// Verification subjob for one chunk, split by FixedSizeListSplitStrategy; it has no
		// cancellation checks and reports the subjob FAILURE if any device failed.
		double completedDevices = 0;
		double totalDevices = deviceImageDeployResultList.size();
		JobStatus jobStatus = JobStatus.SUCCESS;
		for (Iterator iter = deviceImageDeployResultList.iterator(); iter
				.hasNext();) {
			DeviceImageDeployJobResult deployImageResult = (DeviceImageDeployJobResult) iter
					.next();
			log.info("Calling verifyImageOnSingleDevice for device id "
					+ deployImageResult.getDeviceId());
			JobStatus retStatus = verifyImageOnSingleDevice(
					((InternalScheduleContext) sctx).getJobInstanceId(),
					deployImageResult, deployImageResult.getDeviceImageID(),
					deployImageResult.getDeviceId(), sctx);

			// A failure sticks; later successes do not reset the status.
			if (retStatus != JobStatus.SUCCESS) {
				jobStatus = JobStatus.FAILURE;
			}
			log.info("Job Status for job id "
					+ ((InternalScheduleContext) sctx).getJobInstanceId()
					+ " is " + retStatus);
			completedDevices++;
			double perc = completedDevices * 100 / totalDevices;
			updateJobProgressWithRetry(((InternalScheduleContext) sctx)
					.getJobInstanceId(), Double.valueOf(perc),
					iter, deviceImageDeployResultList);
		}

		// No description or statistics at subjob level.
		jobMgr.setJobInstanceResult(
				((InternalScheduleContext) sctx).getJobInstanceId(), null,
				jobStatus, null, null);
		return null;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO postExecuteVerifyImageOnDevices(
			Collection<DeviceImageDeployMO> deviceImageMOList,
			ScheduleContext sctx) {

		// Aggregates verification results: SUCCESS and FAILED counts only, with no fallback total
		// and no handling of INPROGRESS results; any FAILED result fails the job.
		int jobInstanceId = -1;
		if (sctx == null) {
			log.error("postExecuteVerifyImageOnDevices returning null");
			return null;
		}
		InternalScheduleContext isctx = (InternalScheduleContext) sctx;
		jobInstanceId = isctx.getJobInstanceId();
		// For the job id , find the number of device image results for success,
		// failure ...
		int total = deviceImageMOList.size();
		// Counts cover all subjobs of this job.
		int deployImageCompletedCount = deployImageJobResultManager
				.getJobResultCount(
						jobInstanceId,
						DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.SUCCESS);

		int deployImageedFailCount = deployImageJobResultManager
				.getJobResultCount(
						jobInstanceId,
						DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);

		DeployImageStats deployImageDevicesStats = new DeployImageStats(
				jobInstanceId);
		deployImageDevicesStats.setTotal(total);
		deployImageDevicesStats.setDeployedCount(deployImageCompletedCount);

		JobStatus jobStatus = JobStatus.SUCCESS;

		// Results still in progress do not fail the job here.
		if (deployImageedFailCount > 0) {
			jobStatus = JobStatus.FAILURE;
		}
		// No cleanup is queued after verification.
		jobMgr.setJobInstanceResult(jobInstanceId, deployImageDevicesStats,
				jobStatus, deployImageDevicesStats.toString(), null);

		return null;
	}

	private JobStatus verifyImageOnSingleDevice(int jobInstanceID,
			DeviceImageDeployJobResult deployJobResult, String deviceImageID,
			int deviceID, ApiContext apiCtx) {
		// Verifies one image on one device and persists the outcome; results already FAILED are
		// saved unchanged and counted as failures, and exceptions become persisted FAILED results.
		JobStatus jobStatus = JobStatus.SUCCESS;
		try {
			// Results already FAILED skip verification.
			if (deployJobResult.getDeviceImageDeployStatus() != DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED) {
				log.info("Execute Image verify for device "
						+ deployJobResult.getHostname() + " with ip "
						+ deployJobResult.getIp());
				// verifyImage sets reason and percentage; the status here decides what is stored.
				jobStatus = verifyImage(jobInstanceID, deployJobResult,
						deviceImageID, deviceID, apiCtx);
				if (jobStatus == JobStatus.SUCCESS) {
					deployJobResult
							.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.SUCCESS);
					deployImageJobResultManager.updateJobResult(deployJobResult, null);

				} else {
					jobStatus = JobStatus.FAILURE;
					deployJobResult
							.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
					deployImageJobResultManager.updateJobResult(deployJobResult, null);
				}
				log.info("Finish verification of image on device "
						+ deployJobResult.getHostname() + " with ip "
						+ deployJobResult.getIp());
			} else {

				deployImageJobResultManager.updateJobResult(deployJobResult,
						null);
				jobStatus = JobStatus.FAILURE;
			}
		} catch (Exception e) {
			// Any exception ends as a persisted FAILED result.
			jobStatus = JobStatus.FAILURE;
			deployJobResult
					.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
			deployImageJobResultManager.updateJobResult(deployJobResult, null);

			log.error("Finish verification of image on device "
					+ deployJobResult.getHostname() + " failed\n"
					+ e.getMessage());
		}
		return jobStatus;
	}

	private JobStatus verifyImage(int jobID,
			DeviceImageDeployJobResult deployImageDeviceResult,
			String deviceImageID, int deviceID, ApiContext apiCtx) {
		try {
			// Checks the device exists, has domain access and is not "down", then compares the
			// device copy against the image with VerifyJUNOSDeviceImage; only a SUCCESS validation
			// result counts as verified, and its detail text becomes the reason otherwise.
			DeviceDO device = deviceManager.getADeviceBasicsById(deviceID);
			if (device == null) {

				log.error("Device does not exist anymore " + deviceID);
				deployImageDeviceResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				deployImageDeviceResult.setDeployFailReason("Device does not exist " + deviceID);
				deployImageDeviceResult.setPercComplete(100);
				return JobStatus.FAILURE;

			}
			
			// Any exception other than NotFoundException or JMPException leaves this method and is
			// recorded by the wrapper.
			DomainACUtils.verifyDeviceAccess(device, apiCtx);
			
			if (device.getStatus() != null
					&& device.getStatus().equalsIgnoreCase("down")) {
				log.error("Device connectivity is lost " + deviceID);
				deployImageDeviceResult.setDeployFailReason(MessageCode
						.getMessage(CemsMessageCode.ERR_CEMS_DEVICEIMAGE_IMPORT_DEVICE_DOWN));
				deployImageDeviceResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				deployImageDeviceResult.setPercComplete(100);
				return JobStatus.FAILURE;

			}

			// Devices of other families skip verification and are marked as verified.
			if (device.getDeviceFamily().equals("junos")
					|| device.getDeviceFamily().equals("junos-ex")
					|| device.getDeviceFamily().equals("junos-es")
					|| device.getDeviceFamily().equals("junos-qf")
					|| device.getDeviceFamily().equals("junos-qfx")
					|| device.getDeviceFamily().equals("mssos")) {

				// The verifier receives the result object it reports against.
				VerifyJUNOSDeviceImage verifier = new VerifyJUNOSDeviceImage(
						jobID, deployImageDeviceResult, deviceImageID,
						deviceID, 100);
				ImageFileValidationResult validationResult = verifier
						.doFileVerification();
				log.info("Verification of image file " + deviceImageID
						+ " on device " + deviceID + " is successful");
				// Any validation outcome other than SUCCESS fails the device, with the validator's
				// detail as the reason.
				if (ImageFileValidationResult.ValidationResult.SUCCESS != validationResult
						.getValidationResult()) {
					log.error("Error in verifying image file.. " + deviceImageID
							+ " for device " + deviceID);
					deployImageDeviceResult
							.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
					deployImageDeviceResult.setDeployFailReason(validationResult
							.getDetail());
					deployImageDeviceResult.setPercComplete(100);
					return JobStatus.FAILURE;
				}
			}

		} catch (NotFoundException ex) {
			log.error("Error in verifying image file " + deviceImageID
					+ " for device " + deviceID);
			deployImageDeviceResult
					.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
			deployImageDeviceResult.setDeployFailReason("Error in downloading image file "
					+
					deviceImageID
					+ " for device " + deviceID);
			deployImageDeviceResult.setPercComplete(100);
			return JobStatus.FAILURE;
		} catch (JMPException ex) {
			log.error("JMPException ..Error in verifying image file "
					+ deviceImageID + " for device " + deviceID);
			deployImageDeviceResult
					.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
			deployImageDeviceResult.setDeployFailReason(ex.getMessage());
			deployImageDeviceResult.setPercComplete(100);
			return JobStatus.FAILURE;
		}
		// The success remark is stored in the reason field, e.g. "Image a.tgz verified
		// successfully."
		deployImageDeviceResult.setDeployFailReason("Image " + deployImageDeviceResult.getDeviceImageFileName() + " verified successfully.");
		deployImageDeviceResult.setPercComplete(100);
		deployImageDeviceResult
				.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.SUCCESS);
		return JobStatus.SUCCESS;
	}

	private void executeDeviceScripts(
			List<DeployImageScriptBundleJobMO> imageScriptBundleJobMOList,
			DeviceImageDeployJobResult imageDeployJobResult, ScheduleContext ctx)
			throws JMPException {

		// Runs bundle rows in order on the result's device. Commit-type scripts are marked
		// successful without running; others run with their parameters and their output is checked
		// against the row's rule. After the first failure, every later row is marked NOOPERATION
		// with a reason naming the failed script. All rows are persisted in one update, then a
		// JMPException is thrown if any row failed.
		String errorMsg = null;
		boolean isLastScriptExecutionFailed = false;
		String failedExecuteScriptName = null;

		// Rows are processed in list order, which decides which later rows are skipped after a
		// failure.
		for(DeployImageScriptBundleJobMO deployImageScriptBundleJobMO :imageScriptBundleJobMOList){
			ScriptMgmtJobResultMO scriptMgmtJobResult = new ScriptMgmtJobResultMO();
			int scriptId = deployImageScriptBundleJobMO.getScriptId();
			// A script removed from the repository yields null, and the log line below then throws
			// NullPointerException, which is not caught here and skips the final persist; the
			// callers' generic handlers record it.
			ScriptMO scriptMO = scriptRepository.getScriptByID(scriptId);
			boolean isScriptExecuted = false;
			
			// Once a row fails, no further script is executed.
			if(isLastScriptExecutionFailed == false){
				try {

					log.info("Calling runExecuteScript on script "
							+ scriptMO.getScriptName() + "for device id " +
									" device Name "
									);
					// Commit scripts are not executed here; they are recorded as successful with a
					// fixed remark and the loop moves on.
					if(scriptMO.getType().equals(ScriptType.TYPE_COMMIT)){
						 scriptMgmtJobResult.setScriptMgmtJobStatus(ScriptMgmtJobResultMO.ScriptMgmtJobStatusEnum.SUCCESS);
						 scriptMgmtJobResult.setJobRemarks("Script type: Commit script, Defaulted to Success Execution state");
						 deployImageScriptBundleJobMO.setExecutionRemarks(scriptMgmtJobResult.getJobRemarks());
						 isScriptExecuted = true;
						 deployImageScriptBundleJobMO.setScriptExecutionStatusEnum(DeployImageScriptBundleJobMO.ScriptExecutionStatusEnum.SUCCESS);
						 continue;
					}

					// Empty or null parameters are passed as "None".
					ArrayList<ScriptParamsGUIMO> scriptsParams = ScriptsConstants
					.getScriptParams(getScriptParamsString(deployImageScriptBundleJobMO.getScriptParameters()), true,
							false);

					// Runs the latest revision of the script on the result's device; the job
					// result object collects the execution remarks.
					scriptMgmtIntf.executeScriptFile(scriptMO
							.getId(), imageDeployJobResult
							.getDeviceId(), scriptMO.getLastestRevision(),
							scriptsParams, scriptMgmtJobResult, ctx);
					// Marks that execution happened, so a later rule failure adds the rule and the
					// execution output to the remarks.
					isScriptExecuted = true;
					deployImageScriptBundleJobMO.setExecutionRemarks(scriptMgmtJobResult.getJobRemarks());
					// The rule check reads the remarks just stored and may throw JMPException.
					validateScriptRuleInReply(deployImageScriptBundleJobMO);
				} catch (JMPException e) {
					// Error text has the form "<executionType> execution of script: <name>
					// failed".
					errorMsg = deployImageScriptBundleJobMO.getExecutionType()+" execution of script: "
							+ scriptMO.getScriptName() + " failed";
					deployImageScriptBundleJobMO.setScriptExecutionStatusEnum(DeployImageScriptBundleJobMO.ScriptExecutionStatusEnum.FAILURE);
					StringBuffer executionRemarks = new StringBuffer(e.getMessage());
					// For rule failures the remarks also hold the rule and the script's output;
					// for execution failures only the exception message.
					if(isScriptExecuted == true){
						executionRemarks.append("\n\nRule: "+deployImageScriptBundleJobMO.getRuleData()+"\n\n");
						executionRemarks.append((scriptMgmtJobResult.getJobRemarks()!=null)?scriptMgmtJobResult.getJobRemarks():"");
					}
					deployImageScriptBundleJobMO.setExecutionRemarks(executionRemarks.toString());
					// Remembers the failure so later rows are marked as not run and the throw
					// below happens.
					isLastScriptExecutionFailed = true;
					failedExecuteScriptName = scriptMO.getScriptName();
					continue;
				}
			}else{
				// Skipped rows name the failed script in their remarks.
				deployImageScriptBundleJobMO.setScriptExecutionStatusEnum(DeployImageScriptBundleJobMO.ScriptExecutionStatusEnum.NOOPERATION);
				deployImageScriptBundleJobMO.setExecutionRemarks("Script Execution not operated.\nReason: Execution of "+failedExecuteScriptName+" in script bundle failed.");
			}
		}
		// Every row, run, skipped or failed, is persisted before any exception is thrown.
		deployImageScriptBundleJobManager.updateJobResult(imageScriptBundleJobMOList,null);
		// The thrown message names only the one script that failed.
		if(isLastScriptExecutionFailed == true){
			throw new JMPException(errorMsg);
		}
	}

	private String getScriptParamsString(String scriptParams) {
		
		// Null and empty both map to "None".
		if(scriptParams == null || scriptParams.equals("") || (scriptParams!=null && scriptParams.length()==0)){
			return "None";
		}
		return scriptParams;
	}

	private void validateScriptRuleInReply(
			DeployImageScriptBundleJobMO deployImageScriptBundleJobMO) throws JMPException {
		
		String executionStatus = null;
		// Checks script output against the row's rule by substring match. With ruleType exactly
		// "Success", the output must contain ruleData; any other ruleType is a failure rule and
		// the output must not contain it. E.g. ruleType "Success", ruleData "OK" and output
		// without "OK" sets FAILURE and throws.
		String ruleType = deployImageScriptBundleJobMO.getRuleType();
		String ruleData = deployImageScriptBundleJobMO.getRuleData();
		
		// An empty or missing rule always counts as success.
		if(ruleData==null || ruleData.length()==0){
			deployImageScriptBundleJobMO.setScriptExecutionStatusEnum(DeployImageScriptBundleJobMO.ScriptExecutionStatusEnum.SUCCESS);
			return;
		}
		
		// The remarks must be non-null when a rule is present, because contains is called on them.
		String jobResult = deployImageScriptBundleJobMO.getExecutionRemarks();
		
		// Plain case-sensitive substring match against the whole output.
		if(jobResult.contains(ruleData)){
			// The comparison is case-sensitive, so "success" counts as a failure rule; a null
			// ruleType throws NullPointerException.
			if(!ruleType.equals("Success")){
				deployImageScriptBundleJobMO.setScriptExecutionStatusEnum(DeployImageScriptBundleJobMO.ScriptExecutionStatusEnum.FAILURE);
				throw new JMPException("Script Execution failed. \n Reason: Failure rule matches for script: "+deployImageScriptBundleJobMO.getScriptName());
			}else{
				deployImageScriptBundleJobMO.setScriptExecutionStatusEnum(DeployImageScriptBundleJobMO.ScriptExecutionStatusEnum.SUCCESS);
			}
		}else{
			// With a success rule, the absence of the text is the failure case.
			if(ruleType.equals("Success")){
				deployImageScriptBundleJobMO.setScriptExecutionStatusEnum(DeployImageScriptBundleJobMO.ScriptExecutionStatusEnum.FAILURE);
				throw new JMPException("Script Execution failed. \n Reason: Success rule does not match for script: "+deployImageScriptBundleJobMO.getScriptName());
			}else{
				deployImageScriptBundleJobMO.setScriptExecutionStatusEnum(DeployImageScriptBundleJobMO.ScriptExecutionStatusEnum.SUCCESS);
			}
		}
		
		
	}

	private void deployDeviceScripts(
			List<DeployImageScriptBundleJobMO> imageScriptBundleJobMOList,
			int deviceId, List<ScriptMO> deployedScripts, int jobId) throws JMPException {

		String msg = null;
		// Transfers each distinct script of a bundle to the device, then enables all collected
		// scripts in one batch and records each as ENABLED with its latest revision.
		// deployedScripts is the caller's list and is appended to, so when the pre and post phases
		// share it the post batch enables the scripts of both phases.
		DeviceDO device = deviceManager.getADeviceBasicsById(deviceId);
		ScriptDeviceAssociationMgr associationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator
				.lookup("ScriptDeviceAssociationManagerEJB");
		// A deleted device stops the whole bundle with JMPException.
		if (device == null) {

			msg = "Deploy Script Failed. Reason: " + deviceId
					+ " is no more available in JUNOS Space";
			log.error(msg);
			throw new JMPException(msg);
		}

		// Per-call list of transferred ids; repeated rows in one bundle transfer a script once.
		List<Integer> distinctScriptIdList = new ArrayList<Integer>();

		for (Iterator iter = imageScriptBundleJobMOList.iterator(); iter
				.hasNext();) {
			DeployImageScriptBundleJobMO imageScriptBundleJobMO = (DeployImageScriptBundleJobMO) iter
					.next();

			int scriptID = imageScriptBundleJobMO.getScriptId();

			// The list is never null; only the contains test filters.
			if ((distinctScriptIdList != null)
					&& (!distinctScriptIdList.contains(imageScriptBundleJobMO
							.getScriptId()))) {

				ScriptMO scriptMO = scriptRepository.getScriptByID(scriptID);

				// A missing script throws at once; scripts transferred earlier in the loop stay on
				// the device.
				if (scriptMO == null) {
					msg = "Deploy script Failed. Reason: " + scriptID
							+ " is no more available in JUNOS Space";
					log.error(msg);
					throw new JMPException(msg);
				}
				try {

					// Transfers the latest revision for the device's family under this job id,
					// which also keys the directory cleanUpScriptFiles later clears.
					TransferJUNOSScripts transfer = new TransferJUNOSScripts(
							scriptID, scriptMO, scriptMO.getLastestRevision(),
							deviceId, device.getDeviceFamily(), jobId);

					transfer.doScriptFileTransfer();
					// Only successfully transferred scripts are recorded and later enabled.
					distinctScriptIdList.add(scriptMO.getId());
					deployedScripts.add(scriptMO);

				} catch (JMPException jmpe) {

					// Error text names the script and the phase, e.g. "Deployment of script s1
					// before pre execution failed."
					msg = "Deployment of script "
							+ scriptMO.getScriptName() + " before " + imageScriptBundleJobMO.getExecutionType()
							+ " execution failed.";

					// Key exchange failures add their message to the text stored on the row.
					if (jmpe instanceof JMPKeyExchangeException) {
						msg += " Due to, " + jmpe.getMessage();
					}
					log.error(msg);

					imageScriptBundleJobMO.setExecutionRemarks(msg);
					// The thrown message always ends with the original exception message.
					throw new JMPException(msg + "\n" + jmpe.getMessage());
				}

			} else {
				log.info(imageScriptBundleJobMO.getScriptName()
						+ " had already been deployed");
			}
		}

		// Enabling is one batch for all collected scripts, so one failure affects every script in
		// it.
		try {
			EnableJUNOSScripts enableScript = new EnableJUNOSScripts(
					deployedScripts, deviceId, device.getDeviceFamily());

			enableScript.doBatchScriptEnable();

			// Associations are recorded only after the whole batch enabled without an exception.
			for (ScriptMO enabledScript : deployedScripts) {
				ScriptDeviceAssociationMO associationMO = new ScriptDeviceAssociationMO();
				associationMO.setScriptId(enabledScript.getId());
				associationMO.setDeviceId(deviceId);
				associationMO.setScriptStatus(ScriptStatusEnum.ENABLED);
				associationMO.setDeployedVersion(enabledScript.getLastestRevision());
				associationMgr.addScriptDeviceAssociation(associationMO);
			}
		} catch (Exception e) {
			// Any enable or association failure stamps the same remark on every row of the bundle
			// and is rethrown as JMPException.
			String remarks = "Failed while trying to enable the scripts in a batch " +
					"using a single edit-config operation\n"+e.getMessage();
			log.error(msg);
			for (Iterator iter = imageScriptBundleJobMOList.iterator(); iter
					.hasNext();) {
				DeployImageScriptBundleJobMO deployImageScriptBundleJobMO = (DeployImageScriptBundleJobMO) iter
						.next();

				deployImageScriptBundleJobMO.setExecutionRemarks(remarks);
			}
			throw new JMPException(remarks + "\n" + e.getMessage());
		}
	}

	public void disableScripts(List<ScriptMO> deployedScripts, int deviceID,
			DeviceImageDeployJobResult deployImageResult, ScheduleContext sctx)
			throws JMPException {
		// Disables the given scripts on the device in one batch and records each as DISABLED; a
		// batch failure is written to the result's reason rather than thrown, and the database
		// status is still set. A missing device throws JMPException.
		DeviceDO device = deviceManager.getADeviceBasicsById(deviceID);
		ScriptDeviceAssociationMgr associationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator
				.lookup("ScriptDeviceAssociationManagerEJB");
		if (device == null) {
			String msg = deviceID + " is no more available in JUNOS Space";
			log.error(msg);
			throw new JMPException(msg);
		}

		// Only five family strings are handled; devices of any other family, including "mssos",
		// return without disabling anything.
		if (device.getDeviceFamily().equals("junos")
				|| device.getDeviceFamily().equals("junos-ex")
				|| device.getDeviceFamily().equals("junos-es")
				|| device.getDeviceFamily().equals("junos-qf")
				|| device.getDeviceFamily().equals("junos-qfx")) {
			DisableJUNOSScripts disableScript = new DisableJUNOSScripts(
					deployedScripts, deviceID, device.getDeviceFamily());

			// Success and failure both overwrite the reason with a remark and persist it.
			try {
				disableScript.doBatchScriptDisable();
				String disableScriptResult = "\nDisabling script bundle succeeded.";
				deployImageResult.setDeployFailReason(disableScriptResult);
				deployImageJobResultManager.updateDeployJobResult(deployImageResult, sctx);
			} catch (JMPException jmpEx) {
				// The disable failure is recorded but not rethrown, so the caller still marks the
				// device successful.
				String failReason = "\nScripts is not disabled because: "
						+ jmpEx.getMessage();
				deployImageResult.setDeployFailReason(failReason);
				deployImageJobResultManager.updateDeployJobResult(deployImageResult, sctx);
			}
			
			// Database statuses are updated one script at a time; each failure is logged and the
			// rest continue.
			for (ScriptMO disabledScript : deployedScripts) {
				try {
					ScriptDeviceAssociationMO associationMO = new ScriptDeviceAssociationMO();
					associationMO.setScriptId(disabledScript.getId());
					associationMO.setDeviceId(deviceID);
					associationMO.setScriptStatus(ScriptStatusEnum.DISABLED);
					associationMgr.updateScriptStatus(associationMO);
				} catch (JMPException exc) {
					log.error("Error while disabling script in database due to: " + exc.getMessage() + " for script: " + disabledScript.getScriptName());
				}
			}
			
			log.info("Disable Scripts on device " + deviceID + " is successful");
		}
	}

	private void failIncompletedJobs(int jobInstanceId, String type) {

		Collection<DeviceImageDeployJobResult> deviceImageDeployJobResults = deployImageJobResultManager
				.getJobResults(jobInstanceId);
		for (DeviceImageDeployJobResult deviceImageDeployJobResult : deviceImageDeployJobResults) {
			log.warn("sub job status: "
					+ deviceImageDeployJobResult.getDeviceImageDeployStatus());
			// The device image deploy status must be non-null, since equals is called on it.
			if (deviceImageDeployJobResult
					.getDeviceImageDeployStatus()
					.equals(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.INPROGRESS)) {
				log
						.warn("Device Image job id "
								+ deviceImageDeployJobResult.getId()
								+ " is in INPROGRESS state, so failing the job for the device id"
								+ deviceImageDeployJobResult.getDeviceId());
				deviceImageDeployJobResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				// E.g. type "Deployment" and file "a.tgz" give "Deployment of a.tgz failed."
				deviceImageDeployJobResult.setDeployFailReason(type
						+ " of "
						+ deviceImageDeployJobResult.getDeviceImageFileName()
						+ " failed.");
				deviceImageDeployJobResult.setPercComplete(100);
				deployImageJobResultManager.updateJobResult(
						deviceImageDeployJobResult, null);
			}
		}
	}

	@Override
	public void cleanupAfterOperation(Collection<DeviceImageDeployMO> deviceImageFiles, int jobId,ScheduleContext sctx) {
		// Queues cleanup of the job's script directory, then of its staged image directory.
		cleanUpScriptFiles(jobId);
		cleanUpImageFiles(jobId, deviceImageFiles);
	}

	private void cleanUpImageFiles(int jobInstanceId ,
			Collection<DeviceImageDeployMO> deviceImageMOList) {
		// -1 means no job; nothing is published.
		if (jobInstanceId != -1) {

			String jobid = (new Integer(jobInstanceId)).toString();
			// An empty list publishes nothing.
			if (deviceImageMOList.size() > 0) {
				// Only the first MO's image name is used, because the directory is keyed by one
				// image name and the job id.
				String deviceImageFileName = deviceImageMOList.iterator().next()
						.getDeviceImageName();
				notifyCleanUp(deviceImageFileName, jobid);
			}
		}

	}

	private void notifyCleanUp(String fileName, String jobId) {

		// Publishes the staged image directory as a File on the device file download topic; JMS
		// and naming failures become EJBException, and JMS resources are released in finally.
		NotificationUtils utils = new NotificationUtils();
		try {
			TopicSession ts = (TopicSession) utils.createJMS(null,
					"topic/deviceFileDownloadTopic", "topic");
			javax.jms.ObjectMessage objMessage = ts.createObjectMessage();
			// The path comes from the image file name and job id.
			File dirFile = new File(DeviceImageFileUtil
					.getImageFileDirPath(fileName, jobId));

			objMessage.setObject(dirFile);
			utils.sendJMS(objMessage);
		} catch (JMSException e) {
			log.error("JMS Error", e);
			throw new EJBException(e);
		} catch (NamingException e) {
			log.error("Failed to find connection factory", e);
			throw new EJBException(e);
		} finally {
			utils.cleanupJMS();
		}
	}

	private void failIncompletedImageRemovalJobs(int jobInstanceId) {
		
		Collection<DeviceImageDeployJobResult> deviceImageDeployJobResults = deployImageJobResultManager
				.getJobResults(jobInstanceId);
		for (DeviceImageDeployJobResult deviceImageDeployJobResult : deviceImageDeployJobResults) {
			log.warn("sub job status: "
					+ deviceImageDeployJobResult.getDeviceImageDeployStatus());
			if (deviceImageDeployJobResult
					.getDeviceImageDeployStatus()
					.equals(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.INPROGRESS)) {
				log
						.warn("Device Image Removal job id "
								+ deviceImageDeployJobResult.getId()
								+ " is in INPROGRESS state, so failing the job for the device id"
								+ deviceImageDeployJobResult.getDeviceId());
				deviceImageDeployJobResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				// E.g. "Removal of a.tgz failed."
				deviceImageDeployJobResult.setDeployFailReason(
						"Removal of "
						+ deviceImageDeployJobResult.getDeviceImageFileName()
						+ " failed.");
				deviceImageDeployJobResult.setPercComplete(100);
				deployImageJobResultManager.updateJobResult(
						deviceImageDeployJobResult, null);
			}
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO postRunRemoveStagedDeviceImage(
			Collection<DeviceImageDeployMO> deviceImageMOList,
			DeviceImageDeployGUIMO bean, ScheduleContext sctx) {

		int jobInstanceId = -1;
		if (sctx == null) {
			log.error("postRunRemoveStagedDeviceImage returning null");
			return null;
		}
		InternalScheduleContext isctx = (InternalScheduleContext) sctx;
		jobInstanceId = isctx.getJobInstanceId();
		// For the job id , find the number of device image results for success,
		// failure ...

		int total = deviceImageMOList.size();
		// Aggregates removal results: SUCCESS, FAILED and INPROGRESS counts, failing the job if
		// any failed or remain in progress, unless the job is already CANCELLED. The total comes
		// only from the MO list, with no fallback, and no cleanup is queued.
		int completedCount = deployImageJobResultManager
				.getJobResultCount(
						jobInstanceId,
						DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.SUCCESS);

		int failCount = deployImageJobResultManager
				.getJobResultCount(
						jobInstanceId,
						DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);

		int inProgressCount = deployImageJobResultManager
				.getJobResultCount(
						jobInstanceId,
						DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.INPROGRESS);

		// Stays SUCCESS for an already cancelled job.
		JobStatus jobStatus = JobStatus.SUCCESS;

		JobInfoTO jobInfo = jobMgr.getJobInstance(jobInstanceId);
		JobStatus currentJobStatus = jobInfo.getJobStatus();

		// Leftover INPROGRESS results are failed before the status is set.
		if (failCount > 0 || inProgressCount > 0) {
			if (currentJobStatus != JobStatus.CANCELLED) {
				if (inProgressCount > 0) {
					failIncompletedImageRemovalJobs(jobInstanceId);
				}
				jobStatus = JobStatus.FAILURE;
			}
		}

		// Removal uses its own statistics type.
		DeviceImageMgmtJobStatisticsMO deviceImageMgmtJobStats = new DeviceImageMgmtJobStatisticsMO(
				jobInstanceId);
		deviceImageMgmtJobStats.setTotal(total);
		deviceImageMgmtJobStats.setCompletedTaskCount(completedCount);

		// The statistics text is the description.
		jobMgr.setJobInstanceResult(jobInstanceId, deviceImageMgmtJobStats,
				jobStatus, deviceImageMgmtJobStats.toString(), null);

		return null;
	}

	@Override
	@Schedulable
	@Splittable(splitStrategy = StageScriptMapSplitStrategy.class)
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO runRemoveStagedDeviceImage(
			@Split Map<String, List<DeviceImageDeployJobResult>> devImagesPerDeviceMap,
			ScheduleContext sctx) {
		// Removes staged images from devices, one map entry per device id string with that
		// device's results. Each image is deleted, its association removed, its result marked
		// SUCCESS or FAILED and progress reported twice. Any failed image fails the subjob through
		// overallStatus; cancellation marks the remaining images and ends with
		// JobCancelledException.
		int TOTAL_DEVICE_NUM = devImagesPerDeviceMap.size();
		int current_device_num = 0;
		// Progress starts at 10 percent; the remaining 90 are shared evenly between devices and,
		// within a device, between images.
		Double percComplete = 10.0;
		// One helper is reused for every device and image.
		DeleteDeviceImageHelper helper = new DeleteJUNOSDeviceImage();
		JobStatus jobStatus = JobStatus.SUCCESS;
		JobStatus overallStatus = JobStatus.SUCCESS;
		// A local association manager under the same name as the static field.
		DeviceImageAssociationMgr associationMgr = (DeviceImageAssociationMgr) JxServiceLocator
				.lookup("DeviceImageAssociationManagerEJB");
		int jobId = ((InternalScheduleContext) sctx).getJobInstanceId();
		boolean isCancelled = false;
		// Devices are processed in the map's key order.
		for (Iterator itr = devImagesPerDeviceMap.keySet().iterator(); itr.hasNext();) {
			String deviceIdStr = (String) itr.next();
			// Keys must be decimal device ids; any other key throws NumberFormatException out of
			// the method.
			int deviceId = Integer.parseInt(deviceIdStr);
			List<DeviceImageDeployJobResult> devImageMgmtJobResultMOList = devImagesPerDeviceMap
					.get(deviceIdStr);
			log.info("Calling runRemoveStagedDeviceImage for device with id : "
					+ deviceId);
			// Per-device image count, used in the progress formula.
			int TOTAL_IMAGE_NUM = devImageMgmtJobResultMOList.size();
			// Image counter starts at 1 so the first image already advances the progress.
			int current_image_num = 1;
			Iterator iter = devImageMgmtJobResultMOList.iterator();
			String desc = "";
			
			while (iter.hasNext()) {
				desc = "";
				DeviceImageDeployJobResult jobResult = (DeviceImageDeployJobResult) iter
						.next();
				// Checked for every image; once seen, every remaining image on every device is
				// cancelled.
				if (isCancelled
						|| (jobMgr != null && jobMgr.isJobCancelled(jobId))) {
					String msg = CANCELLED_MSG;
					if (jobResult.getDeployFailReason() != null) {
						msg = jobResult.getDeployFailReason() + CANCELLED_MSG;
					}
					jobResult.setDeployFailReason(msg);
					jobResult.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.CANCELLED);
					jobResult.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.CANCELLED);
					isCancelled = true;
					deployImageJobResultManager.updateJobResult(jobResult, null);
					continue;
				}

				// The string image id is converted for the delete and association calls.
				int imageId = ACLUtilities.toId(jobResult
						.getDeviceImageID());
				try {
					// A JMPException or other exception here skips the association removal and is
					// handled by the outer catches.
					helper.doDeleteImagesOnDevice(imageId, deviceId);
					// 80 percent for the result once the file is gone but before the association
					// is removed.
					jobResult.setPercComplete(80);
					deployImageJobResultManager.updateJobResult(jobResult,null);
					// Midway progress in whole-number arithmetic; with 2 devices and 3 images, the
					// first image of the first device gives 10 + 0 + ((1*90)/3)/2/2 = 10 + 30/2/2
					// = 17.
					percComplete = (double) (10 + (current_device_num*90)/TOTAL_DEVICE_NUM + ((current_image_num*90)/TOTAL_IMAGE_NUM)/TOTAL_DEVICE_NUM/2);
					// Uses this device's iterator and list, so a cancellation seen here marks only
					// the remaining images of this device.
					updateJobProgressWithRetry(((InternalScheduleContext) sctx).getJobInstanceId(), percComplete, iter, devImageMgmtJobResultMOList);
					desc = "Succeeded in removing image " + jobResult.getDeviceImageFileName() + " from staged device.";
					// jobStatus is reset per image. Any failed image is also recorded in
					// overallStatus, which is passed to setJobInstanceResult at the end.
					jobStatus = JobStatus.SUCCESS;
					log.info(String.format("Succeeded in removing image %s from staged device %s.",jobResult.getDeviceImageFileName(),jobResult.getHostname()));
					// Association removal failures fail the image even though the file was already
					// deleted from the device.
					try {
						boolean isJAMPackage = devImgrepository
						.isJAMPackage(imageId);
					if(isJAMPackage) {
						 associationMgr.deleteJAMImageAssociationByDeviceIDAndImageID(deviceId, imageId, false);
					} else {
						associationMgr.deleteDeviceImageAssociationByDeviceIDAndImageID(deviceId, imageId);
					}
					} catch (JMPException exc) {
						// A JMPException puts its message in the reason.
						String logStr = String.format(
									"Error while removing image-device association in database " +
									"for %s on device %s due to: %s",
									jobResult.getDeviceImageFileName(), jobResult.getHostname(), exc.getMessage());
						log.error(logStr);
						desc = String.format(
									"Error while removing image-device association in database for %s due to: %s",
									jobResult.getDeviceImageFileName(), exc.getMessage());
						// Marks this image failed; overallStatus records it below.
						jobStatus = JobStatus.FAILURE;
					}
					catch (Exception exc) {
						String logStr = String.format(
								"Error while removing image-device association in database " +
								"for %s on device %s due to: %s",
								jobResult.getDeviceImageFileName(), jobResult.getHostname(), exc.getMessage());
						DetailedLoggerUtility.logException(log, logStr, exc);
						desc = logStr;
						jobStatus = JobStatus.FAILURE;
					}
				} catch (JMPException exc) {
					// Deletion failures name image, device and message in the reason.
					String logStr = String
					.format("Error while removing device image  for %s on device %s. %s",
							jobResult.getDeviceImageFileName(), jobResult.getHostname(), exc.getMessage());
					log.error(logStr);
					desc = String.format("Error while removing image %s on %s. %s",jobResult.getDeviceImageFileName(), jobResult.getHostname(), exc.getMessage());
					jobStatus = JobStatus.FAILURE;
				} catch (Exception exc) {
					String logStr = String
					.format("Error while removing image %s on %s. %s",
							jobResult.getDeviceImageFileName(), jobResult.getHostname(), exc.getMessage());
					DetailedLoggerUtility.logException(log, logStr, exc);
					desc = logStr;
					jobStatus = JobStatus.FAILURE;
				}
				// Both status fields follow the per-image status.
				if(jobStatus == JobStatus.FAILURE){
					overallStatus = JobStatus.FAILURE;
					jobResult
					.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
					jobResult
					.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				}else {
					jobResult
							.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.SUCCESS);
					jobResult
						.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.SUCCESS);
				}
				// Truncate the description to 1024 bytes
				if (desc.getBytes().length > 1024) {
					// getBytes uses the platform default charset; a multi-byte character split at
					// byte 1024 decodes to a replacement character.
					byte[] dest = new byte[1024];
					System.arraycopy(desc.getBytes(), 0, dest, 0, 1024);
					desc = new String(dest);
				}
				// The reason field holds the success or error text.
				jobResult.setDeployFailReason(desc);
				jobResult.setPercComplete(100);
				deployImageJobResultManager.updateJobResult(jobResult, null);
				// The last image of the last device forces exactly 100; otherwise, with 2 devices
				// and 3 images, the first image of the second device gives 10 + 90/2 + (1*90)/3/2
				// = 10 + 45 + 15 = 70.
				if(current_device_num == TOTAL_DEVICE_NUM-1 && current_image_num == TOTAL_IMAGE_NUM)
					percComplete = 100.0;
				else
					percComplete = (double) (10 + (current_device_num*90)/TOTAL_DEVICE_NUM + (current_image_num*90)/TOTAL_IMAGE_NUM/TOTAL_DEVICE_NUM);
				updateJobProgressWithRetry(((InternalScheduleContext) sctx)
						.getJobInstanceId(), percComplete, iter,
						devImageMgmtJobResultMOList);
				
				// Advances before the next image so the formula uses a 1-based position.
				current_image_num++;
				
			}
			
			current_device_num++;
		}
		
		// Cancelled subjobs throw after all images were marked.
		if (isCancelled) {
			log.error("Image delete is cancelled by user for job:"
					+ jobId);
			throw new JobCancelledException();
		}
		
		// overallStatus is FAILURE if any image failed, SUCCESS otherwise.
		jobMgr.setJobInstanceResult(
				((InternalScheduleContext) sctx).getJobInstanceId(), null,
				overallStatus, null, null);
		return null;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public OperationStepExecutionResult<DeviceImageDeployJobResult> runUnDeployJamOnDevice(
			DeviceImageDeployMO deviceImageMO,
			DeviceImageInstallOptionsMO installationOptions, int callerJobId,
			ScheduleContext sctx) {
		// Undeploys a JAM package on one device for a calling operation: it creates and saves one
		// UnDeploy result, undeploys it, writes the undeploy audit record and marks success when
		// it worked; the statistics comment and result are set in finally.
		OperationStepExecutionResult<DeviceImageDeployJobResult> executionResult = new OperationStepExecutionResult<DeviceImageDeployJobResult>();

		// One result is built from the single MO; get(0) takes it.
		List<DeviceImageDeployJobResult> unDeployJAMJobResults = DeployImageSchedulerBean
				.makeDeviceImageJobResults(
						Arrays.asList(deviceImageMO),
						DeviceImageDeployJobResult.ActionTypeEnum.UnDeploy);
		DeviceImageDeployJobResult unDeployJobResult = unDeployJAMJobResults
				.get(0);
		unDeployJobResult = deployImageJobResultManager
				.saveJobResult(unDeployJobResult, callerJobId);
		JobStatus retStatus = JobStatus.FAILURE;

		DeployImageStats deployImageDevicesStats = new DeployImageStats(
				callerJobId);
		deployImageDevicesStats.setTotal(1);
		try {
			// Any exception skips the audit call below and leaves retStatus at FAILURE.
			retStatus = unDeployJAMImageOnSingleDevice(
					((InternalScheduleContext) sctx).getJobInstanceId(),
					unDeployJobResult,
					unDeployJobResult.getDeviceImageID(),
					unDeployJobResult.getDeviceId(), installationOptions);
			// Written before updateSuccessToJobState, so the record sees the status as left by the
			// undeploy call.
			generateAuditLogForUndeploy(unDeployJobResult, sctx);

		} catch (Exception ex) {
			log.error(
					"Failed to download image on device : "
							+ unDeployJobResult.getDeviceId(), ex);
		}

		finally {
			// Only a successful undeploy is marked SUCCESS and persisted.
			if (retStatus == JobStatus.SUCCESS) {
				deployImageDevicesStats.setDeployedCount(1);
				updateSuccessToJobState(unDeployJobResult);
			} else {
				deployImageDevicesStats.setDeployedCount(0);
			}
			executionResult.setComment(deployImageDevicesStats.toString());
			executionResult.setStatus(retStatus);
			executionResult.setResult(unDeployJobResult);
		}

		return executionResult;
	}

	/**
	 * Advanced JAM undeploy subjob, following the same per-device sequence as runDeployImageAdv:
	 * cancellation check, optional deploy and run of pre scripts, a second cancellation check, the
	 * undeploy, then post scripts and disabling. It differs in that a post execution failure skips
	 * disabling, progress goes straight to the job manager without retries, and audit uses the
	 * undeploy record.
	 */
	@Override
	@JobData(iconFileName = "cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png", name = "UnDeploy JAM Package Subjob", nodePolicy = "clustered:queue/LargeScaleJobDispatcherQueue", isCleanupNeeded = true)
	@Schedulable
	@Splittable(splitStrategy = LargeFixedSizeListSplitStrategy.class)
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO runUnDeployJAMImageAdv(
			@Split Collection<DeviceImageDeployJobResult> deviceImageDeployResultList,
			DeviceImageInstallOptionsMO jamImageUnDeployOptionsMO,
			AdvanceImageDeployOptionsMO advanceJAMImageUnDeployOptionsMO,
			ScheduleContext sctx) {
		// Job id for the cancellation checks and script transfers.
		int jobId = ((InternalScheduleContext) sctx).getJobInstanceId();
		double completedDevices = 0;
		double totalDevices = deviceImageDeployResultList.size();
		JobStatus jobStatus = JobStatus.SUCCESS;

		// The advanced options must be non-null; they are read here without a check.
		List<ScriptRowClientData> preScriptRowClientDatas = advanceJAMImageUnDeployOptionsMO
				.getPreScriptRowClientDatas();
		List<ScriptRowClientData> postScriptRowClientDatas = advanceJAMImageUnDeployOptionsMO
				.getPostScriptRowClientDatas();

		boolean isCancelled = false;
		for (Iterator iter = deviceImageDeployResultList.iterator(); iter
				.hasNext();) {
			String errorMsg = null;
			DeviceImageDeployJobResult deployImageResult = (DeviceImageDeployJobResult) iter
					.next();
			// Cancellation stops the remaining devices before their pre scripts.
			if (isCancelled
					|| (jobMgr != null && jobMgr.isJobCancelled(jobId))) {
				String msg = CANCELLED_MSG;
				if (deployImageResult.getDeployFailReason() != null) {
					msg = deployImageResult.getDeployFailReason()
							+ CANCELLED_MSG;
				}
				deployImageResult.setDeployFailReason(msg);
				deployImageResult
						.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.CANCELLED);
				deployImageResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.CANCELLED);
				isCancelled = true;
				deployImageJobResultManager.updateDeployJobResult(
						deployImageResult, null);
				generateAuditLogForUndeploy(deployImageResult, sctx);
				continue;
			}

			int deviceId = deployImageResult.getDeviceId();
			List<ScriptMO> deployedScripts = new ArrayList<ScriptMO>();
			boolean isSuccess = true;
			try {
				// Pre scripts run only when pre rows exist.
				if ((preScriptRowClientDatas != null)
						&& (preScriptRowClientDatas.size() != 0)) {
					String preScriptResult = null;

					List<DeployImageScriptBundleJobMO> deployImageScriptBundleJobMOList = deployImageScriptBundleJobManager
							.getDeployImageScriptBundleJob(
									deployImageResult.getId(), "pre");

					// Deploy and enable only when the options ask for it.
					if (advanceJAMImageUnDeployOptionsMO
							.isDeployEnableScriptBundleBeforeExecution()) {

						log.info("Deploying pre scripts for device id "
								+ deviceId);

						deployDeviceScripts(deployImageScriptBundleJobMOList,
								deviceId, deployedScripts, jobId);
					}

					log.info("Executing pre scripts for device id " + deviceId);

					executeDeviceScripts(deployImageScriptBundleJobMOList,
							deployImageResult, sctx);
					preScriptResult = "pre execution of script bundle succeeded.\n\n";
					deployImageResult.setDeployFailReason(preScriptResult);
					deployImageResult.setPercComplete(10);
					deployImageJobResultManager.updateDeployJobResult(
							deployImageResult, sctx);
				}

			} catch (JMPException e) {
				errorMsg = e.getMessage();
				log.error(
						"Exception in pre script bundle execution: " + errorMsg);
				isSuccess = false;
			}

			catch (Exception e) {
				errorMsg = e.getMessage();
				log.error(
						"Exception in pre script bundle execution: " + errorMsg);
				isSuccess = false;
			}

			// Second check, so cancellation during pre scripts stops before the undeploy.
			if (isCancelled
					|| (jobMgr != null && jobMgr.isJobCancelled(jobId))) {
				String msg = CANCELLED_MSG;
				if (deployImageResult.getDeployFailReason() != null) {
					msg = deployImageResult.getDeployFailReason()
							+ CANCELLED_MSG;
				}
				deployImageResult.setDeployFailReason(msg);
				deployImageResult
						.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.CANCELLED);
				deployImageResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.CANCELLED);
				isCancelled = true;
				deployImageJobResultManager.updateDeployJobResult(
						deployImageResult, null);
				generateAuditLogForUndeploy(deployImageResult, sctx);
				continue;
			}

			// Only devices whose pre phase succeeded are undeployed.
			if (isSuccess) {
				log.info("Calling unDeployJAMImageOnSingleDevice for device id "
						+ deployImageResult.getDeviceId());
				deployImageResult
						.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.INPROGRESS);

				JobStatus retStatus = unDeployJAMImageOnSingleDevice(
						((InternalScheduleContext) sctx).getJobInstanceId(),
						deployImageResult,
						deployImageResult.getDeviceImageID(),
						deployImageResult.getDeviceId(),
						jamImageUnDeployOptionsMO);

				// A failed undeploy skips post scripts and disabling.
				if (retStatus != JobStatus.SUCCESS) {
					jobStatus = JobStatus.FAILURE;
				} else {
					// Here a failing post execution jumps straight to the catches, skipping
					// disabling and the success marking.
					try {
						if ((postScriptRowClientDatas != null)
								&& (postScriptRowClientDatas.size() != 0)) {
							String postScriptResult = null;

							List<DeployImageScriptBundleJobMO> deployImageScriptBundleJobMOList = deployImageScriptBundleJobManager
									.getDeployImageScriptBundleJob(
											deployImageResult.getId(), "post");

							// Post scripts may be deployed and enabled into the same
							// deployedScripts list.
							if (advanceJAMImageUnDeployOptionsMO
									.isDeployEnableScriptBundleBeforeExecution()) {

								log.info("Deploying post scripts for device id "
										+ deviceId);

								deployDeviceScripts(
										deployImageScriptBundleJobMOList,
										deviceId, deployedScripts, jobId);
							}

							log.info("Executing post scripts for device id "
									+ deployImageResult.getDeviceId());

							// Throws JMPException for the first failing post script.
							executeDeviceScripts(
									deployImageScriptBundleJobMOList,
									deployImageResult, sctx);
							postScriptResult = "\npost execution of script bundle succeeded.";
							deployImageResult
									.setDeployFailReason(postScriptResult);
							deployImageJobResultManager.updateDeployJobResult(
									deployImageResult, sctx);
						}

						// Disabling runs with or without post rows.
						if (advanceJAMImageUnDeployOptionsMO
								.isDisableScriptsAfterExecution()) {
							log.info("Disabling scripts for device id "
									+ deviceId);
							disableScripts(deployedScripts, deviceId,
									deployImageResult, sctx);
						}

						// Reached only if every post step completed.
						updateSuccessToJobState(deployImageResult);
					} catch (JMPException e) {
						// Post JMPException fails the subjob at once.
						errorMsg = "\n" + e.getMessage();
						log.error("Exception in post script bundle execution: "
								+ errorMsg);
						jobStatus = JobStatus.FAILURE;
						isSuccess = false;
					}

					catch (Exception e) {
						// Other exceptions fail the subjob through the errorMsg block below.
						errorMsg = "\n" + e.getMessage();
						log.error("Exception in post script bundle execution: "
								+ errorMsg);
						isSuccess = false;
					}
				}
				log.info("Job Status for job id "
						+ ((InternalScheduleContext) sctx).getJobInstanceId()
						+ " is " + retStatus);
			} else {
				// Pre failure: result FAILED, image status NOOPERATION because the undeploy was
				// not attempted.
				jobStatus = JobStatus.FAILURE;
				deployImageResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				deployImageResult
						.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.NOOPERATION);
			}

			// A collected error overrides any earlier marking of this result.
			if (errorMsg != null) {
				log.error("UnDeploy JAM Package job failed on device: "
						+ deviceId + " Reason: " + errorMsg);
				jobStatus = JobStatus.FAILURE;
				deployImageResult.setDeployFailReason(errorMsg);
				deployImageResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				deployImageJobResultManager.updateDeployJobResult(
						deployImageResult, null);
			}
			// Every device that was not cancelled gets an undeploy audit record.
			generateAuditLogForUndeploy(deployImageResult, sctx);
			completedDevices++;
			double perc = completedDevices * 100 / totalDevices;
			// A single direct update without retries; any exception from it, cancellation
			// included, leaves the method.
			jobMgr.updateJobInstanceProgress(
					((InternalScheduleContext) sctx).getJobInstanceId(), perc,
					true, null);
		}
		
		// Cancelled subjobs throw after the loop.
		if (isCancelled) {
			log.error("Image deployment is cancelled by user for job:"
					+ jobId);
			throw new JobCancelledException();
		}
		
		// Description of the options; the argument must be non-null.
		String description = getDeploymentOptionSelected(jamImageUnDeployOptionsMO);

		jobMgr.setJobInstanceResult(
				((InternalScheduleContext) sctx).getJobInstanceId(), null,
				jobStatus, description, null);

		return null;
	
	}

	private JobStatus unDeployJAMImageOnSingleDevice(int jobInstanceID,
			DeviceImageDeployJobResult deployJobResult, String deviceImageID,
			int deviceID, DeviceImageInstallOptionsMO jamImageUnDeployOptionsMO) {
		// Undeploys one JAM package on one device and persists any failure; success is not
		// persisted here. An undeploy already running for the device, a result already FAILED or
		// any exception all end as a persisted FAILED result.
		JobStatus jobStatus = JobStatus.SUCCESS;
		try {

			// Fails only when the manager counts more than one INPROGRESS UnDeploy result for the
			// device; a count of exactly 1 is allowed, unlike the >= 1 test in
			// deployImageOnSingleDevice.
			if(deployImageJobResultManager.getJobResultCountByDeviceIDActionType(deviceID,
				DeviceImageDeployJobResult.ActionTypeEnum.UnDeploy, 
				DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.INPROGRESS) > 1) {
				jobStatus = JobStatus.FAILURE;
				deployJobResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				deployJobResult
						.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				deployJobResult.setDeployFailReason("Another undeploy Job has already been triggered for this device.");
				deployImageJobResultManager.updateDeployJobResult(deployJobResult, null);
				return jobStatus;
			}

			// Results already FAILED are not undeployed.
			if (deployJobResult.getDeviceImageDeployStatus() != DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED) {

				log.info("Execute JAM Package undeploy for device "
						+ deployJobResult.getHostname() + " with ip "
						+ deployJobResult.getIp());
				jobStatus = unDeployJAMImage(jobInstanceID, deployJobResult,
						deviceImageID, deviceID, jamImageUnDeployOptionsMO);
				if (jobStatus != JobStatus.SUCCESS) {
					jobStatus = JobStatus.FAILURE;
					deployJobResult
							.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
					deployJobResult
							.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
					// Keeps a specific reason from unDeployJAMImage and adds the generic text only
					// when none was set.
					if (deployJobResult.getDeployFailReason() == null) {
						deployJobResult
								.setDeployFailReason("\nUndeployment of Image on device failed.");
					}
					deployImageJobResultManager.updateDeployJobResult(
							deployJobResult, null);
				}
				log.info("Finish JAM Package undeploy for device "
						+ deployJobResult.getHostname() + " with ip "
						+ deployJobResult.getIp());
			} else {

				// The generic reason replaces any earlier one.
				deployJobResult
						.setDeployFailReason("\nUndeployment of Image on device failed.");
				deployImageJobResultManager.updateDeployJobResult(
						deployJobResult, null);
				jobStatus = JobStatus.FAILURE;
			}
		} catch (Exception e) {
			// Any exception is persisted as FAILED with the generic reason.
			jobStatus = JobStatus.FAILURE;
			deployJobResult
					.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
			deployJobResult
					.setDeployFailReason("\nUndeployment of Image on device failed.");
			deployImageJobResultManager.updateDeployJobResult(deployJobResult,
					null);
			log.error("Finish undeploy of jam package on device "
					+ deployJobResult.getHostname() + " failed\n"
					+ e.getMessage());
		}
		return jobStatus;
	}

	/**
	 * Undeploys the package with UnDeployJUNOSDeviceImage and then deletes its JAM association,
	 * after the same missing and "down" device checks as the other workers. Devices outside the
	 * six family strings listed skip both steps and return SUCCESS.
	 */
	private JobStatus unDeployJAMImage(int jobID,
			DeviceImageDeployJobResult deployImageDeviceResult,
			String deviceImageID, int deviceID,
			DeviceImageInstallOptionsMO jamImageUnDeployOptionsMO) {
		try {

			// A local association manager under the same name as the static field.
			DeviceImageAssociationMgr associationMgr = (DeviceImageAssociationMgr) JxServiceLocator
					.lookup("DeviceImageAssociationManagerEJB");
			
			DeviceDO device = deviceManager.getADeviceBasicsById(deviceID);
			if (device == null) {
				log.error("Device does not exist anymore " + deviceID);
				deployImageDeviceResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				
				deployImageDeviceResult
						.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				deployImageDeviceResult.setDeployFailReason("Device does not exist " + deviceID);
				deployImageDeviceResult.setPercComplete(100);
				return JobStatus.FAILURE;
			}
			// Same "down" rule: case-insensitive, null allowed through.
			if (device.getStatus() != null
					&& device.getStatus().equalsIgnoreCase("down")) {
				log.error("Device connectivity is lost " + deviceID);
				deployImageDeviceResult.setDeployFailReason(MessageCode
						.getMessage(CemsMessageCode.ERR_CEMS_DEVICEIMAGE_IMPORT_DEVICE_DOWN));
				deployImageDeviceResult
						.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				
				deployImageDeviceResult
						.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				deployImageDeviceResult.setPercComplete(100);
				return JobStatus.FAILURE;
			}

			// A null family throws NullPointerException, caught below as a failure.
			if (device.getDeviceFamily().equals("junos")
					|| device.getDeviceFamily().equals("junos-ex")
					|| device.getDeviceFamily().equals("junos-es")
					|| device.getDeviceFamily().equals("junos-qf")
					|| device.getDeviceFamily().equals("junos-qfx")
					|| device.getDeviceFamily().equals("mssos")) {

				// The undeployer receives the result, the loaded device and the options.
				UnDeployJUNOSDeviceImage unDeployJAM = new UnDeployJUNOSDeviceImage(
						jobID, deployImageDeviceResult, deviceImageID,
						deviceID, device, jamImageUnDeployOptionsMO);
				// If it throws, the association is kept.
				unDeployJAM.doSWImageUnDeployment();
				// Passes true as the last argument, whereas the removal paths pass false.
				associationMgr
						.deleteJAMImageAssociationByDeviceIDAndImageID(
								deviceID, ACLUtilities
										.toId(deviceImageID), true);
			}
		} 
		catch (NotFoundException ex) {
			// NotFoundException sets both statuses FAILED but no reason, so the wrapper's generic
			// reason applies.
			log.error("Error in undeploying JAM package " + deviceImageID
					+ " for device " + deviceID);
			deployImageDeviceResult
					.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
			deployImageDeviceResult
			.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
			return JobStatus.FAILURE;
		} 
		catch (Exception ex) {
			log.error("Error in undeploying JAM package " + deviceImageID
					+ " for device " + deviceID);
			// Other exceptions record their own message as the reason.
			deployImageDeviceResult.setDeployFailReason(ex.getMessage());
			deployImageDeviceResult
			.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
			
			deployImageDeviceResult
			.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
			deployImageDeviceResult.setPercComplete(100);
			return JobStatus.FAILURE;
		}
		 finally {
			 // The options must be non-null because toString is called here on every path.
			 log.warn("** unDeployJAMImage() **"
					 + System.getProperty("line.separator")
					 + jamImageUnDeployOptionsMO.toString());
		 }
		 return JobStatus.SUCCESS;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO postExecuteUnDeployImageOnSelDevicesFromObjSelector(
			Collection<DeviceImageDeployMO> deviceImageMOList,
			DeviceImageDeployGUIMO bean, ScheduleContext sctx) {

		// Prefers the install options held by the GUI bean.
		DeviceImageInstallOptionsMO deviceImageInstallOptionsMO = bean
				.getInstallOptions();

		// When the bean has none, they are built from the bean by the scheduler bean.
		if (deviceImageInstallOptionsMO == null) {
			deviceImageInstallOptionsMO = imageDeployerBean
					.getCombinedInstallOptions(bean);
		}

		return postExecuteUnDeployImageOnDevices(deviceImageMOList,
				deviceImageInstallOptionsMO, sctx);
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO postExecuteUnDeployImageOnDevices(
			Collection<DeviceImageDeployMO> deviceImageMOList,
			DeviceImageInstallOptionsMO installationOptions,
			ScheduleContext sctx) {

		int jobInstanceId = -1;
		if (sctx == null) {
			log.error("postExecuteDeployImageOnDevices returning null");
			return null;
		}
		InternalScheduleContext isctx = (InternalScheduleContext) sctx;
		jobInstanceId = isctx.getJobInstanceId();
		// For the job id , find the number of device image results for success,
		// failure ...

		int total = deviceImageMOList.size();
		// Aggregates undeploy results: SUCCESS, FAILED and NOOPERATION counts, with no handling of
		// INPROGRESS results or of a cancelled job; any FAILED or NOOPERATION result fails the
		// job. The description joins the chosen options and the statistics, and image and script
		// cleanup is queued afterwards.
		int deployImageCompletedCount = deployImageJobResultManager
				.getJobResultCount(
						jobInstanceId,
						DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.SUCCESS);

		int deployImageedFailCount = deployImageJobResultManager
				.getJobResultCount(
						jobInstanceId,
						DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);

		int deployImageNoOpCount = deployImageJobResultManager
				.getJobResultCount(
						jobInstanceId,
						DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.NOOPERATION);
		// Fallback total when no MOs were passed; INPROGRESS and CANCELLED results are not part of
		// it.
		if (total <= 0) {
			total = deployImageCompletedCount + deployImageedFailCount
					+ deployImageNoOpCount;
		}

		DeployImageStats deployImageDevicesStats = new DeployImageStats(
				jobInstanceId);
		deployImageDevicesStats.setTotal(total);
		deployImageDevicesStats.setDeployedCount(deployImageCompletedCount);

		JobStatus jobStatus = JobStatus.SUCCESS;

		// NOOPERATION counts as failure, since the undeploy was never attempted for those devices.
		if (deployImageedFailCount > 0 || deployImageNoOpCount > 0) {
			jobStatus = JobStatus.FAILURE;
		}

		// The options text comes first, then the statistics text.
		String description = getDeploymentOptionSelected(installationOptions);
		description += deployImageDevicesStats.toString();

		jobMgr.setJobInstanceResult(jobInstanceId, deployImageDevicesStats,
				jobStatus, description, null);

		// Cleanup runs whatever the status, and a JMS failure throws EJBException.
		cleanUpImageFiles(jobInstanceId, deviceImageMOList);
		cleanUpScriptFiles(jobInstanceId);
		return null;
	}

	@Override
	@JobData(iconFileName = "cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png", name = "Undeploy JAM Package Subjob", nodePolicy = "clustered:queue/LargeScaleJobDispatcherQueue", isCleanupNeeded = true)
	@Schedulable
	@Splittable(splitStrategy = LargeFixedSizeListSplitStrategy.class)
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO runUnDeployJAMImage(
			@Split Collection<DeviceImageDeployJobResult> deviceImageDeployResultList,
			DeviceImageInstallOptionsMO installationOptions, ScheduleContext sctx) {
		// Basic JAM undeploy subjob for one chunk: each result is undeployed, marked SUCCESS when
		// it worked and audited; there are no cancellation checks and no script handling, and the
		// subjob fails if any device failed.
		double completedDevices = 0;
		double totalDevices = deviceImageDeployResultList.size();

		JobStatus jobStatus = JobStatus.SUCCESS;
		for (Iterator iter = deviceImageDeployResultList.iterator(); iter
				.hasNext();) {
			DeviceImageDeployJobResult deployImageResult = (DeviceImageDeployJobResult) iter
					.next();
			log.info("Calling unDeployImageOnSingleDevice for device id "
					+ deployImageResult.getDeviceId());
			// Failures are persisted inside the call; success is persisted just below.
			JobStatus retStatus = unDeployJAMImageOnSingleDevice(
					((InternalScheduleContext) sctx).getJobInstanceId(),
					deployImageResult, deployImageResult.getDeviceImageID(),
					deployImageResult.getDeviceId(), installationOptions);

			// A failure sticks for the rest of the chunk.
			if (retStatus != JobStatus.SUCCESS) {
				jobStatus = JobStatus.FAILURE;
			} else {
				updateSuccessToJobState(deployImageResult);
			}
			// Audited for success and failure alike.
			generateAuditLogForUndeploy(deployImageResult, sctx);
			log.info("Job Status for job id "
					+ ((InternalScheduleContext) sctx).getJobInstanceId()
					+ " is " + retStatus);
			completedDevices++;
			double perc = completedDevices * 100 / totalDevices;
			// Direct progress update without retries; an exception from it leaves the method.
			jobMgr.updateJobInstanceProgress(
					((InternalScheduleContext) sctx).getJobInstanceId(), perc,
					true, null);
		}

		// Description of the options; must be non-null.
		String description = getDeploymentOptionSelected(installationOptions);

		jobMgr.setJobInstanceResult(
				((InternalScheduleContext) sctx).getJobInstanceId(), null,
				jobStatus, description, null);
		return null;
	}

	/**
	 * Sets the job to 100 percent through RetriableExecutor with the settings shown; a final
	 * failure is logged and not thrown. The job id used is the one from sctx.
	 */
	public void updateJobCompleteWithRetry(final int jobId, final ScheduleContext sctx) {
		try {
			// Final copy for use inside the anonymous Retriable.
			final ScheduleContext ctx = sctx;
			// The executor repeats the update according to its settings before giving up.
			RetriableExecutor<Void> executor = new RetriableExecutor<Void>(
					5, 500);
			RetriableExecutor.Retriable<Void> retryLogic = new RetriableExecutor.Retriable<Void>() {
				@Override
				public Void run() throws Exception {
					// The job id is read from the context, not from the jobId argument.
					jobMgr.updateJobInstanceProgress(((InternalScheduleContext)ctx).getJobInstanceId(), 
							100.0, true, null);
					return null;
				}
			};
			executor.executeRetriableTxnLogic(retryLogic);
		} catch (Exception e) {
			// Failures are only logged, so callers continue to set the job result.
			DetailedLoggerUtility.logException(log,
					"Failed in updateJobCompleteWithRetry", e);

		}
	}

	private void updateJobProgressWithRetry(final Integer jobId,
			final Double perc,

			final Iterator iter,
			final Collection<DeviceImageDeployJobResult> deviceImageDeployResultList) {

		// Sets job progress through RetriableExecutor and logs a final failure without throwing.
		// When the failure message names JobCancelledException, it also marks every result still
		// ahead of the shared iterator CANCELLED and saves the whole collection under the job id;
		// consuming the iterator ends the caller's loop.
		try {
			RetriableExecutor<Void> executor = new RetriableExecutor<Void>(
					5, 500);
			RetriableExecutor.Retriable<Void> retryLogic = new RetriableExecutor.Retriable<Void>() {
				@Override
				public Void run() throws Exception {
					jobMgr.updateJobInstanceProgress(jobId.intValue(),
							perc.doubleValue(), true, null);
					return null;
				}
			};
			// Each attempt runs the update in its own transaction logic through the executor.
			executor.executeRetriableTxnLogic(retryLogic);
		} catch (Exception e) {
			DetailedLoggerUtility.logException(log,
					"Failed in updateJobProgressWithRetry", e);
			// Cancellation is recognised only by the text of the exception message.
			if (e.getMessage() != null
					&& e.getMessage().contains("JobCancelledException")) {
				log.info("Job has been cancelled by user. " + jobId);

				// Advances the caller's iterator to its end, so the caller's loop stops after this
				// call.
				for (; iter.hasNext();) {
					DeviceImageDeployJobResult jobRes = (DeviceImageDeployJobResult) iter
							.next();
					jobRes.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.CANCELLED);
					jobRes.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.CANCELLED);
					// Here the reason is replaced, not appended, unlike the in-loop cancellation
					// paths.
					String msg = CANCELLED_MSG;
					jobRes.setDeployFailReason(msg);
				}
				DeviceImageDeployJobResultMgr deployImageJobResultManager = (DeviceImageDeployJobResultMgr) JxServiceLocator
						.lookup("DeviceImageDeployJobResultManagerEJB");
				// A fresh lookup saves the whole collection, including results handled before the
				// cancellation.
				deployImageJobResultManager.saveJobResults(
						deviceImageDeployResultList, jobId.intValue());
			}
		}
	}

}

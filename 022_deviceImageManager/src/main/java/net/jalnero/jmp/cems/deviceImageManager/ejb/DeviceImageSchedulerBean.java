/*
 * Runs device image deletion as a scheduled job and records per-image and per-job outcomes.
 * runDeleteDeviceImages checks the context and stores one INPROGRESS result row per image. It sets
 * progress to 10 and builds a sub-job context naming postExecuteDeleteImages. It then calls
 * runDeleteDeviceImage through a bean lookup, which deletes each image via deleteSingleImage and
 * updates its row and the progress. postExecuteDeleteImages counts stored SUCCESS and FAILED rows
 * into job stats. All stages share state through static service references and result rows keyed
 * by job instance id. Result rows are also removed per job instance and served page by page for
 * reports.
 */
package net.jalnero.jmp.cems.deviceImageManager.ejb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.annotation.distribution.Splittable;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageJobStats;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageScheduler;
import net.jalnero.jmp.cmp.distribution.FixedSizeListSplitStrategy;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.DatabaseManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.apache.log4j.Logger;

/**
 * This class is the scheduler facade for the Device Image Manager back end.
 */

@Stateless(name = "DeviceImageSchedulerEJB")
@Remote(net.jalnero.jmp.cems.deviceImageManager.DeviceImageScheduler.class)
public class DeviceImageSchedulerBean extends JobWorker implements DeviceImageScheduler{

	Logger log = Logger.getLogger(DeviceImageSchedulerBean.class);
	/**
	 * These static references are resolved once at class load and shared by every bean instance.
	 * The repository uses doLookup with a local name; the others use lookup.
	 */
	static JobManager jobMgr = (JobManager) (JxServiceLocator.lookup("cmp.JobManagerEJB.remote"));
	static DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/local");
	static DeviceImageDeployJobResultMgr deployImageJobResultManager = ((DeviceImageDeployJobResultMgr) JxServiceLocator.lookup("DeviceImageDeployJobResultManagerEJB"));

	/**
	 * Registers the job's name, icon and report action, and names cleanUpJobInstanceReference as
	 * its cleanup method.
	 */
	@JobData(name="Device Image Deletion", 
			iconFileName="cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png",
			detailsActionURL="/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageJobReportBuilder",
			detailsActionType="grid",  
			isCleanupNeeded=true,
			cleanupMethod="cleanUpJobInstanceReference")


	@Schedulable
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO runDeleteDeviceImages(Collection<DeviceImageMO> deviceImageMOList, ScheduleContext sctx) {

		int jobInstanceId = -1;
		InternalScheduleContext isctx = null;

		// Without a context there is no job instance id to report against, so it logs and returns
		// without recording a result.
		if (sctx == null) {
			log.error("runDeleteDeviceImages : error in getting scheduleContext");
			return null;
		}
		// The cast assumes the scheduler supplies an InternalScheduleContext; any other type
		// throws ClassCastException.
		isctx = (InternalScheduleContext) sctx;
		jobInstanceId = isctx.getJobInstanceId();
		log.debug("runDeleteDeviceImages() "+jobInstanceId);

		// A null or empty list finishes the job as SUCCESS with zero totals. No result rows are
		// stored and no sub-job runs.
		if (deviceImageMOList == null || deviceImageMOList.size() == 0) {
			DeviceImageJobStats deviceImageJobStats = new DeviceImageJobStats(jobInstanceId);
			deviceImageJobStats.setTotal(0);
			deviceImageJobStats.setDeviceImageCount(0);
			jobMgr.setJobInstanceResult(jobInstanceId, deviceImageJobStats, JobStatus.SUCCESS, deviceImageJobStats.toString(), null);
			return null;
		}

		internalExecuteDeleteImages(deviceImageMOList, isctx, jobInstanceId);

		return null;
	}

	//do clean up jobInstanceMO.id -->DeviceImageJobResult//jobInstance/Job/jobDefition--->DeviceImageJobResult/
	public List<Integer> cleanUpJobInstanceReference(List<Integer> jobInstanceIds, ArchiveInfoMO archiveInfo) {
		// Null or empty input returns null rather than an empty list, so callers must handle both.
		if (jobInstanceIds ==null||jobInstanceIds.isEmpty()){
			return null;
		}

		List<Integer> cleanUpFailureJobIds = new ArrayList<Integer>();
		try {

			DatabaseManager databaseManager = (DatabaseManager)JxServiceLocator.lookup("DatabaseManagerBean");
			// Each id has its own try, so one failure does not stop the rest. With ids 7, 8 and 9,
			// where 8 throws, 7 and 9 are still cleaned and [8] is returned. If
			// removeTemporaryJobResults throws, removeDeviceImageJobResult is skipped for that id.
			for (Integer jobID : jobInstanceIds) {
				try {
					deployImageJobResultManager.removeTemporaryJobResults(jobID);
					deployImageJobResultManager.removeDeviceImageJobResult(jobID);
				} catch (Exception e) {
					log.error("Clean up failure for jobid : " + jobID, e);
					cleanUpFailureJobIds.add(jobID);
				}

			}

		} catch (Exception ex) {
			log.error("Exception occur in cleanUpJobInstanceRefInSyslogJob:" + ex.getMessage(), ex);
		}
		return cleanUpFailureJobIds;
	}

	/**
	 * Get the images and the results from the database
	 * @param ctx the page retrive info
	 * @param jobId the Job Id
	 * @return the a set of the results and the images
	 * @throws Exception
	 */
	public  PagingResult<DeviceImageJobResult> getDeviceImageJobResults( PagingContext ctx, int jobId) throws Exception {
		return deployImageJobResultManager.getDevImageJobResults(ctx,jobId);
	}


	/**
	 * Result rows are saved as INPROGRESS DeleteImage entries and then read back, so deletion
	 * works on the stored rows for jobInstanceId.
	 */
	private void internalExecuteDeleteImages(Collection<DeviceImageMO> deviceImageList, InternalScheduleContext isctx, int jobInstanceId) {
		DeviceImageJobResult deviceImageJobResult = null;
		Collection<DeviceImageJobResult> deviceImageJobResultList = null;
		ArrayList deviceImageResultList = new ArrayList();
		for (DeviceImageMO deviceImageMO : deviceImageList) {

			deviceImageJobResult = new DeviceImageJobResult();
			deviceImageJobResult.setDeviceImageID(deviceImageMO.getMOID());
			deviceImageJobResult.setDeviceImageFileName(deviceImageMO.getImageFileName());
			deviceImageJobResult.setActionType(DeviceImageJobResult.ActionTypeEnum.DeleteImage);
			deviceImageJobResult.setDeviceImageStatus(DeviceImageJobResult.DeviceImageStatusEnum.INPROGRESS);
			deviceImageResultList.add(deviceImageJobResult);
		}
		
		deployImageJobResultManager.saveDevImageJobResults(deviceImageResultList, jobInstanceId);
		deviceImageJobResultList = deployImageJobResultManager.getDevImageJobResults(jobInstanceId);

		// Progress is set to 10 once the result rows exist, before any image is deleted.
		jobMgr.updateJobInstanceProgress(jobInstanceId, 10, true);


		// The sub-job context names postExecuteDeleteImages on DeviceImageSchedulerEJB, with the
		// value 100.
		InternalScheduleContext subCtx = isctx.makeSubJobScheduleContext("DeviceImageSchedulerEJB", "postExecuteDeleteImages", 100);

		// Calling through the looked-up bean instead of this makes it a container call, where its
		// transaction attribute applies.
		DeviceImageScheduler deviceImageSchedulerIntf = (DeviceImageScheduler) (JxServiceLocator.lookup("DeviceImageSchedulerEJB") );
		deviceImageSchedulerIntf.runDeleteDeviceImage(deviceImageJobResultList, subCtx);
	}


	/**
	 * Progress and status cover only the collection this call receives. The status becomes FAILURE
	 * if any deleteSingleImage call returns anything but SUCCESS.
	 */
	@Schedulable
	@Splittable(splitStrategy=FixedSizeListSplitStrategy.class)
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO runDeleteDeviceImage (@Split Collection<DeviceImageJobResult> deviceImageResultList, ScheduleContext sctx) {

		double completedImages = 0;
		double totalImages = deviceImageResultList.size(); 
		//Determine job status
		JobStatus jobStatus = JobStatus.SUCCESS;

		for (Iterator iter = deviceImageResultList.iterator(); iter.hasNext(); )
		{
			DeviceImageJobResult deviceImageJobResult = (DeviceImageJobResult) iter.next();
			log.info("Calling deleteSingleImage for image "+deviceImageJobResult.getDeviceImageFileName());
			JobStatus retStatus = deleteSingleImage(((InternalScheduleContext) sctx).getJobInstanceId(), deviceImageJobResult, deviceImageJobResult.getDeviceImageID());
			if (retStatus != JobStatus.SUCCESS) {
				jobStatus = JobStatus.FAILURE;
			}
			log.info("Job Status for job id "+ ((InternalScheduleContext) sctx).getJobInstanceId()+" is "+retStatus);
			completedImages = completedImages + 1;
			// Double arithmetic keeps fractions: with 4 images, the second one gives 2*100/4 =
			// 50.0, and with 3 images the first gives 33.33.
			double perc = completedImages *100 / totalImages;

			jobMgr.updateJobInstanceProgress(
					((InternalScheduleContext) sctx).getJobInstanceId()
					, perc
					, true
					, null);
		}

		// The final result carries only the status, with no stats object or message.
		jobMgr.setJobInstanceResult(
				((InternalScheduleContext) sctx).getJobInstanceId()
				, null
				, jobStatus
				, null
				, null);
		return null;
	}

	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO postExecuteDeleteImages(Collection<DeviceImageMO> deviceImageList, ScheduleContext sctx) {
		int jobInstanceId = -1;

		if (sctx == null) {
			log.error("postExecuteDeleteImages returning null");
			return null;
		}
		InternalScheduleContext isctx =  (InternalScheduleContext) sctx;
		jobInstanceId = isctx.getJobInstanceId();

		// The total comes from the passed list, but both counts come from the stored rows for this
		// job instance, so rows from every split call are counted together.
		int total = deviceImageList.size();
		int deviceImageTaskCompletedCount = deployImageJobResultManager.getDevImageJobResultCount(jobInstanceId, DeviceImageJobResult.DeviceImageStatusEnum.SUCCESS);
		int deviceImageTaskFailedCount = deployImageJobResultManager.getDevImageJobResultCount(jobInstanceId,DeviceImageJobResult.DeviceImageStatusEnum.FAILED);

		//Set Job Results
		DeviceImageJobStats deviceImageJobStats = new DeviceImageJobStats(jobInstanceId);
		deviceImageJobStats.setTotal(total);
		deviceImageJobStats.setDeviceImageCount(deviceImageTaskCompletedCount);
		//Determine job status
		JobStatus jobStatus = JobStatus.SUCCESS;

		// One FAILED row makes the job FAILURE. For example, total 5 with 3 SUCCESS and 2 FAILED
		// gives stats of 5 and 3 and a FAILURE status. INPROGRESS rows leave the status unchanged.
		if (deviceImageTaskFailedCount>0){
			jobStatus = JobStatus.FAILURE;

		}

		jobMgr.setJobInstanceResult(jobInstanceId, deviceImageJobStats, jobStatus, deviceImageJobStats.toString(), null);
		return null;
	}


	/**
	 * Execute Device image delete for a single device image. Mark the status accordingly.
	 * This method is used in a loop by runDeleteDeviceImage
	 * 
	 */
	private JobStatus deleteSingleImage(int jobInstanceID, DeviceImageJobResult deviceImageJobResult, String deviceImageID) {

		// A row already FAILED is saved again unchanged and reported as FAILURE with no delete
		// attempted.
		JobStatus jobStatus = JobStatus.SUCCESS;
		try
		{
			if (deviceImageJobResult.getDeviceImageStatus() != DeviceImageJobResult.DeviceImageStatusEnum.FAILED) {
				log.info("Execute deleteSingleImage for "+deviceImageID);
				DeviceImageMO deviceImageMo =  devImgrepository.getDeviceImageByID(ACLUtilities.toId(deviceImageID));
				// A missing image marks the row FAILED with a reason but leaves jobStatus SUCCESS.
				// runDeleteDeviceImage therefore does not count it, while postExecuteDeleteImages,
				// which counts FAILED rows, does.
				if(deviceImageMo == null){
					deviceImageJobResult.setDeviceImageStatus(DeviceImageJobResult.DeviceImageStatusEnum.FAILED);
					deviceImageJobResult.setFailReason("Device Image already deleted.");
					deployImageJobResultManager.updateDeviceImageJobResult(deviceImageJobResult,null);
					log.warn("Device Image with deviceID "+deviceImageID + " not found..\nSo image could not be deleted.");
				} else {
					// The row becomes SUCCESS only after deleteDeviceImage returns; a thrown
					// exception goes to the catch block instead.
					devImgrepository.deleteDeviceImage(deviceImageMo,null);
					deviceImageJobResult.setDeviceImageStatus(DeviceImageJobResult.DeviceImageStatusEnum.SUCCESS);
					deployImageJobResultManager.updateDeviceImageJobResult(deviceImageJobResult,null);
					log.info("Finish deleteSingleImage for "+deviceImageID);
				}
			} else {
				deployImageJobResultManager.updateDeviceImageJobResult(deviceImageJobResult,null);
				jobStatus = JobStatus.FAILURE;
			}


		}
		catch(Exception e)
		{
			// Any exception from the lookup, the delete or the update marks the row FAILED and
			// saves it again; if that save throws, the exception propagates.
			jobStatus = JobStatus.FAILURE;
			deviceImageJobResult.setDeviceImageStatus(DeviceImageJobResult.DeviceImageStatusEnum.FAILED);
			deployImageJobResultManager.updateDeviceImageJobResult(deviceImageJobResult,null);
			log.error("Finish deleteSingleImage for"+deviceImageID + " failed\n"+e.getMessage());
		}
		return jobStatus;
	}

	/**
	 * Get the fail reason text by job id.
	 * @param jobId the job id
	 * @return the reason for the job failing
	 */
	public String getDeployFailReasonByJobId(int jobId)
	{
		return deployImageJobResultManager.getDeployFailReasonByJobId(jobId);
	}


}

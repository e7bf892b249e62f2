/*
 * Schedules device image jobs (deployment, staging, verification, removal of staged images and JAM
 * package undeployment) and hands the per-device work to the bean found as DeviceImageDeployEJB.
 * Most public job methods read the job instance id from the schedule context. They close the job
 * at once as a zero-count success when no device is given, and otherwise call an internal
 * executor. An executor builds one result row per device, marking missing, down or
 * prevalidation-rejected devices FAILED. It saves the rows, reads back the ones to run, sets
 * progress to 10 percent and starts a sub job that names the deploy bean's post-execution method.
 * Static service references and the synchronized progressPct map are shared by every instance.
 */
package net.jalnero.jmp.cems.deviceImageManager.ejb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.actionlog.ActionLog;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.annotation.rbac.CRUDEnum;
import net.jalnero.jmp.annotation.rbac.RBAC;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.deviceImageManager.AdvanceImageDeployOptionsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeployImageSchedulerRemote;
import net.jalnero.jmp.cems.deviceImageManager.DeployImageScriptBundleJobMO;
import net.jalnero.jmp.cems.deviceImageManager.DeployImageStats;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployGUIMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageInstallOptionsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.ExecJAMDeployMO;
import net.jalnero.jmp.cems.deviceImageManager.ExecUndeployMO;
import net.jalnero.jmp.cems.deviceImageManager.managedObjects.DeviceImageMgmtJobStatisticsMO;
import net.jalnero.jmp.cems.deviceImageManager.utils.DeviceImageAssociationConstants;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptBundleRepository;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptRowClientData;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptsConstants;
import net.jalnero.jmp.cems.operationcommon.ConsolidatedOperationValidator;
import net.jalnero.jmp.cems.operationcommon.OperationValidatorRequest;
import net.jalnero.jmp.cems.operationcommon.OperationValidatorResult;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.jobManager.MonitorableTaskInstanceManagedObject;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.notification.NotificationUtils;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.DatabaseManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogHelper;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import net.jalnero.jmp.cmp.systemService.actionlog.JobParameter;
import net.jalnero.jmp.cmp.systemService.actionlog.ParameterList;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.security.AuthManager;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.cmp.systemService.security.UserManager;
import net.jalnero.jmp.cmp.systemService.tagging.PermissionLabelManager;
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;
import net.jalnero.jmp.exception.InvalidInputException;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.exception.ObjectNotFoundException;
import net.jalnero.jmp.metadata.JpaOperationTypeEnum;

import org.apache.log4j.Logger;

@Stateless(name = "DeployImageSchedulerEJB")
@Remote(DeployImageSchedulerRemote.class)
public class DeployImageSchedulerBean extends JobWorker implements DeployImageSchedulerRemote{
	/**
	 * The logger is named by the literal text "DeployImageSchedulerBean.class", not by the class
	 * object, so log configuration has to use that exact string.
	 */
	static Logger      log = Logger.getLogger("DeployImageSchedulerBean.class");
	/**
	 * Each static reference is looked up once, when the class is initialised, and is then shared
	 * by all pooled instances of this stateless bean. An exception from any of these lookups fails
	 * class initialisation, and the lookup names must match the names the target beans are bound
	 * under.
	 */
	static JobManager	                                   jobMgr	                         = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
	static DeviceImageDeployJobResultMgr	               deployImageJobResultManager	     = (DeviceImageDeployJobResultMgr) JxServiceLocator.lookup("DeviceImageDeployJobResultManagerEJB");
	static DeviceManagerItf                                deviceManager                     = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
	static DeployImageScriptBundleJobMgr                   deployImageScriptBundleJobManager = (DeployImageScriptBundleJobMgr) JxServiceLocator.lookup("DeployImageScriptBundleJobManagerEJB");
	static DeviceImageRepository                           devImgrepository	                 = (DeviceImageRepository) JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/local");
    static TagManager                                      tagManager                        = (TagManager) JxServiceLocator.lookup("cmp.systemService.TagManagerEJB");
    static ScriptRepository                                scriptRepository                  = (ScriptRepository) JxServiceLocator.doLookup("cems/ScriptRepositoryEJB/local");
    static AuthManager                                     authMgr                           = (AuthManager) JxServiceLocator.lookup("cmp.sm.AuthManagerEJB");
    static PermissionLabelManager                          plm                               = (PermissionLabelManager) JxServiceLocator.lookup("cmp.systemService.PermissionLabelEJB");
    static UserManager                                     uMgr                              = (UserManager) JxServiceLocator.lookup("cmp.sm.UserManagerEJB");

    static DeviceImageAssociationMgr                       deviceImageAssociationMgr         = (DeviceImageAssociationMgr)JxServiceLocator.lookup("DeviceImageAssociationManagerEJB");
    /**
     * A remote reference to this same bean. executeJAMDeployOnDevices and
     * executeJAMUnDeployOnDevices call the scheduled job methods through it, so the call passes
     * through the container proxy where interceptors for the method annotations can run; a direct
     * call on this would not.
     */
    static DeployImageSchedulerRemote                      imageDeployerBean                 = (DeployImageSchedulerRemote) JxServiceLocator.lookup("DeployImageSchedulerEJB.remote");


    /**
     * Latest progress percent per export id. It is static, so all instances share one map, and
     * every read and write synchronizes on the map itself. An entry is removed when it is read.
     */
    private static final HashMap<String, Integer>                     progressPct                       = new HashMap<String, Integer>();

    /**
     * Stored as the fail reason on every row that updateJobProgress marks CANCELLED; the leading
     * space is part of the stored text.
     */
    private static String CANCELLED_MSG = " Job was cancelled by user";
    
	/**
	 * Called when jobs are deleted, to remove the deploy results stored for them.
	 * @param jobInstanceIds : collection of Job Instance Ids
	 * @return the job ids whose clean up failed, or null when no ids were given
	 */
	public List<Integer> cleanUpJobInstanceReference(List<Integer> jobInstanceIds,ArchiveInfoMO archiveInfo) {
		// Null or empty input returns null rather than an empty list, and nothing is logged or
		// removed.
		if ((jobInstanceIds == null) || (jobInstanceIds.isEmpty())) {
			return null;
		}
		log.error("cleanUpJobInstanceReference called : "+ jobInstanceIds +" class: " + this.getClass().getSimpleName());
		List<Integer> cleanUpFailureJobIds = new ArrayList();
		try {

                DatabaseManager databaseManager = (DatabaseManager) JxServiceLocator.lookup("DatabaseManagerBean");

				for (Integer jobId : jobInstanceIds) {
					// Each job id is cleaned on its own. The script rows go first, as they are found
					// through the deploy result rows removed after them, and a failure for one id is
					// recorded and does not stop the rest.
					try {
						// For one id, an exception from removeJobResults skips
						// removeTemporaryJobResults for that id, and the id is reported as failed
						// either way.
						deployImageJobResultManager.removeJobResults(jobId);
						deployImageJobResultManager.removeTemporaryJobResults(jobId);
					} catch (Exception e) {
						log.error("Clean up failure for jobid : "+jobId, e);
						cleanUpFailureJobIds.add(jobId);
					}
				}
		} catch(Exception e){
			// Reached only by failures outside the per-id catch, such as the DatabaseManager
			// lookup. The ids collected so far are still returned, so a failure before the loop
			// gives an empty list.
			log.error("Exception occur in cleanUpJobInstanceRefInSyslogJob:"+e.getMessage(),e);
		}
		return cleanUpFailureJobIds;
	}

	@Override
	@JobData(name = "Device Image Deployment", 
		iconFileName = "cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png",
		detailsActionURL = "/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageDeployReportBuilder", 
		detailsActionType = "grid", 
		isCleanupNeeded = true, appName = "CMP", 
		ilpName = "manageImages", 
		cleanupMethod = "cleanUpJobInstanceReference", 
		retryActionURL="/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageDeployRetryJobBuilder"
	)
	@Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	@ActionLog(actionLogCallbackService = "DeployImageSchedulerEJB", 
	 		    actionLogCallbackMethod = "getDeployImageActionLog",
	 		    actionLogDynamicParamResolutionCBMethod = "getDynamicParamList")
    @RBAC(type= CRUDEnum.CREATE, capability = "DeployImageCap")
	public JobInfoTO runDeployImageOnDevices(Collection<DeviceImageDeployMO> deviceImageMOList, DeviceImageInstallOptionsMO installationOptions, ScheduleContext sctx) {
		
		// The -1 is never used: a null context returns before the id is read, so the id used for
		// job state comes from the context.
		int                       jobInstanceId = -1;
		InternalScheduleContext   isctx         = null;
		
		// Without a context there is no job id to report against, so the method only logs and
		// returns, leaving the job instance without a result.
		if (sctx == null) {
			log.error("runDeployImageOnDevices : error in getting scheduleContext");
			return null;
		} else {
			// The cast requires the scheduler to pass an InternalScheduleContext, which is needed
			// later for makeSubJobScheduleContext; any other ScheduleContext implementation makes
			// this throw ClassCastException.
			isctx = (InternalScheduleContext) sctx;
			jobInstanceId = isctx.getJobInstanceId();
		}		
		log.debug("runDeployImageOnDevices() " + jobInstanceId);

		// An empty or null device list still finishes the job. A DeployImageStats with total 0 and
		// deployed count 0 is stored with status SUCCESS and its toString() as the message, so the
		// job gets a final result even with no work.
		if ((deviceImageMOList == null) || (deviceImageMOList.size() == 0)) {
			DeployImageStats deployDevicesStats = new DeployImageStats(jobInstanceId);
			deployDevicesStats.setTotal(0);
			deployDevicesStats.setDeployedCount(0);
			
			jobMgr.setJobInstanceResult(jobInstanceId, deployDevicesStats, JobStatus.SUCCESS, deployDevicesStats.toString(), null);
		} else {
			internalExecuteDeployImages(deviceImageMOList, installationOptions, isctx, jobInstanceId);
		}
		return null;
	}

	@JobData(name = "Device Image Deployment",
			iconFileName = "cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png",
			detailsActionURL = "/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageDeployReportBuilder",
			detailsActionType = "grid",
			isCleanupNeeded = true, appName = "CMP",
			ilpName = "manageImages",
			cleanupMethod = "cleanUpJobInstanceReference",
			retryActionURL="/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageDeployRetryJobBuilder",
			isUpdateAsynchronous = "true")
	@Schedulable
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	@RBAC(type= CRUDEnum.CREATE, capability = "DeployImageCap")
	@ActionLog(actionLogCallbackService = "DeployImageSchedulerEJB",
			actionLogCallbackMethod = "getDeployImageActionLog",
			actionLogDynamicParamResolutionCBMethod = "getDynamicParamList")
	public JobInfoTO runDeployImageOnSelDevicesAdvFromObjSelector(Collection<DeviceImageDeployMO> deviceImageMOList,
																  DeviceImageDeployGUIMO bean,
																  AdvanceImageDeployOptionsMO advanceDeployOptions,
																  ScheduleContext sctx)
	{

		int                       jobInstanceId = -1;
		InternalScheduleContext   isctx         = null;

		if (sctx == null) {
			log.error("runDeployImageOnDevices : error in getting scheduleContext");
			return null;
		} else {
			isctx = (InternalScheduleContext) sctx;
			jobInstanceId = isctx.getJobInstanceId();
		}
		log.debug("runDeployImageOnDevices() " + jobInstanceId);
        // The job owner's user name, read from the full job instance, serves as the domain for the
        // manage-all check and the private-tag lookup in createDeviceImageDeployMOListFromTags. If
        // reading the job fails, the stack trace is printed and the domain stays empty.
        String domain = "";
        try {
            MonitorableTaskInstanceManagedObject taskObject = jobMgr.getFullJobInstance(jobInstanceId, null);
			if(taskObject != null)
				domain = taskObject.getUser();
        }
        catch(Exception e){
            e.printStackTrace();
        }

        // Both bean and deviceImageMOList are dereferenced here before any null check, so this
        // entry needs both to be non-null.
        List<String> tagList = bean.getSelectedTags();
        // Tags are expanded only when no device was given explicitly, so a non-empty device list
        // wins over any selected tags. Example: two explicit devices plus one selected tag give a
        // job over just the two devices.
        if(deviceImageMOList.isEmpty() && tagList != null && tagList.size() > 0) {
			deviceImageMOList = createDeviceImageDeployMOListFromTags(bean, domain, tagList, sctx);
		}
		if ((deviceImageMOList == null) || (deviceImageMOList.size() == 0)) {
			DeployImageStats deployDevicesStats = new DeployImageStats(jobInstanceId);
			deployDevicesStats.setTotal(0);
			deployDevicesStats.setDeployedCount(0);

			jobMgr.setJobInstanceResult(jobInstanceId, deployDevicesStats, JobStatus.SUCCESS, deployDevicesStats.toString(), null);
		} else {
			// This entry has no separate install options argument. getCombinedInstallOptions
			// builds them from bean, including the advanced options the bean carries.
			DeviceImageInstallOptionsMO combinedInstallOptions = getCombinedInstallOptions(bean);
			// The true flag and bean make the executor pick the object-selector post-execution
			// method. This holds both when no device passes prevalidation and when the sub job is
			// created.
			internalExecuteDeployImages(deviceImageMOList, combinedInstallOptions, advanceDeployOptions, isctx, jobInstanceId, true, bean);
		}
		return null;
	}

	@JobData(name = "Device Image Deployment", 
			iconFileName = "cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png",
			detailsActionURL = "/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageDeployReportBuilder",
			detailsActionType = "grid", 
			isCleanupNeeded = true, appName = "CMP", 
			ilpName = "manageImages", 
			cleanupMethod = "cleanUpJobInstanceReference" 
	)
	@Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	@ActionLog(actionLogCallbackService = "DeployImageSchedulerEJB", 
			actionLogCallbackMethod = "getDeployImageActionLog",
			actionLogDynamicParamResolutionCBMethod = "getDynamicParamList")
	public JobInfoTO runDeployImageOnDevicesAdv(Collection<DeviceImageDeployMO> deviceImageMOList, 
		DeviceImageInstallOptionsMO installationOptions,
		AdvanceImageDeployOptionsMO advanceDeployOptions, ScheduleContext sctx) {
		
		int                       jobInstanceId = -1;
		InternalScheduleContext   isctx         = null;
		
		if (sctx == null) {
			log.error("runDeployImageOnDevices : error in getting scheduleContext");
			return null;
		} else {
			isctx = (InternalScheduleContext) sctx;
			jobInstanceId = isctx.getJobInstanceId();
		}		
		log.debug("runDeployImageOnDevices() " + jobInstanceId);

		if ((deviceImageMOList == null) || (deviceImageMOList.size() == 0)) {
			DeployImageStats deployDevicesStats = new DeployImageStats(jobInstanceId);
			deployDevicesStats.setTotal(0);
			deployDevicesStats.setDeployedCount(0);
			
			jobMgr.setJobInstanceResult(jobInstanceId, deployDevicesStats, JobStatus.SUCCESS, deployDevicesStats.toString(), null);
		} else {
			// false and null select postExecuteDeployImageOnDevices; the executor reads bean only
			// on the object-selector branch.
			internalExecuteDeployImages(deviceImageMOList, installationOptions, advanceDeployOptions, isctx, jobInstanceId, false, null);
		}
		return null;
	}

	/**
	 * Saves the per-device deploy results and hands them to the deploy bean
	 * as a sub job.
	 */
	private void internalExecuteDeployImages(Collection<DeviceImageDeployMO>  deviceList,
		DeviceImageInstallOptionsMO installationOptions,
		InternalScheduleContext isctx, int jobInstanceId) {
		

	    DeviceImageDeployJobResult.ActionTypeEnum ate = DeviceImageDeployJobResult.ActionTypeEnum.Deploy;
	    
		// No prevalidation in this path. makeDeviceImageJobResults only checks that each device
		// still exists and is not reported down, so the rows for all other devices start
		// INPROGRESS.
		List<DeviceImageDeployJobResult> deployImageResultList = makeDeviceImageJobResults (deviceList, DeviceImageDeployJobResult.ActionTypeEnum.Deploy);		
		deployImageJobResultManager.saveJobResults(deployImageResultList, jobInstanceId);
		// All rows saved for the job are read back, FAILED ones included, and passed to the deploy
		// bean; the advanced path reads back only INPROGRESS rows.
		Collection<DeviceImageDeployJobResult> deployImageDeviceResultList = deployImageJobResultManager.getJobResults(jobInstanceId);
		

		// Progress goes to 10 percent before the sub job starts. If the job was cancelled,
		// updateJobProgress marks the in-memory rows from makeDeviceImageJobResults, saves them
		// and rethrows, so no sub job is created.
		updateJobProgress(jobInstanceId, 10, deployImageResultList);


		// The sub job names postExecuteDeployImageOnDevices on DeviceImageDeployEJB, the same bean
		// that is given the work two lines below.
		InternalScheduleContext subCtx = isctx.makeSubJobScheduleContext("DeviceImageDeployEJB", "postExecuteDeployImageOnDevices", 100);
		DeviceImageDeployBeanIntf deployImageIntf = (DeviceImageDeployBeanIntf) JxServiceLocator.lookup("DeviceImageDeployEJB");
		deployImageIntf.runDeployImage(deployImageDeviceResultList, installationOptions, subCtx);
	}

	/**
	 * Builds one result row per input, in input order, loading each device with
	 * getADeviceBasicsById. A device that no longer exists gives a FAILED row holding only a
	 * reason. A device whose status equals "down", ignoring case, gives a FAILED row with the
	 * device-down message. Any other device, a null status included, gives an INPROGRESS row.
	 * Example: three inputs where the second no longer exists and the third is down give
	 * INPROGRESS, FAILED, FAILED. Being static, it reads only the static deviceManager.
	 */
	protected static List<DeviceImageDeployJobResult> makeDeviceImageJobResults(Collection<DeviceImageDeployMO> deviceList, DeviceImageDeployJobResult.ActionTypeEnum actionType) {

		
		List<DeviceImageDeployJobResult> deployImageResultList = new ArrayList<DeviceImageDeployJobResult>();
		for (DeviceImageDeployMO deployDeviceImageMO : deviceList) {
			DeviceImageDeployJobResult deployImageDeviceResult = new DeviceImageDeployJobResult();
			DeviceDO device = deviceManager.getADeviceBasicsById(ACLUtilities.toId(deployDeviceImageMO.getDeviceMOId()));
			
			if (device == null) {
				deployImageDeviceResult.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
		            deployImageDeviceResult.setDeployFailReason(" Device with id " + deployDeviceImageMO.getDeviceMOId() + " no longer exists.");
			} else {
	        	deployImageDeviceResult.setHostname(device.getName());
	        	deployImageDeviceResult.setIp(device.getDeviceIP());
	            	deployImageDeviceResult.setDeviceId(ACLUtilities.toId(deployDeviceImageMO.getDeviceMOId()));
	            	deployImageDeviceResult.setDeviceImageID(deployDeviceImageMO.getDeviceImageMOId());
	            	deployImageDeviceResult.setDeviceImageFileName(deployDeviceImageMO.getDeviceImageName());            	
	            	deployImageDeviceResult.setActionType(actionType);
	            	if (device.getStatus() != null && device.getStatus().equalsIgnoreCase("down")) {
	            		deployImageDeviceResult.setDeployFailReason(MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DEVICEIMAGE_IMPORT_DEVICE_DOWN));
	            		deployImageDeviceResult.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
	            	} else {
	            		deployImageDeviceResult.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.INPROGRESS);
	            	}	            	
			}
			deployImageResultList.add(deployImageDeviceResult);
		}
		return deployImageResultList;
	}
	
	/**
	 * Pre-validates the devices, saves the results and the script bundle jobs,
	 * then starts the advanced deploy as a sub job.
	 */
	private void internalExecuteDeployImages(Collection<DeviceImageDeployMO> deviceList,
		DeviceImageInstallOptionsMO installationOptions,
		AdvanceImageDeployOptionsMO advanceDeployOptions,
		InternalScheduleContext isctx, int jobInstanceId, boolean devicesFromObjSelector,
		DeviceImageDeployGUIMO bean) {
		
        // These options are read by the validators: OPERATION_TYPE selects the case in
        // validateOperation, and FORCE_STAGE is the negation of useAlreadyDownloadedImage.
        // installationOptions is dereferenced here, so it must not be null.
        HashMap<String, Object> options = new HashMap();
        options.put(DeviceImageAssociationConstants.OPERATION_TYPE, DeviceImageDeployJobResult.ActionTypeEnum.Deploy);
        // Example: with useAlreadyDownloadedImage false, FORCE_STAGE is true, so
        // handlePrevalidationsOnMOList runs only the DeviceManagerHelper validator and the
        // staged-image check is not part of the run. With it true, FORCE_STAGE is false and both
        // validators run.
        options.put(DeviceImageAssociationConstants.FORCE_STAGE, !installationOptions.isUseAlreadyDownloadedImage());
        options.put("ctx", isctx);
		// handlePrevalidationsOnMOList also adds IMAGE_ID_LIST to this same options map before
		// validating.
		OperationValidatorResult preValidationResult = handlePrevalidationsOnMOList(deviceList, options);
		
		// This overload turns validator rejections into FAILED rows that carry reasons and 100
		// percent complete.
		List<DeviceImageDeployJobResult> deployImageResultList = makeDeviceImageJobResults (deviceList, preValidationResult, DeviceImageDeployJobResult.ActionTypeEnum.Deploy);
		deployImageJobResultManager.saveJobResults(deployImageResultList, jobInstanceId);
		// Only INPROGRESS rows are read back for execution. FAILED rows stay saved, so the job
		// report still lists them.
		Collection<DeviceImageDeployJobResult> deployImageDeviceResultList = deployImageJobResultManager.getJobResultsWithStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.INPROGRESS, jobInstanceId);
		
		// Each row to run gets its pre and post script rows saved under the row's own id. With
		// null advanced options the saved list is empty.
		for (DeviceImageDeployJobResult deployJobResult : deployImageDeviceResultList) {
			List deployImageScriptBundleJobList = getDeployImageScriptBundleJobs (advanceDeployOptions, deployJobResult);
			deployImageScriptBundleJobManager.saveExecuteScripts(deployImageScriptBundleJobList, deployJobResult.getId());	
		}

		InternalScheduleContext subCtx = null;
		// Progress is set before the empty check, so a cancelled job is caught here whether or not
		// any device remains. On cancellation the rows to run are marked CANCELLED and the
		// exception leaves this method.
		updateJobProgress(jobInstanceId, 10, deployImageDeviceResultList);
		// No device passed prevalidation, so the job is finished at 100 percent with FAILURE. The
		// post-execution method is then called directly, with the original MO list and this job's
		// own context instead of a sub job, so post-processing still runs.
		if(deployImageDeviceResultList.isEmpty())
		{
			jobMgr.updateJobInstanceProgressREQUIRES_NEW(jobInstanceId, 100.0, true);
			jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.FAILURE, null);
			DeviceImageDeployBeanIntf deviceImageDeployItf = (DeviceImageDeployBeanIntf) JxServiceLocator.lookup("DeviceImageDeployEJB");
			if (devicesFromObjSelector){
				deviceImageDeployItf.postExecuteDeployImageOnSelDevicesFromObjSelector (deviceList, bean, isctx);
			}
			else
				deviceImageDeployItf.postExecuteDeployImageOnDevices (deviceList, installationOptions, isctx);
			return;
		}
		// The method named for the sub job matches the one used in the empty case above: the
		// object-selector variant when devices came from the selector, otherwise
		// postExecuteDeployImageOnDevices.
		if (devicesFromObjSelector){
			subCtx = isctx.makeSubJobScheduleContext("DeviceImageDeployEJB", "postExecuteDeployImageOnSelDevicesFromObjSelector", 100);
		}
		else
			subCtx = isctx.makeSubJobScheduleContext("DeviceImageDeployEJB", "postExecuteDeployImageOnDevices", 100);
		
		DeviceImageDeployBeanIntf deployImageIntf = (DeviceImageDeployBeanIntf) JxServiceLocator.lookup("DeviceImageDeployEJB");
		deployImageIntf.runDeployImageAdv(deployImageDeviceResultList, installationOptions, advanceDeployOptions, subCtx);
	}

	/**
	 * Builds one validator request covering all rows. Device ids and image ids go into HashSets,
	 * so duplicates collapse and the device id list follows hash order, not input order. Example:
	 * rows (device 4, image 7) and (device 4, image 9) give device ids [4] and the image set {7,
	 * 9}. The image set is put into options under IMAGE_ID_LIST. With FORCE_STAGE true only
	 * DeviceManagerHelper is asked; otherwise DeployImageSchedulerEJB, this bean's name, is added.
	 */
	private OperationValidatorResult handlePrevalidationsOnMOList(Collection deviceList,
			HashMap<String, Object> options)
	{
		Set<Integer> deviceIdSet = new HashSet<Integer>();
		Set<Integer> imageIdSet = new HashSet<Integer>();
		// A missing FORCE_STAGE counts as false. The verification and removal paths do not set it,
		// so both validators run for them.
		Boolean isForceStage = (options.get(DeviceImageAssociationConstants.FORCE_STAGE) != null) &&
				(Boolean) options.get(DeviceImageAssociationConstants.FORCE_STAGE);
		
			Iterator iterator = deviceList.iterator();
			while(iterator.hasNext())
			{
				DeviceImageDeployMO deviceImageDeployMO = (DeviceImageDeployMO)iterator.next();
				deviceIdSet.add(ACLUtilities.toId(deviceImageDeployMO.getDeviceMOId()));
				imageIdSet.add(ACLUtilities.toId(deviceImageDeployMO.getDeviceImageMOId()));
			}
		List<Integer> deviceIdList = new ArrayList<Integer>();
		deviceIdList.addAll(deviceIdSet);
		options.put(DeviceImageAssociationConstants.IMAGE_ID_LIST,imageIdSet);
		OperationValidatorRequest operationValidatorRequest = new OperationValidatorRequest();
		operationValidatorRequest.setDeviceIdList(deviceIdList);
		operationValidatorRequest.setOptions(options);
		String[] ejbNames;
		if (isForceStage)
			ejbNames = new String[]{"DeviceManagerHelper"};
		else
			ejbNames = new String[]{"DeviceManagerHelper", "DeployImageSchedulerEJB"};
		ConsolidatedOperationValidator validator =  new ConsolidatedOperationValidator(ejbNames);
		return validator.validate(operationValidatorRequest);
	}
	
	/**
	 * The job manager is looked up again on every call, into a local variable that hides the
	 * static jobMgr field.
	 */
	private static void updateJobProgress(Integer jobId, Integer completePercent, Collection<DeviceImageDeployJobResult> jobResults) {
		try {
			JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");			
			// If this update throws, the catch below tells a cancellation apart only by the text
			// "JobCancelledException" in the exception message, not by the exception type. Any
			// other failure, or one with a null message, is rethrown untouched.
			jobMgr.updateJobInstanceProgress(jobId, completePercent, true);
		}
		catch (Exception e) {
			// a cancelled job marks all its results as cancelled before rethrowing
			if(e.getMessage() != null && e.getMessage().contains("JobCancelledException"))
			{
				log.info("Job has been cancelled by user. " + jobId);				
				for(DeviceImageDeployJobResult jobRes: jobResults)
				{
					jobRes.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.CANCELLED);	
					jobRes.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.CANCELLED);	
					jobRes.setDeployFailReason(CANCELLED_MSG);
				}

				DeviceImageDeployJobResultMgr deployImageJobResultManager = (DeviceImageDeployJobResultMgr) JxServiceLocator.lookup("DeviceImageDeployJobResultManagerEJB");			
				// The rows passed in, now CANCELLED, are saved again for jobId through a freshly
				// looked-up result manager.
				deployImageJobResultManager.saveJobResults(jobResults, jobId);
			}
			// Every executor that calls updateJobProgress does so before creating its sub job, so
			// this rethrow stops the job before any device work is handed on.
			throw e;
		}
	}

	/**
	 * Returns all the image deploy results using cursor.
	 */
	@Override
	@Cursor(entityClass = "net.jalnero.jmp.jpa.JobManagerWorksetEntity", queryName = "net.jalnero.jmp.jpa.JobManagerWorksetEntity.getWorksetByJobId") 
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public PagingResult<DeviceImageDeployJobResult> getDeviceImageDeployJobResults(PagingContext ctx, int jobId) throws Exception {		
		return deployImageJobResultManager.getJobResults (ctx, jobId);
	}
	
	/**
	 * Returns the job result details for a given job id.
	 */
	@Cursor(entityClass = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity", queryName="net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity.getDetailsByJobId")
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public PagingResult<DeviceImageDeployJobResult> getDeviceImageDeployJobDetails(PagingContext ctx, int jobId) throws Exception {
		// Same delegation as above, but through getJobDetails, with the cursor on
		// DeviceImageDeployJobResultEntity's getDetailsByJobId query.
		return deployImageJobResultManager.getJobDetails(ctx, jobId);
	}	
	
		/**
		 * Staging job from the object selector. Devices come from the list or, when it is empty,
		 * from the selected tags. bean's install options are used as they are rather than merged,
		 * and bean's force-stage flag is read later by internalExecuteDownloadImages.
		 */
		@JobData(name = "Device Image Staging", 
			iconFileName = "cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png",
			detailsActionURL = "/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageDeployReportBuilder", 
			detailsActionType = "grid", 
			isCleanupNeeded = true, appName = "CMP", 
			ilpName = "manageImages", 
			cleanupMethod = "cleanUpJobInstanceReference",
			retryActionURL="/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageStageRetryJobBuilder"
	)
        @Schedulable
    	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
        @RBAC(type= CRUDEnum.CREATE, capability = "StageImageCap")
    	@ActionLog(actionLogCallbackService = "DeployImageSchedulerEJB", 
     		    actionLogCallbackMethod = "getDeployImageActionLog",
     		    actionLogDynamicParamResolutionCBMethod = "getDynamicParamList")
		public JobInfoTO runDownloadImageOnSelDevicesFromObjSelector(Collection<DeviceImageDeployMO> deviceImageMOList, DeviceImageDeployGUIMO bean, ScheduleContext sctx) {
			
			int                       jobInstanceId = -1;
			InternalScheduleContext   isctx         = null;
			
			if (sctx == null) {
				log.error("runDownloadImageOnDevices : error in getting scheduleContext");
				return null;
			} else {
				isctx = (InternalScheduleContext) sctx;
				jobInstanceId = isctx.getJobInstanceId();
			}		
			log.debug("runDownloadImageOnDevices() " + jobInstanceId);
            // Same domain lookup as the deployment entry, but a failure is logged through log4j
            // instead of printed.
            String domain = "";
            try {
                MonitorableTaskInstanceManagedObject taskObject = jobMgr.getFullJobInstance(jobInstanceId, null);
                if(taskObject != null)
                    domain = taskObject.getUser();
            }
            catch(Exception e){
                log.error(e);
            }

            List<String> tagList = bean.getSelectedTags();
	        // Same tag rule as deployment: tags are used only when no device is listed, and bean
	        // and the list must both be non-null.
	        if(deviceImageMOList.isEmpty() && tagList != null && tagList.size() > 0) {
                deviceImageMOList = createDeviceImageDeployMOListFromTags(bean, domain, tagList, sctx);
            }

	
			if ((deviceImageMOList == null) || (deviceImageMOList.size() == 0)) {
				DeployImageStats deployDevicesStats = new DeployImageStats(jobInstanceId);
				deployDevicesStats.setTotal(0);
				deployDevicesStats.setDeployedCount(0);
				
				jobMgr.setJobInstanceResult(jobInstanceId, deployDevicesStats, JobStatus.SUCCESS, deployDevicesStats.toString(), null);
			} else {
				// true and bean make the empty case and the sub job use the object-selector
				// post-execution method, and let internalExecuteDownloadImages read
				// bean.isForceStage().
				internalExecuteDownloadImages(deviceImageMOList, bean.getInstallOptions(), isctx, jobInstanceId, true, bean);
			}
			return null;
		}
	
	
		/**
		 * Staging from an explicit device list with caller-supplied install options; no tags are
		 * expanded.
		 */
		@JobData(name = "Device Image Staging", 
			iconFileName = "cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png",
			detailsActionURL = "/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageDeployReportBuilder", 
			detailsActionType = "grid", 
			isCleanupNeeded = true, appName = "CMP", 
			ilpName = "manageImages", 
			cleanupMethod = "cleanUpJobInstanceReference",
			retryActionURL="/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageStageRetryJobBuilder"
	)
	@Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	@ActionLog(actionLogCallbackService = "DeployImageSchedulerEJB", 
	 		    actionLogCallbackMethod = "getDeployImageActionLog",
	 		    actionLogDynamicParamResolutionCBMethod = "getDynamicParamList")
    @RBAC(type= CRUDEnum.CREATE, capability = "StageImageCap")
	public JobInfoTO runDownloadImageOnDevices(Collection<DeviceImageDeployMO> deviceImageMOList, DeviceImageInstallOptionsMO installationOptions, ScheduleContext sctx) {
		
		int                       jobInstanceId = -1;
		InternalScheduleContext   isctx         = null;
		
		if (sctx == null) {
			log.error("runDownloadImageOnDevices : error in getting scheduleContext");
			return null;
		} else {
			isctx = (InternalScheduleContext) sctx;
			jobInstanceId = isctx.getJobInstanceId();
		}		
		log.debug("runDownloadImageOnDevices() " + jobInstanceId);

		if ((deviceImageMOList == null) || (deviceImageMOList.size() == 0)) {
			DeployImageStats deployDevicesStats = new DeployImageStats(jobInstanceId);
			deployDevicesStats.setTotal(0);
			deployDevicesStats.setDeployedCount(0);
			
			jobMgr.setJobInstanceResult(jobInstanceId, deployDevicesStats, JobStatus.SUCCESS, deployDevicesStats.toString(), null);
		} else {
			// A null bean here makes isForceStage false, so the staged-image check is part of
			// prevalidation.
			internalExecuteDownloadImages(deviceImageMOList, installationOptions, isctx, jobInstanceId, false, null);
		}
		return null;
	}	
	
	private void internalExecuteDownloadImages(Collection<DeviceImageDeployMO> deviceList,
		DeviceImageInstallOptionsMO installationOptions, InternalScheduleContext isctx, int jobInstanceId,
		boolean devicesFromObjSelector, DeviceImageDeployGUIMO bean) {

		// Force staging comes only from bean, and a null bean means false. Example: with
		// isForceStage true only DeviceManagerHelper is in the validator list, so devices that
		// already have the image staged are not rejected with "Image is already staged".
		boolean isForceStage = (bean == null)? false: bean.isForceStage();

		 HashMap<String, Object> options = new HashMap<>();
	     options.put(DeviceImageAssociationConstants.OPERATION_TYPE, DeviceImageDeployJobResult.ActionTypeEnum.Download);
    	 options.put(DeviceImageAssociationConstants.FORCE_STAGE, isForceStage);
	     options.put("ctx", isctx);
		OperationValidatorResult preValidationResult = handlePrevalidationsOnMOList(deviceList, options);
	
		// Rows carry the Download action type and the validator's rejections.
		List<DeviceImageDeployJobResult> deployImageResultList = makeDeviceImageJobResults(deviceList, preValidationResult, DeviceImageDeployJobResult.ActionTypeEnum.Download);
		deployImageJobResultManager.saveJobResults(deployImageResultList, jobInstanceId);
				
		Collection<DeviceImageDeployJobResult> deployImageDeviceResultList = deployImageJobResultManager.getJobResultsWithStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.INPROGRESS, jobInstanceId);
	
		int subJobsCount = deployImageDeviceResultList.size();
		int startPercent = 0;
		if(subJobsCount > 1)
			startPercent = 10;		
		
		// The 10 percent update runs before the empty check, so a cancelled job stops here even
		// when nothing remains to stage.
		updateJobProgress(jobInstanceId, 10, deployImageDeviceResultList);
		// Same empty handling as deployment: FAILURE at 100 percent, then the matching download
		// post-execution method is called directly with this job's context.
		if(deployImageDeviceResultList.isEmpty())
		{
			jobMgr.updateJobInstanceProgressREQUIRES_NEW(jobInstanceId, 100.0, true);
			jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.FAILURE, null);
			DeviceImageDeployBeanIntf deviceImageDeployItf = (DeviceImageDeployBeanIntf) JxServiceLocator.lookup("DeviceImageDeployEJB");
			if (devicesFromObjSelector){
				deviceImageDeployItf.postExecuteDownloadImageOnSelDevicesFromObjSelector (deviceList, bean, isctx);
			}
			else
				deviceImageDeployItf.postExecuteDownloadImageOnDevices (deviceList, installationOptions, isctx);
			return;	
		}

		InternalScheduleContext subCtx = null;
		if (devicesFromObjSelector){
			subCtx = isctx.makeSubJobScheduleContext("DeviceImageDeployEJB", "postExecuteDownloadImageOnSelDevicesFromObjSelector", 100);
		}
		else
			subCtx = isctx.makeSubJobScheduleContext("DeviceImageDeployEJB", "postExecuteDownloadImageOnDevices", 100);
		DeviceImageDeployBeanIntf deployImageIntf = (DeviceImageDeployBeanIntf) JxServiceLocator.lookup("DeviceImageDeployEJB");
		// Unlike the other run calls, this one also receives the parent job id and the number of
		// rows to run, both taken from the INPROGRESS rows read back above.
		deployImageIntf.runDownloadImage(deployImageDeviceResultList, installationOptions, subCtx, jobInstanceId, deployImageDeviceResultList.size());
	}

	/**
	 * Builds rows from the validator output. The device comes from the MO when it carries one,
	 * otherwise from getADeviceById, and a device that no longer exists gives a FAILED row. A
	 * device in the negative map fails with the validator's reason. Otherwise, if
	 * VALIDATION_RESULTS maps the row's image to a device list that lacks this device, the row
	 * fails as not associated. Failed rows are set to 100 percent complete and the rest start
	 * INPROGRESS. No down-status check is made here.
	 */
	private List<DeviceImageDeployJobResult> makeDeviceImageJobResults(Collection deviceList, OperationValidatorResult preValidationResult, DeviceImageDeployJobResult.ActionTypeEnum actionType){

		List<DeviceImageDeployJobResult> deployImageResultList = new ArrayList<DeviceImageDeployJobResult>();
		HashMap<Integer, String> negativeDevicesWithReason = preValidationResult.getNegativeDevicesWithReason();
		HashMap<String, Object> allowableOptions = preValidationResult.getOptions();
		HashMap<Integer, List<Integer>> partialAllowableObjects =null;
		// validateOperation fills VALIDATION_RESULTS for removal. When the options or that entry
		// are absent, the per-image check below is skipped.
		if(allowableOptions != null && allowableOptions.get(ScriptsConstants.VALIDATION_RESULTS) != null)
			partialAllowableObjects = (HashMap)allowableOptions.get(ScriptsConstants.VALIDATION_RESULTS);
		for (Iterator iter = deviceList.iterator(); iter.hasNext();) {
			DeviceImageDeployMO deployDeviceImageMO = (DeviceImageDeployMO)iter.next();
			DeviceImageDeployJobResult deployImageDeviceResult = new DeviceImageDeployJobResult();
			DeviceDO deviceObj = null;
			if(deployDeviceImageMO.getDeviceMOObject() != null)
				deviceObj = deployDeviceImageMO.getDeviceMOObject();
			else
				deviceObj = deviceManager.getADeviceById(ACLUtilities.toId(deployDeviceImageMO.getDeviceMOId()));
			
			if (deviceObj == null) {
				deployImageDeviceResult.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
		        deployImageDeviceResult.setDeployFailReason(" Device with id " + deployDeviceImageMO.getDeviceMOId() + " no longer exists.");
			} else {
				Integer deviceId = ACLUtilities.toId(deployDeviceImageMO.getDeviceMOId());
				Integer imageId = ACLUtilities.toId(deployDeviceImageMO.getDeviceImageMOId());
				deployImageDeviceResult.setHostname(deviceObj.getName());
				deployImageDeviceResult.setIp(deviceObj.getDeviceIP());
				deployImageDeviceResult.setDeviceId(deviceId);
				deployImageDeviceResult.setDeviceImageID(deployDeviceImageMO.getDeviceImageMOId());
				deployImageDeviceResult.setDeviceImageFileName(deployDeviceImageMO.getDeviceImageName());
				deployImageDeviceResult.setActionType(actionType);
				String failureReason = null;
				// Example: with VALIDATION_RESULTS {7: [1, 2]}, a row for device 3 and image 7
				// fails, device 1 with image 7 runs, and a row whose image has no entry in the map
				// is not checked by it. The negative map is consulted first, so its reason wins.
				if(negativeDevicesWithReason != null && negativeDevicesWithReason.containsKey(deviceId))
					failureReason = negativeDevicesWithReason.get(deviceObj.getId());
				else if(partialAllowableObjects != null && partialAllowableObjects.containsKey(imageId)){
					List<Integer> deviceIdList = partialAllowableObjects.get(imageId);
					if(!deviceIdList.contains(deviceId))
						failureReason = "Image is not associated with the device";
				}
				if(failureReason != null)
				{
					deployImageDeviceResult.setDeployFailReason(failureReason);
					deployImageDeviceResult.setPercComplete(100);
					deployImageDeviceResult.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				}
				else {
					deployImageDeviceResult.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.INPROGRESS);
				}
			}
			deployImageResultList.add(deployImageDeviceResult);
		}
		return deployImageResultList;
	}

		/**
		 * Verification job from the object selector, with the same device and tag rules as the
		 * deployment entry. The RBAC capability here is VerifyMD5Cap.
		 */
		@JobData(name = "Device Image Verification",
	        iconFileName = "cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png",
	        detailsActionURL = "/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageDeployReportBuilder",
	        detailsActionType = "grid",
	        isCleanupNeeded = true, appName = "CMP",
	        ilpName = "manageImages",
	        cleanupMethod = "cleanUpJobInstanceReference",
            retryActionURL="/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.VerifyImageChecksumRetryJobBuilder"
	)
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    @RBAC(type= CRUDEnum.CREATE, capability = "VerifyMD5Cap", task="verifyImageChecksum")
	@ActionLog(actionLogCallbackService = "DeployImageSchedulerEJB", 
	 		    actionLogCallbackMethod = "getDeployImageActionLog",
	 		    actionLogDynamicParamResolutionCBMethod = "getDynamicParamList")
	public JobInfoTO runVerifyImageOnSelDevicesFromObjSelector(Collection<DeviceImageDeployMO> deviceImageMOList, DeviceImageDeployGUIMO bean, ScheduleContext sctx) {

		int                       jobInstanceId = -1;
		InternalScheduleContext   isctx         = null;

		if (sctx == null) {
			log.error("runVerifyImageOnDevices : error in getting scheduleContext");
			return null;
		} else {
			isctx = (InternalScheduleContext) sctx;
			jobInstanceId = isctx.getJobInstanceId();
		}
		log.debug("runVerifyImageOnDevices() " + jobInstanceId);
        String domain = "";
        try {
            MonitorableTaskInstanceManagedObject taskObject = jobMgr.getFullJobInstance(jobInstanceId, null);
			if(taskObject != null)
				domain = taskObject.getUser();
        }
        catch(Exception e){
            e.printStackTrace();
        }

        List<String> tagList = bean.getSelectedTags();
        if(deviceImageMOList.isEmpty() && tagList != null && tagList.size() > 0) {
			deviceImageMOList = createDeviceImageDeployMOListFromTags(bean, domain, tagList, sctx);
		}
		if ((deviceImageMOList == null) || (deviceImageMOList.size() == 0)) {
			DeployImageStats deployDevicesStats = new DeployImageStats(jobInstanceId);
			deployDevicesStats.setTotal(0);
			deployDevicesStats.setDeployedCount(0);

			jobMgr.setJobInstanceResult(jobInstanceId, deployDevicesStats, JobStatus.SUCCESS, deployDevicesStats.toString(), null);
		} else {
			// Verification uses one post-execution method, postExecuteVerifyImageOnDevices,
			// whichever entry started it.
			internalExecuteVerifyImage(deviceImageMOList, isctx, jobInstanceId, bean);
		}
		return null;
	}

	/**
	 * Verification for explicit devices. It and runVerifyImageOnDevicesFromViewStageImages share
	 * runVerifyImageOnDevicesSub and differ only in their annotations.
	 */
	@JobData(name = "Device Image Verification",
			iconFileName = "cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png",
			detailsActionURL = "/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageDeployReportBuilder",
			detailsActionType = "grid",
			isCleanupNeeded = true, appName = "CMP",
			ilpName = "manageImages",
			cleanupMethod = "cleanUpJobInstanceReference",
			retryActionURL="/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.VerifyImageChecksumRetryJobBuilder"
	)
	@Schedulable
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	@ActionLog(actionLogCallbackService = "DeployImageSchedulerEJB",
			actionLogCallbackMethod = "getDeployImageActionLog",
			actionLogDynamicParamResolutionCBMethod = "getDynamicParamList")
	@RBAC(type= CRUDEnum.CREATE, capability = "VerifyMD5Cap", task="verifyImageChecksum")
	public JobInfoTO runVerifyImageOnDevices(Collection<DeviceImageDeployMO> deviceImageMOList, ScheduleContext sctx) {
		  return runVerifyImageOnDevicesSub (deviceImageMOList, sctx);
	} 

   /**
    * Shared body for both explicit-device verification entries. It has no annotations of its own,
    * and the two entries call it as a plain method on this instance. No tags are expanded and the
    * executor gets a null bean.
    */
   public JobInfoTO runVerifyImageOnDevicesSub(Collection<DeviceImageDeployMO> deviceImageMOList, ScheduleContext sctx) {
		
		int                       jobInstanceId = -1;
		InternalScheduleContext   isctx         = null;
		
		if (sctx == null) {
			log.error("runVerifyImageOnDevices : error in getting scheduleContext");
			return null;
		} else {
			isctx = (InternalScheduleContext) sctx;
			jobInstanceId = isctx.getJobInstanceId();
		}
		log.debug("runVerifyImageOnDevices() " + jobInstanceId);

		if ((deviceImageMOList == null) || (deviceImageMOList.size() == 0)) {
			DeployImageStats deployDevicesStats = new DeployImageStats(jobInstanceId);
			deployDevicesStats.setTotal(0);
			deployDevicesStats.setDeployedCount(0);
			
			jobMgr.setJobInstanceResult(jobInstanceId, deployDevicesStats, JobStatus.SUCCESS, deployDevicesStats.toString(), null);
		} else {
			internalExecuteVerifyImage(deviceImageMOList, isctx, jobInstanceId, null);
		}
		return null;
	}

	/**
	 * Same work as runVerifyImageOnDevices, offered under the VerifyChecksumCap capability and the
	 * manageDevices ilpName.
	 */
	@JobData(name = "Device Image Verification",
			iconFileName = "cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png",
			detailsActionURL = "/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageDeployReportBuilder",
			detailsActionType = "grid",
			isCleanupNeeded = true, appName = "CMP",
			ilpName = "manageDevices",
			cleanupMethod = "cleanUpJobInstanceReference",
			retryActionURL="/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.VerifyImageChecksumRetryJobBuilder"
	)
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	@ActionLog(actionLogCallbackService = "DeployImageSchedulerEJB", 
	 		    actionLogCallbackMethod = "getDeployImageActionLog",
	 		    actionLogDynamicParamResolutionCBMethod = "getDynamicParamList")
    @RBAC(type= CRUDEnum.CREATE, capability = "VerifyChecksumCap", task="verifyImageChecksum")
	public JobInfoTO runVerifyImageOnDevicesFromViewStageImages(Collection<DeviceImageDeployMO> deviceImageMOList, ScheduleContext sctx) {
		  return runVerifyImageOnDevicesSub(deviceImageMOList, sctx);
	}	
	
	/**
	 * Pre-validates the devices, saves the results and starts the image
	 * verification as a sub job.
	 */
	private void internalExecuteVerifyImage(Collection<DeviceImageDeployMO> deviceList,
		InternalScheduleContext isctx, int jobInstanceId, DeviceImageDeployGUIMO bean) {

		// No FORCE_STAGE is set, so both validators run. In validateOperation, Verify rejects
		// devices without the image staged, unless the staged list for the requested images is
		// empty.
		HashMap<String, Object> options = new HashMap<>();
	    options.put(DeviceImageAssociationConstants.OPERATION_TYPE, DeviceImageDeployJobResult.ActionTypeEnum.Verify);
    	options.put("ctx", isctx);
	  	OperationValidatorResult preValidationResult = handlePrevalidationsOnMOList(deviceList, options);

		List<DeviceImageDeployJobResult> deployImageResultList = makeDeviceImageJobResults(deviceList, preValidationResult, DeviceImageDeployJobResult.ActionTypeEnum.Verify);
		deployImageJobResultManager.saveJobResults(deployImageResultList, jobInstanceId);
		
		// Only INPROGRESS rows are verified.
		Collection<DeviceImageDeployJobResult> deployImageDeviceResultList = deployImageJobResultManager.getJobResultsWithStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.INPROGRESS, jobInstanceId);

        updateJobProgress(jobInstanceId, 10, deployImageDeviceResultList);
        // Nothing to verify: FAILURE at 100 percent, and the post-execution method is called
        // directly with the original list and this job's context.
        if(deployImageDeviceResultList.isEmpty())
        {
            jobMgr.updateJobInstanceProgressREQUIRES_NEW(jobInstanceId, 100.0, true);
            jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.FAILURE, null);
            DeviceImageDeployBeanIntf deviceImageDeployItf = (DeviceImageDeployBeanIntf) JxServiceLocator.lookup("DeviceImageDeployEJB");
            deviceImageDeployItf.postExecuteVerifyImageOnDevices (deviceList, isctx);
            return;
        }

		InternalScheduleContext subCtx = isctx.makeSubJobScheduleContext("DeviceImageDeployEJB", "postExecuteVerifyImageOnDevices", 100);
		
		DeviceImageDeployBeanIntf deployImageIntf = (DeviceImageDeployBeanIntf) JxServiceLocator.lookup("DeviceImageDeployEJB");
		deployImageIntf.runVerifyImage(deployImageDeviceResultList, subCtx);
	}
	
	/**
	 * Saves rows for a job without running anything. Rows come from getDeployMgmtJobResults, and
	 * then every row, including FAILED ones for missing or down devices, is set to NOTSTARTED on
	 * both status fields. Any fail reasons stay on the rows. Example: one down device and one up
	 * device give two NOTSTARTED rows, the first still carrying the device-down message.
	 */
	public void saveTemporaryDeployJobResults (Collection<DeviceImageDeployMO> deployImageMOlist, int jobId, DeviceImageDeployJobResult.ActionTypeEnum actionType) {
		
		ArrayList deployImageResultList = getDeployMgmtJobResults(deployImageMOlist, actionType);
        for (Iterator iterator = deployImageResultList.iterator(); iterator.hasNext();) {
		    DeviceImageDeployJobResult deployImageDeviceResult = (DeviceImageDeployJobResult) iterator.next();
            deployImageDeviceResult.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.NOTSTARTED);
            deployImageDeviceResult.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.NOTSTARTED);
        }
		deployImageJobResultManager.saveJobResults(deployImageResultList, jobId);
	}

    /**
     * Adds script rows to results already saved for jobId, so the deployment rows must be saved
     * first; with no rows, nothing is stored. Each generated script row is set to NOOPERATION.
     * This also replaces the FAILURE that populateImageScriptBundleJobs gives when a device no
     * longer exists.
     */
    public void saveTemporaryScriptJobResults (AdvanceImageDeployOptionsMO advanceImageDeployOptionsMO, int jobId) {

        Collection<DeviceImageDeployJobResult> deployImageResultList = deployImageJobResultManager.getJobResults(jobId);
        for (DeviceImageDeployJobResult deployJobResult : deployImageResultList) {
            List deployImageScriptBundleJobList = getDeployImageScriptBundleJobs (advanceImageDeployOptionsMO, deployJobResult);
            for (Iterator iterator = deployImageScriptBundleJobList.iterator(); iterator
				.hasNext();) {
			    DeployImageScriptBundleJobMO deployImageScriptBundleJobMO = (DeployImageScriptBundleJobMO) iterator
			    .next();
                deployImageScriptBundleJobMO.setScriptExecutionStatusEnum(DeployImageScriptBundleJobMO.ScriptExecutionStatusEnum.NOOPERATION);
            }
            deployImageScriptBundleJobManager.saveExecuteScripts(deployImageScriptBundleJobList, deployJobResult.getId());
        }
    }

	/**
	 * Builds rows with one batch device lookup instead of one call per device. The returned map is
	 * cast to HashMap, so the device manager must return that type. Unlike
	 * makeDeviceImageJobResults, it fills both status fields and the associated tag list. A
	 * missing device, or one whose status is "down" ignoring case, gets FAILED on both fields. Any
	 * other device gets deployment status INPROGRESS and image deployment status NOTSTARTED.
	 */
	private ArrayList getDeployMgmtJobResults(Collection<DeviceImageDeployMO> deviceImageMgmtMOList, DeviceImageDeployJobResult.ActionTypeEnum actionType) {
		
		ArrayList deployImageResultList = new ArrayList();
		List<Integer> deviceIds = new ArrayList<Integer>(deviceImageMgmtMOList.size());
		for (DeviceImageDeployMO deviceImageDeployMO : deviceImageMgmtMOList) {

			deviceIds.add(ACLUtilities.toId(deviceImageDeployMO.getDeviceMOId()));
		}
		HashMap<Integer, DeviceDO> devices = (HashMap) deviceManager.getDeviceDataMapByDeviceIds(deviceIds);

		for (DeviceImageDeployMO deviceImageDeployMO : deviceImageMgmtMOList) {
			DeviceImageDeployJobResult deployImageDeviceResult = new DeviceImageDeployJobResult();
			DeviceDO device = devices.get(ACLUtilities.toId(deviceImageDeployMO.getDeviceMOId()));
			if (device == null) {
				deployImageDeviceResult.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				deployImageDeviceResult.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				deployImageDeviceResult.setDeployFailReason(" Device with id " + deviceImageDeployMO.getDeviceMOId() + " no longer exists.");
			} else {
				deployImageDeviceResult.setHostname(device.getName());
				deployImageDeviceResult.setIp(device.getDeviceIP());
				deployImageDeviceResult.setDeviceId(ACLUtilities.toId(deviceImageDeployMO.getDeviceMOId()));
				deployImageDeviceResult.setDeviceImageID(deviceImageDeployMO.getDeviceImageMOId());
				deployImageDeviceResult.setDeviceImageFileName(deviceImageDeployMO.getDeviceImageName());            	
				deployImageDeviceResult.setActionType(actionType);
                deployImageDeviceResult.setAssociatedTagList(deviceImageDeployMO.getAssociatedTagList());
				if (device.getStatus() != null && device.getStatus().equalsIgnoreCase("down")) {
					deployImageDeviceResult.setDeployFailReason(MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DEVICEIMAGE_IMPORT_DEVICE_DOWN));
					deployImageDeviceResult.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
					deployImageDeviceResult.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
				} else {
					deployImageDeviceResult.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.INPROGRESS);
					deployImageDeviceResult.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.NOTSTARTED);
				}	            	
			}
			deployImageResultList.add(deployImageDeviceResult);
		}
		return deployImageResultList;
	}

    /**
     * Null advanced options give an empty list. Pre rows come first, then post rows, each side
     * numbered from 1 on its own. Example: two pre scripts and one post script give sequences 1
     * and 2 with type "pre", then 1 with type "post".
     */
    private List getDeployImageScriptBundleJobs (AdvanceImageDeployOptionsMO advanceDeploymentOptions,
        DeviceImageDeployJobResult imageDeployJobResult) {

        List<DeployImageScriptBundleJobMO> imageScriptBundleJobMOs = new ArrayList<DeployImageScriptBundleJobMO>();
	
        if (advanceDeploymentOptions != null) {

            if (advanceDeploymentOptions.getPreScriptRowClientDatas() != null) {    
                imageScriptBundleJobMOs.addAll (populateImageScriptBundleJobs (advanceDeploymentOptions.getPreScriptRowClientDatas(), imageDeployJobResult, "pre"));
            }
            if (advanceDeploymentOptions.getPostScriptRowClientDatas() != null) {    
                imageScriptBundleJobMOs.addAll (populateImageScriptBundleJobs (advanceDeploymentOptions.getPostScriptRowClientDatas(), imageDeployJobResult, "post"));
            }
                
        }  

        return imageScriptBundleJobMOs;
    }   
    
    /**
     * Builds one script row per client row. The script is loaded by the id taken from the row's
     * script MO and then dereferenced, so each id must resolve. The device is looked up again for
     * every script row. If it no longer exists, the row becomes FAILURE with a remark and gets no
     * script id, type or sequence, and the sequence counter does not advance for it.
     */
    private List populateImageScriptBundleJobs (List<ScriptRowClientData> scriptRowClientDataList, 
        DeviceImageDeployJobResult imageDeployJobResult, String executionType) {

        DeployImageScriptBundleJobMO deployImageScriptBundleJobMO;
        List<DeployImageScriptBundleJobMO> imageScriptBundleJobMOs = new ArrayList<DeployImageScriptBundleJobMO>();

        int sequence = 1;
        for (ScriptRowClientData scriptRowClientData : scriptRowClientDataList) {
            
            int scriptId = ACLUtilities.toId(scriptRowClientData.getScriptMO().getMOID());
            ScriptMO scriptMO = scriptRepository.getScriptByID(scriptId);
            deployImageScriptBundleJobMO = new DeployImageScriptBundleJobMO();
		DeviceDO device = deviceManager.getADeviceBasicsById(imageDeployJobResult.getDeviceId());	
		if (device == null) {
			deployImageScriptBundleJobMO.setScriptExecutionStatusEnum(DeployImageScriptBundleJobMO.ScriptExecutionStatusEnum.FAILURE);
		    deployImageScriptBundleJobMO.setExecutionRemarks(" Device with id " + imageDeployJobResult.getDeviceId() + " no longer exists.");
		} else {
            deployImageScriptBundleJobMO.setScriptId(scriptId);
            deployImageScriptBundleJobMO.setScriptName(scriptMO.getScriptName());
            deployImageScriptBundleJobMO.setDeployJobId(imageDeployJobResult.getId());
            deployImageScriptBundleJobMO.setExecutionType(executionType);
            StringBuffer scriptParameters = new StringBuffer("");
            // Parameters are joined with "$$": ["a", "b", "c"] becomes "a$$b$$c". The separator
            // test looks at the text built so far, so leading empty parameters add no separator,
            // and ["", "x"] becomes "x".
            for (String param : scriptRowClientData.getScriptParameters()) {
                if (!"".equals(scriptParameters.toString())) {
                    scriptParameters.append("$$");
                }
                scriptParameters.append(param);
            }
    
            deployImageScriptBundleJobMO.setScriptParameters(scriptParameters.toString());
            // The rule string is split at the first "___RULE_DELIM___", matched as a whole string.
            // The part before it is the rule type and the part after it, if not empty, is the
            // rule data.
            String ruleString = scriptRowClientData.getRuleString();
            String ruleDelim = "___RULE_DELIM___";
            int delimIdx = ruleString.indexOf(ruleDelim);
            // Example: "T___RULE_DELIM___D" gives type "T" and data "D", "T___RULE_DELIM___" gives
            // type "T" and no data, "T" gives type "T", and an empty string sets neither.
            // getRuleString() is dereferenced above, so it must not be null.
            if (!ruleString.isEmpty()) {
                deployImageScriptBundleJobMO.setRuleType(delimIdx < 0 ? ruleString : ruleString.substring(0, delimIdx));
                if (delimIdx >= 0 && delimIdx + ruleDelim.length() < ruleString.length()) {
                    deployImageScriptBundleJobMO.setRuleData(ruleString.substring(delimIdx + ruleDelim.length()));
                }
            }

            deployImageScriptBundleJobMO.setSequence(sequence++);
            deployImageScriptBundleJobMO.setScriptExecutionStatusEnum(DeployImageScriptBundleJobMO.ScriptExecutionStatusEnum.NOOPERATION);
			}
            imageScriptBundleJobMOs.add (deployImageScriptBundleJobMO);            
        }
        return imageScriptBundleJobMOs;
    }	
    
    /**
     * Splits a tag label of the form name(visibility) at its last parentheses and returns {name,
     * domain}, where "public" maps to an empty domain. Examples: "core(public)" gives {"core", ""}
     * and "edge(ops)" gives {"edge", "ops"}. "plain", "x()" and a label with ")" before "(" are
     * returned whole with an empty domain. The name keeps all text before "(", spaces included.
     */
    private String[] getTagInfo (String tag){
    	
    	String domainName = null;
    	String tagName = null;
    	
    	int idx = tag.lastIndexOf("(");
    	int idx2 = tag.lastIndexOf(")");
    	if( idx > -1  && idx2 > -1 && idx+1 < idx2) {
    		String visibility = tag.substring(idx+1,idx2);
    		tagName = tag.substring(0,idx);
    		if (visibility.equals("public")){
    			domainName = "";
    		} else domainName = visibility;
    	}
    	else {
    		tagName = tag;
    		domainName = "";
    	}
    	return new String[] {tagName, domainName};
    }
    
    /**
     * Turns selected tags into one deploy MO per matching device. A non-empty domain part marks a
     * tag as private, but private tags are looked up in the job owner's domain, not in the domain
     * written in the tag. The caller's ApiContext is changed: it is set to FULL_ACCESS when the
     * user has the manage-all flag, and otherwise FULL_ACCESS is lowered to SELECT. Results follow
     * HashMap key order, not tag order.
     */
    private Collection<DeviceImageDeployMO> createDeviceImageDeployMOListFromTags(DeviceImageDeployGUIMO bean, 
		String domain, List<String> tagList, ApiContext apiCtx) {
        
    	Collection<DeviceImageDeployMO> deviceImageMOList = new ArrayList<DeviceImageDeployMO>();
    	List<String> privateTags = new ArrayList<String>();
    	List<String> publicTags = new ArrayList<String>();
    	for (int i = 0; i < tagList.size(); i++) {
    		String[] tagInfo =  getTagInfo(tagList.get(i));
    		if(!tagInfo[1].equals(""))
    			privateTags.add(tagInfo[0]);
    		else
    			publicTags.add(tagInfo[0]);
    	}
    	HashMap<Integer,String> privateTaggedIdMap = new HashMap<Integer,String>();
    	HashMap<Integer,String> publicTaggedIdMap = new HashMap<Integer,String>();
    	HashMap<Integer,String> entityTagMap = new HashMap<Integer,String>();
    	if (DomainSetting.doesUserHaveManageAllFlagSet(domain)) {
    		apiCtx.getDomainCtx().setAccessMode(DomainContext.AccessMode.FULL_ACCESS);
    	}
    	else if (apiCtx.getDomainCtx().getAccessMode() == DomainContext.AccessMode.FULL_ACCESS) {
    		apiCtx.getDomainCtx().setAccessMode(DomainContext.AccessMode.SELECT);
    	} 
    	if( privateTags.size() > 0) {
    		privateTaggedIdMap = tagManager.getTaggedMOEntityRowIdsWithTagNames(
    				privateTags, "net.jalnero.jmp.cmp.deviceManager.DeviceDO", domain,apiCtx);
    		entityTagMap.putAll(privateTaggedIdMap);
    	}
    	if(publicTags.size() > 0) {
    		publicTaggedIdMap = tagManager.getTaggedMOEntityRowIdsWithTagNames(
    				publicTags, "net.jalnero.jmp.cmp.deviceManager.DeviceDO", "", apiCtx);
    		// Public results are merged after private ones, so for a device tagged both ways the
    		// public tag names replace the private ones in entityTagMap.
    		entityTagMap.putAll(publicTaggedIdMap);
    	}
	// The image named by bean's MOID supplies the supported series. It is dereferenced as soon as
	// any device passes the filters, so it must exist by then.
	DeviceImageMO deviceImgObj = devImgrepository.getDeviceImageByID(ACLUtilities.toId(bean.getMOID()));
    	
    	if(entityTagMap.size() > 0) {
        	Iterator entityTagMapIterator = entityTagMap.keySet().iterator();
        	while (entityTagMapIterator.hasNext()) {
        		Integer devEntityId = (Integer)entityTagMapIterator.next();
        		DeviceDO deviceObj = deviceManager.getADeviceBasicsById(devEntityId);
        		// Devices that no longer exist, are unmanaged, or for which isLsysDevice() is true
        		// are skipped. getConfigStatus() is dereferenced, so it must be set on every
        		// device found.
        		if(deviceObj!=null && (!deviceObj.getConfigStatus().equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_UNMANAGED))&& (!deviceObj.isLsysDevice()) )
        		{
        			// A device qualifies when its uppercased platform contains any comma-separated
        			// series token, uppercased; tokens are not trimmed. Example: series
        			// "A100,B200" and platform "b200-x" match on "B200", while series "A100, B200"
        			// would test " B200" with its space. The break stops at the first match, so
        			// each device gets one MO.
        			StringTokenizer tokens = new StringTokenizer(deviceImgObj.getSupportedSeries(),",");
        			while (tokens.hasMoreTokens()) {
        				String token = tokens.nextToken();
        				if (deviceObj.getPlatform() != null && deviceObj.getPlatform().toUpperCase().indexOf(token.toUpperCase()) != -1) {
        					String tagNames =entityTagMap.get(devEntityId);
        					DeviceImageDeployMO deployMO = new DeviceImageDeployMO();
        					deployMO.setDeviceImageMOId(bean.getMOID());
        					deployMO.setDeviceImageName(bean.getDeviceImageName());
        					deployMO.setDeviceMOId(deviceObj.getMOID());
        					deployMO.setAssociatedTagList(tagNames);
        					deviceImageMOList.add(deployMO);
        					break;
        				}
        			}
        		}

        	}
    	}

        return deviceImageMOList;
    }

	/**
	 * Same tag handling as createDeviceImageDeployMOListFromTags, but with no platform match.
	 * Devices are limited to those that carry a selected tag and are in the association list
	 * deviceImageAssociationMgr returns for the image. Example: tagged devices {3, 5} and
	 * association list [5, 9] give one MO, for device 5.
	 */
	private Collection<DeviceImageDeployMO> createMOListForUndeployJAM(DeviceImageDeployGUIMO bean,
			String domain, List<String> tagList, ApiContext apiCtx) {

		Collection<DeviceImageDeployMO> deviceImageMOList = new ArrayList<DeviceImageDeployMO>();
		List<String> privateTags = new ArrayList<String>();
		List<String> publicTags = new ArrayList<String>();
		for (int i = 0; i < tagList.size(); i++) {
			String[] tagInfo =  getTagInfo(tagList.get(i));
			if(!tagInfo[1].equals(""))
				privateTags.add(tagInfo[0]);
			else
				publicTags.add(tagInfo[0]);
		}
		HashMap<Integer,String> privateTaggedIdMap = new HashMap<Integer,String>();
		HashMap<Integer,String> publicTaggedIdMap = new HashMap<Integer,String>();
		HashMap<Integer,String> entityTagMap = new HashMap<Integer,String>();
		HashMap<Integer,String> entityDeployedTagMap = new HashMap<Integer,String>();

		if (DomainSetting.doesUserHaveManageAllFlagSet(domain)) {
			apiCtx.getDomainCtx().setAccessMode(DomainContext.AccessMode.FULL_ACCESS);
		}
		else if (apiCtx.getDomainCtx().getAccessMode() == DomainContext.AccessMode.FULL_ACCESS) {
			apiCtx.getDomainCtx().setAccessMode(DomainContext.AccessMode.SELECT);
		}
		if( privateTags.size() > 0) {
			privateTaggedIdMap = tagManager.getTaggedMOEntityRowIdsWithTagNames(
					privateTags, "net.jalnero.jmp.cmp.deviceManager.DeviceDO", domain,apiCtx);
			entityTagMap.putAll(privateTaggedIdMap);
		}
		if(publicTags.size() > 0) {
			publicTaggedIdMap = tagManager.getTaggedMOEntityRowIdsWithTagNames(
					publicTags, "net.jalnero.jmp.cmp.deviceManager.DeviceDO", "", apiCtx);
			entityTagMap.putAll(publicTaggedIdMap);
		}
		DeviceImageMO deviceImgObj = devImgrepository.getDeviceImageByID(ACLUtilities.toId(bean.getMOID()));
			PagingResult<DeviceDO> deployedList = deviceImageAssociationMgr.getDeviceImageAssociationInfo(null, deviceImgObj.getSupportedSeries(), ACLUtilities.toId(bean.getMOID()), false, true,false);
		// Matching entries are moved, not copied, out of entityTagMap, so entityDeployedTagMap
		// holds each device id once with its tag names.
		for(DeviceDO deviceDO : deployedList){
			if(entityTagMap.containsKey(deviceDO.getId()))
				entityDeployedTagMap.put(deviceDO.getId(), entityTagMap.remove(deviceDO.getId()));
		}
		if(entityDeployedTagMap.size() > 0) {
			Iterator<Integer> entityTagMapIterator = entityDeployedTagMap.keySet().iterator();
			while (entityTagMapIterator.hasNext()) {
				Integer devEntityId =  entityTagMapIterator.next();
				DeviceDO deviceObj = deviceManager.getADeviceBasicsById(devEntityId);
				if(deviceObj!=null && (!deviceObj.getConfigStatus().equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_UNMANAGED)) && (!deviceObj.isLsysDevice())
						 ) {
					String tagNames =entityDeployedTagMap.get(devEntityId);
					DeviceImageDeployMO deployMO = new DeviceImageDeployMO();
					deployMO.setDeviceImageMOId(bean.getMOID());
					deployMO.setDeviceImageName(bean.getDeviceImageName());
					deployMO.setDeviceMOId(deviceObj.getMOID());
					deployMO.setAssociatedTagList(tagNames);
					deviceImageMOList.add(deployMO);
				}
			}
		}
		return deviceImageMOList;
	}
     
	/**
	 * Merges the GUI option groups into a new DeviceImageInstallOptionsMO; uiBean must not be
	 * null, and a null group leaves that MO's defaults. The three flags from
	 * getIssuOptionsSelection() are copied only when conventional upgrade is off, while the
	 * advanced options and the getdualRE value are always copied. Example: conventionalUpgrade
	 * true with upgradeFormermasterRE true in the bean yields an MO whose upgradeFormermasterRE
	 * keeps its default.
	 */
	@Override
	public DeviceImageInstallOptionsMO getCombinedInstallOptions(DeviceImageDeployGUIMO uiBean) {

		DeviceImageInstallOptionsMO installOptionsMO = new DeviceImageInstallOptionsMO();
		installOptionsMO.setAdvanceDeployOptions(uiBean.getAdvanceDeployOptions());
		
		if (uiBean.getInstallOptions() != null) {
			installOptionsMO.setCleanUpExistingImageOnDevice(uiBean.getInstallOptions().isCleanUpExistingImageOnDevice());
			installOptionsMO.setUseAlreadyDownloadedImage(uiBean.getInstallOptions().isUseAlreadyDownloadedImage());
			installOptionsMO.setSnapShotRequired(uiBean.getInstallOptions().getSnapShotRequired());
			installOptionsMO.setRemovePkgAfterInstallation(uiBean.getInstallOptions().getRemovePkgAfterInstallation());
		}

		if (uiBean.getConventionalInstallOptions() != null) {
			installOptionsMO.setValidateImage(uiBean.getConventionalInstallOptions().getValidateImage());
			installOptionsMO.setBestEffortLoad(uiBean.getConventionalInstallOptions().getBestEffortLoad());
			installOptionsMO.setRebootDevice(uiBean.getConventionalInstallOptions().getRebootDevice());
			installOptionsMO.setUpgradePrimaryPartition(uiBean.getConventionalInstallOptions().getUpgradePrimaryPartition());
			installOptionsMO.setRebootAfterXMinutes(uiBean.getConventionalInstallOptions().getRebootAfterXMinutes());
			installOptionsMO.setUpgradeBackupREOnly(uiBean.getConventionalInstallOptions().getUpgradeBackupREOnly());
			installOptionsMO.setForceHostUpgrade(uiBean.getConventionalInstallOptions().getForceHostUpgrade());
			installOptionsMO.setSrxDualRootPartition(uiBean.getConventionalInstallOptions().getSrxDualRootPartition());
		}

		if (uiBean.getIssuOptionsSelection() != null) {
			installOptionsMO.setConventionalUpgrade(uiBean.getIssuOptionsSelection().isConventionalUpgrade());
			if(!(installOptionsMO.isConventionalUpgrade())){
			installOptionsMO.setUpgradeFormermasterRE(uiBean.getIssuOptionsSelection().isUpgradeFormermasterRE());
			installOptionsMO.setRebootFormerMasterRE(uiBean.getIssuOptionsSelection().isRebootFormerMasterRE());
			installOptionsMO.setSavePackageFileCopies(uiBean.getIssuOptionsSelection().isSavePackageFileCopies());
			}
		}
		installOptionsMO.setSrxHighAvailabilityDevices(uiBean.getdualRE());
		return installOptionsMO;
	}
	
	public ActionLogMO getDeployImageActionLog(String serviceName, String methodName, Object[] params, Object result) {
		
		Collection<JobParameter> parameter = new ArrayList<JobParameter>();
        List<DeviceImageDeployMO> deviceImageDeployMOs = (List<DeviceImageDeployMO>) params[0];
		List<JobParameter> optionsBuilder = new	 ArrayList<JobParameter>();
		boolean isTag = false;
		// With devices given: if params[1] is a GUI MO with tags, one TAG parameter is logged per
		// tag and the devices are not listed. Otherwise each device without a CSV file name is
		// logged by name, or by IP when it has no name. One "Image" parameter is added per
		// distinct image name, with "None" for a null name.
		if(deviceImageDeployMOs != null && deviceImageDeployMOs.size() > 0){	
            Set<String> imageName = new HashSet<String>();
			Object obj = params[1];
			if(obj != null && obj instanceof DeviceImageDeployGUIMO ){
				DeviceImageDeployGUIMO deployGUIMo = (DeviceImageDeployGUIMO)obj;
				JobParameter jobParam = null;
				if(deployGUIMo.getSelectedTags() != null && !deployGUIMo.getSelectedTags().isEmpty())
				{
					isTag = true;
					for(String tag : deployGUIMo.getSelectedTags()){
						jobParam = new JobParameter();
						jobParam.setParameterType(ActionLogMO.SupportedDynamicParameterTypes.TAG.getDisplayName());
						jobParam.setValue(tag);
						parameter.add(jobParam);
					}
				}
			}
			// Devices are loaded in one batch, and only when they will be listed.
			HashMap<Integer,DeviceDO> devices = new HashMap<>();
			if(!isTag)
			{
				List<Integer> deviceIds = new ArrayList<Integer>(deviceImageDeployMOs.size());
				for(DeviceImageDeployMO bean: deviceImageDeployMOs)
				{
					String deviceMOId = bean.getDeviceMOId();
					deviceIds.add(ACLUtilities.toId(deviceMOId));
				}
				devices = (HashMap) deviceManager.getDeviceDataMapByDeviceIds(deviceIds);
			}
            for(DeviceImageDeployMO bean: deviceImageDeployMOs)
			{
                imageName.add(bean.getDeviceImageName());
				if(isTag)
					continue;
				if (bean.getSelectedCSVFileName() == null) {
					JobParameter jobParameter = new JobParameter();
					jobParameter.setParameterType("Device(s)");
					String deviceMOId = bean.getDeviceMOId();
					Integer deviceId = ACLUtilities.toId(deviceMOId);
					DeviceDO deviceDO = devices.get(deviceId);
					jobParameter.setValue(deviceDO.getDeviceIP());
					if(deviceDO.getDeviceName() != null){
						jobParameter.setValue(deviceDO.getDeviceName());
					}
					parameter.add(jobParameter);
				} else {
					String csvFileName = bean.getSelectedCSVFileName();
					JobParameter jobParameter = new JobParameter();
					jobParameter.setType("CSV File Name");
					jobParameter.setValue(csvFileName);
					parameter.add(jobParameter);
					// The first MO with a CSV file name logs that file and ends the loop, so later
					// devices and their image names are not recorded. Example: MOs A, then a CSV
					// entry, then B log device A, the CSV name, and the images of A and of the CSV
					// entry.
					break;
				}
			}
            Iterator i = imageName.iterator();
            while(i.hasNext()){
                JobParameter imageJobParameter = new JobParameter();
                imageJobParameter.setParameterType("Image");
                imageJobParameter.setValue("None");
                String imageNameForUi = (String) i.next();
                if(imageNameForUi != null){
                    imageJobParameter.setValue(imageNameForUi);
                }
                parameter.add(imageJobParameter);
            }
		} 
		else
		{
			// With no devices, a null params[1] produces no action log at all, while a GUI MO
			// contributes its tags and image name. Any other params[1] adds nothing here but still
			// passes through updateOptions below.
			Object object = params[1];
			if(object == null){
				return null;
			}
			if(object instanceof DeviceImageDeployGUIMO){
				DeviceImageDeployGUIMO deployGUIMO  = (DeviceImageDeployGUIMO) object;
				JobParameter jobParameter	= null;
				if(deployGUIMO.getSelectedTags() != null && !deployGUIMO.getSelectedTags().isEmpty())
				{
					for(String tag : deployGUIMO.getSelectedTags())
					{
						jobParameter   = new JobParameter();
						jobParameter.setParameterType(ActionLogMO.SupportedDynamicParameterTypes.TAG.getDisplayName());
						jobParameter.setValue(tag);
						parameter.add(jobParameter);
					}
				}
				if(deployGUIMO.getDeviceImageName() != null){
					JobParameter imageJobParameter = new JobParameter();
					imageJobParameter.setParameterType("Image");
					imageJobParameter.setValue("None");
					if(deployGUIMO.getDeviceImageName() != null)
					{
						imageJobParameter.setValue(deployGUIMO.getDeviceImageName());
					}
					parameter.add(imageJobParameter);
				}

			}
		}
		// Option parameters are appended after the device, tag and image parameters.
		updateOptions(params, optionsBuilder);
		if(optionsBuilder.size() > 0){
			parameter.addAll(optionsBuilder);
		}
		ActionLogHelper actionLogHelper = new ActionLogHelper();
		return actionLogHelper.createActionLog(parameter, result);
	}

	/**
	 * Adds "Options" parameters. Install options come only from a GUI MO in params[1], merged by
	 * getCombinedInstallOptions. Advanced options come from params[2] when there are more than
	 * three params. Example: runDeployImageOnDevicesAdv(list, install, advanced, ctx) logs only
	 * the advanced options, and the three-argument runDeployImageOnDevices logs none.
	 */
	private void updateOptions(Object[] params, List<JobParameter> optionsBuilder) {
		Object object = params[1];
		if(object != null && object instanceof DeviceImageDeployGUIMO ){
			DeviceImageDeployGUIMO deployGUIMO = (DeviceImageDeployGUIMO)object;
			// An image name containing "vmhost" (case-sensitive) selects the SNAP_SHOT label for
			// the snapshot option, any other name the ARCHIVE_SNAP_SHOT label. The image name must
			// be non-null here.
			boolean isVMhostSupportedImage = deployGUIMO.getDeviceImageName().contains("vmhost");
			
			DeviceImageInstallOptionsMO combinedInstallOptions =getCombinedInstallOptions(deployGUIMO);
			if(combinedInstallOptions != null) {
				// Code snippet for SELECTED Common Deployment Options
				updateCommonDeploymentOptionsSelectedString(combinedInstallOptions, optionsBuilder, isVMhostSupportedImage);
				updateConventionalDeploymentOptionsString(combinedInstallOptions, optionsBuilder);
				updateIssuDeploymentOptionsString(combinedInstallOptions, optionsBuilder);
			}
		}
		if(params.length > 3) {
			Object obj = params[2];
			if(obj != null && obj instanceof AdvanceImageDeployOptionsMO) {
				updateAdvancedDeploymentOptionsSelectedString((AdvanceImageDeployOptionsMO)obj, optionsBuilder);
			}
		}
	}

	/**
	 * Resolves a logged dynamic parameter. An unsupported type raises JMPException. Supported ones
	 * are resolved by ActionLogHelper for the given job against DeviceDO entities of the device
	 * tagged type.
	 */
	public ParameterList getDynamicParamList(String method,	String paramType, String paramValue, int jobId, ApiContext apiCtx) throws JMPException{
		if(!ActionLogMO.SupportedDynamicParameterTypes.isSupported(paramType)){
			throw new JMPException("Param type not supported for dynamic resolution");
		}
		ActionLogHelper helper = new ActionLogHelper();
		return helper.getDynamicTagParamList(jobId, paramType, paramValue, "net.jalnero.jmp.cmp.deviceManager.DeviceDO",ActionLogHelper.TAGGED_TYPE.DEVICE, false, apiCtx);
	}

	/**
	 * Removal of staged images from the object selector. This entry and
	 * runRemoveImagesOnSelDevicesFromObjSelectorFromViewStageImages share one body and differ in
	 * their RBAC capability.
	 */
	@JobData(name = "Device Image Removal from Staged Devices",
			iconFileName = "cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png",
			detailsActionURL = "/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageDeployReportBuilder",
			detailsActionType = "grid",
			isCleanupNeeded = true, appName = "CMP",
			ilpName = "manageImages",
			cleanupMethod = "cleanUpJobInstanceReference")
	@Schedulable
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	@RBAC(type = CRUDEnum.DELETE, capability = "RemoveImageFromStagedDeviceCap", task="removeImageFromStagedDevice")
	@ActionLog(actionLogCallbackService = "DeployImageSchedulerEJB",
			actionLogCallbackMethod = "getDeployImageActionLog",
			actionLogDynamicParamResolutionCBMethod = "getDynamicParamList")
	public JobInfoTO runRemoveImagesOnSelDevicesFromObjSelector(Collection<DeviceImageDeployMO> deviceImageMOList, DeviceImageDeployGUIMO bean, ScheduleContext sctx) {
		return runRemoveImagesOnSelDevicesFromObjSelectorSub(deviceImageMOList, bean, sctx);
	}
	
	/**
	 * Shared body for both removal entries. Before reading the job id, it writes a new empty
	 * ScheduleTO into the given context, replacing whatever schedule the context held. Unlike the
	 * other selector entries, bean may be null here, but deviceImageMOList must still be non-null.
	 * An empty job is closed with a DeviceImageMgmtJobStatisticsMO instead of a DeployImageStats.
	 */
	public JobInfoTO runRemoveImagesOnSelDevicesFromObjSelectorSub(Collection<DeviceImageDeployMO> deviceImageMOList, DeviceImageDeployGUIMO bean, ScheduleContext sctx) {

		int                       jobInstanceId = -1;
		InternalScheduleContext   isctx         = null;

		if (sctx == null) {
			log.error("runRemoveImagesOnSelDevicesFromObjSelector : error in getting scheduleContext");
			return null;
		} else {
            ScheduleTO schedule = new ScheduleTO();
            sctx.setSchedule(schedule);
		    isctx = (InternalScheduleContext) sctx;
			jobInstanceId = isctx.getJobInstanceId();
		}
		log.debug("runRemoveImagesOnSelDevicesFromObjSelector() " + jobInstanceId);
        String domain = "";
        try {
            MonitorableTaskInstanceManagedObject taskObject = jobMgr.getFullJobInstance(jobInstanceId, null);
			if(taskObject != null)
			    domain = taskObject.getUser();
        }
        catch(Exception e){
            e.printStackTrace();
        }
		List<String> tagList = null;
		if(bean != null)
            tagList = bean.getSelectedTags();
        if(deviceImageMOList.isEmpty() && tagList != null && tagList.size() > 0) {
            deviceImageMOList = createDeviceImageDeployMOListFromTags(bean, domain, tagList, sctx);
        }

		if ((deviceImageMOList == null) || (deviceImageMOList.size() == 0)) {
			DeviceImageMgmtJobStatisticsMO jobStatisticsMO = new DeviceImageMgmtJobStatisticsMO(jobInstanceId);
			jobStatisticsMO.setTotal(0);
			jobStatisticsMO.setCompletedTaskCount(0);

			jobMgr.setJobInstanceResult(jobInstanceId, jobStatisticsMO, JobStatus.SUCCESS, jobStatisticsMO.toString(), null);
		} else {
			internalExecuteRemoveDeviceImage(deviceImageMOList, isctx, jobInstanceId, bean);
		}
		return null;
	}

	@JobData(name = "Device Image Removal from Staged Devices",
			iconFileName = "cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png",
			detailsActionURL = "/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageDeployReportBuilder",
			detailsActionType = "grid",
			isCleanupNeeded = true, appName = "CMP",
			ilpName = "manageImages",
			cleanupMethod = "cleanUpJobInstanceReference" 
			)
	@Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    @RBAC(type= CRUDEnum.DELETE, capability = "DeleteStagedImagesCap", task="removeImageFromStagedDevice")
	@ActionLog(actionLogCallbackService = "DeployImageSchedulerEJB",
			actionLogCallbackMethod = "getDeployImageActionLog",
			actionLogDynamicParamResolutionCBMethod = "getDynamicParamList")
	public JobInfoTO runRemoveImagesOnSelDevicesFromObjSelectorFromViewStageImages(Collection<DeviceImageDeployMO> deviceImageMOList, DeviceImageDeployGUIMO bean, ScheduleContext sctx){
		  return runRemoveImagesOnSelDevicesFromObjSelectorSub(deviceImageMOList, bean, sctx);
	}
	
	/**
	 * Pre-validates the devices, saves the results and starts the removal of
	 * staged images, grouped per device, as a sub job.
	 */
	private void internalExecuteRemoveDeviceImage(Collection<DeviceImageDeployMO> deviceImageMgmtMOList,	InternalScheduleContext isctx, int jobInstanceId, DeviceImageDeployGUIMO bean) {

		 // No FORCE_STAGE is set, so both validators run. validateOperation's removal case stores
		 // per-image partial associations in the options. makeDeviceImageJobResults then uses them
		 // to fail rows whose device is not associated with their image.
		 HashMap<String, Object> options = new HashMap<>();
	     options.put(DeviceImageAssociationConstants.OPERATION_TYPE, DeviceImageDeployJobResult.ActionTypeEnum.RemoveImageFromStagedDevice);
	     options.put("ctx", isctx);
	     OperationValidatorResult preValidationResult = handlePrevalidationsOnMOList(deviceImageMgmtMOList, options);

		List<DeviceImageDeployJobResult> deployImageResultList = makeDeviceImageJobResults(deviceImageMgmtMOList, preValidationResult, DeviceImageDeployJobResult.ActionTypeEnum.RemoveImageFromStagedDevice);
		deployImageJobResultManager.saveJobResults(deployImageResultList, jobInstanceId);

		Collection<DeviceImageDeployJobResult> mgmtJobResultMOs = deployImageJobResultManager.getJobResultsWithStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.INPROGRESS, jobInstanceId);

		updateJobProgress(jobInstanceId, 10, mgmtJobResultMOs);
		// Looked up before the empty check because both branches below use it.
		DeviceImageDeployBeanIntf deployImageIntf = (DeviceImageDeployBeanIntf) JxServiceLocator.lookup("DeviceImageDeployEJB");

		// Nothing to remove: FAILURE at 100 percent, and postRunRemoveStagedDeviceImage is called
		// directly with the original list, bean (possibly null) and this job's context.
		if(mgmtJobResultMOs.isEmpty())
		{
			jobMgr.updateJobInstanceProgressREQUIRES_NEW(jobInstanceId, 100.0, true);
			jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.FAILURE, null);
			deployImageIntf.postRunRemoveStagedDeviceImage (deviceImageMgmtMOList, bean, isctx);
			return;

		}
		// Rows are grouped per device before the sub job starts, so the deploy bean receives
		// device id mapped to rows rather than a flat list.
		Map<String, List<DeviceImageDeployJobResult>> devImagesPerDeviceMap =
				devImagesPerDeviceMap(mgmtJobResultMOs);
		
		InternalScheduleContext subCtx = isctx.makeSubJobScheduleContext("DeviceImageDeployEJB", "postRunRemoveStagedDeviceImage", 100);


		deployImageIntf.runRemoveStagedDeviceImage(devImagesPerDeviceMap,subCtx);
	}

	/**
	 * Groups rows by device id used as a string key. LinkedHashMap keeps the order in which
	 * devices first appear, and each list keeps row order. Example: rows (5, A), (9, B), (5, C)
	 * give {"5": [A, C], "9": [B]}.
	 */
	private Map<String, List<DeviceImageDeployJobResult>> devImagesPerDeviceMap(Collection<DeviceImageDeployJobResult> mgmtJobResultMOs) {
		Map<String, List<DeviceImageDeployJobResult>> imagesPerDeviceMap =
				new LinkedHashMap<>();
		for(DeviceImageDeployJobResult mjrMO: mgmtJobResultMOs)
		{
			String deviceId = String.valueOf(mjrMO.getDeviceId());
			List<DeviceImageDeployJobResult> temp = new ArrayList<>();
			if(imagesPerDeviceMap.containsKey(deviceId))
				temp= imagesPerDeviceMap.get(deviceId);
			temp.add(mjrMO);
			imagesPerDeviceMap.put(deviceId, temp);
		}
		return imagesPerDeviceMap;
	}

	/**
	 * Returns the latest percent for an export id and removes it, so each value is read at most
	 * once. An unknown id, or a second read before the next notification, returns 0. Example:
	 * sendProgressPctNotification("e1", 40) followed by two reads gives 40, then 0.
	 */
	public int getProgressPct(String exportID, ApiContext ctx) {
		synchronized (progressPct) {
			int pct = 0;
			if (progressPct.containsKey(exportID)) {
				pct = progressPct.get(exportID).intValue();
				progressPct.remove(exportID);
			}
			return pct;
		}
	}
	
	@Override
	public void sendProgressPctNotification(String imageExportID, int i) {
		synchronized (progressPct) {
			progressPct.put(imageExportID, i);
		}
		ManagedObjectInfo notification = NotificationUtils.createNotification(
				"ignored", JpaOperationTypeEnum.MODIFY, "exportImageJobProgressNofify");
		NotificationUtils.sendNotification(notification, "topic/CEMSDatabaseChange");
	}

	/**
	 * Deployment from the object selector, with the image check already done by the caller. When
	 * isValidImage is false, no device work happens. One FAILED row is saved, for the first listed
	 * device if it still exists, with description as its reason, and the job ends FAILURE at 100
	 * percent with total 1, however many devices were listed. When true, it runs like
	 * runDeployImageOnSelDevicesAdvFromObjSelector, except that selected tags replace the device
	 * list even when the list is not empty.
	 */
	@JobData(name = "Device Image Deployment",
			iconFileName = "cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png",
			detailsActionURL = "/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageDeployReportBuilder",
			detailsActionType = "grid",
			isCleanupNeeded = true, appName = "CMP",
			ilpName = "manageImages",
			cleanupMethod = "cleanUpJobInstanceReference",
			retryActionURL="/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageDeployRetryJobBuilder"
	)
	@Schedulable
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	@RBAC(type= CRUDEnum.CREATE, capability = "DeployImageCap")
	@ActionLog(actionLogCallbackService = "DeployImageSchedulerEJB",
			actionLogCallbackMethod = "getDeployImageActionLog",
			actionLogDynamicParamResolutionCBMethod = "getDynamicParamList")
	public JobInfoTO runValidateDeployImageOnSelDevicesAdvFromObjSelector(Collection<DeviceImageDeployMO> deviceImageMOList,
																		  DeviceImageDeployGUIMO bean,
																		  AdvanceImageDeployOptionsMO advanceDeployOptions,
																		  ScheduleContext sctx, boolean isValidImage, String description)
	{

		int                       jobInstanceId = -1;
		InternalScheduleContext   isctx         = null;

		if (sctx == null) {
			log.error("runDeployImageOnDevices : error in getting scheduleContext");
			return null;
		} else {
			isctx = (InternalScheduleContext) sctx;
			jobInstanceId = isctx.getJobInstanceId();
		}
		log.debug("runDeployImageOnDevices() " + jobInstanceId);

		if(!isValidImage){
			ArrayList<DeviceImageDeployJobResult> deployImageResultList = new ArrayList<>();
			DeviceImageDeployJobResult deployImageDeviceResult = new DeviceImageDeployJobResult();

			deployImageDeviceResult.setDeviceImageDeployStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
			deployImageDeviceResult.setImageDeploymentStatus(DeviceImageDeployJobResult.DeviceImageDeployStatusEnum.FAILED);
			deployImageDeviceResult.setPercComplete(100);
			deployImageDeviceResult.setDeployFailReason(description);
			deployImageDeviceResult.setActionType(DeviceImageDeployJobResult.ActionTypeEnum.Deploy);

			// Only the first device is looked up. With no device, or one that no longer exists,
			// the row carries just the statuses, reason, percent and action type.
			if(deviceImageMOList != null && !deviceImageMOList.isEmpty()) {
				DeviceImageDeployMO deviceImageDeployMO = deviceImageMOList.iterator().next();
				DeviceDO device = deviceManager.getADeviceBasicsById(ACLUtilities.toId(deviceImageDeployMO.getDeviceMOId()));
				if(device != null){
					deployImageDeviceResult.setHostname(device.getName());
					deployImageDeviceResult.setIp(device.getDeviceIP());
					deployImageDeviceResult.setDeviceId(ACLUtilities.toId(deviceImageDeployMO.getDeviceMOId()));
					deployImageDeviceResult.setDeviceImageID(deviceImageDeployMO.getDeviceImageMOId());
					deployImageDeviceResult.setDeviceImageFileName(deviceImageDeployMO.getDeviceImageName());
					deployImageDeviceResult.setAssociatedTagList(deviceImageDeployMO.getAssociatedTagList());
				}
			}
			deployImageResultList.add(deployImageDeviceResult);
			DeployImageStats deployDevicesStats = new DeployImageStats(jobInstanceId);
			deployDevicesStats.setTotal(1);
			deployDevicesStats.setDeployedCount(0);
			deployImageJobResultManager.saveJobResults(deployImageResultList, jobInstanceId);

			jobMgr.setJobInstanceResult(jobInstanceId, deployDevicesStats, JobStatus.FAILURE, description, null);
			jobMgr.updateJobInstanceProgress(jobInstanceId, 100.0, true, null);
		}
		else {
			String domain = "";
			try {
				MonitorableTaskInstanceManagedObject taskObject = jobMgr.getFullJobInstance(jobInstanceId, null);
				if (taskObject != null)
					domain = taskObject.getUser();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// bean is dereferenced only on this valid-image branch.
			List<String> tagList = bean.getSelectedTags();
			if (tagList != null && tagList.size() > 0) {
				deviceImageMOList = createDeviceImageDeployMOListFromTags(bean, domain, tagList, sctx);
			}
			if ((deviceImageMOList == null) || (deviceImageMOList.size() == 0)) {
				DeployImageStats deployDevicesStats = new DeployImageStats(jobInstanceId);
				deployDevicesStats.setTotal(0);
				deployDevicesStats.setDeployedCount(0);

				jobMgr.setJobInstanceResult(jobInstanceId, deployDevicesStats, JobStatus.SUCCESS, deployDevicesStats.toString(), null);
				return null;

			} else {
				DeviceImageInstallOptionsMO combinedInstallOptions = getCombinedInstallOptions(bean);
				internalExecuteDeployImages(deviceImageMOList, combinedInstallOptions, advanceDeployOptions, isctx, jobInstanceId, true, bean);
			}
		}
		return null;
	}

	/**
	 * Wraps option text as a job parameter of type "Options".
	 */
	private JobParameter getParameterOptions(String value){
		JobParameter advancedOptions = new JobParameter();
		advancedOptions.setParameterType("Options");
		advancedOptions.setValue(value);
		return advancedOptions;
	}

	/**
	 * Suffix for each logged option. Only options that are on produce a parameter, so an option
	 * that is off leaves nothing in the log. Example: an enabled validate-image option logs
	 * VALIDATE_IMAGE's string followed by ": Yes".
	 */
	private final String YES_OPTION = ": Yes";
	private void updateCommonDeploymentOptionsSelectedString(DeviceImageInstallOptionsMO combinedInstallOptions,
															 List<JobParameter> optionsParameters, boolean isVMHostSupported){
		if (combinedInstallOptions.isUseAlreadyDownloadedImage()) {
			optionsParameters.add(getParameterOptions(DeviceImageInstallOptionsMO.CommonDeploymentOptions.USE_DOWNLOADED_IMAGE.toString() + YES_OPTION));
		}
		if(combinedInstallOptions.getSnapShotRequired()) {
			optionsParameters.add(isVMHostSupported?
					getParameterOptions(DeviceImageInstallOptionsMO.CommonDeploymentOptions.SNAP_SHOT.toString() + YES_OPTION) :
					getParameterOptions(DeviceImageInstallOptionsMO.CommonDeploymentOptions.ARCHIVE_SNAP_SHOT.toString() + YES_OPTION));
		}
		if(combinedInstallOptions.isCleanUpExistingImageOnDevice()){
			optionsParameters.add(getParameterOptions(DeviceImageInstallOptionsMO.CommonDeploymentOptions.CLEANUP_EXISTING_IMAGE.toString() + YES_OPTION));
		}
		if(combinedInstallOptions.getRemovePkgAfterInstallation()){
			optionsParameters.add(getParameterOptions(DeviceImageInstallOptionsMO.CommonDeploymentOptions.REMOVE_PKG_AFTER_INSTALLATION.toString() + YES_OPTION));
		}
	}
	
	/**
	 * Logs script bundle names and script flags, looking up the bundle repository on each call.
	 * The same-set flag is logged in the pre block only when a pre bundle is set, and it also
	 * opens the post block. The deploy-first and disable-after flags are logged only inside the
	 * post block, and a bundle that is not found logs no name while its flags are still logged.
	 * Example: a pre bundle set, an empty post bundle and the same-set flag off log just "Pre
	 * script bundle: " with the bundle's name.
	 */
	private void updateAdvancedDeploymentOptionsSelectedString(AdvanceImageDeployOptionsMO advancedOpts,
															   List<JobParameter> optionsParameters) {
		ScriptBundleRepository scriptBundleRepository = (ScriptBundleRepository) JxServiceLocator.doLookup("cems/ScriptBundleRepositoryEJB/local");
		if (advancedOpts.getPreScriptBundle() != null && !advancedOpts.getPreScriptBundle().isEmpty()) {
			ScriptBundleMO preScriptBunldeMO = scriptBundleRepository.getScriptBundleByID(ACLUtilities.toId(advancedOpts.getPreScriptBundle()));
			if (preScriptBunldeMO != null) {
				optionsParameters.add(getParameterOptions("Pre script bundle: "+preScriptBunldeMO.getBundleName()));
			}
			if(advancedOpts.isUseSameScriptsSetForPreAndPost()){
				optionsParameters.add(getParameterOptions(DeviceImageInstallOptionsMO.AdvancedDeploymentOptions.USE_SAME_PRE_POST_SCRIPT.toString()+ YES_OPTION));
			}
		}

		if (advancedOpts.isUseSameScriptsSetForPreAndPost() || (advancedOpts.getPostScriptBundle() != null && !advancedOpts.getPostScriptBundle().isEmpty())) {
			ScriptBundleMO postScriptBunldeMO = scriptBundleRepository.getScriptBundleByID(ACLUtilities.toId(advancedOpts.getPostScriptBundle()));
			if (postScriptBunldeMO != null) {
				optionsParameters.add(getParameterOptions("Post script bundle: "+postScriptBunldeMO.getBundleName()));
			}
			if(advancedOpts.isDeployEnableScriptBundleBeforeExecution()){
				optionsParameters.add(getParameterOptions(DeviceImageInstallOptionsMO.AdvancedDeploymentOptions.DEPLOY_ENABLE_BUNDLE_FIRST.toString()+ YES_OPTION));
			}
			if(advancedOpts.isDisableScriptsAfterExecution()){
				optionsParameters.add(getParameterOptions(DeviceImageInstallOptionsMO.AdvancedDeploymentOptions.DISABLE_AFTER_EXECUTION.toString()+ YES_OPTION));
			}
		}
	}
	
	/**
	 * Adds one parameter per conventional flag that is on, seven flags in all, in a fixed order.
	 */
	private void updateConventionalDeploymentOptionsString(DeviceImageInstallOptionsMO combinedInstallOptions,
														   List<JobParameter> optionsParameters) {
		if(combinedInstallOptions.getValidateImage()) {
			optionsParameters.add(getParameterOptions(DeviceImageInstallOptionsMO.ConventionalDeploymentOptions.VALIDATE_IMAGE.toString() + YES_OPTION));
		}
		if(combinedInstallOptions.getBestEffortLoad()) {
			optionsParameters.add(getParameterOptions(DeviceImageInstallOptionsMO.ConventionalDeploymentOptions.BEST_EFFORT.toString() + YES_OPTION));
		}
		if(combinedInstallOptions.getRebootDevice()) {
			optionsParameters.add(getParameterOptions(DeviceImageInstallOptionsMO.ConventionalDeploymentOptions.REBOOT_DEVICE.toString() + YES_OPTION));
		}
		if(combinedInstallOptions.getUpgradePrimaryPartition()) {
			optionsParameters.add(getParameterOptions(DeviceImageInstallOptionsMO.ConventionalDeploymentOptions.UPGRADE_ROOT_PARTITION.toString() + YES_OPTION));
		}
		if(combinedInstallOptions.getForceHostUpgrade()) {
			optionsParameters.add(getParameterOptions(DeviceImageInstallOptionsMO.ConventionalDeploymentOptions.FORCE_HOST_UPGRADE.toString() + YES_OPTION));
		}
		if(combinedInstallOptions.getUpgradeBackupREOnly()) {
			optionsParameters.add(getParameterOptions(DeviceImageInstallOptionsMO.ConventionalDeploymentOptions.UPGRADE_BACKUP_RE_ONLY.toString() + YES_OPTION));
		}
		if(combinedInstallOptions.getSrxDualRootPartition()) {
			optionsParameters.add(getParameterOptions(DeviceImageInstallOptionsMO.ConventionalDeploymentOptions.SRX_DUAL_PARTITION.toString() + YES_OPTION));
		}
	}
	
	/**
	 * getCombinedInstallOptions copies these three flags only when conventional upgrade is off.
	 * With it on, they reflect the defaults of a new DeviceImageInstallOptionsMO, not the GUI
	 * selection.
	 */
	private void updateIssuDeploymentOptionsString(DeviceImageInstallOptionsMO combinedInstallOptions,
												   List<JobParameter> optionsParameters) {
		if(combinedInstallOptions.isUpgradeFormermasterRE()) {
			optionsParameters.add(getParameterOptions(DeviceImageInstallOptionsMO.IssuDeploymentOptions.UPGRADE_FROM_MASTER_RE.toString() + YES_OPTION));
		}
		if(combinedInstallOptions.isRebootFormerMasterRE()) {
			optionsParameters.add(getParameterOptions(DeviceImageInstallOptionsMO.IssuDeploymentOptions.REBOOT_FORMER_MASTER_RE.toString() + YES_OPTION));
		}
		if(combinedInstallOptions.isSavePackageFileCopies()) {
			optionsParameters.add(getParameterOptions(DeviceImageInstallOptionsMO.IssuDeploymentOptions.SAVE_PACKAGE_FILE_COPIES.toString() + YES_OPTION));
		}
	}

	/*
     * JAM UnDeploy
     */
	@Override
	@JobData(name = "Device JAM Package Undeployment",
			iconFileName = "cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png",
			detailsActionURL = "/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageDeployReportBuilder",
			detailsActionType = "grid",
			isCleanupNeeded = true, appName = "CMP",
			ilpName = "manageImages",
			cleanupMethod = "cleanUpJobInstanceReference",
			retryActionURL="/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.JAMImageUnDeployRetryJobBuilder")
	@Schedulable
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	@ActionLog(actionLogCallbackService = "DeployImageSchedulerEJB",
			actionLogCallbackMethod = "getDeployImageActionLog",
			actionLogDynamicParamResolutionCBMethod = "getDynamicParamList")
	@RBAC(type= CRUDEnum.CREATE, capability = "UnDeployJAMCap")
	public JobInfoTO runUnDeployJAMImageOnDevices(Collection<DeviceImageDeployMO> deviceImageMOList,
			DeviceImageInstallOptionsMO installationOptions,
			ScheduleContext sctx)
	{

		int                       jobInstanceId = -1;
		InternalScheduleContext   isctx         = null;

		if (sctx == null) {
			log.error("runUnDeployJAMImageOnDevices : error in getting scheduleContext");
			return null;
		} 
		else {
			isctx = (InternalScheduleContext) sctx;
			jobInstanceId = isctx.getJobInstanceId();
		}		
		log.debug("runUnDeployJAMImageOnDevices() " + jobInstanceId);

		if ((deviceImageMOList == null) || (deviceImageMOList.size() == 0)) {
			DeployImageStats deployDevicesStats = new DeployImageStats(jobInstanceId);
			deployDevicesStats.setTotal(0);
			deployDevicesStats.setDeployedCount(0);

			jobMgr.setJobInstanceResult(jobInstanceId, deployDevicesStats, JobStatus.SUCCESS, deployDevicesStats.toString(), null);
		} 
		else {
			internalExecuteUnDeployJAMImages(deviceImageMOList, installationOptions, isctx, jobInstanceId);
		}
		return null;
	}

	/**
	 * Works like the basic deploy executor, but with the UnDeploy action type: there is no
	 * prevalidation, and every saved row is read back and passed on. Progress is set on jobMgr
	 * directly, so a cancellation here is not turned into CANCELLED rows the way updateJobProgress
	 * does it.
	 */
	private void internalExecuteUnDeployJAMImages(Collection<DeviceImageDeployMO>  deviceList,
			DeviceImageInstallOptionsMO installationOptions,
			InternalScheduleContext isctx, int jobInstanceId) 
	{
		DeviceImageDeployJobResult.ActionTypeEnum ate = DeviceImageDeployJobResult.ActionTypeEnum.UnDeploy;

		List<DeviceImageDeployJobResult> deployImageResultList = makeDeviceImageJobResults (deviceList, DeviceImageDeployJobResult.ActionTypeEnum.UnDeploy);		
		deployImageJobResultManager.saveJobResults(deployImageResultList, jobInstanceId);
		Collection<DeviceImageDeployJobResult> deployImageDeviceResultList = deployImageJobResultManager.getJobResults(jobInstanceId);

		jobMgr.updateJobInstanceProgress(jobInstanceId, 10.0, true,null);


		InternalScheduleContext subCtx = isctx.makeSubJobScheduleContext("DeviceImageDeployEJB", "postExecuteUnDeployImageOnDevices", 100);
		DeviceImageDeployBeanIntf deployImageIntf = (DeviceImageDeployBeanIntf) JxServiceLocator.lookup("DeviceImageDeployEJB");
		deployImageIntf.runUnDeployJAMImage (deployImageDeviceResultList, installationOptions, subCtx);
	}

	/*
     * UnDeploy Advanced JAM
     */
	@JobData(name = "Device JAM Package Undeployment",
			iconFileName = "cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png",
			detailsActionURL = "/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageDeployReportBuilder",
			detailsActionType = "grid",
			isCleanupNeeded = true, appName = "CMP",
			ilpName = "manageImages",
			cleanupMethod = "cleanUpJobInstanceReference",
			retryActionURL = "/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.JAMImageUnDeployRetryJobBuilder")
	@Schedulable
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	@RBAC(type = CRUDEnum.CREATE, capability = "UnDeployJAMCap")
	@ActionLog(actionLogCallbackService = "DeployImageSchedulerEJB",
			actionLogCallbackMethod = "getDeployImageActionLog",
			actionLogDynamicParamResolutionCBMethod = "getDynamicParamList")
	public JobInfoTO runUnDeployJAMImageOnSelDevicesAdvFromObjSelector(Collection<DeviceImageDeployMO> jamImageUnDeployMOList, DeviceImageDeployGUIMO bean,
			AdvanceImageDeployOptionsMO advanceJAMImageUnDeployOptionsMO,
			ScheduleContext sctx)
	{

		int                       jobInstanceId = -1;
		InternalScheduleContext   isctx         = null;

		if (sctx == null) {
			log.error("runUnDeployJAMImageOnDevices : error in getting scheduleContext");
			return null;
		}
		else {
			isctx = (InternalScheduleContext) sctx;
			jobInstanceId = isctx.getJobInstanceId();
		}	
		log.debug("runUnDeployJAMImageOnDevices() " + jobInstanceId);
		String domain = "";
		try {
			MonitorableTaskInstanceManagedObject taskObject = jobMgr.getFullJobInstance(jobInstanceId, null);
			if(taskObject != null)
				domain = taskObject.getUser();
		}
		catch(Exception e){
			e.printStackTrace();
		}

		List<String> tagList = bean.getSelectedTags();
		if(tagList != null && tagList.size() > 0) {
			jamImageUnDeployMOList = createMOListForUndeployJAM(bean, domain, tagList, sctx);
		}
		if ((jamImageUnDeployMOList == null) || (jamImageUnDeployMOList.size() == 0)) 
		{
			DeployImageStats unDeployJAMImageStats = new DeployImageStats(jobInstanceId);
			unDeployJAMImageStats.setTotal(0);
			unDeployJAMImageStats.setDeployedCount(0);

			jobMgr.setJobInstanceResult(jobInstanceId, unDeployJAMImageStats, JobStatus.SUCCESS, unDeployJAMImageStats.toString(), null);
		} 
		else {
			// Install options are merged from bean as in the deployment entries, and true selects
			// the object-selector post-execution method.
			DeviceImageInstallOptionsMO jamImageUnDeployOptionsMO = getCombinedInstallOptions(bean);
			internalExecuteUnDeployJAMImages(jamImageUnDeployMOList, jamImageUnDeployOptionsMO, advanceJAMImageUnDeployOptionsMO, isctx, jobInstanceId, true);
		}
		return null;
	}
	
	/**
	 * Saves the undeploy results and the script bundle jobs, then starts the
	 * advanced JAM undeploy as a sub job.
	 */
	private void internalExecuteUnDeployJAMImages(Collection<DeviceImageDeployMO> jamImageUnDeployMOList,
			DeviceImageInstallOptionsMO jamImageUnDeployOptionsMO,
			AdvanceImageDeployOptionsMO advanceJAMImageUnDeployOptionsMO,
			InternalScheduleContext isctx, int jobInstanceId, boolean devicesFromObjSelector) {

		ArrayList deployImageResultList = new ArrayList();
		deployImageResultList = getDeployMgmtJobResults (jamImageUnDeployMOList, DeviceImageDeployJobResult.ActionTypeEnum.UnDeploy);
		deployImageJobResultManager.saveJobResults(deployImageResultList, jobInstanceId);
		Collection<DeviceImageDeployJobResult> deployImageDeviceResultList = deployImageJobResultManager.getJobResults(jobInstanceId);
		for (DeviceImageDeployJobResult deployJobResult : deployImageDeviceResultList) {
			List deployImageScriptBundleJobList = getDeployImageScriptBundleJobs (advanceJAMImageUnDeployOptionsMO, deployJobResult);
			deployImageScriptBundleJobManager.saveExecuteScripts(deployImageScriptBundleJobList, deployJobResult.getId());	
		}

		InternalScheduleContext subCtx = null;
		// Progress is set directly on the job manager, without the cancellation handling in
		// updateJobProgress.
		jobMgr.updateJobInstanceProgress(jobInstanceId, 10.0, true, null);
		if (devicesFromObjSelector){
			subCtx = isctx.makeSubJobScheduleContext("DeviceImageDeployEJB", "postExecuteUnDeployImageOnSelDevicesFromObjSelector", 100);
		}
		else
			subCtx = isctx.makeSubJobScheduleContext("DeviceImageDeployEJB", "postExecuteUnDeployImageOnDevices", 100);
		DeviceImageDeployBeanIntf deployImageIntf = (DeviceImageDeployBeanIntf) JxServiceLocator.lookup("DeviceImageDeployEJB");
		deployImageIntf.runUnDeployJAMImageAdv(deployImageDeviceResultList, jamImageUnDeployOptionsMO, advanceJAMImageUnDeployOptionsMO, subCtx);
	}

	/*
    UnDeploy JAM (no ui frm)
	 */
	@JobData(name = "Device JAM Package Undeployment",
			iconFileName = "cems_deviceImageManagerWeb_device_image_mgmt_icon265pix.png",
			detailsActionURL = "/mainui/ctrl/deviceImageManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.deviceImageManagerUI.action.DeviceImageDeployReportBuilder",
			detailsActionType = "grid",
			isCleanupNeeded = true, appName = "CMP",
			ilpName = "manageImages",
			cleanupMethod = "cleanUpJobInstanceReference")
	@Schedulable
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	@ActionLog(actionLogCallbackService = "DeployImageSchedulerEJB",
			actionLogCallbackMethod = "getDeployImageActionLog",
			actionLogDynamicParamResolutionCBMethod = "getDynamicParamList")
	public JobInfoTO runUnDeployJAMImageOnDevicesAdv(Collection<DeviceImageDeployMO> deviceImageMOList,
			DeviceImageInstallOptionsMO installationOptions,
			AdvanceImageDeployOptionsMO advanceDeployOptions, ScheduleContext sctx) {

		int                       jobInstanceId = -1;
		InternalScheduleContext   isctx         = null;

		if (sctx == null) {
			log.error("runUnDeployJAMImageOnDevices : error in getting scheduleContext");
			return null;
		} else {
			isctx = (InternalScheduleContext) sctx;
			jobInstanceId = isctx.getJobInstanceId();
		}		
		log.debug("runUnDeployJAMImageOnDevices() " + jobInstanceId);

		if ((deviceImageMOList == null) || (deviceImageMOList.size() == 0)) 
		{
			DeployImageStats deployDevicesStats = new DeployImageStats(jobInstanceId);
			deployDevicesStats.setTotal(0);
			deployDevicesStats.setDeployedCount(0);

			jobMgr.setJobInstanceResult(jobInstanceId, deployDevicesStats, JobStatus.SUCCESS, deployDevicesStats.toString(), null);
		} 
		else {
			internalExecuteUnDeployJAMImages(deviceImageMOList, installationOptions, advanceDeployOptions, isctx, jobInstanceId, false);
		}
		return null;
	}

	/**
	 * Schedules a JAM package deployment on the given devices. The MOs are built and checked
	 * first, so an invalid package, image or device throws before anything is scheduled. With no
	 * devices the MO list is null, which the job method treats as an empty job. The call goes
	 * through imageDeployerBean rather than this.
	 */
	public JobInfoTO executeJAMDeployOnDevices(int deviceImageId, ExecJAMDeployMO execOperation, ScheduleContext scheduleCtx) throws JMPException {

		JobInfoTO jobInfoTO = null;
		List<DeviceImageDeployMO> JAMImageDeployMOList = null;
		List<DeviceDO> unDeployDeviceList = execOperation.getDevices();
		try {
			JAMImageDeployMOList = getJAMImageOperationMOListFromDeviceList(unDeployDeviceList,
					deviceImageId, true);
			DeviceImageInstallOptionsMO DeviceImageInstallOptionsMO = execOperation.getDeviceImageInstallOptions();
			//call schedule deploy
			jobInfoTO = imageDeployerBean.runDeployImageOnDevices(JAMImageDeployMOList,
					DeviceImageInstallOptionsMO, scheduleCtx);
		}
		catch (JMPException e) {
			throw e;
		}
		return jobInfoTO;
	}	

	/**
	 * Same as the deploy case, but for undeployment, with a new default
	 * DeviceImageInstallOptionsMO as the options.
	 */
	public JobInfoTO executeJAMUnDeployOnDevices(int deviceImageId, ExecUndeployMO execOperation, ScheduleContext scheduleCtx) throws JMPException {

		JobInfoTO jobInfoTO = null;
		List<DeviceImageDeployMO> JAMImageUnDeployMOList = null;
		List<DeviceDO> unDeployDeviceList = execOperation.getDevices();
		try {
			JAMImageUnDeployMOList = getJAMImageOperationMOListFromDeviceList(unDeployDeviceList,
					deviceImageId, false);
			//call schedule undeploy
			jobInfoTO = imageDeployerBean.runUnDeployJAMImageOnDevices(JAMImageUnDeployMOList,
					new DeviceImageInstallOptionsMO(), scheduleCtx);
		}
		catch (JMPException e) {
			throw e;
		}
		return jobInfoTO;
	}

	/*
     * Checks that the image is a JAM package supported by the given devices, and creates the deploy MOs.
     */
	private List<DeviceImageDeployMO> getJAMImageOperationMOListFromDeviceList(List<DeviceDO> deviceList, 
			int deviceImageId, boolean isDeploy) throws JMPException {	

		String action = isDeploy ? "Deploy" : "Undeploy";
		if (!devImgrepository.isJAMPackage(deviceImageId)) {
			throw new InvalidInputException(action + " operation is supported only for JAM Packages.");
		}

		if (deviceList == null || deviceList.size() == 0) {
			return null;
		}

		List<DeviceImageDeployMO> deviceImageDeployMOList = new ArrayList<DeviceImageDeployMO>();
		DeviceImageMO deviceImageMO = null;
		// Any failure while loading, the not-found case included, is logged and rethrown as
		// ObjectNotFoundException with the same message.
		try {
			deviceImageMO = devImgrepository.getDeviceImageByID(deviceImageId);
			if(deviceImageMO == null) {
				throw new ObjectNotFoundException("Software package not found for: " + deviceImageId+".");
			}

		} catch(Exception e) {
			log.error(e.getMessage(), e);
			throw new ObjectNotFoundException(e.getMessage());
		}

		PagingResult<DeviceDO> devices = getSupportedDevicesForImage(deviceImageMO);
		if (devices == null || devices.size() == 0){
			throw new ObjectNotFoundException("No supported devices found for software package. Or the supported devices may be down.");
		}

		for (DeviceDO device : deviceList) {
			DeviceImageDeployMO deployMO = new DeviceImageDeployMO();
			deployMO.setDeviceImageMOId(deviceImageMO.getMOID());
			deployMO.setDeviceImageName(deviceImageMO.getImageFileName());
			deployMO.setDeviceMOId(device.getId()+"");
			deviceImageDeployMOList.add(deployMO);
			if (!isSupportedDevice(devices, device.getId())) {
				throw new InvalidInputException("Unsupported software package for device id (for "+action+"): " + device.getId()+".");
			}	
		}
		return deviceImageDeployMOList;
	}

	/*
     * Gets supported devices for the given image
     */
	private PagingResult<DeviceDO> getSupportedDevicesForImage(DeviceImageMO deviceImageMO) throws JMPException {
		PagingResult<DeviceDO> devices = null;
		try {
			devices = deviceManager.getAllDevicesWithPlatformSeriesLike(new PagingContext(), deviceImageMO.getSupportedSeries());
		} catch(Exception e) {
			log.error(e.getMessage(), e);
			throw new ObjectNotFoundException(e.getMessage());
		}
		return devices;
	}

	/*
     * Checks whether the device supports given image.
     */
	private boolean isSupportedDevice(PagingResult<DeviceDO> devices, int deviceId) throws JMPException {
		boolean isImageSupported = false;
		DeviceDO deviceDO = null;
		try {
			deviceDO = deviceManager.getADeviceBasicsById(deviceId);
			if(deviceDO == null) {
				throw new ObjectNotFoundException("Device not found for id: " + deviceId+".");
			}
		} catch(Exception e) {
			log.error(e.getMessage(), e);
			throw new ObjectNotFoundException(e.getMessage());
		}

		for (DeviceDO tmpDevice : devices) {
			if(tmpDevice.getId() == deviceId) {
				isImageSupported = true;
				break;
			}
		}
		return isImageSupported;
	}


	/**
	 * Operation check that reads the options built by handlePrevalidationsOnMOList. Staged devices
	 * are fetched for all requested images together, so a device counts as staged if it has any of
	 * them staged, not necessarily the image in its own row. Any exception is logged and the lists
	 * collected so far are returned. This includes a null OPERATION_TYPE, which makes the switch
	 * throw.
	 */
	@SuppressWarnings("unchecked")
	public OperationValidatorResult validateOperation(OperationValidatorRequest operationValidatorRequest) throws Exception {

		DeviceImageAssociationMgr deviceimageassociationmgr = (DeviceImageAssociationMgr)JxServiceLocator.lookup("DeviceImageAssociationManagerEJB.local");
		OperationValidatorResult result = new OperationValidatorResult();
		List<Integer> imageIdList = new ArrayList<>();
		ArrayList<Integer> allDevices = (ArrayList<Integer>) operationValidatorRequest.getDeviceIdList();
		HashMap<Integer, String> negativeDevicesWithReason=new HashMap<Integer, String>();
		HashMap<String, Object> options =  operationValidatorRequest.getOptions();
    	ArrayList<Integer> associatedDeviceIds = new ArrayList<Integer>();
    	ArrayList<Integer> positiveDevices = new ArrayList<Integer>();
		try {
			if(options != null && options.get(DeviceImageAssociationConstants.IMAGE_ID_LIST) != null) {
				Set<Integer> imageIdSet = (Set) options.get(DeviceImageAssociationConstants.IMAGE_ID_LIST);
				// The staged association ids for the image set are cast to ArrayList, so the
				// manager must return that type.
				associatedDeviceIds = (ArrayList<Integer>) deviceimageassociationmgr.getDeviceImageAssociationIds (imageIdSet,DeviceDO.StagedStatusEnum.STAGED, null);
				imageIdList.addAll(imageIdSet);
			}
			DeviceImageDeployJobResult.ActionTypeEnum opType = (DeviceImageDeployJobResult.ActionTypeEnum)options.get(DeviceImageAssociationConstants.OPERATION_TYPE);
			switch (opType) {
				// Download rejects devices that already have an image of the set staged and
				// accepts the rest; an empty staged list accepts every device. Example: devices
				// [1, 2, 3] with staged [2] give positive [1, 3], and device 2 is rejected as
				// already staged.
				case Download:
					if (!associatedDeviceIds.isEmpty()) {
						for(Integer deviceId: allDevices ){
							if(associatedDeviceIds.contains(deviceId))
								negativeDevicesWithReason.put(deviceId, "Image is already staged");
							else
								positiveDevices.add(deviceId);
						}
					}
					else
						positiveDevices.addAll(allDevices);
					break;
				// Deploy and Verify work the other way round: staged devices are accepted and the
				// others rejected as not associated, and an empty staged list accepts every
				// device. Example: devices [1, 2, 3] with staged [2] give positive [2] and reject
				// 1 and 3, while staged [] gives positive [1, 2, 3].
				case Deploy:
				case Verify:
					if (!associatedDeviceIds.isEmpty()) {
						for(Integer deviceId: allDevices ){
							if(associatedDeviceIds.contains(deviceId))
								positiveDevices.add(deviceId);
							else
								negativeDevicesWithReason.put(deviceId, "Image is not associated with the device");
						}
					}
					else
						positiveDevices.addAll(allDevices);
					break;
				// Removal rejects nothing here. Positive devices are the distinct devices
				// associated with any requested image. An image whose associated device count
				// differs from the number of requested devices is recorded in partialAssociations.
				// Example: devices [1, 2] with image 7 associated with [1] give partial {7: [1]}
				// and positive [1]; makeDeviceImageJobResults then fails the row for device 2 and
				// image 7.
				case RemoveImageFromStagedDevice:
					DeviceImageAssociationMgr deviceImageAssociationManager = (DeviceImageAssociationMgr) JxServiceLocator.lookup("DeviceImageAssociationManagerEJB.local");
					Map<Integer, List<Integer>> imageAndDeviceAssociationMap = deviceImageAssociationManager.getImageAndDeviceAssociationMap(imageIdList, allDevices,false, null);
					Map<Integer, List<Integer>> partialAssociations = new HashMap<>((imageAndDeviceAssociationMap.size()));
					for (Integer imageId : imageAndDeviceAssociationMap.keySet()){
						List<Integer> associatedDevices = imageAndDeviceAssociationMap.get(imageId);
						if (associatedDevices.size() != allDevices.size()){
							partialAssociations.put(imageId, imageAndDeviceAssociationMap.get(imageId));
						}
						for (Integer deviceId : associatedDevices){
							if (!positiveDevices.contains(deviceId))
								positiveDevices.add(deviceId);
						}
					}
					// The partial map is written into the request's own options map, under the key
					// makeDeviceImageJobResults reads, and returned with the result.
					options.put(ScriptsConstants.VALIDATION_RESULTS, partialAssociations);
					result.setOptions(options);
					break;
				// Other action types leave both lists empty.
				default:
					break;
			}
		}
		catch (Exception e) {
			log.error("Failed to validate the image association against device.",e);
		}
		result.setPositiveDevices(positiveDevices);
		result.setNegativeDevicesWithReason(negativeDevicesWithReason);
		return result;
	}
}

/*
 * Runs the jobs that put managed devices into the RMA state and bring them back out of it, keeping
 * one RMADeviceResult row per device and job through RMAJobResultManager. A top-level job
 * (executeRMADevices or reactivateDevicesFromRMA) checks its input and stores one row per device,
 * with missing devices pre-marked FAILED. It then reads the rows back and hands them to a sub-job,
 * called through the looked-up bean, that works device by device with retries on optimistic-lock
 * errors and reports progress to the JobManager. Reactivation reconnects each device and then
 * pushes or pulls its configuration. Devices that get through are left to an EJB interval timer,
 * which polls their status until they are up, the job is cancelled or five minutes pass.
 * Post-steps named in each sub-job context turn the stored rows into job statistics, and for
 * reactivation they also restage or remove script associations and remove image associations.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TimerService;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.actionlog.ActionLog;
import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.annotation.distribution.Splittable;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cems.configManager.ejb.CommitTag;
import net.jalnero.jmp.cems.configManager.ejb.ConfigContentServiceItf;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cems.configManager.ejb.ImportConfigService;
import net.jalnero.jmp.cems.configManager.ejb.InbandChangeStatusUpdateItf;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageAssociationMO;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageAssociationMgr;
import net.jalnero.jmp.cems.deviceImageManager.utils.DeviceImageFileUtil;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptManagementIntf;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptStatusEnum;
import net.jalnero.jmp.cems.inventory.RMADeviceResult;
import net.jalnero.jmp.cems.inventory.RMADevicesManager;
import net.jalnero.jmp.cems.inventory.RMADevicesStats;
import net.jalnero.jmp.cems.inventory.RMAException;
import net.jalnero.jmp.cems.inventory.RMAReactivateDevicesStats;
import net.jalnero.jmp.cems.inventoryManager.RMADeviceGUIMO;
import net.jalnero.jmp.cems.shared.utils.ConfigChangeLogUtility;
import net.jalnero.jmp.cems.shared.utils.ExtConfigUtils;
import net.jalnero.jmp.cmp.deviceIOMgr.DevConnMonitorItf;
import net.jalnero.jmp.cmp.deviceIOMgr.DevIOOutgoingCtrMsg;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceSvcInf;
import net.jalnero.jmp.cmp.deviceManager.NotFoundException;
import net.jalnero.jmp.cmp.distribution.FixedSizeListSplitStrategy;
import net.jalnero.jmp.cmp.jobManager.InfoSender;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobState;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.NetconfError;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogHelper;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import net.jalnero.jmp.cmp.systemService.actionlog.JobParameter;
import net.jalnero.jmp.cmp.systemService.logForwarding.DetailedLoggerUtility;
import net.jalnero.jmp.cmp.systemService.security.AuditlogRecorder;
import net.jalnero.jmp.cmp.systemService.security.AuditlogTO;
import net.jalnero.jmp.cmp.systemService.security.ModifiedObjectTO;
import net.jalnero.jmp.cmp.systemService.utilities.ApplicationSettingUtils;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.exception.NBIException;
import net.jalnero.jmp.exception.ResponseCode;
import net.jalnero.jmp.xsl.XslProcessor;

import org.apache.log4j.Logger;
import org.hibernate.StaleObjectStateException;

/**
 * Registered under the name RMADevicesManagerEJB, the same name the methods below look up to call
 * this bean through the container instead of calling their own methods directly, so the
 * transaction attributes declared on the called methods take effect for those calls.
 */
@Stateless(name = "RMADevicesManagerEJB")
@Remote( {
	RMADevicesManager.class
})
public class RMADevicesManagerBean extends JobWorker implements RMADevicesManager {
	// Static logger used by the timer-driven monitoring methods; the instance field logger
	// declared further down serves most other methods and is keyed to the runtime class.
	private static final Logger log = Logger.getLogger(RMADevicesManagerBean.class);
		
	@PersistenceContext(unitName = "InventoryPersistenceUnit")
	private EntityManager em;
	
    // Entity manager that is passed to the configuration change log after a successful
    // configuration push during reactivation.
    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager manager;	
	
    // Source of the interval timers created by monitorDeviceStatus; each expiry is delivered to
    // the @Timeout method of this bean.
    @Resource
    private transient TimerService timerService;
    
    // These service references are resolved once, when the container creates the bean instance,
    // and every method on that instance shares them. Several methods still look up their own
    // copies under other names, and local variables called deviceManager or deviceSvcItf then hide
    // these fields.
    private IConfigurationService configManager = (IConfigurationService)JxServiceLocator.lookup("cems.ConfigServiceEJB");

    private DeviceServiceItf deviceSvcItf = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB.remote");
    
    private DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
    
    private ConfigContentServiceItf configContentService = (ConfigContentServiceItf)JxServiceLocator.lookup("ConfigContentServiceEJB");
    
    private InbandChangeStatusUpdateItf inbandChangeItf = (InbandChangeStatusUpdateItf) JxServiceLocator.lookup("InbandChangeStatusUpdateEJB");
    
    // Upper bound on attempts in each per-device retry loop. A device is tried at most 10 times,
    // with a 100 ms pause after each optimistic-lock or stale-state failure, so about 0.9 s of
    // waiting before the last attempt. Any other exception ends the loop at once.
    private static int MAX_EVENT_RETRIES = 10;
    // Job names for the two job kinds; they feed the name attribute of the @JobData annotations on
    // the scheduled entry points.
    private static final String RMA_JOB_NAME = "Put Device in RMA State";
    private static final String REACTIVATE_RMA_JOB_NAME = "Reactivate Device from RMA";
	// Module name written into the internal comment of commit tags, both for the configuration
	// pushed during reactivation and for the change-log entry recorded after it.
	private static final String MODULE_NAME_FOR_COMMIT_COMMENT = "Platform.RMADevicesManager";
	Logger logger = Logger.getLogger(this.getClass());
  	private static String RPC_DeleteSnmpTrapGroup = "<rpc message-id=\"1\"><edit-config><target><candidate/></target><config><configuration><snmp><trap-group><name>space</name><targets operation=\"delete\"><name>$TARGET_IP</name></targets></trap-group></snmp></configuration></config></edit-config></rpc>";
   
    /*
     * JobWorker Implementation
     */
    public List<Integer> cleanupJobInstanceReference(
            List<Integer> jobInstanceIds, ArchiveInfoMO archiveInfoMO) {
        // Nothing is cleaned when no ids are given, and null is returned rather than an empty
        // list.
        if(jobInstanceIds == null || jobInstanceIds.isEmpty()) {
            return null;
        }
        
        try {
            RMAJobResultManager rmaJobResultManager = (RMAJobResultManager)JxServiceLocator.lookup("RMAJobResultManagerEJB");
            // Deletes the stored RMADeviceResult rows of the given job instances and returns
            // whatever id list the result manager reports.
            return rmaJobResultManager.deleteJobResults(jobInstanceIds);
        } catch (Exception e) {
            logger.error("Exception occur in cleanUpJobInstanceReference:"+e.getMessage(), e);
        }
        
        // Reached only when the lookup or the deletion threw, so the caller gets back the full
        // list it passed in.
        return jobInstanceIds;
    }

    // Action-log callback named by the @ActionLog annotations on executeRMADevices and
    // reactivateDevicesFromRMA. It turns the job's first argument into one "Device(s)" parameter
    // per device.
    public ActionLogMO getActionLog(String serviceName, String methodName,
	        Object[] params, Object result) {
	    // Initialization
	    ArrayList<DeviceDO> DeviceList = new ArrayList<DeviceDO>();
	    
	       // The first argument is either the plain device list of an RMA job or the
	       // RMADeviceGUIMO of a reactivation job. Any other type leaves the list empty, so the
	       // action log gets no device parameters.
	       if (params[0] instanceof ArrayList){
	            DeviceList = (ArrayList)params[0];
	        } else if (params[0] instanceof RMADeviceGUIMO) {
	            RMADeviceGUIMO dcDos = (RMADeviceGUIMO) params[0];    
		DeviceList  = (ArrayList) dcDos.getDeviceList();
	        }
	    Collection<JobParameter> parameter= new ArrayList<JobParameter>();
	    
	    for (DeviceDO device : DeviceList){
	        JobParameter jobParameter = new JobParameter();
	    jobParameter.setType("Device(s)");
	    // Each device is re-read by id so the log shows its current name. A device that no longer
	    // exists still adds a parameter, but one that has a type and no value.
	    DeviceManagerItf deviceMgr = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB");
	    DeviceDO deviceDO = deviceMgr.getADeviceById(device.getId()); 
	    if (deviceDO != null)
	            jobParameter.setValue(deviceDO.getDeviceName());   
	    parameter.add(jobParameter); 
	    }
	
	    // Compose ActionLog Message
	    ActionLogHelper actionLogHelper = new ActionLogHelper();
	    return actionLogHelper.createActionLog(parameter, result);
	}

	// The job metadata points the job's detail view at the RMA report grid. It names
	// cleanupJobInstanceReference as the method that removes the stored per-device rows when a job
	// instance is cleaned up.
	@JobData(
			name = RMA_JOB_NAME,
	        iconFileName = "cems_inventoryManagerWeb_job_RMA_Device_265x315.png",
	        detailsActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.inventory.action.DeviceRMAReportBuilder",
	        detailsActionType = "grid",
	        isCleanupNeeded = true,
	        cleanupMethod = "cleanupJobInstanceReference"
	    )
	    @Schedulable
		//This method handles an array of devices.The devices are passed as a List object.
	    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
		@ActionLog(actionLogCallbackService="RMADevicesManagerEJB", actionLogCallbackMethod="getActionLog")
	public JobInfoTO executeRMADevices(List<DeviceDO> deviceList, ScheduleContext sctx)
	{	
		// Stays -1 only when no schedule context is given. In that case the method does no work
		// and returns null, as it does on every other path.
		int jobInstanceId = -1;
		if (sctx != null)
		{
			InternalScheduleContext isctx = (InternalScheduleContext)sctx;
			jobInstanceId = isctx.getJobInstanceId();
			if (logger.isDebugEnabled()) {
				ScheduleTO schedule = null;
				logger.debug("Enter RMADevicesManagerBean:executeRMADevices()");
				if (sctx == null)
				{
					return null;
				}
				schedule = sctx.getSchedule();
				if(null != schedule) {
					logger.debug("schedule object set as " + schedule.toString());
				}
			}
			
			// An empty or null device list still completes the job: a zero-total statistics object
			// is recorded with status SUCCESS and no per-device work starts.
			if (deviceList == null || deviceList.size() == 0)
			{
				JobManager jobMgr = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
				if (jobMgr == null)
					return null;
				
				RMADevicesStats rmaDevicesStats = new RMADevicesStats(jobInstanceId);
				rmaDevicesStats.setTotal(0);
				rmaDevicesStats.setDeletedCount(0);
				jobMgr.setJobInstanceResult(jobInstanceId, rmaDevicesStats, JobStatus.SUCCESS, 
						rmaDevicesStats.toString(), null);
				return null;
			}
				// Non-empty input goes to the shared setup that stores the per-device rows and
				// starts the sub-job. This point is reached only with a non-null context, which
				// the setup needs when it builds the sub-job context.
				internalExecuteRMADevices(deviceList, sctx);
			}
		return null;
	}

    /**
     * Return results of RMA devices, including success and fail one.
     */
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public PagingResult<RMADeviceResult> getRMADevicesJobResults(PagingContext pagingContext, int jobId) throws Exception{
        // Reads one page of stored rows for the job. Successful and failed devices both come back
        // because the result manager is asked by job id alone.
        RMAJobResultManager rmaJobResultManager = (RMAJobResultManager)JxServiceLocator.lookup("RMAJobResultManagerEJB");
        if (rmaJobResultManager == null)
            return null;
        return rmaJobResultManager.getJobResults(pagingContext, jobId);
    }
    
    /**
	 * This is major function to RMA.
	 */
    @Override
	@Schedulable
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO executeRMADevice(Collection<RMADeviceResult> rmaDeviceResultList, ScheduleContext sctx) {
		// Per-device phase of the RMA job, entered from internalExecuteRMADevices with the sub-job
		// context. jobInstanceId is that sub-job's id, and progress and the final status are
		// reported against it.
		int jobInstanceId = -1;
		InternalScheduleContext isctx = null;
		
		if (sctx != null) {
			isctx = (InternalScheduleContext)sctx;
			jobInstanceId = isctx.getJobInstanceId();
		}
		
		if (rmaDeviceResultList == null || rmaDeviceResultList.size() == 0) {
			return null;
		}
		
		// Lookup RMA service
		RMADevicesManager rmaDevicesMgr = (RMADevicesManager)JxServiceLocator.lookup("RMADevicesManagerEJB");
		if (rmaDevicesMgr == null) 
			return null;
		RMAJobResultManager rmaJobResultManager = (RMAJobResultManager)JxServiceLocator.lookup("RMAJobResultManagerEJB");
		if (rmaJobResultManager == null)
			return null;
		JobManager jobMgr = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
		if (jobMgr == null) 
			return null;
		
		// Progress is count*100/total in integer arithmetic. With 3 rows the updates are 33, 66
		// and 100, and the last update is always 100 because count equals total on the final pass.
		int count = 0, total = rmaDeviceResultList.size();
		
		JobStatus jobStatus = JobStatus.SUCCESS;
		
		if (logger.isDebugEnabled()) {
			logger.debug("start RMAing devices");
		}

		for (RMADeviceResult rmaDeviceResult: rmaDeviceResultList){
		    count++;
		    // A row already FAILED was stored that way because the device was missing at setup. It
		    // only marks the job FAILURE and advances progress.
		    if (RMADeviceResult.RMADeviceStatusEnum.FAILED == rmaDeviceResult.getRMADeviceStatus()) {
		    	jobStatus = JobStatus.FAILURE;
		    	// update progress
		    	jobMgr.updateJobInstanceProgress(jobInstanceId, count*100/total, true, null);
		    	continue;
		    }
		    
		    int did = rmaDeviceResult.getDeviceId();
			if (logger.isDebugEnabled()) {
				logger.debug("InventoryManager: RMAing device " + rmaDeviceResult.getHostname() + " jobInst = " + jobInstanceId);
			}
			// retry if we have optimistic lock exception or StaleObjectStateException
			int ct = 1;
			// ct counts attempts. An optimistic-lock or stale-state exception on attempts 1 to 9
			// sleeps 100 ms and tries again. The tenth failure, or any other exception, marks the
			// row FAILED with the exception's localized message and leaves the loop.
			while (ct <= MAX_EVENT_RETRIES) {
				try {
					rmaDevicesMgr.rmaDeviceByDeviceId(did);
					// SUCCESS is set and stored as soon as rmaDeviceByDeviceId returns normally,
					// and that includes its quiet early returns for a device that is no longer
					// found.
					rmaDeviceResult.setRMADeviceStatus(RMADeviceResult.RMADeviceStatusEnum.SUCCESS);
					rmaJobResultManager.updateJobResult(rmaDeviceResult, null);
					break;
				} catch (Exception ex) {
					if (ct < MAX_EVENT_RETRIES && (InfoSender.isOptimisticLockException(ex) || ex instanceof StaleObjectStateException)) {
						logger.warn(did + " RMA device retry: Optimistic Lock Exception. Retrying for " + ct + " times");
						try {
							Thread.sleep(100);
						} catch (InterruptedException iex) {}
						ct++;
					} else {
						String reason = ex.getLocalizedMessage();
						logger.error("RMA device (" + rmaDeviceResult.getHostname() + ") fail reason: " + reason);
						rmaDeviceResult.setRMADeviceStatus(RMADeviceResult.RMADeviceStatusEnum.FAILED);
						rmaDeviceResult.setRMAFailReason(reason);
						jobStatus = JobStatus.FAILURE;
						// A failure to store the FAILED row is only printed, so the loop still
						// moves on to the next device.
						try {
							rmaJobResultManager.updateJobResult(rmaDeviceResult, null);
						} catch (Exception iex) {
							iex.printStackTrace();
						}
						break;
					}
				}
			}
			jobMgr.updateJobInstanceProgress(jobInstanceId, count*100/total, true, null);
		}
		// The sub-job ends as SUCCESS only when no row was FAILED, whether at setup or in the
		// loop. No statistics object is given here; statistics are recorded by the post-step named
		// in the sub-job context.
		jobMgr.setJobInstanceResult(((InternalScheduleContext)sctx).getJobInstanceId(), null, jobStatus, null, null);
		if (logger.isDebugEnabled()) {
			logger.debug("end RMAing devices");
		}

		return null;
	}

    /**
     * This is post action of RMA; it records the job statistics.
     */
    
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO postExecuteRMADevices(Collection<DeviceDO> deviceList, 
            ScheduleContext sctx) {
	    	int jobInstanceId = -1;
        if (sctx != null) {
            InternalScheduleContext isctx = (InternalScheduleContext)sctx;
            jobInstanceId = isctx.getJobInstanceId();
            // total is the size of the device list handed to this post-step, so that list must be
            // non-null when a context is given. The success and failure figures come from the
            // stored rows. For example, 5 devices with 4 SUCCESS rows and 1 FAILED row give total
            // 5, deleted count 4 and status FAILURE.
            int total = deviceList.size();
            RMAJobResultManager rmaJobResultManager = (RMAJobResultManager)JxServiceLocator.lookup("RMAJobResultManagerEJB");
            if (rmaJobResultManager == null) {
                return null;
            }
            
            int rmaCount = rmaJobResultManager.getJobResultCount(jobInstanceId, RMADeviceResult.RMADeviceStatusEnum.SUCCESS);
            int rmaFailCount = rmaJobResultManager.getJobResultCount(jobInstanceId, RMADeviceResult.RMADeviceStatusEnum.FAILED);
            RMADevicesStats rmaDevicesStats = new RMADevicesStats(jobInstanceId);
            rmaDevicesStats.setTotal(total);
            rmaDevicesStats.setDeletedCount(rmaCount);
            
            JobManager jobMgr = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
            if (jobMgr == null) {
                return null;
            }
            JobStatus jobStatus = JobStatus.SUCCESS;
            if (rmaFailCount > 0)
                jobStatus = JobStatus.FAILURE;
            jobMgr.setJobInstanceResult(jobInstanceId, rmaDevicesStats, 
                    jobStatus, rmaDevicesStats.toString(), null);
            return null;
        }
        return null;
    }

    /**
     * This is just one atomic RMA job.
     */
	@Override
	public void rmaDeviceByDeviceId(int rootDeviceId) {
		// This local deviceManager hides the field and is looked up under the remote name. A
		// device id that no longer resolves ends the call quietly, with no exception.
		DeviceManagerItf deviceManager = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB.remote");
		DeviceDO deviceDO = deviceManager.getADeviceById(new Integer(rootDeviceId));
		
		//let's make sure the device is still valid.
		if (null == deviceDO) {
			return;
		}
     
		DeviceServiceItf deviceSvcItf = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB.remote");
		DeviceSvcInf deviceMgr = (DeviceSvcInf) JxServiceLocator.lookup("DeviceSvcEJB.remote");
								
		ArrayList<Integer> didList = new ArrayList<Integer>();
		didList.add(rootDeviceId);
		
		if(deviceMgr == null){
		    return;
		}
		
		DeviceConnDO cDO = null;

		try{
			// A failure to read the connection information is only logged and does not stop the
			// designation below.
			cDO = deviceSvcItf.getDeviceConnectionInfo(rootDeviceId);
			
		} catch (Exception e) {
			logger.error("Failed to retrieve device connection information");
		}
		
		try {
			// Any failure of the designation is rethrown as a RuntimeException with the original
			// as its cause. The retry loop in executeRMADevice catches it and decides whether to
			// retry.
			deviceMgr.DesignateRMADevice(deviceDO);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	public void rmaDeviceByDeviceId(ApiContextInterface ac, int deviceId) {
		// Designates a device by id alone, passing a DeviceDO that carries only the id. The call
		// returns quietly when the service lookup yields null, and a NotFoundException for an
		// unknown id is swallowed, so the caller gets no signal either way.
		DeviceSvcInf deviceMgr = (DeviceSvcInf) JxServiceLocator.lookup("DeviceSvcEJB");
		
		if(deviceMgr == null){
		    return;
		}
		
		try {
			DeviceDO device = new DeviceDO();
			device.setId(deviceId);
			deviceMgr.DesignateRMADevice(device);
		} catch (NotFoundException e) {
		}
	}
		
	// Shared setup for the RMA job: it stores one RMADeviceResult per requested device, reads
	// every stored row for the job back, and hands them to executeRMADevice in a sub-job whose
	// post-step is postExecuteRMADevices. The caller must pass a non-null context, because isctx
	// is dereferenced when the sub-job context is built.
	private void internalExecuteRMADevices(Collection<DeviceDO> deviceList, ScheduleContext sctx) {
		int jobInstanceId = -1;
		InternalScheduleContext isctx = null;
		if (sctx != null) {
			isctx = (InternalScheduleContext)sctx;
			jobInstanceId = isctx.getJobInstanceId();
		}
		
		RMAJobResultManager rmaJobResultManager = (RMAJobResultManager)JxServiceLocator.lookup("RMAJobResultManagerEJB");
		if (rmaJobResultManager == null)
			return;
		
		if (deviceList != null && deviceList.size() != 0) {
			// lookup
			DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
			if (deviceManager == null) 
				return;

			// loop through here
			Collection <RMADeviceResult> rmaResultList = new ArrayList<RMADeviceResult>();
			for (DeviceDO deviceDO: deviceList) {
				// Each requested device is re-read. A missing one gets a FAILED row whose reason
				// names its IP when the request carried one. A present one takes its current name
				// and IP from the database rather than from the request.
				DeviceDO device= deviceManager.getADeviceById(deviceDO.getId());
				RMADeviceResult rmaDeviceResult = new RMADeviceResult();
				rmaDeviceResult.setDeviceId(deviceDO.getId());
				if (device == null) {
					rmaDeviceResult.setHostname(deviceDO.getName());
					rmaDeviceResult.setRMADeviceStatus(RMADeviceResult.RMADeviceStatusEnum.FAILED);
					if (deviceDO.getDeviceIP() != null)
						rmaDeviceResult.setRMAFailReason(" Device " + deviceDO.getDeviceIP() +" no longer exists.");
					else 
					    rmaDeviceResult.setRMAFailReason("Device no longer exists.");						
				} else {
					rmaDeviceResult.setHostname(device.getName());
					rmaDeviceResult.setIp(device.getDeviceIP());
				}				
				rmaResultList.add(rmaDeviceResult);
			}
			rmaJobResultManager.saveJobResults(rmaResultList, jobInstanceId);
		}
		
		// read the results back from the db
		Collection <RMADeviceResult> rmaDeviceResultList = rmaJobResultManager.getJobResults(jobInstanceId);
		
		JobManager jobMgr = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
		if (jobMgr == null)
			return;
		// The parent job shows 10% once setup is done; the per-device progress after that is
		// reported against the sub-job.
		jobMgr.updateJobInstanceProgress(jobInstanceId, 10.0, true);

		// The sub-job context names this bean and postExecuteRMADevices as the step to run after
		// the sub-job. Passing it below makes executeRMADevice report under the sub-job's id.
		InternalScheduleContext subCtx = isctx.makeSubJobScheduleContext("RMADevicesManagerEJB", 
				"postExecuteRMADevices", 100);
		RMADevicesManager rmaMgr = (RMADevicesManager)JxServiceLocator.lookup("RMADevicesManagerEJB");
		if (rmaMgr == null)
			return;

		rmaMgr.executeRMADevice(rmaDeviceResultList, subCtx);
	}

	/**
	 * Reactivate 
	 */

		@Deprecated
		@JobData(
				name = REACTIVATE_RMA_JOB_NAME,
		        iconFileName = "cems_inventoryManagerWeb_job_RMA_Device_265x315.png",
		        detailsActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.inventory.action.DeviceRMAReportBuilder",
		        detailsActionType = "grid",
		        isCleanupNeeded = true,
		        cleanupMethod = "cleanupJobInstanceReference"
		    )
		    @Schedulable
			//This method handles an array of devices. The devices are passed as a List object.
		    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
		public JobInfoTO executeReactivateRMADevices(List<DeviceDO> deviceList, ScheduleContext sctx, boolean syncFromSpace)
		{	
			// Deprecated entry that wraps the plain device list and the sync flag into an
			// RMADeviceGUIMO and then follows the same path as reactivateDevicesFromRMA. As there,
			// nothing happens without a schedule context, and an empty list completes the job at
			// once with zero statistics.
			int jobInstanceId = -1;
			if (sctx != null)
			{
				InternalScheduleContext isctx = (InternalScheduleContext)sctx;
				jobInstanceId = isctx.getJobInstanceId();
				
				
				if (logger.isDebugEnabled()) {
					ScheduleTO schedule = null;
					logger.debug("Enter RMADevicesManagerBean:executeReactivateRMADevices()");
					if (sctx == null)
					{
						return null;
					}
					schedule = sctx.getSchedule();
					if(null != schedule) {
						logger.debug("schedule object set as " + schedule.toString());
					}
				}

				if (deviceList == null || deviceList.size() == 0)
				{
					JobManager jobMgr = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
					if (jobMgr == null)
						return null;
					
					RMAReactivateDevicesStats reactivateDevicesStats = new RMAReactivateDevicesStats(jobInstanceId);
					reactivateDevicesStats.setTotal(0);
					reactivateDevicesStats.setDeletedCount(0);
					jobMgr.setJobInstanceResult(jobInstanceId, reactivateDevicesStats, JobStatus.SUCCESS, 
							reactivateDevicesStats.toString(), null);
					return null;
				}
				

				RMADeviceGUIMO rmaDeviceGUIMO = new RMADeviceGUIMO(deviceList, syncFromSpace, false);
				internalExecuteReactivateRMADevices(rmaDeviceGUIMO, sctx);
			}
			return null;
		}
		
		public JobInfoTO reactivateDevicesFromRMARest(RMADeviceGUIMO rmaDeviceMO, ScheduleContext sctx)
				throws Exception {

			// Every check runs before any job starts, and the first failing device aborts the
			// whole request with an NBIException. A missing id, or a state other than IN_RMA or
			// RMA_REACTIVATE_FAILED, gives BAD_REQUEST. An unknown id gives NOT_FOUND, and an
			// empty or null list gives BAD_REQUEST. Null entries in the list are skipped.
			if (rmaDeviceMO.getDeviceList() != null && rmaDeviceMO.getDeviceList().size() > 0) {
				for (net.jalnero.jmp.cmp.deviceManager.DeviceDO deviceDO : rmaDeviceMO.getDeviceList()) {
					if (deviceDO != null) {
						if (deviceDO.getId() == null) {
							throw new NBIException(ResponseCode.BAD_REQUEST, "Devices id is mandatory");
						} else {
							// A null configuration status is how a device that does not exist is
							// detected here. The state names are then compared as strings,
							// ignoring case.
							DeviceStateMachineItf.DeviceConfigStatusEnum deviceStatus = deviceManager.getConfigStatusByDeviceId(deviceDO.getId());
							if (deviceStatus == null) {
								throw new NBIException(ResponseCode.NOT_FOUND,
										"Device '" + deviceDO.getId() + "' does not exist ");
							}

							if (!(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_IN_RMA.toString()
									.equalsIgnoreCase(deviceStatus.toString()) ||
									DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_RMA_REACTIVATE_FAILED.toString()
											.equalsIgnoreCase(deviceStatus.toString()))) {
								throw new NBIException(ResponseCode.BAD_REQUEST,
										"Device '" + deviceDO.getId() + "' not in 'IN RMA' state ");
							}
						}

						if (deviceDO.getDevFingerprint() != null) {
							String fingerprint = deviceDO.getDevFingerprint().trim();
							// The trimmed fingerprint must be exactly 16 groups of one or two
							// lowercase hex digits joined by colons, as in
							// a1:b2:c3:d4:e5:f6:07:18:29:3a:4b:5c:6d:7e:8f:90. Pattern.matches
							// tests the whole string, so upper-case digits, a 15-group value or
							// trailing text are rejected. A null fingerprint skips the check.
							String regex = "(([0-9a-f]{1,2}):){15}[0-9a-f]{1,2}";
							if (!Pattern.matches(regex, fingerprint)) {
								throw new NBIException(ResponseCode.BAD_REQUEST,
										"Invalid fingerprint format");
							}
						}
					}
				}
			} else {
				throw new NBIException(ResponseCode.BAD_REQUEST, "Devices is cannot be empty");
			}

			// Checked input is passed on through the looked-up bean, so it reaches
			// reactivateDevicesFromRMA as a container invocation rather than a direct method call.
			RMADevicesManager rmaDevicesMgr = (RMADevicesManager)JxServiceLocator.lookup("RMADevicesManagerEJB");
			return rmaDevicesMgr.reactivateDevicesFromRMA(rmaDeviceMO, sctx);
		}


		@Override
		@Schedulable
		@ActionLog(actionLogCallbackService = "RMADevicesManagerEJB", actionLogCallbackMethod = "getActionLog")
		@JobData(
				name = REACTIVATE_RMA_JOB_NAME,
				iconFileName = "cems_inventoryManagerWeb_job_RMA_Device_265x315.png",
				detailsActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.inventory.action.DeviceRMAReportBuilder",
				detailsActionType = "grid",
				isCleanupNeeded = true,
				cleanupMethod = "cleanupJobInstanceReference"
		)
		//This method handles an array of devices. The devices are passed as a List object.
		@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
		public JobInfoTO reactivateDevicesFromRMA(RMADeviceGUIMO rmaDeviceMO, ScheduleContext sctx)
				throws Exception {

			// Without a schedule context nothing is done and null is returned. With one, an empty
			// device list records a zero-total SUCCESS result. Any other list goes to
			// internalExecuteReactivateRMADevices with the whole request object, so per-device
			// fingerprints and the request's flags travel with it.
			int jobInstanceId = -1;
			if (sctx != null) {
				InternalScheduleContext isctx = (InternalScheduleContext) sctx;
				jobInstanceId = isctx.getJobInstanceId();

				if (rmaDeviceMO.getDeviceList() == null || rmaDeviceMO.getDeviceList().size() == 0) {
					JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
					if (jobMgr == null)
						return null;

					RMAReactivateDevicesStats reactivateDevicesStats = new RMAReactivateDevicesStats(jobInstanceId);
					reactivateDevicesStats.setTotal(0);
					reactivateDevicesStats.setDeletedCount(0);
					jobMgr.setJobInstanceResult(jobInstanceId, reactivateDevicesStats, JobStatus.SUCCESS,
							reactivateDevicesStats.toString(), null);
					return null;
				}

				internalExecuteReactivateRMADevices(rmaDeviceMO, sctx);
			}
			return null;
		}

	    /**
	     * Return results of reactivated RMA devices, including success and fail one.
	     */
	    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	    public PagingResult<RMADeviceResult> getReactivatedRMADevicesJobResults(PagingContext pagingContext, int jobId) throws Exception{
	        // Same paging read as getRMADevicesJobResults; reactivation rows are kept by the same
	        // result manager and looked up by job id in the same way.
	        RMAJobResultManager rmaJobResultManager = (RMAJobResultManager)JxServiceLocator.lookup("RMAJobResultManagerEJB");
	        if (rmaJobResultManager == null) {
	            return null;
	        }
	        return rmaJobResultManager.getJobResults(pagingContext, jobId);
	    }
		
	    @SuppressWarnings("deprecation")
		private void internalExecuteReactivateRMADevices(RMADeviceGUIMO rmaDeviceMO, ScheduleContext sctx) {
			int jobInstanceId = -1;
			InternalScheduleContext isctx = null;
			if (sctx != null) {
				isctx = (InternalScheduleContext)sctx;
				jobInstanceId = isctx.getJobInstanceId();
			}

			RMAJobResultManager rmaJobResultManager = (RMAJobResultManager)JxServiceLocator.lookup("RMAJobResultManagerEJB");
			if (rmaJobResultManager == null)
				return;

			List<DeviceDO> deviceList = rmaDeviceMO.getDeviceList();
			if (deviceList != null && deviceList.size() != 0) {
				// lookup
				DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
				if (deviceManager == null) 
					return;

				// loop through here
				Collection <RMADeviceResult> rmaResultList = new ArrayList<RMADeviceResult>();
				for (DeviceDO deviceDO: deviceList) {
					RMADeviceResult rmaDeviceResult = new RMADeviceResult();
					DeviceDO device= deviceManager.getADeviceById(deviceDO.getId());
					rmaDeviceResult.setDeviceId(deviceDO.getId());
					if (device == null) {
						rmaDeviceResult.setHostname(deviceDO.getName());
						rmaDeviceResult.setRMADeviceStatus(RMADeviceResult.RMADeviceStatusEnum.FAILED);
						if (deviceDO.getDeviceIP() != null)
							rmaDeviceResult.setRMAFailReason(" Device " + deviceDO.getDeviceIP() +" no longer exists.");
						else 
							rmaDeviceResult.setRMAFailReason("Device no longer exists.");						
					} else {
						rmaDeviceResult.setHostname(device.getName());
						rmaDeviceResult.setIp(device.getDeviceIP());
					}
					rmaResultList.add(rmaDeviceResult);
				}
				rmaJobResultManager.saveJobResults(rmaResultList, jobInstanceId);
			}

			// read the results back from the db
			Collection <RMADeviceResult> rmaDeviceResultList = rmaJobResultManager.getJobResults(jobInstanceId);

			JobManager jobMgr = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
			if (jobMgr == null)
				return;
			jobMgr.updateJobInstanceProgressREQUIRES_NEW(jobInstanceId, 10.0, true);

			InternalScheduleContext subCtx = isctx.makeSubJobScheduleContext("RMADevicesManagerEJB", 
					"postExecuteReactivateRMADevices", 100);
			RMADevicesManager rmaMgr = (RMADevicesManager)JxServiceLocator.lookup("RMADevicesManagerEJB");
			if (rmaMgr == null)
				return;

			rmaMgr.reactivateRMADevice(rmaDeviceResultList, subCtx, rmaDeviceMO);
		}

		@Deprecated
		@Schedulable
		@Splittable(splitStrategy = FixedSizeListSplitStrategy.class)
		@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
		public JobInfoTO executeReactivateRMADevice(@Split Collection<RMADeviceResult> rmaDeviceResultList, ScheduleContext sctx, boolean syncFromSpace) {
			// Deprecated per-device reactivation that takes the sync flag directly. Its rows may
			// arrive divided by the strategy named in @Splittable, and progress and the final
			// status are written against the sub-job id. The parent job id is fetched only for
			// debug messages.
			JobInfoTO  jobInfo = null;
			
			JobManager jobMgr = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
			int subJobInstanceId = -1;
			int jobInstanceId = -1;
			InternalScheduleContext isctx = null;
			if (sctx != null) {
				sctx.getSchedule();
				isctx = (InternalScheduleContext)sctx;
				subJobInstanceId = isctx.getJobInstanceId();
				jobInfo = jobMgr.getParentJobInstance(subJobInstanceId);
				jobInstanceId = jobInfo.getId();
			} else {
				return null;
			}
			
			if (rmaDeviceResultList == null || rmaDeviceResultList.size() == 0) {
				return null;
			}
			
			// Lookup RMA service
			RMADevicesManager rmaDevicesMgr = (RMADevicesManager)JxServiceLocator.lookup("RMADevicesManagerEJB");
			if (rmaDevicesMgr == null) 
				return null;
			RMAJobResultManager rmaJobResultManager = (RMAJobResultManager)JxServiceLocator.lookup("RMAJobResultManagerEJB");
			if (rmaJobResultManager == null)
				return null;
			if (jobMgr == null) 
				return null;
			
			// The integer step is 100 divided by the row count, computed only after the empty
			// check above rules out division by zero. With 3 rows the progress reads 33, 66 and
			// 99, and with more than 100 rows the step is 0.
			int percent = 0, increment = 100/rmaDeviceResultList.size();
			
			JobStatus jobStatus = JobStatus.SUCCESS;
			
			if (logger.isDebugEnabled()) {
				logger.debug("start reactivating RMA devices");
			}

			for (RMADeviceResult rmaDeviceResult: rmaDeviceResultList){
			    percent += increment; // increment even when the rma status is FAILED to show progress
			    if (RMADeviceResult.RMADeviceStatusEnum.FAILED == rmaDeviceResult.getRMADeviceStatus()) {
			    	jobStatus = JobStatus.FAILURE;
			    	// update progress
			    	jobMgr.updateJobInstanceProgress(subJobInstanceId, percent, true, null);
			    	continue;
			    }
			    
			    int did = rmaDeviceResult.getDeviceId();
				if (logger.isDebugEnabled()) {
					logger.debug("InventoryManager: reactivating RMA device " + rmaDeviceResult.getHostname() + " jobInst = " + jobInstanceId);
				}
				// retry if we have optimistic lock exception or StaleObjectStateException
				int ct = 1;
				while (ct <= MAX_EVENT_RETRIES) {
					try {
						// The retry rules match executeRMADevice, but a final failure also sends
						// the Replace_Failed event for the device to the device state machine
						// before the row is marked FAILED.
						rmaDevicesMgr.reactivateRMADeviceByDeviceId(did, syncFromSpace, sctx);
						rmaDeviceResult.setRMADeviceStatus(RMADeviceResult.RMADeviceStatusEnum.SUCCESS);
						rmaJobResultManager.updateJobResult(rmaDeviceResult, null);
						break;
					} catch (Exception ex) {
						if (ct < MAX_EVENT_RETRIES && (InfoSender.isOptimisticLockException(ex) || ex instanceof StaleObjectStateException)) {
							logger.warn(did + " Reactivating RMA device retry: Optimistic Lock Exception. Retrying for " + ct + " times");
							try {
								Thread.sleep(100);
							} catch (InterruptedException iex) {}
							ct++;
						} else {
							DeviceStateMachineItf deviceStateMachine = (DeviceStateMachineItf) JxServiceLocator.lookup("cmp.deviceManager.DeviceStateMachine");
							deviceStateMachine.event(null, String.valueOf(did), "Replace_Failed");
							String reason = ex.getLocalizedMessage();
							logger.error("Reactivating RMA device (" + rmaDeviceResult.getHostname() + ") fail reason: " + reason);
							rmaDeviceResult.setRMADeviceStatus(RMADeviceResult.RMADeviceStatusEnum.FAILED);
							rmaDeviceResult.setRMAFailReason(reason);
							jobStatus = JobStatus.FAILURE;
							try {
								rmaJobResultManager.updateJobResult(rmaDeviceResult, null);
							} catch (Exception iex) {
								iex.printStackTrace();
							}
							break;
						}
					}
				}
				jobMgr.updateJobInstanceProgress(subJobInstanceId, percent, true, null);
			}
			jobMgr.setJobInstanceResult(subJobInstanceId, null, jobStatus, null, null);
			if (logger.isDebugEnabled()) {
				logger.debug("end reactivating RMA devices");
			}

			return null;
		}

		@Override
		@Schedulable
		@Splittable(splitStrategy = FixedSizeListSplitStrategy.class)
		@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
		public JobInfoTO reactivateRMADevice(@Split Collection<RMADeviceResult> rmaDeviceResultList, ScheduleContext sctx, RMADeviceGUIMO rmaDeviceMO) {
			// Works only when a context is given. The sub-job id receives progress and the final
			// status, and the parent id appears only in debug output. Rows whose reactivation call
			// returned normally are gathered in successDevInfo for connection monitoring.
			int subJobInstanceId = -1;
			InternalScheduleContext isctx = null;
			if (sctx != null) {
				sctx.getSchedule();
				isctx = (InternalScheduleContext)sctx;
				subJobInstanceId = isctx.getJobInstanceId();
				JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
				JobInfoTO jobInfo = jobMgr.getParentJobInstance(subJobInstanceId);
				int jobInstanceId = jobInfo.getId();
				List<RMADeviceResult> successDevInfo = new ArrayList<RMADeviceResult>();
				Boolean isSyncFromSpace = rmaDeviceMO.isSyncFromSpace();

				if (rmaDeviceResultList == null || rmaDeviceResultList.size() == 0) {
					return null;
				}

				// Lookup RMA service
				RMADevicesManager rmaDevicesMgr = (RMADevicesManager) JxServiceLocator.lookup("RMADevicesManagerEJB");
				if (rmaDevicesMgr == null)
					return null;
				RMAJobResultManager rmaJobResultManager = (RMAJobResultManager) JxServiceLocator.lookup("RMAJobResultManagerEJB");
				if (rmaJobResultManager == null)
					return null;
				if (jobMgr == null)
					return null;

				// The per-device steps share 90% of the sub-job's progress, leaving the rest for
				// the monitoring phase or for the explicit 100% set when nothing succeeded. With 4
				// rows the updates are 22.5, 45, 67.5 and 90. The empty check above keeps the
				// divisor non-zero.
				double percent = 0, increment = 90.0 / rmaDeviceResultList.size();

				JobStatus jobStatus = JobStatus.SUCCESS;

				if (logger.isDebugEnabled()) {
					logger.debug("start reactivating RMA devices");
				}

				for (RMADeviceResult rmaDeviceResult : rmaDeviceResultList) {
					percent += increment; // increment even when the rma status is FAILED to show progress

					if (RMADeviceResult.RMADeviceStatusEnum.FAILED == rmaDeviceResult.getRMADeviceStatus()) {
						jobStatus = JobStatus.FAILURE;
						jobMgr.updateJobInstanceProgress(subJobInstanceId, percent, true, null);
						continue;
					}
					int deviceId = rmaDeviceResult.getDeviceId();
					if (logger.isDebugEnabled()) {
						logger.debug("InventoryManager: reactivating RMA device " + rmaDeviceResult.getHostname() + " jobInst = " + jobInstanceId);
					}

					List<DeviceDO> deviceDoList = rmaDeviceMO.getDeviceList();

					// retry if we have optimistic lock exception or StaleObjectStateException
					int ct = 1;
					while (ct <= MAX_EVENT_RETRIES) {
						try {
							String fingerprint = null;
							// The device's fingerprint is found in the request's device list by
							// matching ids. Those ids are unboxed for the comparison, so each
							// entry is expected to carry an id.
							for (DeviceDO deviceDO : deviceDoList) {
								if (deviceId == (int) deviceDO.getId()) {
									fingerprint = deviceDO.getDevFingerprint();
                                    break;
								}
							}
							// use the given fingerprint if there is one, otherwise resolve it automatically when requested
							if (fingerprint != null && !fingerprint.trim().isEmpty()) {
								deviceManager.updateDeviceFingerprint(deviceId, fingerprint);
							} else {
								// With auto-resolve, the stored fingerprint is overwritten with
								// the blank or null value, and the device's current authentication
								// status is passed to updateAuthenticationByDeviceId with this
								// context before the reactivation runs. Without auto-resolve and
								// without a fingerprint, the stored fingerprint is left alone.
								if (rmaDeviceMO.isAutoResolve()) {
									deviceManager.updateDeviceFingerprint(deviceId, fingerprint);
									DeviceDO device = deviceManager.getADeviceById(deviceId);
									deviceSvcItf.updateAuthenticationByDeviceId(deviceId, device.getAuthenticationStatus(), sctx);
								}
							}
							// The whole request object goes to the single-device reactivation so
							// its sync, commit and credential flags apply. The row is then saved
							// with its status unchanged, because SUCCESS is set only later, by the
							// monitoring timer, once the device reports up.
							rmaDevicesMgr.reactivateRMADeviceByDeviceId(deviceId, rmaDeviceMO, sctx);
							rmaJobResultManager.updateJobResult(rmaDeviceResult, null);
							rmaDeviceMO.isSyncFromSpace();
							successDevInfo.add(rmaDeviceResult);
							break;
						} catch (Exception ex) {
							if (ct < MAX_EVENT_RETRIES && (InfoSender.isOptimisticLockException(ex) || ex instanceof StaleObjectStateException)) {
								logger.warn(deviceId + " Reactivating RMA device retry: Optimistic Lock Exception. Retrying for " + ct + " times");
								try {
									Thread.sleep(100);
								} catch (InterruptedException iex) {
								}
								ct++;
							} else {
								DeviceStateMachineItf deviceStateMachine = (DeviceStateMachineItf) JxServiceLocator.lookup("cmp.deviceManager.DeviceStateMachine");
								// On a final failure the device's connection status is marked down
								// and the Replace_Failed event is sent before the row is stored as
								// FAILED with the exception message.
								deviceSvcItf.markConStatDown(deviceId,sctx);
								deviceStateMachine.event(null, String.valueOf(deviceId), "Replace_Failed");
								String reason = ex.getLocalizedMessage();
								logger.error("Reactivating RMA device (" + rmaDeviceResult.getHostname() + ") fail reason: " + reason);
								rmaDeviceResult.setRMADeviceStatus(RMADeviceResult.RMADeviceStatusEnum.FAILED);
								rmaDeviceResult.setRMAFailReason(reason);
								jobStatus = JobStatus.FAILURE;
								try {
									rmaJobResultManager.updateJobResult(rmaDeviceResult, null);
								} catch (Exception iex) {
									iex.printStackTrace();
								}
								break;
							}
						}

					}
					jobMgr.updateJobInstanceProgress(subJobInstanceId, percent, true, null);
				}

				// Devices that got through go to the timer, which finishes the job; the job manager
				// closes the job when this method returns, so it returns once the timer has. If none
				// did, the sub-job is closed here at 100%.
				if(successDevInfo != null && !successDevInfo.isEmpty()){
					// The sub-job's status so far goes to the timer, so a failure seen in the loop
					// keeps the final result FAILURE. The loop below then polls the sub-job every
					// 2 s until its state is DONE, and stops early if the thread is interrupted.
					rmaDevicesMgr.monitorDeviceStatus(successDevInfo,subJobInstanceId,isSyncFromSpace,jobStatus);
					while (jobMgr.getJobInstance(subJobInstanceId).getJobState() != JobState.DONE) {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							break;
						}
					}
				}else {
					// To get here every processed row must have failed, since each row either was
					// pre-failed, joined successDevInfo or hit a final failure; so jobStatus is
					// FAILURE on this branch.
					jobMgr.updateJobInstanceProgress(subJobInstanceId, 100.0, true, null);
					jobMgr.setJobInstanceResult(subJobInstanceId, null, jobStatus, null, null);
				}
				if (logger.isDebugEnabled()) {
					logger.debug("end reactivating RMA devices");
				}
			}
			return null;
		}

		@Override
		public void monitorDeviceStatus(List<RMADeviceResult> successDevInfo , int jobId , Boolean isSyncFromSpace, JobStatus jobStatus){
			// The context carries the devices still pending, the sub-job id, the start time the
			// five-minute limit is measured from, the sync flag used in the timeout message, and
			// whether the sub-job already had a failure.
			ReactivateRMATimeoutContext timeoutContext = new ReactivateRMATimeoutContext();
			timeoutContext.setRMAResultList(successDevInfo);
			timeoutContext.setJobId(jobId);
			long curr = System.currentTimeMillis();
			timeoutContext.setTime(new Long(curr));
			timeoutContext.setIsSyncFromSpace(isSyncFromSpace);
			if(jobStatus==JobStatus.FAILURE)
				timeoutContext.setIsJobFailed(true);
			// The timer first fires 10 s after creation and then every 10 s, so about 30 ticks
			// occur before isTimeExceeded stops it.
			timerService.createTimer(10000L, 10000L, timeoutContext);
		}

		@Timeout
		private void monitorDeviceStatus(Timer timer){

			JobManager jobMgr = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
			Serializable info = timer.getInfo();

			if(!(info instanceof ReactivateRMATimeoutContext)){
				timer.cancel();
				return;
			}

			ReactivateRMATimeoutContext timeoutContext = (ReactivateRMATimeoutContext)info;
			try{
				// The timer is cancelled first, then stopDeviceMonitoringHandler fails the devices
				// still pending and closes the job.
				if(isTimeExceeded(timeoutContext)){
					timer.cancel();
					stopDeviceMonitoringHandler(timeoutContext);
					log.error("Cancel RMA Reactivation Device Monitoring Timer for job: "+timeoutContext.getJobId()+" due to reason Device Monitoring Timeout");
					return;
				}

				JobInfoTO jobInfo = jobMgr.getJobInstance(timeoutContext.getJobId());
				// A cancelled job only stops the timer; its rows and status are left as they were.
				if(jobInfo.getJobStatus() == JobStatus.CANCELLED){
					timer.cancel();
					log.error("Cancel RMA Reactivation Device Monitoring Timer for job: "+timeoutContext.getJobId()+" due to reason Job is cancelled");
					return;
				}

				checkAndUpdateDeviceStatus(timer,timeoutContext);
			}catch (Exception e) {
				timer.cancel();
				log.error("Cancel RMA Reactivation Device Monitoring Timer for job: "+timeoutContext.getJobId()+" due to reason "+e.getMessage());
				jobMgr.updateJobInstanceProgress(timeoutContext.getJobId(), 100.0, true, null);
				jobMgr.setJobInstanceResult(timeoutContext.getJobId(), null, JobStatus.FAILURE, null, null);
			}
		}



		// Elapsed time is measured from the millisecond timestamp stored when monitoring started,
		// against a limit of 300000 ms. A context started 299 s ago is still within the limit, and
		// one started 300 s ago is not.
		private boolean isTimeExceeded(ReactivateRMATimeoutContext timeoutContext) {
			boolean result = true;
			int timeout = 300000;

			long startTime = timeoutContext.getTime();
			long currTime = System.currentTimeMillis();

			if((currTime-startTime) < timeout)
				result = false;

			return result;
		}

		// Only devices whose record reports status "up" are marked SUCCESS and taken out of the
		// pending list. A device that is no longer found is marked FAILED and flags the job as
		// failed. Every visited row is written back, and an error on one device is logged without
		// stopping the others.
		private void checkAndUpdateDeviceStatus(Timer timer, ReactivateRMATimeoutContext timeoutContext){
			try {
				RMAJobResultManager rmaJobResultManager = (RMAJobResultManager)JxServiceLocator.lookup("RMAJobResultManagerEJB");
				JobManager jobMgr = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
				Iterator<RMADeviceResult> iter = timeoutContext.getRMAResultList().iterator();
				while(iter.hasNext()){
					RMADeviceResult rmaDeviceResult = iter.next();
					try {
						DeviceDO device = deviceManager.getADeviceById(rmaDeviceResult.getDeviceId());
						if(device != null){
							// A null status would throw here; the per-device catch below takes it,
							// so that device simply stays pending until the next tick.
							if(device.getStatus().equals("up")){
								rmaDeviceResult.setRMADeviceStatus(RMADeviceResult.RMADeviceStatusEnum.SUCCESS);
								iter.remove();
							}
						}else{
							rmaDeviceResult.setRMADeviceStatus(RMADeviceResult.RMADeviceStatusEnum.FAILED);
							rmaDeviceResult.setRMADescription("Device was removed from Space");
							timeoutContext.setIsJobFailed(true);
						}
						rmaJobResultManager.updateJobResult(rmaDeviceResult, null);
					}catch (Exception e){
						log.error("Unable to update job result for device "+rmaDeviceResult.getDeviceId());
					}
				}


				// Once the pending list is empty the timer is cancelled and the result is written:
				// FAILURE if the loop flagged a missing device or the sub-job already had failures
				// when monitoring began, SUCCESS otherwise, then 100% progress. For example, two
				// pending devices that come up on the first and second ticks end on the second
				// tick with SUCCESS.
				if(timeoutContext.getRMAResultList().isEmpty()){
					logger.error("Cancel RMA Reactivation Device Monitoring Timer because all devices are either connected successfully or removed from space for job: "+timeoutContext.getJobId());
					timer.cancel();
					if(timeoutContext.isJobFailed())
						jobMgr.setJobInstanceResult(timeoutContext.getJobId(), null, JobStatus.FAILURE, null, null);
					else
						jobMgr.setJobInstanceResult(timeoutContext.getJobId(), null, JobStatus.SUCCESS, null, null);
					jobMgr.updateJobInstanceProgress(timeoutContext.getJobId(), 100.0, true, null);
					return;
				}

			}catch (Exception e){
				log.error("Error in checkAndUpdateDeviceStatus: "+e);
			}
		}

		// Closes a watch that ran out of time. Every device still pending is stored as FAILED with
		// a connection-timeout description, prefixed with a note about the pushed configuration
		// when the sync flag was set. The job is then set to 100% and FAILURE. Errors on single
		// rows are logged and skipped.
		private void stopDeviceMonitoringHandler(ReactivateRMATimeoutContext timeoutContext){
			try {
				RMAJobResultManager rmaJobResultManager = (RMAJobResultManager)JxServiceLocator.lookup("RMAJobResultManagerEJB");
				String failReason = "Timeout in establishing device connection.";
				if(timeoutContext.getIsSyncFromSpace()) {
					failReason = "Device configuration from Space has been pushed to device. " + failReason;
				}
				for(RMADeviceResult rmaDeviceResult : timeoutContext.getRMAResultList()){
					try {
						rmaDeviceResult.setRMADeviceStatus(RMADeviceResult.RMADeviceStatusEnum.FAILED);
						rmaDeviceResult.setRMADescription(failReason);
						rmaJobResultManager.updateJobResult(rmaDeviceResult, null);
					}catch (Exception e){
						log.error("Unable to update job result for device "+rmaDeviceResult.getDeviceId());
					}
				}
				JobManager jobMgr = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
				jobMgr.updateJobInstanceProgress(timeoutContext.getJobId(), 100.0, true, null);
				jobMgr.setJobInstanceResult(timeoutContext.getJobId(), null, JobStatus.FAILURE, null, null);
			}catch (Exception e){
				log.error("Error in stopDeviceMonitoringHandler due to "+e);
			}
		}

	    /**
	     * This is post action of RMA reactivation; it restores the object state
	     * of the reactivated devices and records the job statistics.
	     */
	    
	    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
		public JobInfoTO postExecuteReactivateRMADevices(RMADeviceGUIMO rmaDeviceMO, 
	            ScheduleContext sctx) {
		    	int jobInstanceId = -1;
	        if (sctx != null) {
	            InternalScheduleContext isctx = (InternalScheduleContext)sctx;
	            jobInstanceId = isctx.getJobInstanceId();
	            // Post-step named when internalExecuteReactivateRMADevices builds the sub-job
	            // context. Here total comes from the request's device list, not from the stored
	            // rows, so that list must be non-null.
	            List<DeviceDO> deviceList = rmaDeviceMO.getDeviceList();
	            int total = deviceList.size();
	            RMAJobResultManager rmaJobResultManager = (RMAJobResultManager)JxServiceLocator.lookup("RMAJobResultManagerEJB");
	            if (rmaJobResultManager == null) {
	                return null;
	            }
	            
	            // Ids of SUCCESS rows get their script and image associations handled first. Any
	            // exception there is only logged, so the statistics below are still recorded.
	            try {
		            List<Integer> successIds = new ArrayList<Integer>();
		            List<RMADeviceResult> rmaResult = (List<RMADeviceResult>) rmaJobResultManager.getJobResults(jobInstanceId);
		            if (rmaResult != null && !rmaResult.isEmpty()) {
		            	for(RMADeviceResult rmaDeviceResult : rmaResult) {
		            		if (rmaDeviceResult != null && 
		            				RMADeviceResult.RMADeviceStatusEnum.SUCCESS.equals(rmaDeviceResult.getRMADeviceStatus())) {
		            			successIds.add(rmaDeviceResult.getDeviceId());
		            		}
		            	}
		            	
		            	if (!successIds.isEmpty()) {
		            		reactivateObjectState(successIds, rmaDeviceMO.isSyncFromSpace(), sctx);
		            	}
		            }
	            } catch(Exception e) {
	            	DetailedLoggerUtility.logException(logger, "Error in postExecuteReactivateRMADevices : Failed to " +
	            			"reactivate object state during device reactivation from RMA.", e);
	            }
	            
	            // Counts follow the same rule as postExecuteRMADevices: the SUCCESS count is
	            // stored as the deleted count, and a single FAILED row makes the job FAILURE.
	            int rmaCount = rmaJobResultManager.getJobResultCount(jobInstanceId, RMADeviceResult.RMADeviceStatusEnum.SUCCESS);
	            int rmaFailCount = rmaJobResultManager.getJobResultCount(jobInstanceId, RMADeviceResult.RMADeviceStatusEnum.FAILED);
	            RMAReactivateDevicesStats reactivateDevicesStats = new RMAReactivateDevicesStats(jobInstanceId);
	            reactivateDevicesStats.setTotal(total);
	            reactivateDevicesStats.setDeletedCount(rmaCount);
	            
	            JobManager jobMgr = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
	            if (jobMgr == null) {
	                return null;
	            }
	            JobStatus jobStatus = JobStatus.SUCCESS;
	            if (rmaFailCount > 0)
	                jobStatus = JobStatus.FAILURE;
	            jobMgr.setJobInstanceResult(jobInstanceId, reactivateDevicesStats, 
	                    jobStatus, reactivateDevicesStats.toString(), null);
	            return null;
	        }
	        return null;
	    }
	    
		private void syncDeviceConfig2Space(int deviceId) throws RMAException {

			// Pulls the configuration from the device and saves it into the database as RAW
			// configuration. An empty result only logs a warning. Any exception, including one
			// from a null reply, is rethrown as RMAException.
			logger.info("syncDeviceConfig2Space::deviceId "+deviceId);

		    String configStr = "";
		    
		    try {
		    	
		        ImportConfigService importSrvc = (ImportConfigService) JxServiceLocator.lookup("ImportConfigServiceEJB");
		        configStr = importSrvc.getConfigurationFromDevice(deviceId);

		        
				logger.info("retrieved the config from device \n"+ configStr);
		        
		        if(configStr.length() > 0){
		            //When the configuration is successfully fetched from device, we will then 
			    	 //save the configuration to the DB in Raw format
				    IConfigurationService m_oConfigurationService = (IConfigurationService)JxServiceLocator.lookup("ConfigServiceEJB");
				    m_oConfigurationService.saveDeviceConfigIntoDB(deviceId,  configStr, IConfigurationService.ConfigType.RAW);  
					    
		        } else logger.warn("Failed to retrieve config from device "+ deviceId );
		
		    } catch (Exception e) {
		    	logger.error("Failed while sync config from device to space "+ deviceId);
		        throw new RMAException(e);
		    }
		}
		
		private boolean isClusterDevice(int deviceId){
	    	
	    	// True only when the device's redundancy group status is PRIMARY or SECONDARY. Any
	    	// other value, or any exception while reading the device, for example for a device
	    	// that no longer exists, gives false.
	    	DeviceManagerItf deviceManager = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB");
	    	boolean isClusterDevice = true;
	    	try{
	    	DeviceDO deviceDO = deviceManager.getADeviceById(deviceId);
	    	DeviceDO.RedundancyGroupStatusEnum RedudancyGroup = deviceDO.getRedundancyGroupStatus();
	    	if((RedudancyGroup == DeviceDO.RedundancyGroupStatusEnum.PRIMARY) || (RedudancyGroup == DeviceDO.RedundancyGroupStatusEnum.SECONDARY)) 
	    		isClusterDevice = true;
	    	else isClusterDevice = false;
	    	} catch (Exception e){logger.error("Encounter exception for device "+ deviceId +"!", e);
	    							isClusterDevice = false;}
	    	
	    	return isClusterDevice;
	    }
		/**
		 * This is just one atomic Reactivate RMA job.
		 */

		public void reactivateRMADeviceByDeviceId(int rootDeviceId, boolean syncFromSpace) throws Exception {
			// The two-argument form runs the reactivation with a null schedule context.
			reactivateRMADeviceByDeviceId(rootDeviceId, syncFromSpace, null);
		}
		
		@Override
		public void reactivateRMADeviceByDeviceId(int rootDeviceId, boolean syncFromSpace, ScheduleContext sctx) throws Exception {
			// Builds a request object with only the sync flag set, so the confirm-commit,
			// credential and auto-resolve options keep whatever the no-argument constructor gives
			// them.
			RMADeviceGUIMO rmaDeviceGUIMO = new RMADeviceGUIMO();
			rmaDeviceGUIMO.setSyncFromSpace(syncFromSpace);
			reactivateRMADeviceByDeviceId(rootDeviceId, rmaDeviceGUIMO, sctx);
		}
		@Override
		public void reactivateRMADeviceByDeviceId(int rootDeviceId, RMADeviceGUIMO rmaDeviceMO, ScheduleContext sctx) throws Exception {
			// Single-device reactivation: connect, restore the configuration, then mark the device
			// reactivated. A device that no longer exists, or a null DeviceSvcEJB lookup, ends the
			// call without error. Most other failures are thrown as RMAException, which the
			// calling retry loop records.
			boolean syncFromSpace = rmaDeviceMO.isSyncFromSpace();
			DeviceManagerItf deviceManager = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB.remote");
			DeviceDO deviceDO = deviceManager.getADeviceById(new Integer(rootDeviceId));
		    
			//let's make sure the device is still valid.
			if (null == deviceDO) {
				return;
			}
	        
			DeviceServiceItf deviceSvcItf = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB.remote");
			DeviceSvcInf deviceMgr = (DeviceSvcInf) JxServiceLocator.lookup("DeviceSvcEJB.remote");
									
			ArrayList<Integer> didList = new ArrayList<Integer>();
			didList.add(rootDeviceId);
			
			if(deviceMgr == null){
			    return;
			}
			
			//Retrieve the device connection information.
			DeviceConnDO cDO = null;
			try{
				cDO = deviceSvcItf.getDeviceConnectionInfo(rootDeviceId);
				
			} catch (Exception e) {
				logger.error("Failed to retrieve device connection information");
			}
			int deviceId = deviceDO.getId();
			
			DeviceStateMachineItf deviceStateMachine = (DeviceStateMachineItf) JxServiceLocator.lookup("cmp.deviceManager.DeviceStateMachine.remote");
			
			Integer deviceIdInt = new Integer(deviceId);
			// When the connection cannot be brought up, the device is re-read so that a key
			// conflict or fingerprint conflict is reported with its own message; otherwise a
			// general connection failure is thrown.
			if (!forcedDeviceConnect(deviceDO, cDO, rmaDeviceMO)) {            
				deviceDO = deviceManager.getADeviceById(deviceId);
				if (deviceDO != null && deviceDO.getAuthenticationStatus() != null) {
					if (deviceDO.getAuthenticationStatus().equals(DeviceStateMachineItf.AuthenticationStatus.KEY_CONFLICT)
							|| deviceDO.getAuthenticationStatus().equals(DeviceStateMachineItf.AuthenticationStatus.KEY_CONFLICT_UNVERIFIED)) {
						throw new RMAException("Unable to connect to device, due to device key conflict.");
					} else if(deviceDO.getAuthenticationStatus().equals(DeviceStateMachineItf.AuthenticationStatus.FINGER_PRINT_CONFLICT)) {
						throw new RMAException("Unable to connect to device, due to device fingerprint conflict.");
					}
				}
				logger.error("RMA reactivate: connection to device " + deviceId + " not up. Unable to restore configuration.");
				throw new RMAException("Unable to connect to device.");
			} else {
	            // After a successful connect, a set VM-architecture flag is cleared through
	            // setVmArchitectureById with null values, and the SPACE_Connect event is sent to
	            // the device state machine before any configuration work.
	            Boolean isVMArchSupported = deviceDO.getIsVmArchitecture();
	            if(isVMArchSupported != null) {
	                deviceManager.setVmArchitectureById(deviceDO.getId(), null, null);
	            }
                deviceStateMachine.event(null, deviceIdInt.toString(), "SPACE_Connect");
	        }

			// Retrieve the latest device configuration.
			String configurationStr = "";
			
			// Create a Map with deviceDO and latest device configuration.
			HashMap <DeviceDO, String> sConfigPushMap = new HashMap<DeviceDO, String>();
			if (deviceId != 0 && deviceDO != null)
		    {
		    	IConfigurationService m_oConfigurationService = (IConfigurationService)JxServiceLocator.lookup("ConfigServiceEJB");
		    	
		    	// Now let's retrieve the device config from the DB, and re-apply.
		    	try {
		    		// The latest stored configuration is the one that gets restored. A lookup
		    		// error or a null result fails the reactivation before anything is pushed.
		    		configurationStr = m_oConfigurationService.getLatestConfiguration(deviceId, null, false);
					
				} catch (ConfigurationException ce) {
					ce.printStackTrace();
					logger.error("ConfigurationException: " + ce.getMessage());
					throw new RMAException(ce);
				}
		    	// if we don't have a configuration, let's fail the RMA.
		    	if (configurationStr == null)
		    	{
		    		throw new RMAException("Device config not found");
		    	}
		    	
		    	Map <Integer, StatusMessage> oStatusMap = null;
		    	DMICmdStat cmdStat = null;
		    	
		    	// We perform 2 tries in case the first fails.
		    	int current = 0;
		    	int max_retry = 2;
		    	// Two attempts at most. When the first throws, correctRMAConfiguration rewrites
		    	// the configuration and the loop tries once more with it; a failure on the second
		    	// attempt is rethrown as RMAException. The map entry is put again on each pass so
		    	// the retry pushes the rewritten text.
		    	while (current <max_retry){
		    		sConfigPushMap.put(deviceDO, configurationStr);
		    		current += 1;
		    		
		    		try {
		    			HashMap<String, String> dmiParams = new HashMap<String, String>();
		    			dmiParams.put("defaultEditConfigOperation", "replace");
		    			boolean forceConfirmedCommit = false;
						// Confirmed commit is forced only when the request asks for it; dmiParams,
						// which always carries the replace edit operation, is used only by the
						// synchronous push further down.
						if (rmaDeviceMO.isConfirmCommit()) {
							forceConfirmedCommit = true;
						}

					// The application setting chooses between two modes. In the isSpaceAsSOR mode,
					// with syncFromSpace set, the stored configuration is pushed through
					// activateRMA. Without the flag, the device's configuration is only copied
					// into the database, and only for PRIMARY or SECONDARY cluster members.
					if (ApplicationSettingUtils.isSpaceAsSOR())
					{
						// sync from space
						if(syncFromSpace){
							cmdStat = activateRMA(configurationStr, deviceDO, forceConfirmedCommit);
						}
						// sync from device - overwrite the DB config with config retrieved from the device
						else{
							logger.info("isSSOR :: syncfromDevice for device "+ deviceDO);
							
							if(isClusterDevice(deviceId)){
								logger.info("isCluster :: overwrite the config of space using device  "+ deviceDO);
								syncDeviceConfig2Space(deviceDO.getId());
							}
							
						}
							
					}else
					{
					    // In the other mode only the syncFromSpace case pushes, synchronously
					    // through the configuration service. A missing map or entry throws on
					    // either attempt, while a Failure status throws only on the first, so a
					    // Failure on the second attempt leaves the loop and is reported after it.
					    if(syncFromSpace) 
					    {
					    	oStatusMap = m_oConfigurationService.pushConfigurationSynchronously
									(sConfigPushMap, true, null, "RMA-Reactivate", "Reactivate", dmiParams, forceConfirmedCommit);
					    	if (oStatusMap == null || oStatusMap.get(deviceId) == null  || 
						    		(StatusCodeType.Failure.equals(oStatusMap.get(deviceId).getStatusCode()) && current < max_retry)
							    ){
						    	throw new RMAException("No results for restoration operation");
						    }

						}else logger.info("isNSOR :: syncfromDevice for device "+ deviceDO);
					}

		    		}catch (Exception e) {
		    			e.printStackTrace();
		    			logger.error("Exception: " + e.getMessage());
		    			if (current < max_retry){//  first try has failed.
	    					logger.warn("RMA Failed first time, will retry again.");

		    				configurationStr = correctRMAConfiguration(configurationStr);
		    				
		    				// The map is cleared so a status left over from the failed attempt
		    				// cannot be read after the retry.
		    				oStatusMap = null; // reset so we can retry
		    				continue;
		    			}

		    			throw new RMAException(e);
		    		}

		    		break; //success
			    
		    	}
		    	
		    	//now log the event
				if (ApplicationSettingUtils.isSpaceAsSOR()) {
					if (cmdStat != null && cmdStat.getStatus().equals(StatusCodeType.Success))
					//log the change
					{
						try {
							CommitTag commitTag = new CommitTag();
							commitTag.addInternalComment(CommitTag.MODULE_NAME, MODULE_NAME_FOR_COMMIT_COMMENT);
							ConfigChangeLogUtility.logInbandDeviceConfigChange(deviceDO.getId(), cmdStat, deviceDO,
									commitTag, "NA", manager);
							ConfigChangeLogUtility.updateDeviceConfig(deviceDO, commitTag, cmdStat, -1);
							ConfigChangeLogUtility.rejectPendingOOBChanges(deviceDO.getId());
						} catch (Exception e) {
							throw new RMAException(e);
						}
					}

				} else if((syncFromSpace) && (StatusCodeType.Failure.equals(oStatusMap.get(deviceId).getStatusCode()))){


		    		String pushErr = "error pushing config: "+ oStatusMap.get(deviceId).getErrorMessage();
		    		logger.error(pushErr);
		    		String pushErrDetails = "error details: "+ oStatusMap.get(deviceId).getErrorDetails();
		    		logger.error(pushErrDetails);
		    		String rpcErr = "rpc-error: "+ oStatusMap.get(deviceId).extractRpcErrorMessage();
		    		logger.error(rpcErr);
		    		
		    		String errmsg = "Failed to update Configuration from Space to device";
		    		logger.error(errmsg );
		    		
		    		// For a channel-open failure the connection is set up again before the push
		    		// error itself is thrown; the result of that reconnect does not change the
		    		// outcome.
		    		if(pushErr.toLowerCase().contains("failed to open netconf channel")) {
		    			//try reconnecting over SSH
		    			forcedDeviceConnect(deviceDO, cDO, rmaDeviceMO);
		    			throw new RMAException(pushErr);
		    		}

		    		throw new RMAException(errmsg); 
		        }
		    }

			try {
				// The device is marked reactivated last, after the configuration handling
				// succeeded. In the isSpaceAsSOR mode the closing state-machine event depends on
				// whether inband changes are pending for the device.
				deviceMgr.ReactivateRMADevice(deviceDO);
				//update deviceStateMachine for SSOR Mode
				if(ApplicationSettingUtils.isSpaceAsSOR()) {
					if (inbandChangeItf.hasChangesForDevice(deviceDO.getId())) {
						deviceStateMachine.event(null, deviceIdInt.toString(), "Finish_SSOR_Reactivating_RMA_With_Space_Change ");
					}else {
						deviceStateMachine.event(null, deviceIdInt.toString(), "Finish_SSOR_Reactivating_RMA");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new RMAException(e);
			}

		}
		
		// Runs for the devices whose reactivation succeeded. Script associations are restaged or
		// removed first, then image associations are removed when not syncing from the stored
		// configuration. An empty device lookup does nothing.
		private void reactivateObjectState(List<Integer> deviceIds, boolean syncFromSpace, ScheduleContext sctx) {
			DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
			List<DeviceDO> deviceList = deviceManager.getDeviceDataByDeviceIds(deviceIds);
			if (deviceList != null && !deviceList.isEmpty()) {
				//Reactivate Script State
				reactivateScriptState(deviceList, syncFromSpace, sctx);
				
				//Reactivate Image State
				removeImageAssociation(deviceList, syncFromSpace);
			}
			
		}


		private void removeImageAssociation(List<DeviceDO> deviceDOList, boolean syncFromSpace) {
			// Acts only when the sync flag is off. Associations are read before they are deleted
			// so the audit entry can list each device's image names. The audit step after the try
			// block runs even after an exception, with whatever targets were built by then.
			if(deviceDOList != null && !deviceDOList.isEmpty()  && (!syncFromSpace)) {
				List<Integer> deviceIDList = new ArrayList<Integer>();
				Map<Integer, DeviceDO> deviceIdAndDeviceDOMap = new  HashMap<Integer, DeviceDO> ();
				ArrayList<ModifiedObjectTO> targets = new ArrayList<ModifiedObjectTO>();
				for(DeviceDO deviceDO : deviceDOList) {
					if(deviceDO != null) {
						deviceIDList.add(deviceDO.getId());
						deviceIdAndDeviceDOMap.put(deviceDO.getId(), deviceDO);
					}
				}
				try {
					
					DeviceImageAssociationMgr imageMgmtIntf = (DeviceImageAssociationMgr) JxServiceLocator.lookup("DeviceImageAssociationManagerEJB");
					Map<Integer, List<DeviceImageAssociationMO>> associationMap = imageMgmtIntf.getDeviceImageAssociationMapbyDeviceIDList(deviceIDList);
					if(associationMap != null && !associationMap.isEmpty()) {
						// One call deletes the associations for the whole id list, not only for
						// the devices found in associationMap.
						imageMgmtIntf.deleteDeviceImageAssociationByDeviceIDList(deviceIDList, true);
						
						List<DeviceImageAssociationMO> associationMOs = null;
						DeviceDO deviceDO = null;
						StringBuilder sb = null;
						ModifiedObjectTO target = null;
						
						for(Integer deviceId : associationMap.keySet()) {
							associationMOs = associationMap.get(deviceId);
							if(associationMOs != null && !associationMOs.isEmpty()) {
								target = new ModifiedObjectTO();
								sb = new StringBuilder();
								deviceDO = deviceIdAndDeviceDOMap.get(deviceId);
								// The detail text is the fixed sentence followed by each image
								// name with a comma before it, for example "... associations are
								// removed.,imgA,imgB". Devices without associations get no audit
								// target.
								sb.append("Device "+ deviceDO.getName() + " ( "+deviceDO.getDeviceIP()+" ) is " +
										"going through RMA process., Hence the following Image Device" +
										" associations are removed.");
								for(DeviceImageAssociationMO associationMO : associationMOs) {
									sb.append(","+associationMO.getImageName());
								}
								target.setModifiedObjectName(deviceDO.getName());
								target.setModifiedObjectDetail(sb.toString());
								target.setModifiedObjectType("");
								targets.add(target);	
							}
						}
						
					}
				} catch (Exception e) {
					DetailedLoggerUtility.logException(logger, "Error in reactivateImageState: Failed to " +
	        			"remove image during device reactivation from RMA.", e);
				}
				String taskName = "Remove Device Image Association";
				String descritption = "Device(s) are going through RMA process. Hence the corresponding Device Image Associations are removed.";
				generateAuditLog(targets, taskName, descritption);
			}
		}


		// With the sync flag on, each associated script is staged and enabled on the device again
		// at its deployed version under this job's id, except that scripts recorded as DISABLED
		// are staged but not enabled. With the flag off, all script associations of these devices
		// are removed and one audit target per device lists the removed script names.
		private void reactivateScriptState(List<DeviceDO> deviceDOList, boolean syncFromSpace, ScheduleContext sctx) {
			List<Integer> deviceIDList = new ArrayList<Integer>();
			Map<Integer, DeviceDO> deviceIdAndDeviceDOMap = new HashMap<Integer, DeviceDO>();
			for(DeviceDO deviceDO : deviceDOList) {
				if(deviceDO != null) {
					deviceIDList.add(deviceDO.getId());
					deviceIdAndDeviceDOMap.put(deviceDO.getId(), deviceDO);
				}							
			}

			// The schedule context must be non-null here because the job id for the restaged
			// scripts is read from it.
			InternalScheduleContext isctx = (InternalScheduleContext)sctx;
			int jobId = isctx.getJobInstanceId();

			ScriptDeviceAssociationMgr associationMgr = (ScriptDeviceAssociationMgr) JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
			Map<Integer, ArrayList<ScriptDeviceAssociationMO>> associationMap = associationMgr.getScriptsAssoicationMapByDeviceIds(deviceIDList);
			if(associationMap != null && !associationMap.isEmpty()) {
				if(syncFromSpace) {
					
					ScriptManagementIntf scriptMgmtIntf = (ScriptManagementIntf) JxServiceLocator.doLookup("cems/ScriptManagementEJB/local");
					
					for(Integer deviceId : associationMap.keySet()) {
						ArrayList<ScriptDeviceAssociationMO> associationMOs = associationMap.get(deviceId);		
						if(associationMOs != null && !associationMOs.isEmpty()) {
							boolean isEnableScript = true; 
							for(ScriptDeviceAssociationMO scriptDeviceAssociationMO : associationMOs) {
								// The flag is reset for each association so that one disabled
								// script does not carry over to the next.
								isEnableScript = true;
								if(scriptDeviceAssociationMO.getScriptStatus().equals(ScriptStatusEnum.DISABLED))
									isEnableScript = false;
								scriptMgmtIntf.stageAndEnableScripts(scriptDeviceAssociationMO.getScriptId(), deviceId, 
										scriptDeviceAssociationMO.getDeployedVersion(), jobId, isEnableScript);
							}
						}				
					}
				} else {
					
					associationMgr.removeAssociationForDevices(deviceIDList);
					
					ArrayList<ModifiedObjectTO> targets = new ArrayList<ModifiedObjectTO>();
					
					DeviceDO deviceDO = null;
					ModifiedObjectTO target = null;
					StringBuilder sb = null;
					
					for(Integer deviceId : associationMap.keySet()) {
						target = new ModifiedObjectTO();
						sb = new StringBuilder();
						deviceDO = deviceIdAndDeviceDOMap.get(deviceId);	
						
						sb.append("Device "+ deviceDO.getName() + " ( "+deviceDO.getDeviceIP()+" ) is " +
								"going through RMA process., Hence the following Script Device" +
										" associations are removed.");
						ArrayList<ScriptDeviceAssociationMO> scriptDeviceAssociationMOs = associationMap.get(deviceId);
						if(scriptDeviceAssociationMOs != null && !scriptDeviceAssociationMOs.isEmpty()) {
							for(ScriptDeviceAssociationMO associationMO : scriptDeviceAssociationMOs) {
								sb.append(","+associationMO.getScriptName());
							}
						}
						target.setModifiedObjectName(deviceDO.getName());
						target.setModifiedObjectDetail(sb.toString());
						target.setModifiedObjectType("");
						
						targets.add(target);
					}
					
					generateAuditLog(targets,"Remove Device Script Association","Device(s) are going through RMA process. " +
							" Hence the corresponding Device Script Associations are removed.");
				}			
			}
		}


		private void generateAuditLog(ArrayList<ModifiedObjectTO> targets, String taskName, String description) {
			// Writes one audit entry for all targets, with job id 0, the current time in
			// milliseconds, fixed application and workspace names and result Success. An empty or
			// null target list writes nothing, and recording errors are only logged.
			if(targets != null && !targets.isEmpty()) {				
				try {
					
					new ModifiedObjectTO();
					
					AuditlogTO auditMsg = new AuditlogTO();
					auditMsg.setJobId(0);
					auditMsg.setTimeStamp(new Date(System.currentTimeMillis()).getTime());
					auditMsg.setTaskName(taskName);
					auditMsg.setApplicationName("Network Management Platform");
					auditMsg.setWorkSpaceName("Device Management");
					auditMsg.setExecResult("Success");
					auditMsg.setDescription(description);
					auditMsg.setTargetList(targets);
					
					AuditlogRecorder auditMgr  = (AuditlogRecorder) JxServiceLocator.lookup("cmp.sm.AuditlogRecorderEJB");
					
					auditMgr.recordAndGetAuditLogMessage(auditMsg,null);				
					
				} catch (Exception e) {
					DetailedLoggerUtility.logException(log, "Exception in method generateAuditLog while adding audit log", e);
				}
			}
		}


		// Rewrites a configuration for the second push attempt. The default namespace is stripped,
		// and the comment markers are swapped for placeholder elements so they pass through the
		// XSL transform intact. Then rma-trim.xsl is applied and the markers are put back.
		private String correctRMAConfiguration(String configurationStr) throws TransformerException, IOException{
			/* remove the default namespace of configuration only */
			configurationStr = ExtConfigUtils.stripDefaultNamespace(configurationStr, false);
			
			// protect the junos comments from the transformation
			configurationStr = configurationStr.replaceAll(ExtConfigUtils.xmlJunosStartComment, "<JUNOSCOMMENTS>");
			configurationStr = configurationStr.replaceAll(ExtConfigUtils.xmlJunosEndComment, "</JUNOSCOMMENTS>");

			StreamSource streamSource = new StreamSource(new StringReader(configurationStr));
			// The stylesheet is loaded through the context class loader from a path built from
			// this class's package name, so rma-trim.xsl has to be packaged in that same package
			// directory.
			String basedir = this.getClass().getPackage().getName().replace(".", File.separator);
			InputStream xslInputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(basedir + File.separator + "rma-trim.xsl");
			XslProcessor processor = XslProcessor.getXslProcessor();
			configurationStr = processor.transform(xslInputStream, streamSource, false, null);

			configurationStr = configurationStr.replaceAll("<JUNOSCOMMENTS>", ExtConfigUtils.xmlJunosStartComment);
			configurationStr = configurationStr.replaceAll("</JUNOSCOMMENTS>", ExtConfigUtils.xmlJunosEndComment);

			return configurationStr;
		}
		
		public void reactivateRMADeviceByDeviceId(ApiContextInterface ac, int deviceId) {
			DeviceSvcInf deviceMgr = (DeviceSvcInf) JxServiceLocator.lookup("DeviceSvcEJB");
			
			if(deviceMgr == null){
			    return;
			}
			
			DeviceDO device = new DeviceDO();
			device.setId(deviceId);
		}
		
	
		// Tries to bring a management connection up, then reports whether a test RPC succeeds. For
		// the "wwjunos" adapter the connection record is switched to the adapter connect action,
		// the admin credentials are added, and the record is checked with isDeviceManageable; a
		// non-zero error code is only logged. Other devices get a session-init message with the
		// SSH port, credentials, address, fingerprints and authentication status.
		private boolean forcedDeviceConnect (final DeviceDO deviceDO, DeviceConnDO cDO, RMADeviceGUIMO rmaDeviceMO) 
		{
			final int deviceId = deviceDO.getId();
			DevConnMonitorItf dcmItf = (DevConnMonitorItf)JxServiceLocator.lookup("DevConnMonitorEJB");
			
			if("wwjunos".equals(deviceDO.getAdapterName())){
				try {
					cDO.setActionType(DeviceConnDO.ActionType.CONNECTADAPTEREDDEV);
					cDO.addNewCredentialEntry(cDO.adminName(), cDO.adminPassword());
					int errcode = dcmItf.isDeviceManageable(cDO);
					if (errcode != 0) {
						logger.error("Fail to connect to wwwjunos device adapter " + deviceDO.getAdapterName() + " errcode=" + errcode);
					}
				}catch(Exception e) {
					logger.error(e);
				}
			} else {
				//Invoke DevIOActor to init the session.
				DevIOOutgoingCtrMsg msg = new DevIOOutgoingCtrMsg(52);
				msg.setPort(cDO.getSSHPort());
				msg.setDeviceID(deviceId);
				//Use the new user credentials if given, else the admin ones
				if (rmaDeviceMO.isNewUser() && rmaDeviceMO.getUserName() != null && rmaDeviceMO.getPassword() != null) {
					msg.setUsername(rmaDeviceMO.getUserName());
					msg.setPassword(rmaDeviceMO.getPassword());
				} else {
					msg.setUsername(cDO.adminName());
					msg.setPassword(cDO.adminPassword());
				}
				msg.setIP(deviceDO.getIpAddr());
				msg.setFingerPrint(cDO.getFingerPrint());
				msg.setConflictFingerprint(cDO.getConflictFingerprint());
	            msg.setAuthenticationStatus(deviceDO.getAuthenticationStatus());
				dcmItf.initDeviceConnection(msg);
			} 
		
			// The returned value depends only on the test RPC, not on whether the connect step
			// above reported an error.
			return testNetconfChannel(deviceId);
		}

		// Polls with a system-information RPC up to 40 times, sleeping 5 s after each miss, so it
		// can wait about 200 s before giving up. After each miss the device is re-read so a newly
		// recorded authentication status is seen. A key conflict, unverified key conflict or
		// fingerprint conflict ends the polling at once with false.
		private boolean testNetconfChannel (int deviceID) {

			boolean channelIsUp = false;
			int sleepInterval = 5000;
			int maxRetries = 40;

			String rpcStr = "<get-system-information/>";
			DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
			DeviceDO device = deviceManager.getADeviceById(deviceID);

			for (int retry = 0; retry < maxRetries; retry ++){
				//Then let's make sure the channel is up or not.

				if (DeviceImageFileUtil.executeRPCOnDevice(device, rpcStr))
				{
					logger.info("establish connection to UnRMA device by " + retry + " times");
					channelIsUp = true;
					break;
				} else {
	                //Check if there is any security error
	                device = deviceManager.getADeviceById(deviceID);
	                if (device != null && device.getAuthenticationStatus() != null) {
	                    if (device.getAuthenticationStatus().equals(DeviceStateMachineItf.AuthenticationStatus.KEY_CONFLICT)
	                            || device.getAuthenticationStatus().equals(DeviceStateMachineItf.AuthenticationStatus.KEY_CONFLICT_UNVERIFIED)
	                            || device.getAuthenticationStatus().equals(DeviceStateMachineItf.AuthenticationStatus.FINGER_PRINT_CONFLICT)) {
	                        return false;
	                    }
	                }
					logger.info("try to verify the connection to UnRMA device " + (retry + 1)  +" times");
					try {
						Thread.sleep(sleepInterval);
					} catch (InterruptedException e) {
						
					}
				}
			}

			return channelIsUp;
		}
		
		// Pushes a configuration as a replace edit under a confirmed commit, with the automatic
		// configuration import skipped and a commit comment tagged with this module and the inband
		// change type. The device's configuration is then fetched and its replies are appended to
		// the push status. That status must be Success, or a JMPException carrying the collected
		// error details is thrown.
		private DMICmdStat activateRMA(String configStr, DeviceDO device, boolean forceConfirmedCommit) throws JMPException {
		    
	        DMICmd dmiCmd = (DMICmd)JxServiceLocator.lookup("DMICmdEJB");
	        DMIParams params = new DMIParams();
	        params.netconfConfirmedCommit = true;
	        params.defaultEditConfigOperation = "replace";
	        params.skipConfigImport = true;
	        params.devId = device.getId();
	        params.deviceFamily = device.getDeviceFamily();
	        CommitTag commitTag = new CommitTag();
	        commitTag.addInternalComment(CommitTag.MODULE_NAME, MODULE_NAME_FOR_COMMIT_COMMENT);
	        commitTag.addInternalComment(CommitTag.CHANGE_TYPE,CommitTag.INBAND);
	        params.commmitComment=commitTag.getCombinedCommentStr();
	        params.timeStamp = null;
	        if (forceConfirmedCommit) {
	        	params.forceConfirmedCommit = true;
	        }
	        DMICmdStat cmdStat = null;
	        
	        cmdStat = dmiCmd.updateEditConfig(params, configStr, false);
	        
	        cmdStat = getLatestDeviceConfig(device.getId(), cmdStat);
	    
		    if (!cmdStat.getStatus().equals(StatusCodeType.Success))
		    {
		        String errorMsg = "RMA Resync failed due to: \n" + getErrorDetails(cmdStat);
		        logger.error(errorMsg);
		        throw new JMPException(errorMsg);
		    }
		    
		    logger.info("RMA Resync  on device "+params.devId+" is successful");
		    
		    return cmdStat;
			
		}
		
		// If the fetch fails, the error is logged and the push status is returned unchanged.
		// Otherwise the fetch's replies are appended to it, so error details gathered from it
		// later include those replies too.
		private DMICmdStat getLatestDeviceConfig(Integer deviceId, DMICmdStat cmdStat) {
			//After restoring configuration from space we fetch the config from the device, so
			//that all the relevant post processing we do w.r.t configuration is done.
			DMICmdStat configReply = null;
			try {
			    //fetch the config from device
			    ImportConfigService importSrvc = (ImportConfigService) JxServiceLocator.lookup("ImportConfigServiceEJB");
                configReply = importSrvc.getConfigFromDevice(deviceId);
			    
			} catch (Exception e) {
			    //If we get exceptions in fetching device configuration, the config saved in DB would be old
			    //one before sync with device was done.
			    logger.error("Failed while fetching config from device after restoring the configuration: "+ deviceId);
			    return cmdStat;
			}
			if(configReply!=null) {
			    List<NetconfReply> replylist = configReply.getReplyData();
                for (NetconfReply aReply : replylist) {
                    cmdStat.addNetconfReply(aReply);
                }
			}
			return cmdStat;
		}
		
		// Builds a message from the error_message of every NetconfError in every reply, joined
		// with no separator after a leading space, then adds the result text under a Details
		// heading. Each pair of newlines is then replaced by two spaces, for example "a\n\nb"
		// becomes "a  b", so the returned text never has two newlines in a row.
		public static String getErrorDetails(DMICmdStat cmdStat) {
			String errorMsg = " ";
			
			if (cmdStat.getReplyData() != null) {
				//Get NetconfReply here
			    List<NetconfReply> rpcReplyList = cmdStat.getReplyData();
				NetconfReply aStat;
				Iterator<NetconfReply> i;
				int cnt = 0;
				boolean errPersent = false;
				for (i = rpcReplyList.iterator();  i.hasNext();) {
					aStat = i.next();
					aStat.getRpcData();
					List<NetconfError> lstError = aStat.getErrorVec();
					if (lstError != null && lstError.size() > 0) {
						Iterator iterErrors = null;
						for (iterErrors = lstError.iterator();  iterErrors.hasNext();) {
							errPersent = true;
							NetconfError errorInfo = (NetconfError) iterErrors.next();
							errorMsg+=errorInfo.error_message;
						}
					}
					cnt++;
				}
			}

			
			if (cmdStat.getResultToString()!=null){
				errorMsg += "\nDetails:\n"+cmdStat.getResultToString()+"\n";
			}

			while (errorMsg.contains("\n\n")) {
				errorMsg = errorMsg.replaceAll("\n\n",
						"  ");
			}

			return errorMsg;
		}

	    
}

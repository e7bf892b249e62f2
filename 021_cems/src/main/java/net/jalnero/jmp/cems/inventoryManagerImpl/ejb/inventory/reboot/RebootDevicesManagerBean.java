/*
 * Runs the scheduled reboot or power-off job over a set of devices, sending each device one XML
 * RPC through the DMI command bean and keeping one result row per device in the reboot job result
 * manager. executeRebootDevices is the scheduled entry. It hands a non-empty list to
 * internalExecuteRebootDevices, which saves a starting row for each device and then calls
 * executeRebootDevice, either inline for a single row or under a sub-job context.
 * executeRebootDevice calls rebootDeviceByDeviceId for each row and saves the outcome, and
 * postExecuteRebootDevices turns the SUCCESS and FAILED counts into the final job status. After a
 * successful reboot, waitForDeviceToReConnect polls the device's connection status in the
 * background. Calls between beans go through JxServiceLocator lookups instead of this, so
 * container annotations such as @Asynchronous and the transaction attributes apply to them.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory.reboot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;
import java.util.regex.Matcher;

import javax.ejb.AsyncResult;
import javax.ejb.Asynchronous;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.annotation.distribution.Splittable;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.inventory.RebootDeviceBean;
import net.jalnero.jmp.cems.inventory.RebootDeviceResult;
import net.jalnero.jmp.cems.inventory.RebootDeviceResult.RebootDeviceStatusEnum;
import net.jalnero.jmp.cems.inventory.RebootDevicesManager;
import net.jalnero.jmp.cems.inventory.RebootDevicesStats;
import net.jalnero.jmp.cems.inventoryManager.inventory.model.DeviceUIUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.distribution.FixedSizeListSplitStrategy;
import net.jalnero.jmp.cmp.jobManager.InfoSender;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobUtils;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.common.configuration.ServerConfiguration;
import net.jalnero.space.server.config.extension.SpaceTypedConfigAttributes;

import org.apache.log4j.Logger;
import org.hibernate.StaleObjectStateException;

/**     
 * The bean implementation class for the reboot devices stateless session bean.
 *
 **/
@Stateless(name = "RebootDevicesManagerEJB" )
@Remote(JobManagerCallerInterface3.class)
@Local(RebootDevicesManager.class)
public class RebootDevicesManagerBean extends JobWorker implements RebootDevicesManager
{
     /**
      * The name of the reboot devices job
      */
     private static final String REBOOT_JOB_NAME                  = "Reboot Devices";
     
     @PersistenceContext(unitName="InventoryPersistenceUnit") private EntityManager em ;
     @PersistenceContext(unitName="InventoryPersistenceUnit") private EntityManager manager ;
     
     /**
      * Caps the attempts per device in executeRebootDevice: up to ten tries, with a 100 ms pause
      * after each optimistic-lock failure.
      */
     private static int  MAX_EVENT_RETRIES = 10;

     Logger logger = Logger.getLogger(this.getClass());

     /**
      * Each action has three forms: plain, both-routing-engines for dual-RE devices that are not a
      * virtual chassis, and all-members for a virtual chassis. The message forms carry a $MESSAGE
      * placeholder that is filled from the bean's message.
      */
     private static String REBOOT_DEVICE =
                           "<request-reboot></request-reboot>";
     
     private static String REBOOT_DEVICE_DUALRE =
             "<request-reboot><both-routing-engines/></request-reboot>";
     
     private static String REBOOT_DEVICE_VIRTUAL_CHASSIS =
             "<request-reboot><all-members/></request-reboot>";

     private static String REBOOT_DEVICE_MESSAGE =
                           "<request-reboot><message>$MESSAGE</message></request-reboot>";

     private static String REBOOT_DEVICE_MESSAGE_DUALRE =
             "<request-reboot><message>$MESSAGE</message><both-routing-engines/></request-reboot>";
     
     private static String REBOOT_DEVICE_MESSAGE_VIRTUAL_CHASSIS =
             "<request-reboot><message>$MESSAGE</message><all-members/></request-reboot>";

     private static String POWER_OFF_DEVICE =
                           "<request-power-off></request-power-off>";
     
     private static String POWER_OFF_DEVICE_DUALRE =
             "<request-power-off><both-routing-engines/></request-power-off>";
     
     private static String POWER_OFF_DEVICEVIRTUAL_CHASSIS =
             "<request-power-off><all-members/></request-power-off>";
     

     private static String POWER_OFF_DEVICE_MESSAGE =
                           "<request-power-off><message>$MESSAGE</message></request-power-off>";

     private static String POWER_OFF_DEVICE_MESSAGE_DUALRE =
             "<request-power-off><message>$MESSAGE</message><both-routing-engines/></request-power-off>";
     
     private static String POWER_OFF_DEVICE_MESSAGE_VIRTUAL_CHASSIS =
             "<request-power-off><message>$MESSAGE</message><all-members/></request-power-off>";

     /**
      * Regex for the literal $MESSAGE placeholder; the backslash is needed because an unescaped $
      * is the end-of-input anchor in a pattern.
      */
     private static String MESSAGE    = "\\$MESSAGE";
     
     // Escapes the message as XML text and quotes it for use as a regex replacement
     private static String toMessageReplacement(String message) {
         // The ampersand must be replaced first, so the '&' introduced by "&lt;" and "&gt;" is not
         // escaped a second time. For example "a<b & c" becomes "a&lt;b &amp; c".
         String escaped = message.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
         // replaceAll reads $ and \ in a replacement as group syntax, so a message like "cost $5"
         // would otherwise be taken as a reference to group 5 and fail.
         return Matcher.quoteReplacement(escaped);
     }
     
     /**
      * Returns true only when the RPC returns Success. It returns false when the device is not
      * found, is an lsys device, is not "up", or when no DMI bean is found, and it throws when the
      * RPC status is anything other than Success. executeRebootDevice catches that exception and
      * stores its message as the row's reason.
      */
     @Override
     public boolean rebootDeviceByDeviceId(int rootDeviceId, RebootDeviceBean bean) throws Exception {
         boolean result = false;

         DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote"); 
         DeviceDO device = deviceManager.getADeviceById(new Integer(rootDeviceId));
         
         // A missing device yields false without any RPC being sent.
         if (null == device) {
        	 return result;
         }
         
         // Lsys devices and devices whose connection status is not exactly "up" are skipped and
         // yield false.
         if (device != null && device.isLsysDevice() != true && "up".equals(device.getConnectionStatus())) {
             DMIParams params = new DMIParams();
             // Carries the device family, id and OS version so the DMI bean can address the right
             // device.
             params.netconfConfirmedCommit = true;
             params.deviceFamily = device.getDeviceFamily();
             params.devId  = device.getId();
             params.version = device.getOSVersion();

             // Create rpc request
             List<String> rpcrequest = new ArrayList<String>();
             String rpcFullRequest = null;
             
             if(bean.isPowerOff()){
            	 // Dual-RE wins only when the virtual chassis status is null or false. For
            	 // example, isDualRE true with status TRUE falls through to the all-members form,
            	 // and isDualRE true with status null takes both-routing-engines.
            	 if(true == device.isDualRE() && (device.getVirtualChassisStatus() == null || device.getVirtualChassisStatus() != true)){
            		 if (bean.getMessage() != null)
                         rpcFullRequest = POWER_OFF_DEVICE_MESSAGE_DUALRE.replaceAll(MESSAGE, toMessageReplacement(bean.getMessage()));
            		 else
                         rpcFullRequest = POWER_OFF_DEVICE_DUALRE;
            	 } else if(Boolean.TRUE ==  device.getVirtualChassisStatus()){
            		 if(bean.getMessage() != null)
            			 rpcFullRequest = POWER_OFF_DEVICE_MESSAGE_VIRTUAL_CHASSIS.replaceAll(MESSAGE, toMessageReplacement(bean.getMessage()));
            		 else
            			 rpcFullRequest = POWER_OFF_DEVICEVIRTUAL_CHASSIS;
            	 } else {
            		 // Neither dual-RE nor virtual chassis: the plain request, with the message if
            		 // one is set.
            		 if (bean.getMessage() != null)
            			 rpcFullRequest = POWER_OFF_DEVICE_MESSAGE.replaceAll(MESSAGE, toMessageReplacement(bean.getMessage()));
            		 else
            			 rpcFullRequest = POWER_OFF_DEVICE;
            	 }
              
             } else {
            	 // Same three-way choice as for power-off, using the reboot templates.
            	 if(true == device.isDualRE() && (device.getVirtualChassisStatus() == null || device.getVirtualChassisStatus() != true)){
            		 if (bean.getMessage() != null)
                         rpcFullRequest = REBOOT_DEVICE_MESSAGE_DUALRE.replaceAll(MESSAGE, toMessageReplacement(bean.getMessage()));
            		 else
                         rpcFullRequest = REBOOT_DEVICE_DUALRE;
            	 } else if(Boolean.TRUE ==  device.getVirtualChassisStatus()){
            		 if(bean.getMessage() != null)
            			 rpcFullRequest = REBOOT_DEVICE_MESSAGE_VIRTUAL_CHASSIS.replaceAll(MESSAGE, toMessageReplacement(bean.getMessage()));
            		 else
            			 rpcFullRequest = REBOOT_DEVICE_VIRTUAL_CHASSIS;
            	 } else {
            		 if (bean.getMessage() != null)
            			 rpcFullRequest = REBOOT_DEVICE_MESSAGE.replaceAll(MESSAGE, toMessageReplacement(bean.getMessage()));
            		 else
            			 rpcFullRequest = REBOOT_DEVICE;
            	 }
             }
             // Only one RPC is sent per device.
             rpcrequest.add(rpcFullRequest);

             // The bean is looked up instead of using this, so waitForDeviceToReConnect runs
             // through the container proxy and returns at once as an @Asynchronous call.
             RebootDevicesManager rebootDevicesMgr = (RebootDevicesManager) JxServiceLocator.lookup("RebootDevicesManagerEJB");
             DMICmd dmiCmd = (DMICmd) JxServiceLocator.lookup("DMICmdEJB");

             if (dmiCmd != null) {
                 DMICmdStat dmiCmdStat = dmiCmd.operationalRpcReq(params, rpcrequest);
                 // Any status other than Success becomes an exception, not a false return, so the
                 // caller records the failure with a reason.
                 if (!dmiCmdStat.getStatus().equals(StatusCodeType.Success)) {
                     result = false;
                     logger.error("RPC request failure and rpc request: " + rpcrequest);
                     throw new Exception("Could not rpc successfully");
                 } else {
                     result = true;
                     logger.debug("Successfully reboot for device " + device   );
                     
                     // The reconnect wait is started only for reboots; a powered-off device is not
                     // polled.
                     if (bean.isPowerOff() != true){
                    	 rebootDevicesMgr.waitForDeviceToReConnect(device);
                     }
                     
                 }
             } else
                 result = false;
                
         }
         else
             result = false;
         return result;
     }


 	
 	/**
 	 * Runs with no transaction and returns a Future. With the defaults of 60000 ms and 30 rounds
 	 * it can take about 31 minutes: one optional first wait, then up to 30 sleeps.
 	 */
 	@Override
 	@Asynchronous
 	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
 	public Future<Boolean> waitForDeviceToReConnect(DeviceDO device){
 		 
 		try{
 			boolean reconnected = false;
 			int count = 0;
 			
 			// The sleep interval and the round count come from server configuration, with 60000 ms
 			// and 30 as the fallbacks.
 			long sleepTime = ServerConfiguration.getLong(SpaceTypedConfigAttributes.DEVICE_REBOOT_CONNECT_WAIT_TIME_ATTR, 
 					60000L);
 			
 			int totalCount = ServerConfiguration.getInt(SpaceTypedConfigAttributes.DEVICE_REBOOT_CONNECT_RETRY_COUNT_ATTR, 30);
 			
 			DeviceServiceItf deviceServiceBean = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB");
 		
 			// A status of 1 is what the loop treats as up. If the device still shows 1 right after
 			// the RPC, one interval passes before polling starts, so the old connection is not
 			// read as a reconnect.
 			if(deviceServiceBean.getDeviceConnStatus(device.getId().intValue()) == 1){
 				Thread.sleep(sleepTime);
 			}

 			logger.info("Waiting for the device to reconnect after reboot." + device.getHostName());
 	 		//Loop here and keep on resetting device polling status
 	 		for(; count < totalCount; count++) {
 	 			// Each round resets the device's polling status, sleeps, and then checks for
 	 			// status 1.
 	 			deviceServiceBean.resetPollingStatus(device.getId(), 0, false);
 	 			Thread.sleep(sleepTime);
 	 			if(deviceServiceBean.getDeviceConnStatus(device.getId().intValue()) == 1){
 	 				logger.info("Device is up");
 	 				reconnected = true;
 	 				break;
 	 			} 
 	 		}
 	 		// The result comes from one last status read, not from the loop. A status of 0 is
 	 		// failure and any other value counts as reconnected, even after all rounds have run
 	 		// out.
 	 		int connStatus = deviceServiceBean.getDeviceConnStatus(device.getId());
 	 		if(connStatus == 0){
 	 			reconnected = false;
 	 			logger.error("Failed to reconnect and sync device." + device.getHostName());
 	 		} else {
 	 			reconnected = true;
 	 			logger.info("Device in sync state." + device.getHostName());
 	 		}
 		 
 	 		return new AsyncResult(reconnected);
 	 		
 		} catch(Exception e){
 			// Any exception, including an interrupted sleep, is logged and turned into a false
 			// Future below.
 			logger.error("Exception for device " + device.getHostName() + " while waiting for it to reconnect "+ e.getMessage());
 		} 
 		return new AsyncResult(false);
 	}
     
     /**
      * Clean up the job results.
      * @param jobInstanceIds - the job instance IDs to be purged.
      */
     public List<Integer> cleanupJobInstanceReference(List<Integer> jobInstanceIds, ArchiveInfoMO archiveInfoMO)
     {
    	 
         // Null or empty input returns null without any lookup.
         if(jobInstanceIds==null || jobInstanceIds.isEmpty()) return null;
         try {
        	 RebootJobResultManager rebootJobResultManager = (RebootJobResultManager) JxServiceLocator.lookup("RebootJobResultManagerEJB");
        	 // On success it returns whatever the result manager reports. If the lookup or cleanup
        	 // throws, the whole input list is returned instead.
        	 return rebootJobResultManager.cleanUpJobResults(jobInstanceIds);
         } catch (Exception e) {
        	 logger.error("Exception occur in cleanUpJobInstanceReference:" + e.getMessage(), e);
         }
         return jobInstanceIds;
     }


     @Override
     @JobData(name=REBOOT_JOB_NAME,
              iconFileName="cmp_resourceDistributionManagerWeb_job_upload_rsa_key.png",
              detailsActionURL="/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.inventory.action.reboot.RebootDeviceReportBuilder",
              detailsActionType="grid",
              isCleanupNeeded=true,
              appName="CMP",
              ilpName = "rebootDevices",
              cleanupMethod="cleanupJobInstanceReference",
              retryActionURL="/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.inventory.action.reboot.RebootDeviceRetryJobBuilder",
              detailsREST_HREF="/api/space/device-management/job-instances/{job-id}/reboot-devices-job-results",
              detailsREST_MediaType="vnd.net.juniper.space.device-management.job-instances.reboot-devices-job-results",
              retryContentType="vnd.net.juniper.space.device-management.reboot-devices-request",
              retryRESTURL="/api/space/device-management/reboot-devices?old-job=/api/space/job-management/jobs/{job-id}"
     )
     @Schedulable
     @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
     public JobInfoTO executeRebootDevices(RebootDeviceBean bean,
                                    ScheduleContext            sctx)
     {
         List<DeviceDO>	    deviceList = bean.getDevices();	
         
         int jobInstanceId = -1;
         
         // The context supplies the job instance id. Without a context, jobInstanceId stays -1 and
         // the method returns null at once.
         if(sctx!=null)
         {
         
        	 InternalScheduleContext		isctx = (InternalScheduleContext)sctx;
        	 jobInstanceId						  = isctx.getJobInstanceId();
        
        	 if(logger.isDebugEnabled()) 
        	 {        		 
        		 ScheduleTO 	schedule = null;
        		 logger.debug("Enter RebootDevicesManagerBean:executeRebootDevices()");
         
        		 if (sctx == null) return null;
         
        		 schedule = sctx.getSchedule();
        		 if (schedule != null) 
        		 {
        			 logger.debug("schedule object set as "+schedule.toString());
                 
        		 }
         
        	 }
         
        	 // A non-empty list goes to internalExecuteRebootDevices, which records results and
        	 // final status itself.
        	 if(deviceList != null && deviceList.size() !=0)
        	 {
        		 internalExecuteRebootDevices(bean,sctx);
             
        	 }
        	 else
        	 {
        		 // With no devices, no rows are made; the job is marked SUCCESS here with a total
        		 // and a reboot count of zero.
        		 JobManager jobMgr =(JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
 	    		   	 if (jobMgr == null) 
 	    		   		 return null;
                 
        		 RebootDevicesStats rebootDevicesStats = new RebootDevicesStats(jobInstanceId);
        		 // Since there are no devices selected, both total and processed are 0 
        		 rebootDevicesStats.setTotal(0);
        		 rebootDevicesStats.setRebootCount(0);
        		 try
        		 {
        			 // The stats object is serialized and stored as the job result, with its
        			 // toString as the details text.
        			 Serializable rebootDevicesStatser = JobUtils.serializeObject(rebootDevicesStats);
        			 jobMgr.setJobInstanceResult(jobInstanceId, 
        					 rebootDevicesStatser, 
        					 JobStatus.SUCCESS, 
        					 rebootDevicesStats.toString(), 
        					 null);
        		 }
        		 catch(Exception ex)
        		 {
        			 ex.printStackTrace();
        		 }
             
        	 }
         }
         // Always returns null; all outcomes are reported through JobManager.
         return null;

     }
     /**
      * Paged view of the rows for a job, taken straight from the result manager.
      */
     @Override
     @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
     public PagingResult<RebootDeviceResult> getRebootDevicesJobResults(PagingContext ctx, int jobId) 
         throws Exception
     {   	 
    	 RebootJobResultManager rebootJobResultManager = (RebootJobResultManager) JxServiceLocator.lookup("RebootJobResultManagerEJB");
    	 if (rebootJobResultManager == null) return null;
    	 return rebootJobResultManager.getJobResults(ctx, jobId);
     }
     
     /**
      * Same as above but filtered by status; nullStatus is passed on to the result manager as
      * given.
      */
     @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
     public PagingResult<RebootDeviceResult> getRebootDevicesJobResults(PagingContext ctx, int jobId,
         RebootDeviceStatusEnum status, boolean nullStatus) 
         throws Exception
     {   	 
    	 RebootJobResultManager rebootJobResultManager = (RebootJobResultManager) JxServiceLocator.lookup("RebootJobResultManagerEJB");
    	 if (rebootJobResultManager == null) return null;
    	 return rebootJobResultManager.getJobResultsByStatus(ctx, jobId,status,nullStatus);
     }
     
     /**
      * Total is the number of devices in the bean, and the reboot count is the number of SUCCESS
      * rows. Any FAILED row makes the job FAILURE; for example, 5 devices with 3 SUCCESS and 1
      * FAILED gives total 5, count 3 and FAILURE.
      */
     @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
     public JobInfoTO postExecuteRebootDevices(RebootDeviceBean bean,
         ScheduleContext            sctx)
     {
         List<DeviceDO>	    deviceList = bean.getDevices();
         
         int jobInstanceId = -1;
         
         if(sctx!=null)
         {         
        	 InternalScheduleContext		isctx = (InternalScheduleContext)sctx;
        	 jobInstanceId						  = isctx.getJobInstanceId();
        
        	 int total = deviceList.size();
        
        	 //get the Job result
        	 RebootJobResultManager rebootJobResultManager = (RebootJobResultManager) JxServiceLocator.lookup("RebootJobResultManagerEJB");
        	 if (rebootJobResultManager == null) return null;
         
        	 // The counts come from the stored rows, so rows marked FAILED for missing devices
        	 // count against the job too.
        	 int	rebootdCount = rebootJobResultManager.getJobResultCount(jobInstanceId,
            		      net.jalnero.jmp.cems.inventory.RebootDeviceResult.RebootDeviceStatusEnum.SUCCESS);
        	 int rebootFailCount = rebootJobResultManager.getJobResultCount(jobInstanceId,
    		      net.jalnero.jmp.cems.inventory.RebootDeviceResult.RebootDeviceStatusEnum.FAILED);
         
        	 RebootDevicesStats rebootDevicesStats = new RebootDevicesStats(jobInstanceId);
        	 rebootDevicesStats.setTotal(total);
        	 rebootDevicesStats.setRebootCount(rebootdCount);
        	 JobManager jobMgr =(JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
        	 if (jobMgr == null) return null;
             
        	 JobStatus jobStatus = JobStatus.SUCCESS;
        	 if(rebootFailCount > 0)
        		 jobStatus = JobStatus.FAILURE;
        	 
        	 try
        	 {                 
        		 Serializable rebootDevicesStatser = JobUtils.serializeObject(rebootDevicesStats);
        		 String jobDetails = rebootDevicesStats.toString();
        		 // Lsys devices were skipped in rebootDeviceByDeviceId, so a note is added to the
        		 // details text.
        		 if(isHasLsysDevices(deviceList)){
        			 jobDetails = jobDetails + "The lsys devices in the selected devices will be skipped.";
        		 }
        		 jobMgr.setJobInstanceResult(jobInstanceId, rebootDevicesStatser, jobStatus,jobDetails, null);
        	 }
        	 catch(Exception ex)
        	 {
        		 ex.printStackTrace();
        	 }
         }
         return null;
     }
     
     //check whether there are lsys device
     private boolean isHasLsysDevices(List<DeviceDO> deviceDOList){
    	 DeviceDO deviceDO = null;
    	 DeviceManagerItf deviceManager = DeviceUIUtils.getDeviceManager();
    	 for(DeviceDO dsd : deviceDOList){
    		 deviceDO = deviceManager.getADeviceById(dsd.getId());
    		 if(deviceDO != null && deviceDO.isLsysDevice() == true){
    			 return true;
    		 }
    	 }
    	 return false;
     }
     
     /**
      * Reboot the devices in the list.
      */
     private void internalExecuteRebootDevices(RebootDeviceBean bean,
                                            ScheduleContext            sctx)
     {
      
         Collection<DeviceDO>	    deviceList = bean.getDevices();
         
         int					jobInstanceId = -1;
         InternalScheduleContext		isctx = null;
         // Without a context, jobInstanceId stays -1 and isctx stays null.
         if(sctx!=null)
         {
        	 isctx  			  = (InternalScheduleContext)sctx;
        	 jobInstanceId 					  = isctx.getJobInstanceId();
         }
         
         //get the Job result
         RebootJobResultManager rebootJobResultManager = (RebootJobResultManager) JxServiceLocator.lookup("RebootJobResultManagerEJB");
         if (rebootJobResultManager == null) return;
         
         // Builds one starting row per device before any RPC is sent.
         if(deviceList != null &&  deviceList.size()!=0)
         {
        	 DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote"); 
        	 if (deviceManager == null) return;
             
        	 Collection<RebootDeviceResult> rebootResultList = new ArrayList<RebootDeviceResult>();
    			 
        	 for(DeviceDO deviceDO : deviceList){
        		 DeviceDO device = deviceManager.getADeviceById(deviceDO.getId());
        		 RebootDeviceResult rebootDeviceResult = new RebootDeviceResult();
        		 rebootDeviceResult.setDeviceId(deviceDO.getId());
        		 // A device missing from the device manager gets a FAILED row, with its IP in the
        		 // reason when one is known; executeRebootDevice skips such rows.
        		 if(device == null){
        			 rebootDeviceResult.setHostname(deviceDO.getName());
        			 rebootDeviceResult.setRebootDeviceStatus(RebootDeviceStatusEnum.FAILED);
        			 if(deviceDO.getDeviceIP() != null){
        				 rebootDeviceResult.setRebootFailReason(" Device "+deviceDO.getDeviceIP()+" no longer exists.");
        			 }else{
        				 rebootDeviceResult.setRebootFailReason("Device no longer exists.");
        			 } 
        		 } else {
        			 // Rows for found devices get a hostname and IP only. Their status is left
        			 // unset, so executeRebootDevice will try them.
        			 rebootDeviceResult.setHostname(device.getName());
        			 rebootDeviceResult.setIp(device.getDeviceIP());
        		 }
        		 rebootResultList.add(rebootDeviceResult);
        	 }                  		 
        	 // All starting rows are saved in one call under the job instance id.
        	 rebootJobResultManager.saveJobResults(rebootResultList, jobInstanceId);
         }
	    		 
         // Rows are read back from the result manager, so the list passed on is what was stored,
         // FAILED rows included.
         Collection<RebootDeviceResult> rebootDeviceResultList = rebootJobResultManager.getJobResults(jobInstanceId);
         // Exactly one row runs inline under the same context, and the final status is then set
         // directly by calling postExecuteRebootDevices. Any other count goes to the sub-job
         // branch.
         if(rebootDeviceResultList.size()==1){
        	 RebootDevicesManager rebootMgr = (RebootDevicesManager)JxServiceLocator.lookup("RebootDevicesManagerEJB");
        	 if (rebootMgr == null) return;

        	 // Called through the looked-up bean so the container handles the call and its
        	 // annotations.
        	 rebootMgr.executeRebootDevice(rebootDeviceResultList, bean, isctx);

        	 postExecuteRebootDevices(bean, isctx);
         }else{
        	 JobManager jobMgr =(JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
        	 if (jobMgr == null) return;

        	 // Progress is set to 10% before the sub-job starts.
        	 jobMgr.updateJobInstanceProgress(jobInstanceId, 10.0, true);
        	 // The sub-job context is given this bean's name and postExecuteRebootDevices; on this
        	 // path postExecuteRebootDevices is not called directly.
        	 InternalScheduleContext subCtx = isctx.makeSubJobScheduleContext(
        			 "RebootDevicesManagerEJB", "postExecuteRebootDevices", 100);
	    			 
        	 RebootDevicesManager rebootMgr = (RebootDevicesManager)JxServiceLocator.lookup("RebootDevicesManagerEJB");
        	 if (rebootMgr == null) return;
        	 rebootMgr.executeRebootDevice(rebootDeviceResultList, bean, subCtx);
         }

     }

     @Override
     @Schedulable
     @Splittable(splitStrategy=FixedSizeListSplitStrategy.class)
     @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
     public JobInfoTO executeRebootDevice(@Split Collection<RebootDeviceResult> rebootDeviceResultList,
         RebootDeviceBean bean,
         ScheduleContext            sctx)
     {
         int						jobInstanceId = -1;
         InternalScheduleContext		isctx	  = null;
         if(sctx!=null)
         { 
        	 isctx           										  = (InternalScheduleContext)sctx;
        	 jobInstanceId	 										  = isctx.getJobInstanceId();
         }
         
         // A null or empty list does nothing and returns null.
         if(rebootDeviceResultList!=null && rebootDeviceResultList.size() !=0)
         {
        	 RebootDevicesManager rebootDevicesMgr = (RebootDevicesManager) JxServiceLocator.lookup("RebootDevicesManagerEJB");
        	 if (rebootDevicesMgr == null) return null;
             
        	 RebootJobResultManager rebootJobResultManager = (RebootJobResultManager) JxServiceLocator.lookup("RebootJobResultManagerEJB");
        	 if (rebootJobResultManager == null) return null;
             
        	 JobManager jobMgr =(JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
        	 if (jobMgr == null) return null;
             
        	 int count = 0;
        	 int total = rebootDeviceResultList.size();
        	 // Only rows that were already FAILED and exceptions change jobStatus to FAILURE. A
        	 // false return marks the row FAILED but leaves jobStatus unchanged, while
        	 // postExecuteRebootDevices counts FAILED rows separately.
        	 JobStatus jobStatus = JobStatus.SUCCESS;
        	 if(logger.isDebugEnabled()) 
        	 {
        		 logger.debug("start rebooting devices");
        	 }
             
        	 
        	 for(RebootDeviceResult rebootDeviceResult : rebootDeviceResultList)
        	 {
        		 count++;
        		 // Rows already marked FAILED, such as missing devices, are never retried here.
        		 if(RebootDeviceStatusEnum.FAILED != rebootDeviceResult.getRebootDeviceStatus()){
        			 int did = rebootDeviceResult.getDeviceId();

        			 if(logger.isDebugEnabled())
        				 logger.debug("InventoryManager: deleting device "+rebootDeviceResult.getHostname()+" jobInst = "+jobInstanceId);
        			 // ct counts attempts from 1 up to MAX_EVENT_RETRIES.
        			 int ct = 1;
        			 Boolean rebootOutcome = null;
        			 lp:
        				 while(ct<=MAX_EVENT_RETRIES)
        				 {
        					 try
        					 {
        						 // do reboot device
                		
        						 // The command is sent once; a retry after it succeeded only saves the row again.
        						 if (rebootOutcome == null)
        							 rebootOutcome = rebootDevicesMgr.rebootDeviceByDeviceId(did, bean);
        						 // If rebootDeviceByDeviceId itself throws, rebootOutcome stays
        						 // null, so a retried attempt calls it again.
        						 boolean result = rebootOutcome.booleanValue();
                
        						 //Update the result with the outcome
        						 if(result){
        							 // The reason field also carries a success text, chosen by
        							 // whether this is a power-off or a reboot.
        							 rebootDeviceResult.setRebootDeviceStatus(RebootDeviceStatusEnum.SUCCESS);
        							 if(Boolean.TRUE.booleanValue() == bean.isPowerOff())
        								 rebootDeviceResult.setRebootFailReason("Device(s) powered off successfully");
        							 else	
        								 rebootDeviceResult.setRebootFailReason("Device(s) rebooted successfully");
        						 }else{
        							 rebootDeviceResult.setRebootDeviceStatus(RebootDeviceStatusEnum.FAILED);
        							 if(Boolean.TRUE.booleanValue() == bean.isPowerOff())
        								 rebootDeviceResult.setRebootFailReason("Device(s) failed to be powered off");
        							 else
        								 rebootDeviceResult.setRebootFailReason("Device(s) failed to be rebooted");
        						 }
        						 // Saving the row can raise an optimistic lock exception, which
        						 // the catch below turns into a retry.
        						 rebootJobResultManager.updateJobResult(rebootDeviceResult,null);
        						 break;
                		
        					 }	
        					 catch (Exception ex)
        					 {
        						 // A retry happens only for optimistic-lock or stale-object
        						 // exceptions and only while ct is below 10. On the tenth attempt,
        						 // any exception is final.
        						 if (ct < MAX_EVENT_RETRIES &&
        								 (InfoSender.isOptimisticLockException(ex) || ex instanceof StaleObjectStateException))
        						 {
        							 logger.warn(did + " reboot device retry: Optimistic Lock Exception. Retrying for " + ct + " times");
        							 try
        							 {
        								 // A short pause before the next attempt; an interrupt
        								 // during the sleep is ignored.
        								 Thread.sleep(100);
        							 }
        							 catch (InterruptedException ie)
        							 {}   
        							 ct++;
        							 continue lp;
        						 }
        						 // Any other exception marks the row FAILED with the exception's
        						 // message and sets the job to FAILURE.
        						 String reason = ex.getLocalizedMessage();
        						 logger.error("Reboot device ("+rebootDeviceResult.getHostname()+") fail reason: "+reason);
        						 rebootDeviceResult.setRebootDeviceStatus(RebootDeviceStatusEnum.FAILED);
        						 rebootDeviceResult.setRebootFailReason(reason);
        						 jobStatus = JobStatus.FAILURE;
        						 try
        						 {
        							 // The failed row is saved once. If that save also throws, the
        							 // stack trace is printed and the loop still exits.
        							 rebootJobResultManager.updateJobResult(rebootDeviceResult,null);
        							 break;
        						 }
        						 catch(Exception exp){ exp.printStackTrace(); break; }
        					 }
        				 }	
        		 }else {
        			 // A pre-failed row makes this call's job FAILURE without any RPC.
        			 jobStatus = JobStatus.FAILURE;
        		 }
        		 
        		  // Progress is a whole-number percent: the second of 3 rows gives 200/3 = 66.
        		  jobMgr.updateJobInstanceProgress(jobInstanceId, 
				    		  count * 100/total, 
				    		  true,
				    		  null);
        	 }
        	 // This call's final status is stored with no result object and no details text.
        	 jobMgr.setJobInstanceResult(((InternalScheduleContext)sctx).getJobInstanceId(), 
			    		 null, 
			    		 jobStatus, 
			    		  null, 
			    		  null);
        	 if(logger.isDebugEnabled()) 
        	 {
        		 logger.debug("end rebooting devices");
        	 }
         }

         // Always returns null; outcomes live in the rows and the job status.
         return null;
     }
}

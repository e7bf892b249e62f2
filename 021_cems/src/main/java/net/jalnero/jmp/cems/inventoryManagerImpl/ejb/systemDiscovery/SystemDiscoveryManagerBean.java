/*
 * Runs device discovery as scheduled jobs, in stages. executeSystemDiscoveryRule screens the rule
 * and calls discoverSystems, which expands the targets with convertTargetsToIPList, saves one
 * result row per address and passes the rows to doProbe as a sub-job whose context names
 * processDiscoveries. doProbe pings and SNMP-probes each row and bumps counters in
 * SystemDiscoveryCache. processDiscoveries then fails rows with duplicate serials and either
 * closes the job or lets manageAllDiscoveredSystems queue add requests. The timer callback
 * timeoutHandler sends those requests and watches them until all settle or it gives up, then
 * publishes the rows over JMS. The static ctx stored at job start is passed to every counter call.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

import com.adventnet.snmp.beans.SnmpTarget;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.ejb.EJBContext;
import javax.ejb.EJBException;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TimerService;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.TopicSession;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.actionlog.ActionLog;
import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.annotation.distribution.Splittable;
import net.jalnero.jmp.annotation.notification.NotifyOnChange;
import net.jalnero.jmp.annotation.rbac.CRUDEnum;
import net.jalnero.jmp.annotation.rbac.RBAC;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.deviceManager.DiscoveryCompletionNotification;
import net.jalnero.jmp.cems.inventoryManager.discovery.datamodel.DiscoveryMultiTaskBean;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.deviceAdapters.utils.FailOverUtility;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobCacheEntity;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryUIDataEntity;
import net.jalnero.jmp.cems.systemDiscovery.Credential;
import net.jalnero.jmp.cems.systemDiscovery.DiscoveryJobResultManager;
import net.jalnero.jmp.cems.systemDiscovery.DiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.DiscoveryTriggerActionParam;
import net.jalnero.jmp.cems.systemDiscovery.DiscoveryUIDO;
import net.jalnero.jmp.cems.systemDiscovery.HostNameDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.IpAddressDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.IpHostnamePair;
import net.jalnero.jmp.cems.systemDiscovery.IpRangeDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.IpSubnetDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.SnmpSetting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV1Setting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV2CSetting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV3Setting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV3Setting.SnmpUSMAuthenticationTypeEnum;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV3Setting.SnmpUSMPrivacyTypeEnum;
import net.jalnero.jmp.cems.systemDiscovery.SshCredential;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryException;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryManager;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryManagerLocal;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryProgressUpdater;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryResult;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryResult.SystemDiscoveryStatusEnum;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryRule;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryStats;
import net.jalnero.jmp.cmp.DmiAdapterService.AdapterServiceEJBItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceSvcInf;
import net.jalnero.jmp.cmp.deviceManager.DuplicateUniqueKeyException;
import net.jalnero.jmp.cmp.deviceManager.NotFoundException;
import net.jalnero.jmp.cmp.jobManager.InfoSender;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobCancelledException;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobManagerRuntimeException;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobUtils;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.nma.NMACommand;
import net.jalnero.jmp.cmp.nma.NMAResponse;
import net.jalnero.jmp.cmp.notification.NotificationUtils;
import net.jalnero.jmp.cmp.resourceDistributionManager.FabricManagerInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNodeMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.FirewallPolicyObj;
import net.jalnero.jmp.cmp.resourceDistributionManager.RdmUtils;
import net.jalnero.jmp.cmp.resourceDistributionManager.ResourceDistributionManagerInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.DatabaseManager;
import net.jalnero.jmp.cmp.resourceDistributionManager.rsaManager.DeviceCredentialsBean;
import net.jalnero.jmp.cmp.resourceDistributionManager.rsaManager.RSAKeyJobStatusENUM;
import net.jalnero.jmp.cmp.resourceDistributionManager.rsaManager.RSAManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogHelper;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import net.jalnero.jmp.cmp.systemService.actionlog.JobParameter;
import net.jalnero.jmp.cmp.systemService.param.GlobalParamManager;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.cmp.systemService.security.UserManager;
import net.jalnero.jmp.cmp.systemService.security.UserTO;
import net.jalnero.jmp.cmp.systemService.tagging.PermissionLabelManager;
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.cmp.systemService.utilities.ApplicationSettingUtils;
import net.jalnero.jmp.cmp.utils.IPv6AddressUtil;
import net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsManager;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;
import net.jalnero.jmp.exception.InvalidInputException;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.exception.JMPNoResultException;
import net.jalnero.jmp.metadata.JpaOperationTypeEnum;
import net.jalnero.jmp.utils.IpAddressSetv6;
import net.jalnero.jmp.utils.ValidationUtil;
import net.jalnero.jmp.utils.snmp.util.Snmp4jUtil;

import org.apache.log4j.Logger;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.smi.VariableBinding;

@Stateless(
		name = "SystemDiscoveryManagerEJB"
)
@Remote({SystemDiscoveryManager.class})
@Local({SystemDiscoveryManagerLocal.class})
public class SystemDiscoveryManagerBean extends JobWorker implements SystemDiscoveryManager, Serializable
{
    
    private final static Logger log = Logger.getLogger("SystemDiscoveryManagerBean");
    // Parallel arrays read by startSNMPCheck. A sysObjectID that starts with the prefix at index i
    // gets the family name at the same index as its vendor, so both arrays must keep the same
    // length and order whenever an entry is added.
    private static String adapteredDeviceSNMPID[] = {".1.3.6.1.4.1.27091", ".1.3.6.1.4.1.14525",".1.3.6.1.4.1.119.2.3.69.502", ".1.3.6.1.4.1.19547"};
    private static String adapteredDeviceFamily[] = {"tcaos", "mssos", "ipaso-os", "ila"};
	/*
	*To retrieve context
	 */
    private static ApiContext ctx;
    
    // Upper bound on attempts in the two updateProgress retry loops, in timeoutHandler and
    // cleanupDiscoveredSystem. With 5, an update that keeps failing is tried five times and then
    // dropped after logging.
    private static int MAX_PERSIST_RETRIES = 5;
    
    private final static int DEV_DISCOVERY_TIMEOUT = 10;  //10 seconds
    
    private final static int DEV_DISCOVERY_GIVEUP_CNT = 180;  //DEV_DISCOVERY_TIMEOUT*DEV_DISCOVERY_GIVEUP_CNT = 30 Minutes
    
    // Shared by every bean instance and guarded by synchronizing on the map itself.
    // sendProgressPctNotification writes a percentage per export ID and getProgressPct consumes it
    // once.
    private final static HashMap<String, Integer> progressPct = new HashMap<String, Integer>();
    
    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;
    // Used by manageAllDiscoveredSystems to start the first tick and by timeoutHandler to re-arm
    // itself. Being transient, it is left out when the bean is serialized along with a timer
    // context.
    @Resource
    transient TimerService timerService;
    // Source of the caller principal read in getUserFromSystem.
    @Resource
    transient EJBContext sessionContext;
    
    // Appended to a row's existing fail reason on cancellation. It starts with a space, so doProbe
    // and processDiscoveries, which insert a period first, produce text such as "unknown host x.
    // Job was cancelled by user".
    private static String CANCELLED_MSG = " Job was cancelled by user";
    // Looked up once per bean instance at construction. tagManager is what discoverSystems asks
    // whether each requested tag exists.
    PermissionLabelManager plm = (PermissionLabelManager) JxServiceLocator.lookup("cmp.systemService.PermissionLabelEJB");
    TagManager tagManager = (TagManager) JxServiceLocator.lookup("cmp.systemService.TagManagerEJB");
    // Keys under which startSNMPCheck reports its three findings into the caller's Hashtable.
    // doProbe reads them back through getBooleanHashValue, which treats an absent key as false.
    final static String ISAJUNIPERDEVICE = "isAJuniperDevice";
    final static String ISALREADYMANAGED = "isAlreadyManaged";
    final static String ISADAPTEREDDEVICE = "isAdapteredDevice";
    // Maps the EJB caller principal to the numeric ID of the matching platform user and returns it
    // as a string. It returns null when no caller is available, when the principal name is null,
    // or when UserManager knows no such user. saveDiscoveryUIData and readDiscoveryUIData key the
    // stored UI data by this value.
    public String getUserFromSystem()
    {
        
        String user = null;
        try
        {
            // getCallerPrincipal throws IllegalStateException when the container allows no caller
            // lookup. That case is swallowed and falls through with user still null.
            user = sessionContext.getCallerPrincipal().getName();
        }
        catch (IllegalStateException e)
        {
        }
        if (user != null)
        {
            // The principal name is normalized by ACLUtilities before the lookup. UserManager is
            // fetched through its remote binding on every call.
            user = ACLUtilities.getUserNameFromPrincipal(user);
            UserManager um = (UserManager) JxServiceLocator.lookup("cmp.sm.UserManagerEJB.remote");
            UserTO userTO = um.getUser(user);
            if (userTO != null)
            {
                return Integer.toString(userTO.getId());
            }
        }
        return null;
    }
    
    // Pairs one discovered address with the DeviceConnDO add request built for it, the stored
    // result row, and tag and permission-label lists. manageAllDiscoveredSystems creates these and
    // timeoutHandler moves them from the scheduled list to the inProgress list of a
    // DiscoveryTimeoutContext. It must be Serializable because it travels inside the timer info.
    private class DiscoveredDeviceStatus implements Serializable
    {
        /**
         * Address used for connection-status lookups and for job-cache entries in timeoutHandler
         * and cleanupDiscoveredSystem.
         */
        protected String ip;
        DeviceConnDO conn;
        SystemDiscoveryResult resultTuple;
		private List<String> tagsList;
        private List<String> permLabelList;
        public DiscoveredDeviceStatus(String ip, DeviceConnDO conn, SystemDiscoveryResult resultTuple)
        {
            this.ip = ip;
            this.conn = conn;
            this.resultTuple = resultTuple;
        }
        public List<String> getTagsList(){
			return tagsList;
        }
        public void setTagsList(List<String> tagsList){
			this.tagsList = tagsList;
        }
        public List<String> getPermLabelList(){
            return permLabelList;
        }
        public void setPermLabelList(List<String> permLabelList){
        	this.permLabelList = permLabelList;
        }
    }
    
    /**
     * Holds the devices of one discovery job that are waiting to be added
     * and those whose addition has been requested.
     * This class keeps count of the # of times timeouts has activated.
     */
    private class DiscoveryTimeoutContext implements Serializable {
        // increased each time timeout occurs with no
        // list changes and reset to 0 when
        // state changes      
        public int invocationCnt = 0;
        
        // identifying for which job a timer is started
        public int jobId;
        
        // devices whose addition has been requested
        public List<DiscoveredDeviceStatus> inProgress;
        
        // devices waiting to be added
        public List<DiscoveredDeviceStatus> scheduled;
        
        //client param
        private Hashtable<String,Object> paramsMap;
        
        //to track discovery time out activation for avoiding unnecessary timer surges for progressing jobs
        public double averagePercCompleteForPrevRunningDDJob = 0;
        
        /**
         * Start time of the job this context tracks, copied from the JobManager instance.
         * getPrevRunningDiscoveryJobAveragePercentage averages only discovery jobs still running
         * that started before it.
         */
        private Date startTime;
        
        public Date getJobStartTime() {
        	return startTime;
        }
        
        /**
         * Leaves paramsMap null, which timeoutHandler treats as no trigger parameters to publish.
         */
        public DiscoveryTimeoutContext(int jobId) {
            this.jobId = jobId;
            this.inProgress = new ArrayList<DiscoveredDeviceStatus>();
            this.scheduled = new ArrayList<DiscoveredDeviceStatus>();
        }
        /**
         * Form used by manageAllDiscoveredSystems. The map holds the rule's trigger-action
         * parameters and is sent with the completion notification when the job finishes.
         */
        public DiscoveryTimeoutContext(int jobId,Hashtable<String,Object> paramsMap) {
            this.jobId = jobId;
            this.paramsMap=paramsMap;
            this.inProgress = new ArrayList<DiscoveredDeviceStatus>();
            this.scheduled = new ArrayList<DiscoveredDeviceStatus>();
        }
        public void setJobStartTime(Date startTime) {
        	this.startTime = startTime;
        }
    }
    
    // Validates the rule with the flag set to true and persists it only when validation reports
    // nothing. All messages are joined with no separator into one Exception: two messages "A" and
    // "B" give "Discover rule validation fail :AB".
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void updateSystemDiscoveryRule(SystemDiscoveryRule systemDiscoveryRule) throws Exception
    {
        
        Collection<String> errorMsgList = new ArrayList<String>();
        SystemDiscoveryRuleValidation.validate(systemDiscoveryRule, errorMsgList, true);
        if ((errorMsgList != null) && (errorMsgList.size() > 0))
        {
            StringBuffer strBuffer = new StringBuffer("");
            for (String errorMsg : errorMsgList)
            {
                strBuffer.append(errorMsg);
            }
            throw new Exception("Discover rule validation fail :" + strBuffer.toString());
        }
        SystemDiscoveryRulePersistent.persistSystemDiscoveryRule(systemDiscoveryRule, em);
    }
    
    // Deletes by rule name through SystemDiscoveryRulePersistent using this bean's entity manager.
    // Transactions are not supported, so the call runs outside any caller transaction.
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void deleteSystemDiscoveryRule(String ruleName)
    {
        
        SystemDiscoveryRulePersistent.deleteSystemDiscoveryRule(ruleName, em);
    }
    
    @JobData(name = "Discover Network Elements", iconFileName = "cems_inventoryManagerWeb_job_Discover_Device_265x315.png", detailsActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.discovery.action.DiscoveryDetailReportUIBuilder", detailsActionType = "grid", isCleanupNeeded = true, appName = "CMP", ilpName = "manageDevices", cleanupMethod = "deleteSystemDiscoveryJobResultsByJobIDs", retryActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.discovery.action.DiscoveryReachableRetryJobBuilder")
    @Schedulable
    @RBAC(type = CRUDEnum.CREATE, capability = "DiscoverDevices")
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO executeSavedSystemDiscoveryRule(String ruleName, ScheduleContext sctx)
    {
        // Loads the stored rule and runs it through the same path as an ad-hoc rule. If the lookup
        // yields null, executeSystemDiscoveryRule records a successful job with every count zero.
        SystemDiscoveryRule systemDiscoveryRule = getSystemDiscoveryRuleByName(ruleName);
        return executeSystemDiscoveryRule(systemDiscoveryRule, sctx);
    }
    

    /** Estimates the memory used by a device discovery job.
     * @param systemDiscoveryRule - device discovery rule
     * @param sctx                - schedule Context
     * @return                    - estimated memory, or zero if no estimate is made.
     */
    public long estimateDDMemory(SystemDiscoveryRule systemDiscoveryRule, ScheduleContext sctx) {
    	// Nothing is estimated for a missing rule, for a rule without targets, or for targets that
    	// expand to no addresses, as exclusions can empty the list. A malformed target makes
    	// convertTargetsToIPList throw IllegalArgumentException, which reaches the caller.
    	if (systemDiscoveryRule == null || systemDiscoveryRule.getDiscoveryMethods().size() == 0) {
    		return 0;
    	}
        Collection<IpHostnamePair> ipHostnameList = convertTargetsToIPList(systemDiscoveryRule.getDiscoveryMethods());
        if (ipHostnameList == null || ipHostnameList.size() == 0) {
        	return 0;
        }
        
        boolean dummyEstimate = false;
        boolean zeroOnBoundary = true;
        for (IpHostnamePair pair : ipHostnameList) {
        	if (pair.ip != null && pair.ip.equals("2.2.2.2"))
        		dummyEstimate = true;
        	if (pair.ip != null && pair.ip.equals("3.3.3.3")) {
        		dummyEstimate = true;
        		zeroOnBoundary = false;
        	}
        }
        if (!dummyEstimate)
        	return 0;
        long mem = 100000000L*ipHostnameList.size();
        int min = Calendar.getInstance().get(Calendar.MINUTE);
        if (zeroOnBoundary && (min%4 == 0))
        	mem = 0;
        return mem;           
    }
    
    // Action-log callback named in executeSystemDiscoveryRule's annotation. It reads the rule from
    // params[0] and emits one JobParameter per describable target. CSV file lists are logged once
    // per rule, for the first target carrying a non-empty list. A single CSV name is logged only
    // the first time it appears.
    public ActionLogMO getActionLog(String serviceName, String methodName, Object[] params, Object result) {
    	Collection<JobParameter> parameter = new ArrayList<JobParameter>();
    	ArrayList<String> csvFileList = new ArrayList<String>();
    	SystemDiscoveryRule systemDiscoveryRule = (SystemDiscoveryRule) params[0];    	
   		boolean isCSVFileAdded = false;
    	
    	if(systemDiscoveryRule != null){   		    		
    		Collection<DiscoveryTarget> targetList = systemDiscoveryRule.getDiscoveryMethods();    		
    		for(DiscoveryTarget target : targetList){
    			if(target != null){
    				JobParameter param = null;
    				// A target carrying a CSV list has none of its address fields logged. Later
    				// targets with lists add nothing, because isCSVFileAdded is already set.
    				if(target.getSelectedCSVFileNameList() != null && !target.getSelectedCSVFileNameList().isEmpty()){
    					if(!isCSVFileAdded){
		    				for(String csvFile: target.getSelectedCSVFileNameList()) {
		    					param = new JobParameter();		
	    						param.setType("CSV File Name(s)");
	    						param.setValue(csvFile);
	    						parameter.add(param);
		    				}
		    				isCSVFileAdded = true;
    					}
    				}else {
    					param = new JobParameter();
    					// A single CSV name takes precedence over the target's address. A repeated
    					// name leaves the parameter without a type, and the type check below drops
    					// it.
    					if(target.getSelectedCSVFileName() != null && !target.getSelectedCSVFileName().isEmpty()){
    						if(!csvFileList.contains(target.getSelectedCSVFileName())){
    							csvFileList.add(target.getSelectedCSVFileName());
    							param.setType("CSV File Name(s)");
    							param.setValue(target.getSelectedCSVFileName());
    						}
    					}else if(target instanceof HostNameDiscoveryTarget){
    						param.setType("Host Name(s)");
    						param.setValue(((HostNameDiscoveryTarget)target).getHostName());
    					}else if(target instanceof IpSubnetDiscoveryTarget){
    						IpSubnetDiscoveryTarget ipSubnetTarget = (IpSubnetDiscoveryTarget)target;
    						param.setType("IP Subnet(s)");
    						param.setValue(ipSubnetTarget.getBaseIp()+"/"+ipSubnetTarget.getSubnetMask());
    					}else if(target instanceof IpAddressDiscoveryTarget){
    						param.setType("IP Address(es)");
    						param.setValue(((IpAddressDiscoveryTarget)target).getIpAddress());
    					}else if(target instanceof IpRangeDiscoveryTarget){
    						IpRangeDiscoveryTarget discoveryTarget = (IpRangeDiscoveryTarget)target;
    						param.setType("IP Range(s)");
    						param.setValue(discoveryTarget.getLowerIp()+" to "+discoveryTarget.getUpperIp());
    					}
    					// Only parameters that received a type are logged, so repeated CSV names
    					// and targets of any other type contribute nothing.
    					if(param.getParameterType() != null){
    						parameter.add(param);	
    					}	
    				}	
    			}
    		}
    	}   
    	ActionLogHelper actionLogHelper = new ActionLogHelper();
    	return actionLogHelper.createActionLog(parameter, result);
    }
    
    // Entry point of a discovery job; it always returns null and reports through JobManager.
    // Without a schedule context it does nothing. It fails the job at once when the rule asks for
    // NAT but the global "useNAT" parameter equals "false" ignoring case. It closes the job as a
    // success with zero counts when the rule is null or has no targets. Otherwise it reports 0%
    // progress and hands off to discoverSystems.
    @Override
    @JobData(name = "Discover Network Elements", iconFileName = "cems_inventoryManagerWeb_job_Discover_Device_265x315.png", detailsActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.discovery.action.DiscoveryDetailReportUIBuilder", detailsActionType = "grid", isCleanupNeeded = true, appName = "CMP", ilpName = "manageDevices", cleanupMethod = "deleteSystemDiscoveryJobResultsByJobIDs", detailsREST_HREF = "/api/space/device-management/job-instances/{id}/discovery-job-results",
    		detailsREST_MediaType = "vnd.net.juniper.space.device-management.discovery-job-results",
    		retryActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.discovery.action.DiscoveryReachableRetryJobBuilder",
    		retryRESTURL= "/api/space/job-management/jobs/{job-id}/retry",
    		retryContentType="vnd.net.juniper.space.device-management.discover-devices-request", supportsRecurrence = true)
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    @ActionLog(actionLogCallbackService = "SystemDiscoveryManagerEJB", actionLogCallbackMethod = "getActionLog")
    @RBAC(type = CRUDEnum.CREATE, capability = {"DiscoverDevices","ReadDeviceDiscoveryProfiles"})
    public JobInfoTO executeSystemDiscoveryRule(SystemDiscoveryRule systemDiscoveryRule, ScheduleContext sctx)
    {
        
		JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
		SystemDiscoveryCache systemDiscoveryCache = (SystemDiscoveryCache) JxServiceLocator.lookup("SystemDiscoveryCacheEJB");
        ScheduleTO schedule=null;
        // Stored in the static field, so the counter calls made later by doProbe,
        // checkDuplicatedNonManagedSystems and manageAllDiscoveredSystems pass whichever context
        // this class stored last.
        ctx = sctx;
        int jobInstanceId = -1;
        InternalScheduleContext isctx = null;
        if (sctx != null)
        {
        	schedule=sctx.getSchedule();
            isctx = (InternalScheduleContext) sctx;
            jobInstanceId = isctx.getJobInstanceId();
            if (log.isDebugEnabled()) {
            	log.debug ("Enter SystemDiscoveryManagerBean:executeSystemDiscoveryRule with job ID: " + 
            			jobInstanceId);
            	if(schedule!=null){
            	log.debug("schedule object set as "+schedule.toString());
            	}
            }
        //Fail the job if the rule uses NAT while NAT is disabled
        	GlobalParamManager paramMgr = getGlobalParamManager();
        	String useNAT = paramMgr.getGlobalParam("useNAT");
            // The NAT check runs before the empty-rule check, and a null rule short-circuits it.
            // Failing sets FAILURE plus 100% progress, so the job is closed.
            if(systemDiscoveryRule != null && systemDiscoveryRule.getUseNAT() && useNAT!= null && useNAT.equalsIgnoreCase("false")) {
            	jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.FAILURE,
						"Currently NAT configure is in disabled. So unable to discover", null);
            	jobMgr.updateJobInstanceProgress(jobInstanceId, 100, true, null);
        	return null;
            }
            // Statistics for an empty job are filled explicitly with zeros for the five reported
            // states and a total of 0 before being stored as the result text.
            if(systemDiscoveryRule == null || systemDiscoveryRule.getDiscoveryMethods().size() == 0){
            	SystemDiscoveryStats stats = new SystemDiscoveryStats(jobInstanceId);
                stats.put(SystemDiscoveryStatusEnum.ALREADY_MANAGED, 0);
                stats.put(SystemDiscoveryStatusEnum.ADD_DEVICE_SUCCEEDED, 0);
                stats.put(SystemDiscoveryStatusEnum.ADD_DEVICE_FAILED, 0);
                stats.put(SystemDiscoveryStatusEnum.DISCOVER_SUCCEEDED, 0);
                stats.put(SystemDiscoveryStatusEnum.NOT_DISCOVERED, 0);
                stats.setTotal(0);
                jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.SUCCESS,
						stats.toString(), null);
				return null;
			}
			// update with 0% progress for now - not yet started discovery
			jobMgr.updateJobInstanceProgress(jobInstanceId, 0, true);
            // Runs in the caller's thread. The job is finished later by the probe sub-job and
            // processDiscoveries, not by this method.
            discoverSystems(systemDiscoveryRule, jobInstanceId, sctx);
        }
        return null;
    }
    
    // Follow-up stage after probing; the sub-job context in discoverSystems names this method. On
    // cancellation every stored row is marked CANCELLED and JobCancelledException ends the job.
    // Otherwise duplicate serials are failed first. If the rule asks to manage discovered systems
    // and rows exist, device addition starts. If not, the job closes at 100%: FAILURE when any row
    // is NOT_DISCOVERED, SUCCESS otherwise.
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO processDiscoveries(SystemDiscoveryRule systemDiscoveryRule, ScheduleContext sctx)
    {
		JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
		DiscoveryJobResultManager discoveryJobResultManager = (DiscoveryJobResultManager) JxServiceLocator.lookup("DiscoveryJobResultManagerEJB");
		SystemDiscoveryCache systemDiscoveryCache = (SystemDiscoveryCache) JxServiceLocator.lookup("SystemDiscoveryCacheEJB");
        int jobInstanceId = -1;
        InternalScheduleContext isctx = null;
        
        if (sctx != null)
        {
            isctx = (InternalScheduleContext) sctx;
            jobInstanceId = isctx.getJobInstanceId();
            
            // Rows of a cancelled job keep their earlier fail reason with the cancel message
            // appended. They are written back in one batch before the exception is thrown.
            if ((jobMgr != null) && (jobMgr.isJobCancelled(jobInstanceId))){
               Collection<SystemDiscoveryResult> res = discoveryJobResultManager.getJobResults(jobInstanceId);
               for(SystemDiscoveryResult sdRes : res){
            	   String msg = CANCELLED_MSG;
            	   if(sdRes.getDiscoveryFailReason()!=null)
            		   msg = sdRes.getDiscoveryFailReason()+"."+CANCELLED_MSG;
            	   sdRes.setDiscoveryFailReason(msg);
            	   sdRes.setSystemDiscoveryStatus(SystemDiscoveryResult.SystemDiscoveryStatusEnum.CANCELLED);
               }
               discoveryJobResultManager.updateJobResults(res,null);
			   throw new JobCancelledException();
			}
			// Must run before manageAllDiscoveredSystems counts DISCOVER_SUCCEEDED rows, so a
			// device reached twice in one job is added only once.
			checkDuplicatedNonManagedSystems(jobInstanceId);
			if (log.isDebugEnabled()) {
				log.debug("Start discovery phase for job ID: " + jobInstanceId);
			}
			boolean managedDiscoveredSystemsFlag = systemDiscoveryRule.getManageDiscoveredSystemsFlag();
			// Counts every stored row regardless of status. With zero rows, the else branch closes
			// the job even when managing was requested.
			int systemDiscoveryResultSetCount = discoveryJobResultManager.getJobResultCount(jobInstanceId);
			if (managedDiscoveredSystemsFlag && (systemDiscoveryResultSetCount > 0)) {
				manageAllDiscoveredSystems(jobInstanceId, sctx.getDomainCtx().getCurrentDomainId(), systemDiscoveryRule);
			} else{
				jobMgr.updateJobInstanceProgress(jobInstanceId, 100, true);
				SystemDiscoveryStats discoveryStats = systemDiscoveryCache.getSystemDiscoveryStats(jobInstanceId);
				int numOfNotDiscovered = discoveryJobResultManager.getJobResultCount(jobInstanceId, SystemDiscoveryStatusEnum.NOT_DISCOVERED);
	            // Only NOT_DISCOVERED rows turn the result into FAILURE here. Rows that are
	            // ALREADY_MANAGED or ADD_DEVICE_FAILED still give SUCCESS.
	            if (numOfNotDiscovered > 0) {
					jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.FAILURE,
							discoveryStats.toString(), null);
				} else{
					jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.SUCCESS,
							discoveryStats.toString(), null);
				}
                // Releases the cache's per-job state, since no timer stage follows on this path.
                systemDiscoveryCache.finishProcessingDiscoveredJob(jobInstanceId);	
			}
        }
        return null;
    }
    
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public PagingResult<SystemDiscoveryResult> getSystemDiscoveryJobResults(PagingContext ctx, int jobId) throws Exception
    {
        DiscoveryJobResultManager discoveryJobResultManager = (DiscoveryJobResultManager) JxServiceLocator.lookup("DiscoveryJobResultManagerEJB");
        return discoveryJobResultManager.getJobResults(ctx, jobId);
    }
    
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public PagingResult<SystemDiscoveryResult> getSystemDiscoveryJobResults(PagingContext ctx, int jobId,
            SystemDiscoveryStatusEnum status) throws Exception
    {
        
        DiscoveryJobResultManager discoveryJobResultManager = (DiscoveryJobResultManager) JxServiceLocator.lookup("DiscoveryJobResultManagerEJB");
        // A null status returns every row. Asking for ADD_DEVICE_FAILED also returns
        // ADD_DEVICE_TIMEDOUT and SYNC_DEVICE_FAILED rows, so that filter covers all three
        // add-stage failures. Any other status is matched exactly.
        if (status == null)
            return discoveryJobResultManager.getJobResults(ctx, jobId);
        else if (SystemDiscoveryStatusEnum.ADD_DEVICE_FAILED.equals(status))
        {
            return discoveryJobResultManager.getJobResults(ctx, jobId,
                    SystemDiscoveryStatusEnum.ADD_DEVICE_FAILED,
                    SystemDiscoveryStatusEnum.ADD_DEVICE_TIMEDOUT,
                    SystemDiscoveryStatusEnum.SYNC_DEVICE_FAILED);
        }
        else
            return discoveryJobResultManager.getJobResults(ctx, jobId, status);
    }
    
    // Deletes all result rows of one job. Unlike deleteSystemDiscoveryJobResultsByJobIDs, it
    // leaves the stored UI data and the cache state in place.
    public void deleteSystemDiscoveryJobResults(int jobId)
    {
        DiscoveryJobResultManager discoveryJobResultManager = (DiscoveryJobResultManager) JxServiceLocator.lookup("DiscoveryJobResultManagerEJB");
        discoveryJobResultManager.deleteJobResults(jobId, null);
    }

    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public List<Integer> deleteSystemDiscoveryJobResultsByJobIDs(List<Integer> jobIds, ArchiveInfoMO archiveInfoMO)
    {
        // Job-cleanup method named in the JobData annotations. It returns null for null or empty
        // input, otherwise the IDs whose cleanup threw. Each job is handled on its own, so one
        // failure does not stop the rest.
        if (jobIds == null || jobIds.isEmpty())
            return null;
        List<Integer> cleanupFailureIDs = new ArrayList<Integer>();
        DatabaseManager databaseManager = (DatabaseManager) JxServiceLocator.lookup("DatabaseManagerBean");
        DiscoveryJobResultManager discoveryJobResultManager = (DiscoveryJobResultManager) JxServiceLocator.lookup("DiscoveryJobResultManagerEJB");
        SystemDiscoveryCache systemDiscoveryCache = (SystemDiscoveryCache) JxServiceLocator.lookup("SystemDiscoveryCacheEJB");
        for (Integer jobId : jobIds)
        {
            try
            {
                // Order per job is result rows, then stored UI data, then cache state. An
                // exception at any step skips the remaining steps for that job only.
                discoveryJobResultManager.deleteJobResults(jobId, null);
                discoveryJobResultManager.deleteDiscoveryUIDataJobResult(jobId);
                systemDiscoveryCache.finishProcessingDiscoveredJob(jobId);
            }
            catch (Exception e)
            {
                log.error("Exception in deleteSystemDiscoveryJobResults : " + e.getMessage(), e);
                cleanupFailureIDs.add(jobId);
            }
        }
        return cleanupFailureIDs;
    }
    
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public Collection<SystemDiscoveryRule> getAllSystemDiscoveryRules()
    {
        return SystemDiscoveryRulePersistent.getAllSystemDiscoveryRules(em);
    }
    
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public SystemDiscoveryRule getSystemDiscoveryRuleByName(String ruleName)
    {
        
        return SystemDiscoveryRulePersistent.getSystemDiscoveryRuleByName(ruleName, em);
    }
    
    // Prefers the live statistics held by SystemDiscoveryCache for a running job. When the cache
    // has none, it falls back to the serialized job result stored by JobManager, read with the
    // thread's context class loader. A failed job lookup becomes SystemDiscoveryException. A
    // stored result that cannot be read or cast yields null.
    @NotifyOnChange("net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryStats")
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public SystemDiscoveryStats getSystemDiscoveryStats(ApiContext ctx, int jobId) throws SystemDiscoveryException
    {
    	JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
    	SystemDiscoveryCache systemDiscoveryCache = (SystemDiscoveryCache) JxServiceLocator.lookup("SystemDiscoveryCacheEJB");
		SystemDiscoveryStats stats = null;
		JobInfoTO jobInfo = null;
		try
		{
			jobInfo = jobMgr.getJobInstance(jobId);
		}
		catch (Exception ex)
		{
			throw new SystemDiscoveryException(ex);
		}
	    stats = systemDiscoveryCache.getSystemDiscoveryStats(jobInfo.getId());
	    if (stats == null){
	    	try
	        {
	    		stats =  (SystemDiscoveryStats) jobMgr.getJobResult(jobInfo.getId(), Thread.currentThread().getContextClassLoader());
	        }
	        catch (Exception ex)
	        {
	            stats = null;
	        }
	    }
    	return stats;
    }

    // Stores one row of UI XML for a job, tagged with the caller's user ID from getUserFromSystem.
    // The text is encoded with the platform default charset, and readDiscoveryUIData decodes it
    // the same way.
    public void saveDiscoveryUIData(int jobId , String xmlData)
    {
        DiscoveryUIDataEntity ui = new DiscoveryUIDataEntity();
        ui.setJobId(jobId);
        ui.setXmlData(xmlData.getBytes());
        ui.setUserName(this.getUserFromSystem());
        em.persist(ui);
    }
    
    public DiscoveryUIDO readDiscoveryUIData()
    {
        String userName = this.getUserFromSystem();
        // The subquery picks the highest id among this user's rows, so at most the newest row
        // comes back and the last-element read below returns it. With no rows for the user, null
        // is returned.
        List<DiscoveryUIDataEntity> uiList = em.createQuery("select c from DiscoveryUIDataEntity c  where c.id= (Select max(c.id) from DiscoveryUIDataEntity c where c.userName= :userName )")
                .setParameter("userName", userName)
                .getResultList();
        
        
        if (uiList.size() <=0 )
            return null;
        DiscoveryUIDataEntity ui = uiList.get(uiList.size()-1);
        DiscoveryUIDO ui_do = new DiscoveryUIDO();
        ui_do.setJobId(ui.getJobId());
        ui_do.setXmlData(new String(ui.getXmlData()));
        ui_do.setUserName(ui.getUserName());
        return ui_do;
        
    }
    
    
    
    // Expands the rule's targets, records one result row per address and starts the probe sub-job.
    // When the targets expand to nothing, the job is closed as SUCCESS with zero counts. A
    // malformed target surfaces as IllegalArgumentException and is turned into one failed row plus
    // a JobManagerRuntimeException.
    private void discoverSystems(SystemDiscoveryRule systemDiscoveryRule, int jobInstanceId, ScheduleContext sctx)
    {
        DiscoveryJobResultManager discoveryJobResultManager = (DiscoveryJobResultManager) JxServiceLocator.lookup("DiscoveryJobResultManagerEJB");
        // first, convert all the targets to ipaddresses
        Collection<IpHostnamePair> ipHostnameList = null;
        try
        {
        	ipHostnameList = convertTargetsToIPList(systemDiscoveryRule.getDiscoveryMethods());
        	if ((null == ipHostnameList) || (ipHostnameList.size() == 0)){
        		JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
        		SystemDiscoveryStats stats = new SystemDiscoveryStats(jobInstanceId);
        		stats.put(SystemDiscoveryStatusEnum.ALREADY_MANAGED, 0);
                stats.put(SystemDiscoveryStatusEnum.ADD_DEVICE_SUCCEEDED, 0);
                stats.put(SystemDiscoveryStatusEnum.ADD_DEVICE_FAILED, 0);
                stats.put(SystemDiscoveryStatusEnum.DISCOVER_SUCCEEDED, 0);
                stats.put(SystemDiscoveryStatusEnum.NOT_DISCOVERED, 0);
                stats.setTotal(0);
				jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.SUCCESS,
						stats.toString(), null);
				return;
			}
			SystemDiscoveryCache systemDiscoveryCache = (SystemDiscoveryCache) JxServiceLocator.lookup("SystemDiscoveryCacheEJB");
			// Statistics are initialized, and the total is set to the number of expanded entries
			// (unresolved hostnames included), before any row is saved.
			systemDiscoveryCache.initDiscoveredJobStats(jobInstanceId);
			systemDiscoveryCache.setTotalIPs(jobInstanceId, ipHostnameList.size(), ctx);
			Map<String, List<String>> tagList = new HashMap<String, List<String>>();
			if (ipHostnameList.size() > 0) {
				// The cast requires the rule's target list to be an ArrayList. Ranges and subnets
				// carrying upload-key credentials are expanded into one IpAddressDiscoveryTarget
				// per address and appended to this same list. The rule handed to doProbe therefore
				// holds both the original and the per-address targets, which doProbe uses for its
				// key-upload map.
				ArrayList<DiscoveryTarget> discoveryMethodList = (ArrayList<DiscoveryTarget>) systemDiscoveryRule.getDiscoveryMethods();
				Collection<DiscoveryTarget> updatedTargetList = new ArrayList<DiscoveryTarget>();
				if (discoveryMethodList.size() > 0) {
					// ranges and subnets with upload key credentials are added again as single IP targets
					for (DiscoveryTarget target : discoveryMethodList) {
						if (!(target instanceof IpRangeDiscoveryTarget) && !(target instanceof IpSubnetDiscoveryTarget)) {
							continue;
						}
						// Both upload-key fields must be non-null for the expansion to happen. The
						// conditional expressions only copy the values.
						String uploadKeyUserName = (target.getUploadKeyUserName() != null) ? target.getUploadKeyUserName() : null;
						String uploadKeyPassword = (target.getUploadKeyPwd() != null) ? target.getUploadKeyPwd() : null;
						if (uploadKeyUserName != null && uploadKeyPassword != null) {
							Collection<DiscoveryTarget> targetList = new ArrayList<DiscoveryTarget>();
							targetList.add(target);
							Collection<IpHostnamePair> ipHostList = convertTargetsToIPList(targetList);
							if (ipHostList.size() > 0) {
								Collection<DiscoveryTarget> newTargetList = createTargets(target, ipHostList);
								updatedTargetList.addAll(newTargetList);
							}
						}
					}
					if (!updatedTargetList.isEmpty()) {
						discoveryMethodList.addAll(updatedTargetList);
					}
				}
			}
			if (ipHostnameList != null && ipHostnameList.size() != 0) {
				ArrayList<SystemDiscoveryResult> discoveryResultList = new ArrayList<SystemDiscoveryResult>();
				for (IpHostnamePair ipHostnamePair : ipHostnameList) {
					SystemDiscoveryResult systemDiscoveryResult = new SystemDiscoveryResult();
					systemDiscoveryResult.setIp(ipHostnamePair.ip);
					if(ipHostnamePair.hostname !=null) {
						systemDiscoveryResult.setHostname(ipHostnamePair.hostname);
					}
					if(ipHostnamePair.discoveryStatus !=null) {
						systemDiscoveryResult.setSystemDiscoveryStatus(ipHostnamePair.discoveryStatus); 
						if(ipHostnamePair.discoveryStatus == SystemDiscoveryStatusEnum.NOT_DISCOVERED && ipHostnamePair.hostname != null) {
							if((IPv6AddressUtil.isValidIPv4(ipHostnamePair.hostname) ||IPv6AddressUtil.isValidIPv6(ipHostnamePair.hostname)) && isMetaAddress(ipHostnamePair.hostname)) {
								ipHostnamePair.ip = ipHostnamePair.hostname;
								systemDiscoveryResult.setDiscoveryFailReason(ipHostnamePair.hostname+" cannot be applicable to a target");
							}else {
								systemDiscoveryResult.setDiscoveryFailReason("unknown host " + ipHostnamePair.hostname);
							}
						}
					}
					// Rows still eligible for discovery are checked against tagList, first by IP
					// and then by hostname. The first tag name that tagManager does not return
					// marks the row ADD_DEVICE_FAILED; empty names are ignored.
					if(ipHostnamePair.discoveryStatus != SystemDiscoveryStatusEnum.NOT_DISCOVERED){
						List<String> deviceTagList = tagList.get(ipHostnamePair.ip);
						// check if tag is invalidated or not 
						if(deviceTagList==null)
							deviceTagList = tagList.get(ipHostnamePair.hostname);
						if(deviceTagList != null){
							for(String tagName: deviceTagList){
								if(tagName.isEmpty())
									continue;
								if(tagManager.getTag(tagName) == null){
									systemDiscoveryResult.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.ADD_DEVICE_FAILED); 
									systemDiscoveryResult.setDiscoveryFailReason("Tag '"+tagName+"' is not found or its not a public tag.");
									log.warn("SystemDiscoveryStatusEnum.ADD_DEVICE_FAILED .Tag '"+tagName+"' is not found or its not a public tag.");
									break;
								}
							}
						}
					}
					discoveryResultList.add(systemDiscoveryResult);
				}
				// All rows are saved in one call, then read back, so the probe works on the stored
				// rows.
				discoveryJobResultManager.saveJobResults(discoveryResultList, jobInstanceId);
			}

			// Send the discoveryResults to start Probing			
			
			Collection<SystemDiscoveryResult> systemDiscoverResultList = discoveryJobResultManager.getJobResults(jobInstanceId);
			InternalScheduleContext isctx = null;
			if (sctx != null) {
				isctx = (InternalScheduleContext) sctx;
			}
			if (log.isDebugEnabled()) {
				log.debug ("Starting probing phase for Job ID " + isctx.getJobInstanceId());
			}
			// The probe is called through the local business interface so that the container
			// applies the annotations on doProbe. The sub-job context is built with this bean's
			// name, processDiscoveries and the value 50.
			SystemDiscoveryManager discoveryMgr = (SystemDiscoveryManager) JxServiceLocator.lookup("SystemDiscoveryManagerEJB.local");
			InternalScheduleContext subCtx = isctx.makeSubJobScheduleContext("SystemDiscoveryManagerEJB", "processDiscoveries", 50);
			discoveryMgr.doProbe(systemDiscoveryRule, systemDiscoverResultList, subCtx);	
				
        }
        catch (IllegalArgumentException e)
        {
            // The failed row carries no IP. The exception that follows fails the job with the same
            // message.
            ArrayList<SystemDiscoveryResult> discoveryResultList = new ArrayList<SystemDiscoveryResult>();
            SystemDiscoveryResult result = new SystemDiscoveryResult();
            result.setSystemDiscoveryStatus(SystemDiscoveryResult.SystemDiscoveryStatusEnum.ADD_DEVICE_FAILED);
            result.setDiscoveryFailReason("Invalid IP address/range in the request");
            discoveryResultList.add(result);
            discoveryJobResultManager.saveJobResults(discoveryResultList, jobInstanceId);
            throw new JobManagerRuntimeException("Invalid IP address/range in the request");
        }
        
    }

	// Maps each expanded address of a range or subnet to a single-address copy of the original
	// target. createTarget returns null for other target types, and those are dropped.
	private ArrayList<DiscoveryTarget> createTargets(DiscoveryTarget target, Collection<IpHostnamePair> ipHostList) {
		ArrayList<DiscoveryTarget> targetList = new ArrayList<DiscoveryTarget>();
		for (IpHostnamePair ipHostnamePair : ipHostList) {
			DiscoveryTarget modifiedTarget = createTarget(target, ipHostnamePair);
			if (modifiedTarget != null) {
				targetList.add(modifiedTarget);
			}
		}
		return targetList;
	}

	// copies a range or subnet target into a single IP address target
	private DiscoveryTarget createTarget(DiscoveryTarget target, IpHostnamePair ipHostnamePair) {
		if (!(target instanceof IpRangeDiscoveryTarget) && !(target instanceof IpSubnetDiscoveryTarget)) {
			return null;
		}
		// Credential, exclusion, CSV, tag and upload-key fields are copied by reference from the
		// original; only the address differs.
		IpAddressDiscoveryTarget newTarget = new IpAddressDiscoveryTarget();
		newTarget.setCredentialType(target.getCredentialType());
		newTarget.setExclude(target.getExclude());
		newTarget.setPassPhrase(target.getPassPhrase());
		newTarget.setPrivateKey(target.getPrivateKey());
		newTarget.setSelectedCSVFileName(target.getSelectedCSVFileName());
		newTarget.setSelectedCSVFileNameList(target.getSelectedCSVFileNameList());
		newTarget.setTagList(target.getTagList());
		newTarget.setUploadKeyPwd(target.getUploadKeyPwd());
		newTarget.setUploadKeyUserName(target.getUploadKeyUserName());
		newTarget.setUserName(target.getUserName());
		newTarget.setUserPwd(target.getUserPwd());
		newTarget.setIpAddress(ipHostnamePair.ip);
		return newTarget;
	}
    
    // Returns false both for a missing key and for a non-Boolean value. Flags that startSNMPCheck
    // never wrote, as when it had no settings, therefore read as false.
    private Boolean getBooleanHashValue(Hashtable<String, Boolean> hash, String key) {
    	Object value = hash.get(key);
      	if (value != null && value instanceof Boolean) {
      		return (Boolean)value;
      	}
      	return false;
    }
    
    
    // Probe stage for a list of result rows, which may be only part of the job's rows since the
    // parameter is marked for splitting. Each row is checked for connectivity settings, a server
    // address for its IP family and prior management. It is then optionally pinged and
    // SNMP-probed, given a status and reason, counted on the parent job and persisted. Rows of
    // upload-key targets are persisted after the key upload. The sub-job is marked SUCCESS unless
    // cancelled.
    @Schedulable
    @Override
    @Splittable(splitStrategy = DiscoveryListSplitStrategy.class)
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO doProbe(SystemDiscoveryRule systemDiscoveryRule, @Split Collection<SystemDiscoveryResult> systemDiscoveryResultList, ScheduleContext sctx)
    {
        JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
        DiscoveryJobResultManager discoveryJobResultManager = (DiscoveryJobResultManager) JxServiceLocator.lookup("DiscoveryJobResultManagerEJB");
        DeviceServiceItf deviceService = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB.remote");
        SystemDiscoveryCache systemDiscoveryCache = (SystemDiscoveryCache) JxServiceLocator.lookup("SystemDiscoveryCacheEJB");
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
        int subJobInstanceId = -1;
        InternalScheduleContext isctx = null;
        
        if (sctx != null)
        {
        	ScheduleTO schedule=sctx.getSchedule();
            isctx = (InternalScheduleContext) sctx;
            subJobInstanceId = isctx.getJobInstanceId();
        	// Counters and cancellation are tracked on the parent job, found from the sub-job ID.
        	// The sub-job ID is used only for the final result.
        	JobInfoTO jobInfo =  jobMgr.getParentJobInstance(subJobInstanceId);
        	int jobInstanceId = jobInfo.getId();
        	if(log.isDebugEnabled()){
        		log.debug("doProbe: jobInstanceId = "+jobInstanceId+ " subjob id = "+subJobInstanceId);
        	}	
        	// Maps an IP version to the server address used for device connections in that family.
        	// A missing family later fails every row of that version.
        	Map<String, String> ipFamilyMap = RdmUtils.getDevConnectionIpMappedByFamily();
			deviceManager.cleanUpDiscoveryMap(); //empty lists
        	String uploadKeyUserName = null;
		    String uploadKeyPassword = null;
		    String uploadKeyUser = null;
        	Integer sshPort = 22;
        	//Convert list to Map for upload key
        	HashMap<String, DiscoveryTarget>doUploadkeyMap = new HashMap<String, DiscoveryTarget>();
			RSAManager rsaManager = (RSAManager) JxServiceLocator.lookup("RSAManagerBean");
			ArrayList<DiscoveryTarget> discoveryMethodList = (ArrayList<DiscoveryTarget>) systemDiscoveryRule.getDiscoveryMethods();
			if (discoveryMethodList.size() > 0) {
				// Each target with a non-empty upload-key user name and a non-null password is
				// remembered under its toString() form. Rows look it up by hostname or IP, so only
				// targets whose string form equals that address take part in the key upload.
				// sshPort ends up as the port of the last target that set one and is used for
				// every row's already-managed check.
				for (DiscoveryTarget target: discoveryMethodList) {
					uploadKeyUserName = (target.getUploadKeyUserName() != null) ? target.getUploadKeyUserName() : null;
					uploadKeyPassword = (target.getUploadKeyPwd() != null) ? target.getUploadKeyPwd() : null;
					sshPort = target.getSshPort() != null ? target.getSshPort() : sshPort;
					if(uploadKeyUserName!=null && !uploadKeyUserName.isEmpty() && uploadKeyPassword!=null){
						doUploadkeyMap.put(target.toString(), target);
						
					}
					uploadKeyUserName = null;
		            uploadKeyPassword = null;
				}	
			}
            boolean isCancelled = false;
            String uploadKeyMap_key=null;
        	for (SystemDiscoveryResult systemDiscoveryResult : systemDiscoveryResultList)
            {
        		// Once a cancellation is seen, isCancelled stays set, so this row and every later
        		// row are marked CANCELLED without probing. They are persisted together after the
        		// loop.
        		if ((isCancelled) || ((jobMgr != null) && (jobMgr.isJobCancelled(jobInstanceId)))){
        			String msg = CANCELLED_MSG;
					if(systemDiscoveryResult.getDiscoveryFailReason()!=null)
						msg = systemDiscoveryResult.getDiscoveryFailReason()+"."+CANCELLED_MSG;
					systemDiscoveryResult.setDiscoveryFailReason(msg);
					systemDiscoveryResult.setSystemDiscoveryStatus(SystemDiscoveryResult.SystemDiscoveryStatusEnum.CANCELLED);
	        		isCancelled = true;
	        		continue;
	        	}

        		String serverIp = null;
        		String deviceIp = systemDiscoveryResult.getIp();
				String deviceIpVersion = RdmUtils.getDeviceIpVersion(deviceIp);
				uploadKeyMap_key=null;
				// Rows are matched against the upload-key map by hostname when one is set,
				// otherwise by IP.
				if(systemDiscoveryResult.getHostname() != null && !systemDiscoveryResult.getHostname().isEmpty() ) {
					uploadKeyMap_key = systemDiscoveryResult.getHostname();
				}else {
					uploadKeyMap_key = deviceIp;
				}
				serverIp = ipFamilyMap.get(deviceIpVersion);
        		// Rows already NOT_DISCOVERED from hostname resolution are only counted here; they
        		// are not persisted again.
        		if (systemDiscoveryResult.getSystemDiscoveryStatus() == SystemDiscoveryStatusEnum.NOT_DISCOVERED){
            		systemDiscoveryCache.incNotDiscoveredCnt(jobInstanceId, ctx);
            		continue;
            	}
        		if(!ApplicationSettingUtils.getDeviceConnectivityEnabled()) {
        			log.warn("Device connectivity disabled. Please enable it in Application Settings");
        			systemDiscoveryResult.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.ADD_DEVICE_FAILED);
        			systemDiscoveryResult.setDiscoveryFailReason("Device connectivity disabled. Please enable it in Application Settings");
        			systemDiscoveryCache.incAddFailedCnt(jobInstanceId, ctx);
        		} 
				// No connection address for the row's IP family means the row cannot be probed. It
				// fails with the family from RdmUtils named in the reason.
				if(serverIp == null) {
					log.error("Node does't support to manage device :" +systemDiscoveryResult.getIp());
					systemDiscoveryResult.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.ADD_DEVICE_FAILED);
					systemDiscoveryResult.setDiscoveryFailReason("Space does not support " +deviceIpVersion);
					systemDiscoveryCache.incAddFailedCnt(jobInstanceId, ctx);
        		}
        		else if (deviceService.isDeviceAlreadyManaged(systemDiscoveryResult.getIp(),sshPort)) {
        			// Already managed by IP and the SSH port chosen above. Such rows take the
        			// stored device name as their hostname.
        			systemDiscoveryResult.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.ALREADY_MANAGED);
                    systemDiscoveryResult.setDiscoveryFailReason( MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DISCOVERY_DEVICE_MANAGED) );
                	systemDiscoveryCache.incAlreadyManagedCnt(jobInstanceId, ctx);
                	systemDiscoveryResult.setHostname(deviceService.getDeviceNameByIP(systemDiscoveryResult.getIp()));
                }
        		else if(systemDiscoveryResult.getSystemDiscoveryStatus() == SystemDiscoveryStatusEnum.ADD_DEVICE_FAILED){
        			// Rows failed earlier by the tag check count as both discovered and
        			// add-failed.
        			systemDiscoveryCache.incDiscoveredCnt(jobInstanceId, ctx);
            		systemDiscoveryCache.incAddFailedCnt(jobInstanceId, ctx);
        		}
                else{
                	// Without ping the device is assumed reachable. The adapter setting wins over
                	// SNMP and takes the vendor from the rule's adapter type. With SNMP, a missing
                	// settings list is replaced on the rule by one v1 setting with community
                	// "public", which then also serves later rows. With neither, the vendor is
                	// fixed to the built-in default value and a placeholder v2c setting is saved
                	// for the device.
                	boolean isReachable = true;
                	if (systemDiscoveryRule.getUsePing()){
                		isReachable = startICMPCheck(systemDiscoveryResult, systemDiscoveryResult.getIp(), serverIp, jobInstanceId);
                	}
                	boolean isAJuniperDevice = false;
                	boolean isAlreadyManaged = false;
                	boolean isAdapteredDevice = false;
					String vendorName = null;
					if (isReachable && systemDiscoveryRule.getUseAdapter()) {
						isAdapteredDevice = true;
	                	systemDiscoveryResult.setVendorName(systemDiscoveryRule.getAdapterType());
                	} else if (isReachable && systemDiscoveryRule.getUseSnmp()){
                        Hashtable<String, Boolean> snmpCheckResult = new Hashtable<String, Boolean>();
                    	if (systemDiscoveryRule.getSnmpSettings() == null){
                    		Collection<SnmpSetting> snmpSettings = new ArrayList<SnmpSetting>();
                    		SnmpV1Setting snmpSetting = new SnmpV1Setting();
                    		snmpSetting.setCommunityName("public");
                    		snmpSettings.add(snmpSetting);
                    		systemDiscoveryRule.setSnmpSettings(snmpSettings);
                    	}
                		startSNMPCheck(systemDiscoveryResult, systemDiscoveryRule.getSnmpSettings(), systemDiscoveryResult.getIp(), serverIp, jobInstanceId, snmpCheckResult);
                		vendorName = systemDiscoveryResult.getVendorName();
                		isAJuniperDevice = getBooleanHashValue(snmpCheckResult, ISAJUNIPERDEVICE);
                		isAlreadyManaged = getBooleanHashValue(snmpCheckResult, ISALREADYMANAGED);
                		isAdapteredDevice = getBooleanHashValue(snmpCheckResult, ISADAPTEREDDEVICE);
                	} else if (isReachable){
						vendorName =  "JUNIPER";
						systemDiscoveryResult.setVendorName(vendorName);
                        SnmpV2CSetting snmpSetting = new SnmpV2CSetting();
                        snmpSetting.setCommunityName("public-not-used");
                		try {
							saveSnmp(snmpSetting, systemDiscoveryResult.getIp());
						}
						catch (Exception ex) {
							log.warn("Failed to save snmp settings of device " + systemDiscoveryResult.getIp());
						}
                    }
                	// Status decision, in order. A prefix-matched device that is not yet managed,
                	// or any reachable device when SNMP is off, becomes DISCOVER_SUCCEEDED. A
                	// prefix-matched managed device only bumps the managed counter, since
                	// startSNMPCheck already set ALREADY_MANAGED. An adapter device succeeds.
                	// Everything else counts as not discovered.
                	if (isReachable && isAJuniperDevice && !isAlreadyManaged){
                		systemDiscoveryResult.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.DISCOVER_SUCCEEDED);
                	    systemDiscoveryResult.setDiscoveryFailReason("Device discovered successfully");
                        systemDiscoveryCache.incDiscoveredCnt(jobInstanceId, ctx);
                    }
                    else if (isReachable && !systemDiscoveryRule.getUseSnmp()) {
                		systemDiscoveryResult.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.DISCOVER_SUCCEEDED);
                	    systemDiscoveryResult.setDiscoveryFailReason("Device discovered successfully");
                        systemDiscoveryCache.incDiscoveredCnt(jobInstanceId, ctx);
                	}
                    else if (isReachable && isAJuniperDevice && isAlreadyManaged)
                    {
                        systemDiscoveryCache.incAlreadyManagedCnt(jobInstanceId, ctx);
                    }
                    else if (isAdapteredDevice) {
                		systemDiscoveryResult.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.DISCOVER_SUCCEEDED);
                	    systemDiscoveryResult.setDiscoveryFailReason("Device discovered successfully");
                        systemDiscoveryCache.incDiscoveredCnt(jobInstanceId, ctx);
                    }
                    else
                    {
                		systemDiscoveryCache.incNotDiscoveredCnt(jobInstanceId, ctx);
                    }
                }
				// Rows of upload-key targets are skipped here and written in the batch after the
				// key upload. Update failures are logged per row and do not stop the loop.
				if (doUploadkeyMap.get(uploadKeyMap_key) == null) {
					try {
						discoveryJobResultManager.updateJobResult(systemDiscoveryResult, null);
					}catch (DuplicateUniqueKeyException e) {
						log.error("Got DuplicateUniqueKeyException during updating discovery job result for id " + systemDiscoveryResult.getId());
					}catch (NotFoundException e) {
						log.error("Got NotFoundException during updating discovery job result for id " + systemDiscoveryResult.getId());
					}catch (Exception e) {
						log.error("Got Exception during updating discovery job result for id " + systemDiscoveryResult.getId());
					}
				}
            }
        	// On cancellation the whole list is written back in one batch, and the exception stops
        	// the sub-job before any key upload.
        	if (isCancelled){
				log.error("Discovery job has been cancelled by user : " + jobInstanceId);
				discoveryJobResultManager.updateJobResults(systemDiscoveryResultList, null);
				throw new JobCancelledException();
			}
        	// Key upload considers only rows that reached DISCOVER_SUCCEEDED and whose hostname or
        	// IP matches an upload-key target. beanMap remembers the row for each display address
        	// so that failures can be mapped back.
        	if (!doUploadkeyMap.isEmpty()) {
        		List<DeviceCredentialsBean> credentialsBeans = new ArrayList<DeviceCredentialsBean>();
        		Map<String, SystemDiscoveryResult>beanMap = new HashMap<String, SystemDiscoveryResult>();
        		for (SystemDiscoveryResult systemDiscoveryResult : systemDiscoveryResultList) {
					if(systemDiscoveryResult.getSystemDiscoveryStatus().equals(SystemDiscoveryStatusEnum.DISCOVER_SUCCEEDED)) {
						DeviceCredentialsBean bean = new DeviceCredentialsBean();
						String displayAddress = (systemDiscoveryResult.getHostname() != null && !systemDiscoveryResult.getHostname().isEmpty()) ? systemDiscoveryResult.getHostname(): systemDiscoveryResult.getIp();
						DiscoveryTarget target = doUploadkeyMap.get(displayAddress);
						if (target != null) {
							bean.setDisplayAddress(displayAddress);
							bean.setIpAddress(systemDiscoveryResult.getIp());
							bean.setHostName(systemDiscoveryResult.getHostname());
							bean.setPassword(target.getUploadKeyPwd());
							bean.setUserName(target.getUploadKeyUserName());
							bean.setSpaceUserName(target.getUserName());
							beanMap.put(displayAddress, systemDiscoveryResult);
							credentialsBeans.add(bean);
						}
					}
				}
        		try {
					if (credentialsBeans.size() > 0 ) {
						HashMap<DeviceCredentialsBean, String[]> map = rsaManager.uploadRSAKeyFromDiscovery(credentialsBeans);
						if (map.size() > 0) {
							for  (Map.Entry<DeviceCredentialsBean, String[]> entry : map.entrySet()) {
								String[] resultString = entry.getValue();
								// The upload result for each bean is a string array. Element 0 is
								// compared with the FAILED status name and element 1 becomes the
								// fail reason. Failed rows become ADD_DEVICE_FAILED and are
								// counted, then all rows are written in one batch.
								if (resultString[0].equals(RSAKeyJobStatusENUM.FAILED.toString())) {
									DeviceCredentialsBean failedbean = entry.getKey();
									String key  =failedbean.getDisplayAddress();
									SystemDiscoveryResult discoveryResult = beanMap.get(key);
									discoveryResult.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.ADD_DEVICE_FAILED); 
							    	discoveryResult.setDiscoveryFailReason(resultString[1]);
							    	systemDiscoveryCache.incAddFailedCnt(jobInstanceId, ctx);
								}
							}
						}	
					}
					discoveryJobResultManager.updateJobResults(systemDiscoveryResultList,null);
        		} catch (Exception e) {
        			log.error("Got Exception during uploading space key before discovery job result for id " + jobInstanceId);
        		}
        	}
        	try {
            	// The sub-job is reported as SUCCESS even when individual rows failed; per-row
            	// outcomes live in the result rows and counters.
            	jobMgr.setJobInstanceResult(subJobInstanceId, null, JobStatus.SUCCESS, null);
		    }catch(Exception e){
				log.error("Exception while updating the discovery subjob job instance result, subjob ID: " + subJobInstanceId);
				log.error(e.getMessage());
        	}
        }
        return null;
    } // end doProbe
    
    
    // Asks the NMA command service on the loopback address to ping ip from serverIP. It uses the
    // "pingIpV6" command when both addresses are IPv6 and "pingIp" otherwise. The device counts as
    // reachable only when the response status is "SUCCESS" and its text contains "ttl". Addresses
    // that fail ValidationUtil are not pinged and give false, as does an IOException.
    private boolean icmpPing(String ip, String serverIP)
    {
    	String loopBack = "127.0.0.1";
    	String ping = "pingIp";
    	if(IPv6AddressUtil.isValidIPv6(serverIP) && IPv6AddressUtil.isValidIPv6(ip))
    		ping = ping+"V6";

    	try{
	    	boolean isReachable = false;
	    			
	    	long start = System.currentTimeMillis();
    	    if(ValidationUtil.isValidIPAddress(ip)&& ValidationUtil.isValidIPAddress(serverIP)){
    		 NMACommand cmd = new NMACommand(loopBack,ping);
    		 cmd.addParam("ip",ip);
    		 cmd.addParam("sourceIp",serverIP);
    		 NMAResponse resp = cmd.execute();
	        if (resp != null && "SUCCESS".equals(resp.getStatus()) && resp.toString().indexOf("ttl") != -1){
	        		//Success
	        		isReachable = true;
	        }
    	    }else{
    	    	log.warn("Security Validation Failure. Invalid IPAddress: "+ip + " or Invalid Server IPAddress" + serverIP);
    	    }
	    	long end = System.currentTimeMillis();
	    	log.info("Pinged " + ip + " from server ip: "+ serverIP +"."+(isReachable?"":"Not")+ "Reachable. This ping takes " + (end - start) + " ms.");
            return isReachable;
    	} catch(IOException e) {
    		log.warn("Encountered IOException when try to ping " + ip + " from serverIP "+ serverIP +": " + e.getMessage());
    		return false;
    	}
    }

    
    // Class-wide flags settled once by sanityTestCgiPingScript. cgiPingTested records that the
    // test ran, and useCgiPing records whether the NMA ping worked, which decides between icmpPing
    // and InetAddress.isReachable for every later check.
    private static boolean cgiPingTested = false;
    private static boolean useCgiPing = false;
    
    // Chooses the ping method, running the one-time test first if needed, and records the outcome
    // on the row. Reachable gives DISCOVER_SUCCEEDED; unreachable or any exception gives
    // NOT_DISCOVERED with the not-reachable message. jobInstanceId is only passed on.
    private boolean startICMPCheck(SystemDiscoveryResult result, String ip, String serverIP, int jobInstanceId)
    {
    	log.debug("is cgiPingTested "+ cgiPingTested);
    	if(!cgiPingTested){
    		log.debug("sanityTestCgiPingScript Started");
    		sanityTestCgiPingScript();
    	}
    	if(!useCgiPing){
    		log.debug("sanityTestCgiPingScript failed So java Ping");
    		return startICMPCheckJavaReachable(result,ip,serverIP,jobInstanceId);
    	}
    	
    	boolean isReachable = false;
    	try{
    		log.debug("icmpPing(ip, serverIP) >>>>>>>>>>>"+ip+".Server IP >>>>"+serverIP);
    		// With debug logging on, this line sends an extra ping before the one whose result is
    		// used.
    		if(log.isDebugEnabled()){
    			log.debug("icmpPing(ip, serverIP) >>>>>>>>>>>"+icmpPing(ip, serverIP));
    		}
    	    if (icmpPing(ip, serverIP)){
        		result.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.DISCOVER_SUCCEEDED);
        		isReachable = true;
        	}else{
        		isReachable = false;
        		result.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.NOT_DISCOVERED);
        		result.setDiscoveryFailReason(MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DISCOVERY_DEVICE_NOT_REACHABLE));
            }
    	} catch (Exception e) {
    		isReachable = false;
    		result.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.NOT_DISCOVERED);
    		result.setDiscoveryFailReason(MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DISCOVERY_DEVICE_NOT_REACHABLE));
    	}
        return isReachable;
    }
        
    private void sanityTestCgiPingScript(){
    	// Double-checked under the class lock, so concurrent first calls run the test once. The
    	// finally block marks it done even when it throws, so a failed test selects
    	// InetAddress.isReachable for the life of the class.
    	synchronized (this.getClass()) {
			if (cgiPingTested)
				return;
			try{
				// Pinging loopback from loopback exercises only the command path, not the network.
				// Success means the NMA ping command is usable.
				useCgiPing = icmpPing("127.0.0.1", "127.0.0.1");
				if(useCgiPing){
					log.info("Cgi perl pingIp script tests ok. System will use icmp ping for device discovery.");
				}else{
					log.warn("Cgi perl pingIp script test failed. System will use tcp echo request instead of icmp ping in device discovery!");
				}
			}catch(Exception ex){
					log.warn("Run into exception " + ex.getMessage() + " when sanity test cgi perl script for ping");
					useCgiPing = false;
					log.warn("System will use tcp echo request instead of icmp ping in device discovery!");
			}finally{
				cgiPingTested = true;
			}
		}
    }
    
    // Fallback reachability check through InetAddress.isReachable on the interface that owns
    // serverIP, with TTL 0 (the default) and a 1000 ms timeout. The textual address is turned into
    // raw bytes by hand. Each dotted or colon group is shifted into a BigInteger, and the extra
    // sign byte that BigInteger adds when the top bit is set is dropped.
    private boolean startICMPCheckJavaReachable(SystemDiscoveryResult result, String ip, String serverIP, int jobInstanceId){
    	boolean isReachable = false;
    	log.debug(" startICMPCheckJavaReachable has been started>>> "+ip+". Server IP >>>"+serverIP);

    	try{
    			byte[] ipAddressInByteArray = null;
    			StringTokenizer st = null;
    			BigInteger ipAddressAsInt = BigInteger.ZERO;
    			BigInteger segment = BigInteger.ZERO;
    			if (IPv6AddressUtil.isValidIPv4(ip)) {
    				st = new StringTokenizer(ip,". ");
    				while(st.hasMoreTokens()){
    					String s = st.nextToken();
    					segment = new BigInteger(s);
    					ipAddressAsInt = ipAddressAsInt.shiftLeft(8);
    					ipAddressAsInt = ipAddressAsInt.or(segment);
    				}
    				if(ipAddressAsInt.toByteArray().length > 4){
    					byte[] ipAddressInByteArrayNew = new byte[4];
    					int i = 0;
    					int j = i +1;
    					while(i < 4){
    						ipAddressInByteArrayNew[i] = ipAddressAsInt.toByteArray()[j];
    						i++;
    						j++;
    					}
    					ipAddressInByteArray = ipAddressInByteArrayNew;
    				}else{
    					ipAddressInByteArray = ipAddressAsInt.toByteArray();
    				}
    			}else if (IPv6AddressUtil.isValidIPv6(ip)) {
    				log.debug(" IPv6AddressUtil.isCompressed(ip) >>>>> "+IPv6AddressUtil.isCompressed(ip));
    				// IPv6 text is first expanded from compressed form with hexaFormat so that
    				// every 16-bit group is present. Eight groups accumulate into 128 bits, and
    				// the same sign-byte trim applies when the array has 17 bytes.
    				if(IPv6AddressUtil.isCompressed(ip)){
    					ip = (new IPv6AddressUtil(ip)).hexaFormat();
    				}
    				log.debug(" IPv6AddressUtil(ip).hexaFormat() >>>>> "+ip);
    				st = new StringTokenizer(ip,": ");
    				while(st.hasMoreTokens()){
    					String s = st.nextToken();
    					segment = new BigInteger(s, 16);
    					ipAddressAsInt = ipAddressAsInt.shiftLeft(16);
    					ipAddressAsInt = ipAddressAsInt.or(segment);
    				}
    				if(ipAddressAsInt.toByteArray().length > 16){
    					byte[] ipAddressInByteArrayNew = new byte[16];
    					int i = 0;
    					int j = i +1;
    					while(i < 16){
    						ipAddressInByteArrayNew[i] = ipAddressAsInt.toByteArray()[j];
    						i++;
    						j++;
    					}
    					ipAddressInByteArray = ipAddressInByteArrayNew;
    				}else{
    					ipAddressInByteArray = ipAddressAsInt.toByteArray();
    				}
    			}
    			log.debug(" ipAddressInByteArray >>>>>>"+ipAddressInByteArray);
    			InetAddress inetAddress = InetAddress.getByAddress(ipAddressInByteArray);
    			long start = System.currentTimeMillis();
    			// If no interface owns serverIP, getByInetAddress returns null and isReachable
    			// then tests through any interface.
    			NetworkInterface nif = NetworkInterface.getByInetAddress(InetAddress.getByName(serverIP));
    			if (inetAddress.isReachable(nif,0,1000)){
    				result.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.DISCOVER_SUCCEEDED);
    				isReachable = true;
    			}else{
    				isReachable = false;
    				result.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.NOT_DISCOVERED);
    				result.setDiscoveryFailReason(MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DISCOVERY_DEVICE_NOT_REACHABLE));
    			}
    	
    	} catch (Exception e) {
    		isReachable = false;
    		result.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.NOT_DISCOVERED);
		    result.setDiscoveryFailReason(MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DISCOVERY_DEVICE_NOT_REACHABLE));
    	}
		log.debug("isReachable "+ isReachable);

        return isReachable;   	
    }

    // Tries each SNMP setting in order until one yields a response, reading sysDescr, sysObjectID,
    // sysName and a serial-number OID in one GET built with serverIp. A sysObjectID prefix from
    // the local list marks a prefix-matched device. Otherwise a prefix from adapteredDeviceSNMPID
    // marks an adapter device, which counts only if AdapterService has an adapter for that family.
    // A usable serial is stored and checked for prior management. It returns prefix-matched and
    // not managed, or true when no settings were given.
    final private boolean startSNMPCheck(SystemDiscoveryResult result, Collection<SnmpSetting> snmpSettings, String ipAddress, String serverIp, int jobInstanceId, Hashtable snmpCheckResult)
    {
        DeviceServiceItf deviceService = (DeviceServiceItf)
        JxServiceLocator.lookup("DeviceServiceEJB.remote");
    	boolean isAJuniperDevice = false;
    	boolean isAlreadyManaged = false;
    	boolean isAdapteredDevice = false;
    	if (snmpSettings != null && snmpSettings.size() != 0){
    		// sysObjectID prefixes that mark a prefix-matched device; matching is by startsWith on
    		// the dotted text.
    		final String[] JUNIPER_ENTERPRISE_ID_PREFIXES = {".1.3.6.1.4.1.2636", ".1.3.6.1.4.1.4874", ".1.3.6.1.4.1.3224", ".1.3.6.1.4.1.8239", ".1.3.6.1.4.1.12532", ".1.3.6.1.4.1.12467"};
    		boolean testDone = false;
    		int total = snmpSettings.size();
    		int count = 0;

			Snmp snmp = null;
			for (SnmpSetting snmpSetting : snmpSettings)
			{
				try
				{
					// count lets the last setting settle the outcome when no response arrived;
					// earlier settings move on to the next one.
					count++;
					// The setting is converted to the SNMP utility's own setting type, and the
					// session and target are built from serverIp, the device address and that
					// converted setting.
					net.jalnero.jmp.utils.snmp.util.SnmpSetting snmpUtilSetting = snmpSetting.copyto(snmpSetting);
					snmp = Snmp4jUtil.createSnmp(serverIp, snmpUtilSetting); 
					Target target = Snmp4jUtil.createTarget(ipAddress, snmpUtilSetting);
					String[] varbinds = {".1.3.6.1.2.1.1.1.0", //[0] SysDesc 
										 ".1.3.6.1.2.1.1.2.0", //[1] SysOID
										 ".1.3.6.1.2.1.1.5.0", //[2] SysName
										 ".1.3.6.1.4.1.2636.3.1.3.0"}; //[3] serial number
					
					PDU pdu = Snmp4jUtil.setVariableBindingsInPDU(varbinds, snmpUtilSetting);
					ResponseEvent response = null;
					try {
						String error = null;
						if(pdu !=null && target!=null){
							response = snmp.get(pdu, target);
							error = Snmp4jUtil.validateResponseEvent(response);
						}else{
							log.error("Error due to null pointer Exception in creating snmp.get(pdu, target)");
							result.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.NOT_DISCOVERED);
				    		result.setDiscoveryFailReason(MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DISCOVERY_SNMP_MISMATCH));
						    isAJuniperDevice = false;
						}
						// An error string from validateResponseEvent marks the row NOT_DISCOVERED
						// and is thrown. The catch below then replaces the reason with the SNMP
						// mismatch message, and the loop tries the next setting.
						if (error != null) {
							result.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.NOT_DISCOVERED);
				    		result.setDiscoveryFailReason(error);
		    				isAJuniperDevice = false;
		    				throw new Exception(error);
		    		    }
					}
					catch (IOException e) {
						log.error("Error in getting snmp response system Discovery : "+e.getMessage());
					}
					if (response == null && count == total) {
						result.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.NOT_DISCOVERED);
			    		result.setDiscoveryFailReason(MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DISCOVERY_SNMP_MISMATCH));
					    isAJuniperDevice = false;
					} else {
						try {
							// The setting is saved for the device as soon as a response event
							// exists, before the vendor checks, so even a device that does not
							// match keeps the working credentials.
							saveSnmp(snmpSetting, ipAddress); 
						} catch (Exception ex) {
							log.warn("Failed to save snmp settings of device ip:" + ipAddress);
							ex.printStackTrace();
						}						
						String retrievedSysObjectID = null;
						PDU responsePDU = response.getResponse();
						if(responsePDU!=null){
							retrievedSysObjectID = Snmp4jUtil.getValueOfOIDbyindex(responsePDU, 1);
							for (String juniperSysOID : JUNIPER_ENTERPRISE_ID_PREFIXES) {
								if (retrievedSysObjectID.startsWith(juniperSysOID)) {
									result.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.DISCOVER_SUCCEEDED);
									result.setVendorName("JUNIPER");
									isAJuniperDevice = true;
									Snmp4jUtil.snmpClose(snmp);
									break;
								}
							}
						}
						if (!isAJuniperDevice) {
							int aindex = -1;
							// aindex tracks the position in adapteredDeviceSNMPID, so the family
							// at the same index in adapteredDeviceFamily becomes the vendor; the
							// first matching prefix wins.
							for (String adapteredSNMPID: adapteredDeviceSNMPID) {
								aindex++;
		                		if(retrievedSysObjectID.startsWith(adapteredSNMPID)) {
		                			result.setVendorName(adapteredDeviceFamily[aindex]);
		                			isAdapteredDevice = true;
		                			break;
		                		}
		                    }
						}
						if (isAdapteredDevice) {
							AdapterServiceEJBItf aItf = getAdapterServiceItf();
					        if (aItf != null && aItf.getAdapterByFamily(result.getVendorName()) != null) {
					        	result.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.DISCOVER_SUCCEEDED);
					        } else {
					        	result.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.NOT_DISCOVERED);
					            result.setDiscoveryFailReason(MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DISCOVERY_MISSING_ADAPTER, new Object[]{result.getVendorName()}));
					        	isAdapteredDevice = false;
					        }
						} else if (!isAJuniperDevice){
							 result.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.NOT_DISCOVERED);
						     result.setDiscoveryFailReason(MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DISCOVERY_WRONG_DEVICE));
						}
						// A response that got this far ends the loop after the serial check,
						// whatever the vendor outcome.
						testDone = true;
						// Element 3 is the serial-number binding from varbinds. Agents without it
						// return text such as "noSuchObject", which is filtered out along with
						// blank and "NULL" values.
						VariableBinding retrievedSerialNumberObj = responsePDU.get(3);
						String retrievedSerialNumber = retrievedSerialNumberObj.getVariable().toString();
						if (retrievedSerialNumber != null && retrievedSerialNumber.trim().length()!=0
								&& !retrievedSerialNumber.equalsIgnoreCase("NULL") && !retrievedSerialNumber.equalsIgnoreCase("noSuchObject"))
						{
							result.setSerialNum(retrievedSerialNumber);
							// A serial already known to the device service makes the row
							// ALREADY_MANAGED, overriding the vendor result.
							if (deviceService.isAlreadyManaged(retrievedSerialNumber)){
								result.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.ALREADY_MANAGED);
								result.setDiscoveryFailReason(MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DISCOVERY_DEVICE_MANAGED));
				                isAlreadyManaged = true;
			    			}
						}
					}
					Snmp4jUtil.snmpClose(snmp);
					if(!testDone){
						continue;
					}
					break;
				}
				catch (Exception e)
				{
					// Any failure for this setting, including the thrown validation error, leaves
					// the row NOT_DISCOVERED with the mismatch message. The loop then continues
					// with the next setting, so a later success overwrites it.
					result.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.NOT_DISCOVERED);
		    		result.setDiscoveryFailReason(MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DISCOVERY_SNMP_MISMATCH));
				    isAJuniperDevice = false;
				    log.error("Error in snmp Creation sysdiscoverybean :"+e.getMessage());
				}
				finally
				{
					if (snmp != null){
						try{
							snmp.close();
						}catch(IOException e){
							log.error("Error in snmp close sysdiscoverybean :"+e.getMessage());	
						}
					}

				}
    		}
            // The flags are written only when settings were tried; callers read missing keys as
            // false.
            snmpCheckResult.put(ISAJUNIPERDEVICE, isAJuniperDevice);
            snmpCheckResult.put(ISALREADYMANAGED, isAlreadyManaged);
            snmpCheckResult.put(ISADAPTEREDDEVICE, isAdapteredDevice);
    		return (isAJuniperDevice && !isAlreadyManaged);
    	}
    	return true;
    }
    
	// Looked up on each call. startSNMPCheck treats a null result like a missing adapter.
	private AdapterServiceEJBItf getAdapterServiceItf() {
		AdapterServiceEJBItf aService = null;
		aService = (AdapterServiceEJBItf) JxServiceLocator.lookup("AdapterServiceEJB.remote");
		return aService;
	}


	private SnmpTarget createSnmpTarget(String ipAddress, SnmpSetting snmpSetting, String serverIp, int jobInstanceId)
    {
	
		String bindLocalAddrs[] = new String[1];
		bindLocalAddrs[0] = serverIp;
		SnmpTarget snmpTarget = new SnmpTarget(bindLocalAddrs, ipAddress + jobInstanceId);
		
		snmpTarget.setTargetHost(ipAddress);
		snmpTarget.setTargetPort(161);
		snmpTarget.setRetries(0);
		snmpTarget.setTimeoutInMilliSec(10000);
		
		if (snmpSetting instanceof SnmpV1Setting)
		{
			snmpTarget.setSnmpVersion(0);
			snmpTarget.setCommunity(((SnmpV1Setting) snmpSetting).getCommunityName());
		}
		else if (snmpSetting instanceof SnmpV2CSetting)
		{
			snmpTarget.setSnmpVersion(1);
			snmpTarget.setCommunity(((SnmpV2CSetting) snmpSetting).getCommunityName());
		}
		else // SnmpV3Setting
		{
			SnmpV3Setting snmpV3Setting = (SnmpV3Setting) snmpSetting;
			snmpTarget.setSnmpVersion(3);
			snmpTarget.setPrincipal(snmpV3Setting.getUserName());
			// Privacy and authentication protocol codes are chosen by enum value. A password is
			// set only for the two recognized types of each, and the remaining code is used
			// otherwise. create_v3_tables runs after the principal and both protocols are set.
			if (SnmpUSMPrivacyTypeEnum.AES128 == snmpV3Setting.getPrivacyType())
			{
				snmpTarget.setPrivProtocol(49);
				snmpTarget.setPrivPassword(snmpV3Setting.getPrivacyPassword());
			}
			else if (SnmpUSMPrivacyTypeEnum.DES == snmpV3Setting.getPrivacyType())
			{
				snmpTarget.setPrivProtocol(50);
				snmpTarget.setPrivPassword(snmpV3Setting.getPrivacyPassword());
			}
			else
			{
				snmpTarget.setPrivProtocol(51);
			}
			
			if (SnmpUSMAuthenticationTypeEnum.MD5 == snmpV3Setting.getAuthenticationType())
			{
				snmpTarget.setAuthProtocol(21);
				snmpTarget.setAuthPassword(snmpV3Setting.getAuthenticationPassword());
			}
			else if (SnmpUSMAuthenticationTypeEnum.SHA1 == snmpV3Setting.getAuthenticationType())
			{
				snmpTarget.setAuthProtocol(22);
				snmpTarget.setAuthPassword(snmpV3Setting.getAuthenticationPassword());
			}
			else
			{
				snmpTarget.setAuthProtocol(20);
			}
			snmpTarget.create_v3_tables();
		}
		return snmpTarget;
	}
	
    private String getJMPServerIP()
	{
		Enumeration<NetworkInterface> netInterfaces = null;
		try
		{
			netInterfaces = NetworkInterface.getNetworkInterfaces();
		}
		catch (SocketException e)
		{
			return "127.0.0.1";
		}
		while (netInterfaces.hasMoreElements())
		{
			NetworkInterface ni = netInterfaces.nextElement();
			Enumeration<InetAddress> address = ni.getInetAddresses();
			while (address.hasMoreElements())
			{
				InetAddress addr = address.nextElement();
				if (!addr.isLoopbackAddress())
				{
					return addr.getHostAddress();
				}
			}
		}
		return "127.0.0.1";
	}

	private void checkDuplicatedNonManagedSystems(int jobInstanceId)
	{
		DiscoveryJobResultManager discoveryJobResultManager = (DiscoveryJobResultManager) JxServiceLocator.lookup("DiscoveryJobResultManagerEJB");
		SystemDiscoveryCache systemDiscoveryCache = (SystemDiscoveryCache) JxServiceLocator.lookup("SystemDiscoveryCacheEJB");
		// Maps each serial to the IP of the first row that claimed it.
		HashMap serialNumList = new HashMap();
		Collection<SystemDiscoveryResult> resultTuples = discoveryJobResultManager.getJobResults(jobInstanceId);
		if (resultTuples != null)
		{
			for (SystemDiscoveryResult resultTuple : resultTuples)
			{
				if (resultTuple.getSystemDiscoveryStatus() != SystemDiscoveryStatusEnum.DISCOVER_SUCCEEDED)
					continue;
				String serial = resultTuple.getSerialNum();
				if (serial != null)
				{
					if (serialNumList.containsKey(serial))
					{
						resultTuple.setSystemDiscoveryStatus(SystemDiscoveryStatusEnum.ADD_DEVICE_FAILED);
						resultTuple.setDiscoveryFailReason("This device is same as another discovered device with IP " + serialNumList.get(serial) + " and serial number " + serial + " in this job.");
						try {
							discoveryJobResultManager.updateJobResult(resultTuple, null);
						}catch (DuplicateUniqueKeyException e) {
							log.error("Got DuplicateUniqueKeyException during updating discovery job result for id " + resultTuple.getId());
						}catch (NotFoundException e) {
							log.error("Got NotFoundException during updating discovery job result for id " + resultTuple.getId());
						}catch (Exception e) {
							log.error("Got Exception during updating discovery job result for id " + resultTuple.getId());
						}
						systemDiscoveryCache.incAddFailedCnt(jobInstanceId, ctx);
					}
					else{
						serialNumList.put(serial, resultTuple.getIp());
					}
				}
			}
		}
	}

	// Turns every DISCOVER_SUCCEEDED row into a DeviceConnDO add request and hands the set to the
	// EJB timer. Credentials come from getIpMapCredentials, looked up by device name then IP,
	// followed by the rule-level credentials; rows with no per-target credentials are skipped.
	// With no discovered rows, or no row that got credentials, the job is closed at once.
	// Otherwise the first tick fires after 500 ms and timeoutHandler finishes the job.
	private void manageAllDiscoveredSystems(int jobInstanceId, int domainId, SystemDiscoveryRule systemDiscoveryRule)
	{

		Collection<Credential> credentials = systemDiscoveryRule.getCredentials();
		JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
		DiscoveryJobResultManager discoveryJobResultManager = (DiscoveryJobResultManager) JxServiceLocator.lookup("DiscoveryJobResultManagerEJB");
		SystemDiscoveryCache systemDiscoveryCache = (SystemDiscoveryCache) JxServiceLocator.lookup("SystemDiscoveryCacheEJB");
		boolean subnetOnly = IsOnlySubnetTargets(systemDiscoveryRule.getDiscoveryMethods());
		Collection<SystemDiscoveryResult> resultTuples = discoveryJobResultManager.getJobResults(jobInstanceId);
		
		if (resultTuples != null)
		{
			// Each trigger-action parameter becomes a map entry holding its string value, or its
			// object when the value is null. Hashtable rejects null values, so a parameter with
			// both null throws NullPointerException.
			List<DiscoveryTriggerActionParam> discoveryTriggerActionParams= (List) systemDiscoveryRule.getDiscoveryTriggerActionParams();
			Hashtable<String,Object> paramsMap=new Hashtable<String,Object>();
			
			if(discoveryTriggerActionParams!=null && !discoveryTriggerActionParams.isEmpty()){
				for (DiscoveryTriggerActionParam actionParam : discoveryTriggerActionParams) {
					paramsMap.put(actionParam.getParameter(), actionParam.getParameterValue()==null?actionParam.getParameterObject():actionParam.getParameterValue());
				}
			}
			
			// Set up a timer to monitor the manage discovered systems.
			DiscoveryTimeoutContext timerCtx = new DiscoveryTimeoutContext(jobInstanceId,paramsMap);
			
			//For conditional timer, if there is no systems exists we will not send out any timer.
			int  numOfDiscoveredDevices = discoveryJobResultManager.getJobResultCount(jobInstanceId, SystemDiscoveryStatusEnum.DISCOVER_SUCCEEDED);
			SystemDiscoveryStats discoveryStats = systemDiscoveryCache.getSystemDiscoveryStats(jobInstanceId);
			
			// The subnet-only mark is set on the stats object right away, but on the cache only on
			// the path that goes on to the timer.
			if (subnetOnly) {
				discoveryStats.setSubnetOnly(1);
			}
			// With nothing to add, the job ends now. It is SUCCESS only when no row is
			// NOT_DISCOVERED or ADD_DEVICE_FAILED, FAILURE otherwise, with the serialized stats
			// stored as the result.
			if (numOfDiscoveredDevices == 0){
				jobMgr.updateJobInstanceProgress(jobInstanceId, 100, true);
				try{
				int numOfNotDiscovered = discoveryJobResultManager.getJobResultCount(jobInstanceId, SystemDiscoveryStatusEnum.NOT_DISCOVERED);
				int numOfFailed = discoveryJobResultManager.getJobResultCount(jobInstanceId, SystemDiscoveryStatusEnum.ADD_DEVICE_FAILED);
	            if (numOfNotDiscovered <=0 && numOfFailed <= 0) {
					Serializable discoveryStatSer = JobUtils.serializeObject(discoveryStats);
					jobMgr.setJobInstanceResult(jobInstanceId, discoveryStatSer, JobStatus.SUCCESS,
							discoveryStats.toString(), null);
				} else {
					Serializable discoveryStatSer = JobUtils.serializeObject(discoveryStats);
					jobMgr.setJobInstanceResult(jobInstanceId, discoveryStatSer, JobStatus.FAILURE,
							discoveryStats.toString(), null);
				}
				}catch(Exception ex){
					ex.printStackTrace();
				}
				systemDiscoveryCache.finishProcessingDiscoveredJob(jobInstanceId);
			    return;
			}
			if (subnetOnly) {
				systemDiscoveryCache.setSubnetOnly(jobInstanceId,1);
			}
			// The cache learns how many devices the timer stage will account for before any add
			// request is made.
			systemDiscoveryCache.setTotalNumOfDevicesWaitingForImport(jobInstanceId, numOfDiscoveredDevices);
			Collection<DiscoveryTarget> discoveryTargets = systemDiscoveryRule.getDiscoveryMethods();
			// check if fingerprint map is present
			Map<String, String>deviceFingerprint = systemDiscoveryRule.getDeviceFingerprintMap();
			// With a fingerprint map, each request gets the fingerprint stored under its device
			// name; a name with no entry sets null.
			boolean fingerprintMap = deviceFingerprint != null;
		
			// tags of each target, passed on to DeviceConnDO for device addition
			Map<String, List<String>> tagList = new HashMap<String, List<String>>();

			// tagList is filled as a side effect and later supplies each request's tags, looked up
			// by IP first and then by device name.
			Map<String, List<Credential>> ipMap = getIpMapCredentials(discoveryTargets, tagList);
			
			// Add all discovered system to DeviceManager
			boolean isCancelled = false;
			
			for (SystemDiscoveryResult resultTuple : resultTuples) {
				// From the first cancelled check on, every row is marked CANCELLED; here the
				// cancel message is appended without a period. The rows are saved again, and
				// JobCancelledException ends the job before any timer starts.
				if (isCancelled || ((jobMgr != null) && (jobMgr.isJobCancelled(jobInstanceId)))) {
					String msg = CANCELLED_MSG;
					if (resultTuple.getDiscoveryFailReason() != null) {
						msg = resultTuple.getDiscoveryFailReason() + CANCELLED_MSG;
					}
					resultTuple.setDiscoveryFailReason(msg);
					resultTuple.setSystemDiscoveryStatus(SystemDiscoveryResult.SystemDiscoveryStatusEnum.CANCELLED);
					isCancelled = true;
					continue;
				} else {
					if (resultTuple.getSystemDiscoveryStatus() != SystemDiscoveryStatusEnum.DISCOVER_SUCCEEDED)
						continue;
					// Every request targets the "Root" container in the job's domain and is named
					// by hostname when known, otherwise by IP.
					DeviceConnDO conn = new DeviceConnDO(DeviceConnDO.ActionType.ADD);
					conn.setDeviceContainerName("Root");
					conn.setDomainId(domainId);
					if (resultTuple.getHostname() != null) {
						conn.setDeviceName(resultTuple.getHostname());
					} else {
						conn.setDeviceName(resultTuple.getIp());
					}
					conn.setIp(resultTuple.getIp());
					conn.setNodeAddr(getJMPServerIP());
					if (fingerprintMap) {
						conn.setFingerPrint(deviceFingerprint.get(conn.deviceName()));
					}
					if (systemDiscoveryRule.getUseNAT()) {
						conn.setUseNAT(systemDiscoveryRule.getUseNAT());
					}
					Collection<Credential> credList = null;
					// Looking up by name first means a hostname target's credentials win over
					// those of a range or address target that also covers this IP.
					credList = ipMap.get(conn.deviceName());
					if (credList == null) {
						credList = ipMap.get(conn.ipAddress());
					}
					// A row with no matching target credentials is left out of the timer lists
					// entirely.
					if (credList == null) {
						continue;
					}
					// Each credential is cast to SshCredential, so another Credential subtype
					// would throw ClassCastException. The SSH port of the last credential in the
					// list wins and defaults to 22. Any other port also adds inbound and outbound
					// firewall rules through updateFirewall.
					for (Iterator<Credential> iter = credList.iterator(); iter.hasNext();) {
						Credential cred = iter.next();
						conn.addNewCredentialEntry(((SshCredential) cred).getUserName(), 
								((SshCredential) cred).getPassword(),
								((SshCredential) cred).getPassPhrase(),
								((SshCredential) cred).getPrivateKey());
						if (((SshCredential) cred).getSshPort() != null) {
							conn.setSSHPort(((SshCredential) cred).getSshPort());
						}else {
							conn.setSSHPort(22);
						}
						if(conn.getSSHPort() != 22) {
							updateFirewall("cmp",conn.getSSHPort());
						}
					}
					// Rule-level credentials are appended after the per-target ones and do not
					// change the SSH port.
					if(credentials != null){
						Iterator iter = credentials.iterator();
						Credential credential = null;
						while(iter.hasNext()) {
							credential = (Credential)iter.next();
							conn.addNewCredentialEntry(((SshCredential) credential).getUserName(), 
									((SshCredential) credential).getPassword(),
									((SshCredential) credential).getPassPhrase(),
									((SshCredential) credential).getPrivateKey());
						}
					}  
					DiscoveredDeviceStatus dds = new DiscoveredDeviceStatus(resultTuple.getIp(), conn, resultTuple);
					List<String> aList = tagList.get(conn.ipAddress());
					if(aList==null)
						aList = tagList.get(conn.deviceName());
					dds.setTagsList(aList);
					
					timerCtx.scheduled.add(dds);
				}
			}
			if (isCancelled) {
				log.error("Discovery job has been cancelled by user : " + jobInstanceId);
				discoveryJobResultManager.saveJobResults(resultTuples, jobInstanceId);
				throw new JobCancelledException();
			}
		
			// The scheduled list is the only one filled above. If no device had credentials, no
			// timer starts, and the job is closed here as failed.
			if (timerCtx.inProgress.size() > 0 || timerCtx.scheduled.size() > 0) {
	            JobInfoTO job =  jobMgr.getJobInstance(jobInstanceId);
				// The job's start time is kept so that timeoutHandler can compare progress with
				// discovery jobs that started earlier. The context is the timer's info object; as
				// a non-static inner class it also serializes the enclosing bean, whose transient
				// fields are skipped.
				timerCtx.setJobStartTime(job.getStartTime());
				// Kick off timer etc here
				timerService.createTimer(500, timerCtx);
			} else {
				jobMgr.updateJobInstanceProgress(jobInstanceId, 100, true);
				try {
					Serializable discoveryStatSer = JobUtils.serializeObject(discoveryStats);
					jobMgr.setJobInstanceResult(jobInstanceId, discoveryStatSer, JobStatus.FAILURE,
							discoveryStats.toString(), null);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				systemDiscoveryCache.finishProcessingDiscoveredJob(jobInstanceId);
			}
		}
	}
	
	// For each non-excluded target, builds one SshCredential from the target's user, password,
	// credential type, pass phrase, private key and SSH port. It appends that credential under
	// every key the target covers: the trimmed hostname, the single IP, or each address of a range
	// or subnet. An address covered by several targets collects their credentials in target order.
	// Tag lists go under the same keys, a later target replacing an earlier one. Range and subnet
	// expansion can throw IllegalArgumentException.
	public Map<String, List<Credential>> getIpMapCredentials(Collection<DiscoveryTarget> discoveryTargets, Map<String, List<String>> tagList) {
		Map<String, List<Credential>> ipMap = new HashMap<String, List<Credential>>();
		String ipAddr = null;
		IpAddressSetv6 ipAddressSet = null;
		if (null != discoveryTargets)
		{
		for (DiscoveryTarget discoveryTarget : discoveryTargets)
		{
			ipAddr = null;
			ipAddressSet = null;
			// Excluded targets contribute neither credentials nor tags.
			if (discoveryTarget.getExclude()) {
				continue;
			}
			if (discoveryTarget instanceof HostNameDiscoveryTarget){
				String hostname =((HostNameDiscoveryTarget) discoveryTarget).getHostName();
				if (hostname != null) {
					hostname = hostname.trim();
				}
				ipAddr = hostname;
			} else if (discoveryTarget instanceof IpAddressDiscoveryTarget){
				ipAddr = ((IpAddressDiscoveryTarget) discoveryTarget).getIpAddress();
			} else if (discoveryTarget instanceof IpRangeDiscoveryTarget) {
				ipAddressSet = new IpAddressSetv6();
				addIpRangeTargetToIpAddressSetv6((IpRangeDiscoveryTarget) discoveryTarget, ipAddressSet);
			} else if (discoveryTarget instanceof IpSubnetDiscoveryTarget) {
				ipAddressSet = new IpAddressSetv6();
				addIpSubnetTargetToIpAddressSetv6((IpSubnetDiscoveryTarget) discoveryTarget, ipAddressSet);
			}
			SshCredential cred = new SshCredential();
			cred.setUserName(discoveryTarget.getUserName());
			cred.setPassword(discoveryTarget.getUserPwd());
			cred.setCredentialType(discoveryTarget.getCredentialType());
			cred.setPassPhrase(discoveryTarget.getPassPhrase());
			cred.setPrivateKey(discoveryTarget.getPrivateKey());
			cred.setSshPort(discoveryTarget.getSshPort());
			// A hostname key is the trimmed name, so it matches a request named by that hostname.
			// Range and subnet keys are the address strings IpAddressSetv6 produces.
			if (ipAddr != null) {
				List<Credential>credList = ipMap.get(ipAddr);
		   		if(credList == null) {
		   			credList = new ArrayList<Credential>();
		   		}
		   		((List) credList).add(cred);
				ipMap.put(ipAddr, credList);
			}
			if (ipAddressSet != null){
				Collection<String> ipList = ipAddressSet.getIpList();
				for (String ip : ipList){
					List<Credential>credList = ipMap.get(ip);
			   		if(credList == null) {
			   			credList = new ArrayList<Credential>();
			   		}
			   		((List) credList).add(cred);
					ipMap.put(ip, credList);
				}
			}
			// The tag list is keyed by ipAddr, or by each address of a range or subnet target.
			ArrayList<String>tagL = (ArrayList<String>) discoveryTarget.getTagList();
			if(tagL != null) {
				if (ipAddr != null) {
					tagList.put(ipAddr, tagL);
				}
				if (ipAddressSet != null) {
					for (String ip : ipAddressSet.getIpList()) {
						tagList.put(ip, tagL);
					}
				}
			}
		}
	}
		return ipMap;

	}
    
    // One tick of the device-addition stage for a single job. It fires first 500 ms after
    // manageAllDiscoveredSystems and then every DEV_DISCOVERY_TIMEOUT seconds while devices
    // remain. It drops inProgress devices the cache no longer knows, sends add requests for all
    // scheduled devices and moves them to inProgress. It gives up after DEV_DISCOVERY_GIVEUP_CNT
    // ticks without change. When done, it publishes the job's rows over JMS, plus the trigger
    // parameters if present.
    @TransactionAttribute(TransactionAttributeType.NEVER)
    @Timeout
    public void timeoutHandler(Timer timer) {
        SystemDiscoveryCache systemDiscoveryCache = (SystemDiscoveryCache) JxServiceLocator.lookup("SystemDiscoveryCacheEJB");
        DeviceSvcInf deviceSvc = (DeviceSvcInf) JxServiceLocator.lookup("DeviceSvcEJB.remote");
        DiscoveryJobResultManager discoveryJobResultManager = (DiscoveryJobResultManager) JxServiceLocator.lookup("DiscoveryJobResultManagerEJB");
		SystemDiscoveryProgressUpdater systemDiscoveryProgressUpdater = (SystemDiscoveryProgressUpdater) JxServiceLocator.lookup("SystemDiscoveryProgressUpdaterEJB");
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");

		boolean ddDone = false;

        // State survives between ticks only because each re-armed timer is created with this same
        // mutated context as its info. invocationCnt counts consecutive ticks without change.
        DiscoveryTimeoutContext timerCtx = (DiscoveryTimeoutContext) timer.getInfo();
        timerCtx.invocationCnt++;

        ArrayList<DiscoveredDeviceStatus> finishedDevList = new ArrayList<DiscoveredDeviceStatus>();
        // iterate thru devices whose addition was requested
        for (DiscoveredDeviceStatus dds : timerCtx.inProgress) {
            try {
				if (log.isDebugEnabled()) {
					log.debug(":--- Query connection status for IP " + dds.ip);
				}
                // A JMPNoResultException from the status lookup makes the device count as finished
                // and leave inProgress. Other errors are logged and keep it waiting.
                boolean connUp = systemDiscoveryCache.getDeviceConnBackStatus(dds.ip);
				if (log.isDebugEnabled()) {
					log.debug(":--- Connection status for IP " + dds.ip + " : " + connUp);
				}
                if (!connUp) {
                	// This device isn't our dialed by adapter
                	if(dds.resultTuple.getVendorName() != null && !dds.resultTuple.getVendorName().equals("JUNIPER"))
                	{
                		
                		log.info(" This is a non juniper device.. Dmi adapter is required for:"+dds.ip);
                    }
                }

            } catch (Exception ex) {
                if (ex instanceof JMPNoResultException) {
                    finishedDevList.add(dds);
                } else {
                    log.error(":-- Timeout Handler for IP : " + dds.ip);
                    ex.printStackTrace();
                }
            }
        }
        // move them out
        if (finishedDevList.size() > 0) {
            // Any device leaving the list counts as progress and restarts the give-up count.
            timerCtx.invocationCnt = 0;
            for (DiscoveredDeviceStatus dds : finishedDevList) {
                timerCtx.inProgress.remove(dds);
            }
        }
        ArrayList<DiscoveredDeviceStatus> inProgressDevList = new ArrayList<DiscoveredDeviceStatus>();
        Boolean spaceInitiatedConnection = false;
        Boolean supportWWDevice = false;
    	int sshPort = 22;
        AppSettingsManager applicationManager = (AppSettingsManager) JxServiceLocator.lookup("cmp.configTemplate.AppSettingsManagerEJB.remote");
        // Three application settings steer the add path: whether the server initiates the
        // connection, the SSH port to test, and world-wide device support. If a read fails, the
        // defaults false, 22 and false remain. Non-numeric port text also lands in this catch,
        // after the first setting was already read.
        try {
            //Let's see if Space initiates connection to device
            String result = applicationManager.getLeafNodeValueByPath("cmp", "/configuration/Device/Junos-Space-initiates-connection-to-device", null);
            spaceInitiatedConnection = (result != null) && Boolean.parseBoolean(result);
            //Let's see which SSH port to use for device connection
            result = applicationManager.getLeafNodeValueByPath("cmp", "/configuration/Device/SSH-port-for-device-connection", null);
            if(result != null && result.trim().length() > 0) {
            	sshPort = Integer.parseInt(result.trim());
            }
            //Let's see if Space can distinguish and support WW devices
            result = applicationManager.getLeafNodeValueByPath("cmp", "/configuration/Device/Support-WW-Junos-Devices", null);
            supportWWDevice = (result != null) && Boolean.parseBoolean(result);
		} catch (Exception jex) {
			log.error("Error getting Application Settings value for fail over check", jex);
		}
        Map<String, String> devFamilyIPMap = RdmUtils.getDevConnectionIpMappedByFamily();
        // remaining devices, whose addition has not been requested yet
        Iterator<DiscoveredDeviceStatus> it = timerCtx.scheduled.iterator();
        while (it.hasNext()) {
            DiscoveredDeviceStatus dds = it.next();
            if (log.isDebugEnabled()) {
            	log.debug(":--- Request add reachable device with IP " + dds.ip);
            }
            boolean dupDiscoveriedDevice = false;
            // Populate the cache with devices beging handled by this timer
            try {
            	// addJobResultWorksetId records the device against this job's row and reports
            	// whether the IP is already being handled by another discovery job. Such a device
            	// is failed for this job instead of being added again.
            	dupDiscoveriedDevice = systemDiscoveryCache.addJobResultWorksetId(dds.ip, timerCtx.jobId, dds.resultTuple.getId());
            } catch (Exception ex) {
            	log.error(":--- Failed to update discovery details for IP: " + dds.ip);
            }
            // Its possible that the device IP added items from two discovery jobs 
            if (dupDiscoveriedDevice) {
            	try
                {
                    // set up to retry updating status if it fails
                    int retryNum = MAX_PERSIST_RETRIES;
                    // Up to MAX_PERSIST_RETRIES attempts, with waits of 500, 1000, 1500 and 2000
                    // ms between them. An exception caused by NoResultException is rethrown at
                    // once and ends in the generic catch below, as does an interrupted sleep.
                    int retry = retryNum;
                    while (retry > 0)
                    {
                        try
                        {
                            int curProcessedNumOfDevicesWaitingForImport = systemDiscoveryProgressUpdater.updateProgress(timerCtx.jobId,
                            		SystemDiscoveryStatusEnum.ADD_DEVICE_FAILED, dds.resultTuple.getId(),"This device has already been added by another discovery job.");
    						if (log.isDebugEnabled()) {
    							log.debug ("-- " + dds.ip + " : TIMEOUT : currProcessedDev = " + curProcessedNumOfDevicesWaitingForImport );
    						}
    						break;
                        }
                        catch (Exception e)
                        {
                        	if (e.getCause() instanceof javax.persistence.NoResultException) {
                        		throw e;
                        	}
                        	if(log.isInfoEnabled()){
        							e.printStackTrace();
        					}
                            --retry;
        					if (retry > 0)
        					{
        						Thread.sleep((retryNum - retry) * 500);
        						if(log.isDebugEnabled()){
        							log.debug ("-- " + dds.ip +
        									" Failed to  retry count: "+ (retryNum - retry)+e.getMessage());
        						}
        					}
                        }
                    }
                }catch (DuplicateUniqueKeyException e) {
					log.error("Got DuplicateUniqueKeyException during updating discovery job result for id " + dds.resultTuple.getId());
				}catch (NotFoundException e) {
					log.error("Got NotFoundException during updating discovery job result for id " + dds.resultTuple.getId());
				}catch (Exception e) {
					log.error("Got Exception during updating discovery job result for id " + dds.resultTuple.getId());
				}
    			// A duplicate is removed from scheduled through the iterator and counts as
    			// progress.
    			timerCtx.invocationCnt = 0;
                // same device cannot be in the two lists at any given time
                it.remove();
            	continue;
            }
            // here any timers created need to be distinguished by jobid
            dds.conn.setProcessId(timerCtx.jobId);
            // The request first gets this job's ID as its process ID. Devices of the built-in
            // default vendor go through FailOverUtility when server-initiated connections and
            // world-wide support are both on, and become world-wide devices with no fingerprint
            // when it says telnet failover is needed. Otherwise they are added as reachable
            // devices with their tags and permission labels. Other vendors use the adapter path,
            // with the vendor as adapter name. A null vendor sends no request.
            if(dds.resultTuple.getVendorName() != null && dds.resultTuple.getVendorName().equals("JUNIPER")){
            	String deviceip = dds.ip;
            	String deviceIpVersion = RdmUtils.getDeviceIpVersion(deviceip);
        		String devconnip = devFamilyIPMap.get(deviceIpVersion);
        		if(spaceInitiatedConnection && supportWWDevice && FailOverUtility.isFailOverToTelnetNeeded(dds.conn, sshPort, devconnip)) {
        			log.info("Adding WWJunos device with IP " + dds.ip);
        			dds.conn.setFingerPrint(null);
        			DeviceSvcInf.DeviceSvcReturn dsr = deviceSvc.AddWorldWideDevice(dds.conn);
        			log.info("WWJunos device response: " + (dsr != null ? dsr.status : null));
                    // An adapter error fails the device's row at once through
                    // cleanupDiscoveredSystem; the device is still moved to inProgress below like
                    // every other request.
                    if(dsr != null && dsr.status == DeviceSvcInf.DeviceSvcStatus.DEVICE_ADAPTER_ERROR){
           			 finishedDevList.add(dds);
          			 cleanupDiscoveredSystem(dds.ip, SystemDiscoveryStatusEnum.ADD_DEVICE_FAILED, "Check if adapter is running or platform can't connect to it.");
                    }
        		} else {
        			log.info("Adding Reachable Junos device with IP " + dds.ip);
					dds.conn.setTagList(dds.getTagsList());
					dds.conn.setPermLabelList(dds.getPermLabelList());
					log.info("Adding Reachable Junos device with IP " + dds.ip);
					deviceSvc.AddDeviceReachable(dds.conn);
        		}
            	
            } else if(dds.resultTuple.getVendorName() != null){
            	log.info(":--- Discovering this device requires device adapter: " + dds.resultTuple.getVendorName());
            	dds.conn.setAdapterName(dds.resultTuple.getVendorName());
             	DeviceSvcInf.DeviceSvcReturn dsr = deviceSvc.AddAdapteredDevice(dds.conn);
                 if(dsr != null && dsr.status == DeviceSvcInf.DeviceSvcStatus.DEVICE_ADAPTER_ERROR){
                	 finishedDevList.add(dds);
                     cleanupDiscoveredSystem(dds.ip, SystemDiscoveryStatusEnum.ADD_DEVICE_FAILED, "Check if adapter is running or platform can't connect to it.");
                 }
                 log.info("ok All done for  " + dds.ip );
            	
            } 
            // add device
            log.info(":--- Request add device with IP " + dds.ip + " done.");
			inProgressDevList.add(dds);
		}
		// Moving devices inside the loop would change scheduled while its iterator is open, which
		// ArrayList rejects with ConcurrentModificationException. Any move restarts the give-up
		// count.
		if (inProgressDevList.size() > 0) {
			timerCtx.invocationCnt = 0;
			for (DiscoveredDeviceStatus dds : inProgressDevList) {
				timerCtx.scheduled.remove(dds);
				timerCtx.inProgress.add(dds);
			}
		}
		// While idle, progress of earlier discovery jobs still counts. A change in their average
		// completion resets the count, so this job does not give up while it waits behind them.
		// Every sixth idle tick is logged.
		if (timerCtx.invocationCnt > 0) {
			double newAverage = getPrevRunningDiscoveryJobAveragePercentage(timerCtx);
			if (newAverage != timerCtx.averagePercCompleteForPrevRunningDDJob ) {
				log.info ("Reset discovery timeout counter of job " + timerCtx.jobId + " from " + timerCtx.invocationCnt + " to 0 because other previously running discovery jobs are making progress. Average perc complete for these jobs: " + timerCtx.averagePercCompleteForPrevRunningDDJob + "% -> " + newAverage + "%");
				timerCtx.averagePercCompleteForPrevRunningDDJob = newAverage;
				timerCtx.invocationCnt = 0;
				
			} else if (timerCtx.invocationCnt % 6 == 0){
				log.info ("No progress reported for Discovery job " + timerCtx.jobId + ". Current timeout count = " + timerCtx.invocationCnt);
			}
		}
		// At the limit every waiting device fails as ADD_DEVICE_TIMEDOUT. inProgress devices get
		// the connection timeout reason if they never connected back and the synchronize timeout
		// reason if they did. Scheduled ones get the activation timeout reason with their IP
		// appended. Errors for one device are ignored so the rest are still processed.
		if (timerCtx.invocationCnt >= DEV_DISCOVERY_GIVEUP_CNT){
			if (log.isDebugEnabled()) {
				log.debug(":-- Discovery cleanup timeout activated for jobID: " + timerCtx.jobId);
			}
			
			// create reason; notify user; cleanup;
			for (DiscoveredDeviceStatus dds : timerCtx.inProgress) {
						
				boolean connUp = false;
	            try {
	                connUp = systemDiscoveryCache.getDeviceConnBackStatus(dds.ip);
	            } catch (Exception e) {
	                if (e.getCause() instanceof javax.persistence.NoResultException) {
	                    continue;
	                }
	                log.error(":-- Timeout Handler for IP : " + dds.ip);
	                e.printStackTrace();
	                continue;
	            }
				String reason;
				if (!connUp) {
					if (log.isDebugEnabled()) {
						log.debug(":-- Timeout activated while waiting on device IP: "
								+ dds.ip + " to connect back.");
					}
					reason = MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DISCOVERY_DEVICE_CONNECTION_TIMEOUT);
				} else {
					reason = MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DISCOVERY_DEVICE_SYNCHRONIZE_TIMEOUT);
				}
				try {
					cleanupDiscoveredSystem(dds.ip,SystemDiscoveryStatusEnum.ADD_DEVICE_TIMEDOUT,reason);
				} catch (Exception ex) {}
			}
			
			for (DiscoveredDeviceStatus dds : timerCtx.scheduled) {
				if (log.isDebugEnabled()) {
					log.debug(":-- Timeout activated for scheduled IP: " + dds.ip + " - not added to Space.");
				}
				String reason = MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DISCOVERY_DEVICE_TIMEOUT_ACTIVATED)+dds.ip+"";
				try {
					cleanupDiscoveredSystem(dds.ip,SystemDiscoveryStatusEnum.ADD_DEVICE_TIMEDOUT,reason);
				} catch (Exception ex) {}
			}
			
			ddDone = true;
			
		}else if (timerCtx.inProgress.size() <= 0 && timerCtx.scheduled.size() <= 0){
			// Otherwise the job is done only when both lists are empty; any remaining device
			// re-arms the timer for another tick.
			ddDone = true;
		}else{
			timerService.createTimer(DEV_DISCOVERY_TIMEOUT * 1000, timerCtx);
		}
		//clear map datastructure entries if job is canceled
		JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
		// A cancelled job's entries in the device manager's discovery map are dropped on each tick
		// that sees the cancellation.
		if(jobMgr.isJobCancelled(timerCtx.jobId)){
			deviceManager.removeDiscoveryMapByJobId(timerCtx.jobId);
		}
		if(ddDone) {
			//publish the final discovery results of the job
			Collection<SystemDiscoveryResult> resultList = discoveryJobResultManager.getJobResults(timerCtx.jobId);
			deviceManager.removeDiscoveryMapByJobId(timerCtx.jobId);
			publishDiscoveryStatus(resultList);
			// Trigger parameters are published only when the map holds more than one entry.
			if(timerCtx.paramsMap!=null && !timerCtx.paramsMap.isEmpty() && timerCtx.paramsMap.size()>1) {
				publishDeviceDiscoveryJob(timerCtx.jobId,timerCtx.paramsMap);
			}
		}
	}

    // Sends a DiscoveryCompletionNotification carrying the job ID and trigger parameters to the
    // DeviceDiscoveryJobInfoTopic. JMS and naming failures are rethrown as EJBException after the
    // finally block releases the JMS resources.
    private void publishDeviceDiscoveryJob(Integer jobId,Hashtable<String,Object> paramsMap) {
        	NotificationUtils utils = new NotificationUtils();
        	DiscoveryCompletionNotification object=new DiscoveryCompletionNotification();
        	object.setJobId(jobId);
        	object.setParamsMap(paramsMap);
        	log.error("publishing discovery job information. Job id:"+jobId+" ## discovery action parameters :"+paramsMap);
			try {
				TopicSession ts =(TopicSession) utils.createJMS(null, "topic/DeviceDiscoveryJobInfoTopic", "topic");
				ObjectMessage objMessage = ts.createObjectMessage();
				objMessage.setObject(object);
				utils.sendJMS(objMessage);
				log.debug("Completion of discovery job is published successfully");
			}catch(JMSException e) {
				log.error("Exception occured while publishing discovery job. Due to:",e);
				throw new EJBException(e);
			}catch (NamingException e) {
				log.error("Exception occured while publishing discovery job. Due to:",e);
				throw new EJBException(e);
			} finally {
				utils.cleanupJMS();
			}
			
		}

    // Publishes the job's full result collection as one ObjectMessage on the
    // DeviceDiscoveryStatusTopic. The cast requires the collection from DiscoveryJobResultManager
    // to be Serializable.
    private void publishDiscoveryStatus(Collection<SystemDiscoveryResult> resultList) {
    	NotificationUtils utils = new NotificationUtils();
		try {
			TopicSession ts =(TopicSession) utils.createJMS(null, "topic/DeviceDiscoveryStatusTopic", "topic");
			ObjectMessage objMessage = ts.createObjectMessage();
			objMessage.setObject((Serializable) resultList);
			utils.sendJMS(objMessage);
		} catch (JMSException e) {
			e.printStackTrace();
			throw new EJBException(e);
		} catch (NamingException e) {
			e.printStackTrace();
			throw new EJBException(e);
		} finally {
			utils.cleanupJMS();
		}
	
}

	// Writes a final status and reason for one device IP to every discovery job the cache links to
	// that IP, not only the current one, then clears the cache entries for that IP. Each update
	// gets up to MAX_PERSIST_RETRIES attempts, with no waits here. A NoResultException cause
	// aborts the whole cleanup into the final catch, and the cache entries are then kept.
	private void cleanupDiscoveredSystem(String deviceIp, SystemDiscoveryResult.SystemDiscoveryStatusEnum newState, String reason) {
		SystemDiscoveryProgressUpdater systemDiscoveryProgressUpdater = (SystemDiscoveryProgressUpdater) 
				JxServiceLocator.lookup("SystemDiscoveryProgressUpdaterEJB");
		SystemDiscoveryCache systemDiscoveryCache = (SystemDiscoveryCache) JxServiceLocator.lookup("SystemDiscoveryCacheEJB");
        try {
            Collection <DiscoveryJobCacheEntity> jobList = systemDiscoveryCache.getAllDiscoveryJobByDevIp(deviceIp);
            if (jobList != null) {
                for (DiscoveryJobCacheEntity job : jobList) {
                	 // set up to retry updating status if it fails
                    int retryNum = MAX_PERSIST_RETRIES;
                    int retry = retryNum;
                    while (retry > 0) {
                        try {
                            int curProcessedNumOfDevicesWaitingForImport = systemDiscoveryProgressUpdater.updateProgress(job.getJobId(),
                            		newState, job.getJobResultWorksetId(), reason); 
    						if (log.isDebugEnabled()) {
    							log.debug ("-- " + deviceIp + 
    									   " : TIMEOUT : currProcessedDev = " + 
    									   curProcessedNumOfDevicesWaitingForImport );
    						}
    						break;
                        } catch (Exception e) {
                        	if (e.getCause() instanceof javax.persistence.NoResultException) {
                        		throw e;
                        	}
                        	if (log.isInfoEnabled()) {
                        		e.printStackTrace();
                        	}
                            --retry;
        					if (retry > 0) {
        						log.info("-- " + deviceIp +
        								" Discovery timeout update retry count: "+ (retryNum - retry)
        								+ "Exception: " + e.getMessage());
        					}
                        }
                    }
                }
            }                
            systemDiscoveryCache.finishProcessingDiscoveredDeviceByDevIp(deviceIp);
        } catch (Exception e) {
            e.printStackTrace();
        }
		
	}


    /**
	 * Expands the discovery targets into a list of IP/hostname pairs.
	 * Hostnames that cannot be resolved are returned with status NOT_DISCOVERED.
	 */
    public Collection<IpHostnamePair> convertTargetsToIPList(Collection<DiscoveryTarget> discoveryTargets)
    {
        Collection<String> unresolvedHostnames = new ArrayList<String>();
        // maps: ip -> hostname
        Hashtable resolvedHostnames = new Hashtable<String, String>();
        IpAddressSetv6 ipAddressSet = new IpAddressSetv6();
        if (null != discoveryTargets)
        {
            for (DiscoveryTarget discoveryTarget : discoveryTargets)
            {
            	if (discoveryTarget.getExclude()) {
            		continue;
            	}
                if (discoveryTarget instanceof HostNameDiscoveryTarget)
                {
                    // The hostname is resolved and its IP added before the pattern check. The
                    // check throws IllegalArgumentException for any name that is not 2 to 256
                    // characters of letters, digits, '-', '.' or '_' starting and ending with a
                    // letter or digit. A one-character name fails, and so does one with
                    // surrounding spaces.
                    String resolvedIP = addHostNameTargetToIpAddressSetv6((HostNameDiscoveryTarget) discoveryTarget, ipAddressSet);
                    String hostname =((HostNameDiscoveryTarget) discoveryTarget).getHostName();
                	if (hostname != null) {
                		String regex = "[a-zA-Z0-9][-.a-zA-Z0-9_]{0,254}[a-zA-Z0-9]";
                        if(!Pattern.matches(regex, hostname)){
                            throw new IllegalArgumentException("Invalid Hostname");	
                        }
                        hostname = hostname.trim();
                	}
                    if (resolvedIP == null)
                    {
                        // An unresolved name is listed once, however many targets name it.
                        if (!unresolvedHostnames.contains(hostname)){
                            unresolvedHostnames.add(hostname);
                    	}
                    }
                    else
                    {
                    	// IPv6 keys are stored compressed so that the lookup below, which
                    	// compresses each set address the same way, finds them. Two names
                    	// resolving to the same IP keep only the later name.
                    	if(IPv6AddressUtil.isValidIPv6(resolvedIP)){
                    		resolvedIP = IPv6AddressUtil.compress(resolvedIP);
                    	}
                        resolvedHostnames.put(resolvedIP, hostname);
                    }
                }
                else if (discoveryTarget instanceof IpAddressDiscoveryTarget)
                {
                    addIpAddressTargetToIpAddressSetv6((IpAddressDiscoveryTarget) discoveryTarget, ipAddressSet);
                }
                else if (discoveryTarget instanceof IpRangeDiscoveryTarget)
                {
                    addIpRangeTargetToIpAddressSetv6((IpRangeDiscoveryTarget) discoveryTarget, ipAddressSet);
                }
                if (discoveryTarget instanceof IpSubnetDiscoveryTarget)
                {
                    addIpSubnetTargetToIpAddressSetv6((IpSubnetDiscoveryTarget) discoveryTarget, ipAddressSet);
                }
            }
            for (DiscoveryTarget discoveryTarget : discoveryTargets)
            {
            	if (!discoveryTarget.getExclude()) {
            		continue;
            	}
                if (discoveryTarget instanceof HostNameDiscoveryTarget)
                {
                    removeHostNameTargetFromIpAddressSetv6((HostNameDiscoveryTarget) discoveryTarget, ipAddressSet);
                }
                else if (discoveryTarget instanceof IpAddressDiscoveryTarget)
                {
                    removeIpAddressTargetFromIpAddressSetv6((IpAddressDiscoveryTarget) discoveryTarget, ipAddressSet);
                }
                else if (discoveryTarget instanceof IpRangeDiscoveryTarget)
                {
                    removeIpRangeTargetFromIpAddressSetv6((IpRangeDiscoveryTarget) discoveryTarget, ipAddressSet);
                }
                if (discoveryTarget instanceof IpSubnetDiscoveryTarget)
                {
                    removeIpSubnetTargetFromIpAddressSetv6((IpSubnetDiscoveryTarget) discoveryTarget, ipAddressSet);
                }
            }
        }
        // Output lists unresolved hostnames first, each NOT_DISCOVERED with a null ip, then every
        // address in the set's own order with a hostname attached when one resolved to it. The
        // pair keeps the set's address text; only the lookup key is compressed.
        Collection<IpHostnamePair> returnList = new ArrayList<IpHostnamePair>();
        IpHostnamePair ipHostnamePair = null;
        for (String unresolvedHostname : unresolvedHostnames)
        {
            ipHostnamePair = new IpHostnamePair();
            ipHostnamePair.hostname = unresolvedHostname;
            ipHostnamePair.discoveryStatus = SystemDiscoveryStatusEnum.NOT_DISCOVERED;
            returnList.add(ipHostnamePair);
        }
        Collection<String> ipList = ipAddressSet.getIpList();
        for (String ip : ipList)
        {
            ipHostnamePair = new IpHostnamePair();
            ipHostnamePair.ip = ip;
            if(IPv6AddressUtil.isValidIPv6(ip)){
            	ip = IPv6AddressUtil.compress(ip);
            }
            String resolvedHostname = ((String) resolvedHostnames.get(ip));
            if (resolvedHostname != null)
            {
                ipHostnamePair.hostname = resolvedHostname;
            }
            returnList.add(ipHostnamePair);
        }
        return returnList;
    }
    
    
    // Returns true only when every target is a non-excluded subnet. Any excluded target, or any
    // hostname, address or range target, gives false. Targets of other types are skipped, and a
    // null or empty collection gives true.
    private boolean IsOnlySubnetTargets(Collection<DiscoveryTarget> discoveryTargets)
    {
        boolean subnetOnly = true;
        if (null != discoveryTargets)
        {
            for (DiscoveryTarget discoveryTarget : discoveryTargets)
            {
            	if (discoveryTarget.getExclude()) {
            		return false;
            	}
                if (discoveryTarget instanceof HostNameDiscoveryTarget)
                {
                    return false;
                }
                else if (discoveryTarget instanceof IpAddressDiscoveryTarget)
                {
                    return false;
                }
                else if (discoveryTarget instanceof IpRangeDiscoveryTarget)
                {
                    return false;
                }
                else if (discoveryTarget instanceof IpSubnetDiscoveryTarget) 
                {
               	    continue;
                }
            }
        }
        return subnetOnly;
    }
    
    /**
     * get subnet broadcast address for this mask
     */
    private static BigInteger getBroadcastAddress(String baseIp, String subnetMask)
    {
    	
    	BigInteger maskl = IpAddressSetv6.subnet2Int(baseIp, subnetMask);
    	BigInteger hostBits = BigInteger.ZERO;
    	
    	if(IPv6AddressUtil.isValidIPv4(baseIp)){
    		hostBits = BigInteger.valueOf(4294967295L).xor(maskl);
    	} else if (IPv6AddressUtil.isValidIPv6(baseIp)){
    		hostBits = new BigInteger("ffffffffffffffffffffffffffffffff",16).xor(maskl);
    	}
    	
    	BigInteger ipl=IpAddressSetv6.ip2Int(baseIp);
        return hostBits.or(ipl);
    }
    
    /**
     * get subnet ID of this Ip
     * @param baseIp
     * @param subnetMask
     */
    private static BigInteger getSubnetID(String baseIp, String subnetMask){
    	BigInteger networkMask = BigInteger.ZERO;
    	
    	if(IPv6AddressUtil.isValidIPv6(baseIp)){
    		
    		BigInteger shiftbits = BigInteger.valueOf(128).subtract(new BigInteger(subnetMask));
    		networkMask = new BigInteger("ffffffffffffffffffffffffffffffff",16).shiftRight(shiftbits.intValue()).shiftLeft(shiftbits.intValue());
        } else if (IPv6AddressUtil.isValidIPv4(baseIp)){
        	BigInteger shiftbits = BigInteger.valueOf(32).subtract(new BigInteger(subnetMask));
        	networkMask = BigInteger.valueOf(4294967295L).shiftRight(shiftbits.intValue()).shiftLeft(shiftbits.intValue());
        	
        } 
      	BigInteger ipl=IpAddressSetv6.ip2Int(baseIp);
        return networkMask.and(ipl);
    }
    
    // returns the resolved IP or null if could not be resolved
    // addHostNameTarget
    private String addHostNameTargetToIpAddressSetv6(HostNameDiscoveryTarget hostNameTarget, IpAddressSetv6 ipAddressSet)
    {
        String hostName = hostNameTarget.getHostName();
        try
        {
        	InetAddress ipAddress=IPv6AddressUtil.resolveIPAddressByConfiguredIp(hostName);
            String ip = ipAddress.getHostAddress();
            if(isMetaAddress(ip)) {
            	//Host cannot be resolved to be a valid ip address
            	return null;
            }
            ipAddressSet.addIp(ip);
            return ip;
        }
        catch (Exception e)
        {
            return null;
        }
    }
    
    // addIpAddressTarget
    private void addIpAddressTargetToIpAddressSetv6(IpAddressDiscoveryTarget ipAddressTarget, IpAddressSetv6 ipAddressSet)
    {
    	// Rejects anything that is neither a valid IPv4 nor a valid IPv6 address with
    	// IllegalArgumentException, which discoverSystems turns into a failed job.
    	String ip = ipAddressTarget.getIpAddress();
    	if (!ValidationUtil.isValidIPv6Address(ip) && !ValidationUtil.isValidIPv4Address(ip)) {
    		throw new IllegalArgumentException("Invalid IP. "+RdmUtils.getInvalidIPErrorMessage(null, false));
    	}
    	ipAddressSet.addIp(ip);
    }
    
    // addIpRange
    public static void addIpRangeTargetToIpAddressSetv6(IpRangeDiscoveryTarget ipRangeTarget, IpAddressSetv6 ipAddressSet)
    {
    	// Both ends must be valid and of the same family; a mixed or invalid pair throws
    	// IllegalArgumentException.
    	String lower=ipRangeTarget.getLowerIp();
    	String upper=ipRangeTarget.getUpperIp();
    	if (ValidationUtil.isValidIPv4Address(lower) && ValidationUtil.isValidIPv4Address(upper)) {
    		ipAddressSet.addIpIp(lower, upper);
    	} else if (ValidationUtil.isValidIPv6Address(lower) && ValidationUtil.isValidIPv6Address(upper)) {
    		ipAddressSet.addIpIp(lower, upper);
    	} else {
    		throw new IllegalArgumentException("Invalid IP. "+RdmUtils.getInvalidIPErrorMessage(null, false));
    	}
    }
    
    //addIpSubnet
    public static void addIpSubnetTargetToIpAddressSetv6(IpSubnetDiscoveryTarget ipSubnetTarget, IpAddressSetv6 ipAddressSet)
    {
    	String baseIp = ipSubnetTarget.getBaseIp();
    	String netmask = ipSubnetTarget.getSubnetMask();
    	
    	ipAddressSet.addIpMask(baseIp, netmask);
    	BigInteger subnetId = getSubnetID(baseIp, netmask);
    	ipAddressSet.deleteElement(subnetId);
    	BigInteger broadcastAddr = getBroadcastAddress(baseIp, netmask);
    	ipAddressSet.deleteElement(broadcastAddr);
    }
    
    // deleteHostNameTarget
    private void removeHostNameTargetFromIpAddressSetv6(HostNameDiscoveryTarget hostNameTarget, IpAddressSetv6 ipAddressSet)
    {
        // Excluded hostnames are resolved with InetAddress.getByName, not the configured resolver
        // used when adding. A name that does not resolve removes nothing.
        String hostName = hostNameTarget.getHostName();
        try
        {
        	InetAddress iAddress = InetAddress.getByName(hostName);
            String ip = iAddress.getHostAddress();
            ipAddressSet.deleteIp(ip);
        }
        catch (Exception e)
        {
        }
    }
    
    
    
    // deleteIpAddressTarget
    private void removeIpAddressTargetFromIpAddressSetv6(IpAddressDiscoveryTarget ipAddressTarget,
            IpAddressSetv6 ipAddressSet)
    {
        // Exclusion addresses are not validated here; IpAddressSetv6 decides what an invalid
        // address does.
        String ip = ipAddressTarget.getIpAddress();
        ipAddressSet.deleteIp(ip);
    }
    
    // deleteIpRange
    private void removeIpRangeTargetFromIpAddressSetv6(IpRangeDiscoveryTarget ipRangeTarget, IpAddressSetv6 ipAddressSet)
    {
    	String lower=ipRangeTarget.getLowerIp();
    	String upper=ipRangeTarget.getUpperIp();
    	ipAddressSet.deleteIpIp(lower, upper);
    }
    
    // deleteIpSubnet
    private void removeIpSubnetTargetFromIpAddressSetv6(IpSubnetDiscoveryTarget ipSubnetTarget,
            IpAddressSetv6 ipAddressSet)
    {
        String baseIp = ipSubnetTarget.getBaseIp();
        String netmask = ipSubnetTarget.getSubnetMask();
        
        ipAddressSet.deleteIpMask(baseIp, netmask);
    }

    // Averages the completion percentage (element 1 of each row JobManager returns) over discovery
    // jobs still running that started before this job, and returns 0 when there are none. Two such
    // jobs at 40 and 60 give 50.0; timeoutHandler resets its idle count whenever this value
    // changes.
    private double getPrevRunningDiscoveryJobAveragePercentage (DiscoveryTimeoutContext timerCtx) {
    	Date startTime = timerCtx.getJobStartTime();
    	JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
    	Collection jobList = jobMgr.getRunningJobInstanceByServiceBefore("SystemDiscoveryManagerEJB", "executeSystemDiscoveryRule", startTime);
    	int jobCount = 0;
    	double sumPerc = 0;
    	if (jobList != null) {
    		for (Iterator iter = jobList.iterator(); iter.hasNext();) {
    			Object[] results = (Object[])iter.next();
    			sumPerc += (Double)results[1];
    			jobCount += 1;
    		}
    	}
    	if (jobCount == 0) {
    		return 0;
    	}
    	return sumPerc/jobCount;
    }

    // Generic job-execution entry that hands the serialized arguments to InfoSender with this bean
    // as the target. The variants below do the same and differ only in the container transaction
    // attribute they run under.
    public void execute(ScheduleContext context, byte[] args, String operation) throws Exception
    {
        InfoSender.execute(context, args, operation, false, this);
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void executeREQUIRES_NEW(ScheduleContext context, byte[] args, String operation) throws Exception
    {
        InfoSender.execute(context, args, operation, false, this);
    }
    
    @TransactionAttribute(TransactionAttributeType.MANDATORY)
    public void executeMANDATORY(ScheduleContext context, byte[] args, String operation) throws Exception
    {
        InfoSender.execute(context, args, operation, false, this);
    }

    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public void executeSUPPORTS(ScheduleContext context, byte[] args, String operation) throws Exception
    {
        InfoSender.execute(context, args, operation, false, this);
    }

    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void executeNOT_SUPPORTED(ScheduleContext context, byte[] args, String operation) throws Exception
    {
        InfoSender.execute(context, args, operation, false, this);
    }

    @TransactionAttribute(TransactionAttributeType.NEVER)
    public void executeNEVER(ScheduleContext context, byte[] args, String operation) throws Exception
    {
        InfoSender.execute(context, args, operation, false, this);
    }
    
    // Marshals the setting to formatted XML with a JAXB context built for its concrete class, so a
    // v1, v2c or v3 setting keeps its own element form. The XML is stored for the device IP
    // through the device service; a JMPException from storing is logged, not thrown.
    private void saveSnmp(SnmpSetting snmpSetting, String ip) {
    	String xmlData = null;
    	
    	try {
			Class classesToBind[] = {snmpSetting.getClass()};
			JAXBContext jaxbContext = JAXBContext.newInstance(classesToBind);
			StringWriter sw = new StringWriter();
			Marshaller marshaller = jaxbContext.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, new Boolean(true));
			marshaller.marshal(snmpSetting, sw);
			xmlData = sw.toString();
    	} catch (Exception ex) {
    		log.error("Error converting SNMP setting to XML data.");
    		ex.printStackTrace();
    	}
    	DeviceServiceItf deviceService = (DeviceServiceItf)
        JxServiceLocator.lookup("DeviceServiceEJB.remote");
    	try {
    		deviceService.saveSnmp(xmlData, ip);
    	} catch (JMPException ex) {
    		log.warn("Failed to save snmp setting of device " + ip);
    	}
    }
    
    /**
     * Re-encodes the credentials contained in the stored discovery UI data.
     */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
    public void migrationUIDataTo12Dot1() {
		// Rewrites every stored UI-data row in place. Each non-empty XML blob is unmarshalled as
		// DiscoveryMultiTaskBean, its credential section is encoded, and the bean is marshalled
		// back and merged. It runs in its own transaction, and a row that fails any step is left
		// unchanged while the rest continue.
		String userName = this.getUserFromSystem();
        List<DiscoveryUIDataEntity> uiList = em.createQuery("select c from DiscoveryUIDataEntity c").getResultList();
        if (uiList == null || uiList.size() == 0)
            return;
    	log.warn("Start to migrate DiscoveryUIData .........");
		for (DiscoveryUIDataEntity ui : uiList) {
			byte bytes[] = ui.getXmlData();
			if (bytes == null || bytes.length == 0)
				continue;
			
			ByteArrayInputStream bais =
                new ByteArrayInputStream(bytes);
			try {
				Class classesToBind[] = {DiscoveryMultiTaskBean.class};
				JAXBContext jc = JAXBContext.newInstance(classesToBind);
				Unmarshaller u = jc.createUnmarshaller();	
				DiscoveryMultiTaskBean bean = (DiscoveryMultiTaskBean)u.unmarshal(bais);
				if (bean != null && bean.discoveryCredentialBean != null) {
				   bean.discoveryCredentialBean.encodeCredentials();
				}
				String encodeXmlData = null;
				JAXBContext jaxbContext = JAXBContext.newInstance(classesToBind);
				StringWriter sw = new StringWriter();
				Marshaller marshaller = jaxbContext.createMarshaller();
				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, new Boolean(true));
				marshaller.marshal(bean, sw);
				encodeXmlData = sw.toString();		               
				ui.setXmlData(encodeXmlData.getBytes());
				em.merge(ui);
			} catch(Exception ex) {
				
			}						
		}
    }
       

	
	private String retrieveDevMgmtIfIP() {
		// Returns the host IP unless the server is in a cluster and the fabric node registered for
		// that IP has a dev IP, which is then returned instead. Lookup errors keep the host IP.
		String serverIp = ServerInfo.getHostIP();
		if(ServerInfo.isInCluster()){
			log.debug("is in cluster");
			try{
			ResourceDistributionManagerInterface drmItf = (ResourceDistributionManagerInterface) 
					JxServiceLocator.lookup("cmp.resourceDistributionManager.ResourceDistributionManagerBean");
			
		    FabricNodeMO fnmo = drmItf.getFabricNodeByIP(serverIp);
		    if(fnmo!=null && fnmo.getDevIP()!= null)
		       serverIp = fnmo.getDevIP();
		    else{
		    	if(fnmo == null)
		    		log.warn("no fnmo found");
		    	else if (fnmo.getDevIP()==null) 
		    		log.warn("no fnmo ip found");
		    }
			}catch(Exception e){
				// lookup failures are ignored and the host IP is returned
			}
		} else{
			log.debug("not a cluster, return mgt ip");
		}
	
	    return serverIp;
	}
	
	// Read-once: returns the last percentage stored for the ID and removes it. A second call
	// before the next update returns 0, as does an unknown ID.
	public int getProgressPct(String exportID, ApiContext ctx) {
		synchronized(progressPct) {
			int pct = 0;
			if (progressPct.containsKey(exportID)) {
				pct = (int)progressPct.get(exportID);
				progressPct.remove(exportID);
			}
			return pct;
		}
	}
	
	// Stores the percentage under the ID, then broadcasts a generic MODIFY notification on the
	// CEMSDatabaseChange topic. The notification carries no percentage; the value is read through
	// getProgressPct.
	public void sendProgressPctNotification(String imageExportID, int i) {
		synchronized(progressPct) {
			progressPct.put(imageExportID,i);
		}
		ManagedObjectInfo notification = NotificationUtils.createNotification("ignored", JpaOperationTypeEnum.MODIFY, "exportDiscoveryJobProgressNofify");
		NotificationUtils.sendNotification(notification, "topic/CEMSDatabaseChange");
	}

	private static boolean isMetaAddress(String ipAddress) {
		boolean isMetaAddress = false;
		 if (ipAddress.equals("0.0.0.0") || (IPv6AddressUtil.isValidIPv6(ipAddress) && IPv6AddressUtil.compress(ipAddress).equals(IPv6AddressUtil.compress("::")))) {
		     isMetaAddress = true;
	     }
		return isMetaAddress;
	}
	
	// REST-facing wrapper that reports malformed targets as InvalidInputException with the same
	// message, instead of IllegalArgumentException.
	public Collection<IpHostnamePair> verifyConvertTargetsToIPListForRest(Collection<DiscoveryTarget> discoveryTargets) throws InvalidInputException
    {
        try {
			return convertTargetsToIPList(discoveryTargets);
		}catch(IllegalArgumentException e) {
			throw new InvalidInputException(e.getMessage());	
		}
    }
	
	private static GlobalParamManager getGlobalParamManager() {
		return  (GlobalParamManager) JxServiceLocator.lookup("cmp.GlobalParamManagerEJB");
	}
	
	 // Opens TCP traffic on the port in both directions for any address by adding an inbound and
	 // an outbound policy to the named group through the fabric manager. A JMPException is logged,
	 // and if the inbound call fails the outbound one is not attempted.
	 private void updateFirewall(String earName, int port) {
	    	try {
				log.warn("Updating policy by "+ earName + ", port="+ port);
				FirewallPolicyObj fwoIn = new FirewallPolicyObj("INBOUND", "tcp", "@ANY", Integer.toString(port));
				FirewallPolicyObj fwoOut = new FirewallPolicyObj("OUTBOUND", "tcp", "@ANY", Integer.toString(port));
				FabricManagerInterface fmi = (FabricManagerInterface) JxServiceLocator.lookup("cmp.resourceDistributionManager.FabricManagerEJB");
				fmi.addFirewallPolicy(fwoIn,"CSRX");
				fmi.addFirewallPolicy(fwoOut,"CSRX");
			}catch(JMPException jx) {
				log.error("Exception::"+ jx.getMessage());
			}
	    	
	    }
}

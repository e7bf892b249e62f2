/*
 * Tracks a device's commit syslogs from the commit request to the commit-complete message and
 * turns each pair into a device configuration change log. preprocessCommitRequest and
 * preprocessCommitSync parse the request syslog, work out a change type from its message, and
 * store both in a static per-device cache. preprocessCommitComplete moves that entry into the
 * SyslogPreprocessedData and clears the cache slot. processCommitComplete then reads the entry
 * back to record notification metadata and commit-comment hints, and takes one of two paths
 * depending on isSpaceAsSOR. When it is false, the path schedules a resync and logs inband
 * changes. When it is true, the path resets consolidated configs to draft and logs non-inband
 * changes, resolving pending changes for cluster or version commits.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

import static net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.SyslogUtility.DEVICEID_PATTERN;
import static net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.SyslogUtility.SYSLOG_LOG_PATTERN;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.cems.configManager.ChangeRequestDO;
import net.jalnero.jmp.cems.configManager.DeviceConfigChangeLogDO;
import net.jalnero.jmp.cems.configManager.DeviceConfigChangeLogDO.DeviceConfigChangeType;
import net.jalnero.jmp.cems.configManager.ImportOnSyslogCache;
import net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigManager;
import net.jalnero.jmp.cems.configManager.ejb.ChangeRequestMgrIrtf;
import net.jalnero.jmp.cems.configManager.ejb.CommitTag;
import net.jalnero.jmp.cems.configManager.ejb.DeviceConfigChangeLogManager;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cems.configManager.ejb.ImportConfigService;
import net.jalnero.jmp.cems.shared.utils.ConfigChangeLogUtility;
import net.jalnero.jmp.cems.shared.utils.DeviceConfigSyncTimeUtility;
import net.jalnero.jmp.cmp.deviceChange.NotificationMetadataManager;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceSysLog;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.schema.schemaMgr.SchemaMgrIf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ApplicationSettingUtils;

import org.apache.log4j.Logger;
import org.hibernate.exception.ConstraintViolationException;

public class CommitSyslogUtility {

    static Logger logger = Logger.getLogger("CommitSyslogUtility");

    /**
     * Matches a commit request syslog: group 1 is the date as yyyy-MM-dd, group 2 the time as
     * HH:mm:ss, and group 3 the quoted commit message. The literal text `command="commit"
     * message=` means a "commit synchronize" line never matches here.
     */
    static final Pattern COMMIT_REQUEST_PATTERN = Pattern.compile(
            "(\\d\\d\\d\\d-\\d\\d-\\d\\d)T(\\d\\d:\\d\\d:\\d\\d).*command=\"commit\" message=\"([^\"]*)\"");

    /**
     * Group 1 is the date and time joined by the T separator, which getTimestampFromCCSyslog
     * passes on to ConfigChangeLogUtility.parse.
     */
    static final Pattern COMMIT_COMPLETE_PATTERN = Pattern.compile(
            "(\\d\\d\\d\\d-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d).*message=\"commit complete\"");

    /**
     * Stricter than COMMIT_REQUEST_PATTERN because username="..." must come directly before the
     * command. A line can therefore pass preprocessCommitRequest and still be matched by neither
     * change-log pattern, in which case nothing is cached. Group 2 is the user and group 3 is the
     * message.
     */
    static final Pattern CHANGE_LOG_CR_PATTERN = Pattern.compile(
            "(\\d\\d\\d\\d-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d).*username=\"(.*)\" command=\"commit\" message=\"([^\"]*)\"");
    
    /**
     * Same group layout as COMMIT_REQUEST_PATTERN, but for "commit synchronize" requests.
     */
    static final Pattern COMMIT_SYNC_PATTERN = Pattern.compile(
            "(\\d\\d\\d\\d-\\d\\d-\\d\\d)T(\\d\\d:\\d\\d:\\d\\d).*command=\"commit synchronize\" message=\"([^\"]*)\"");
    
    /**
     * Same group layout as CHANGE_LOG_CR_PATTERN (timestamp, username, message), but for "commit
     * synchronize" requests.
     */
    static final Pattern CHANGE_LOG_SC_PATTERN = Pattern.compile(
            "(\\d\\d\\d\\d-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d).*username=\"(.*)\" command=\"commit synchronize\" message=\"([^\"]*)\"");

    /**
     * Alternation of two quoted CommitTag literals. When find() hits either alternative anywhere
     * in the syslog, processNotificationMetadata treats the commit as tagged; when it hits
     * neither, the commit counts as out-of-band.
     */
    static final Pattern NOTIFICATION_CR_PATTERN = Pattern.compile(
            Pattern.quote(CommitTag.MODULE_NAME) + "|" + Pattern.quote(CommitTag.CR_ID) + "*" + Pattern.quote(CommitTag.DELIMITER));
	/**
	 * Matches when the text contains a <configuration> element with a <version> element on a
	 * single line inside it. The leading [\s\S]* lets lookingAt() find this anywhere in multi-line
	 * XML.
	 */
	static final Pattern versionChangeLog = Pattern.compile("[\\s\\S]*<configuration[\\s\\S]*<version>.*</version>[\\s\\S]*</configuration>[\\s\\S]*");
    private static String MISSING_CR_MSG = "The first commit syslog is not available."
            + "Some of the information of the device change log will not be available.";

    /**
     * One pending entry per device id, keyed by the id. A second request syslog for the same
     * device before its commit complete arrives replaces the first entry. Every access goes
     * through the three synchronized static methods below.
     */
    private static final Map<Integer, DcclCacheInfo> dcclCache = new HashMap<Integer, DcclCacheInfo>();
    /**
     * Resolved once when the class is initialised and shared by every method that creates or
     * updates change logs.
     */
    static DeviceConfigChangeLogManager deviceConfigChangeLogMgr=(DeviceConfigChangeLogManager)JxServiceLocator.lookup("DeviceConfigChangeLogManagerEJB");
    
    /**
     * Adds the DCCL information to cache. This function is synchronized to
     * avoid concurrent access to the hashmap.
     *
     * @param dcclDO the dccl do
     */
    public synchronized static void addDcclInfoToCache(DcclCacheInfo dcclDO) {
        // Entries without a device id are dropped silently, so a later getDcclInfoFromCache finds
        // nothing for them.
        if (dcclDO.getDeviceId() != null) {
            dcclCache.put(dcclDO.getDeviceId(), dcclDO);
        }

    }

    /**
     * Removes the DCCL information from cache. This function is synchronized to
     * avoid concurrent access to the hashmap.
     *
     * @param deviceId the device id
     */
    public synchronized static void removeDcclInfoFromCache(Integer deviceId) {
        dcclCache.remove(deviceId);
    }

    /**
     * Gets the dccl information from cache. This function is synchronized to
     * avoid concurrent access to the hashmap.
     *
     * @param deviceId the device id
     * @return the dccl info from cache
     */
    public synchronized static DcclCacheInfo getDcclInfoFromCache(Integer deviceId) {
        return dcclCache.get(deviceId);
    }

    /**
     * Expects preprocessCommitComplete to have filled result first, since every decision here
     * reads result's confirmed-commit flag and cached metadata. The cached syslog is the earlier
     * request line, while deviceSyslog is the commit-complete line itself.
     */
    public static void processCommitComplete(DeviceSysLog deviceSyslog, SyslogPreprocessedData result) {
        logger.debug(SYSLOG_LOG_PATTERN
                + DEVICEID_PATTERN + deviceSyslog.getDeviceID() + " Started processing commit complete log");

        int deviceId = deviceSyslog.getDeviceID();
        // Confirmed commits are skipped entirely: no notification metadata, no resync and no
        // change log.
        if (result.isConfirmedCommit()) {
            logger.debug(SYSLOG_LOG_PATTERN + DEVICEID_PATTERN + deviceSyslog.getDeviceID()
                    + " Commit confirmed Syslog processed. No change logs will be created.");
            return;
        }

        // All three fields are needed: the syslog for parsing and the change type for choosing the
        // branch below. A partial entry only produces the error log at the end.
        if(result.getCachedCRMetadata() != null 
                && result.getCachedCRMetadata().getChangetype() != null 
                && result.getCachedCRMetadata().getSyslog() != null){

            processNotificationMetadata(result.getCachedCRMetadata().getSyslog(), deviceId);

            // Group 3 is the raw commit message. The request pattern is tried before the
            // synchronize pattern, and at most one of them is used.
            Matcher commit = COMMIT_REQUEST_PATTERN.matcher(result.getCachedCRMetadata().getSyslog());
            Matcher commitsync = COMMIT_SYNC_PATTERN.matcher(result.getCachedCRMetadata().getSyslog());        

            if (commit.find()){
                processCommitComments(commit.group(3), deviceId);
            }
            else if(commitsync.find()){
                processCommitComments(commitsync.group(3), deviceId);            	
            }            

            // When the space is not the system of record, the device is resynced for every change
            // type, but a change log is written only for inband commits.
            if (!ApplicationSettingUtils.isSpaceAsSOR()){
                logger.debug(SYSLOG_LOG_PATTERN + DEVICEID_PATTERN + deviceId +" Triggered device resync process.");
                SyslogUtility.scheduleResync(deviceSyslog, deviceId, deviceSyslog.getSysLog());                                        
                if(result.getCachedCRMetadata().getChangetype().equals(DeviceConfigChangeType.INBAND)){
                    createNSORDeviceChangeLog(deviceSyslog, result);
                }
            }
            else{              
                // When the space is the system of record, consolidated configs always go back to
                // draft. Inband commits get no change log on this path, and every other type is
                // logged by createSSORDeviceChangeLog.
                resetCCStateToDraft(deviceId);                
                if(!result.getCachedCRMetadata().getChangetype().equals(DeviceConfigChangeType.INBAND)){
                    createSSORDeviceChangeLog(deviceSyslog, result);
                }            	
            }
        }
        else{
            logger.error(SYSLOG_LOG_PATTERN +DEVICEID_PATTERN + deviceId 
                    + " Commit request syslog info not found/complete.");
        }



    }

    /**
     * Collects the root device id plus the id of each logical system under it, which are looked up
     * only when getLsysCount() is positive. Each id is then set back to draft.
     */
    private static void resetCCStateToDraft(int deviceId) {
        ConsolidatedConfigManager consolidatedConfigManager = (ConsolidatedConfigManager) JxServiceLocator.lookup("ConsolidatedConfigManagerEJB");
        DeviceManagerItf deviceManager  = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB");        
        DeviceDO deviceDO = deviceManager.getADeviceById(deviceId);

        ArrayList<Integer> didList = new ArrayList<Integer>();
        didList.add(deviceDO.getId());                    
        if(deviceDO.getLsysCount()>0){ 
            List<DeviceDO> lsysList = deviceManager.getAllLsysByRootDevice(deviceDO);                        
            if(lsysList != null && lsysList.size()>0){
                for(DeviceDO ddo: lsysList){
                    didList.add(ddo.getId());
                }               
            }
        }

        // Each id has its own try, so a device with no consolidated config only logs a warning and
        // does not stop the remaining ids.
        for(Integer did: didList){
            try{
                consolidatedConfigManager.changeConsolidatedConfigStateToDraft(did,null);
            } catch (Exception e) {
                logger.warn("Couldn't update CC State. It may not be created.");
            }  
        }
    }

    /**
     * Builds the inband change log when the space is not the system of record. The author and
     * change XML come from the stored change request, and the timestamp comes from the
     * commit-complete line. Any exception is logged at debug level and swallowed.
     */
    private static void createNSORDeviceChangeLog(DeviceSysLog deviceSyslog, SyslogPreprocessedData result) {
        try{                      

            DeviceConfigChangeLogDO deviceConfigChangeLogDO = new DeviceConfigChangeLogDO();
            deviceConfigChangeLogDO.setChangeType(DeviceConfigChangeType.INBAND);
            deviceConfigChangeLogDO.setDevice_id(deviceSyslog.getDeviceID());

            // -1 marks "no change request". It survives when the cached syslog is missing or
            // getDataFromCRSyslog finds no CR id tag; handleLsysDeviceLog also checks for this
            // value.
            Integer crId = -1;
            if(result != null 
                    && result.getCachedCRMetadata() != null 
                    && result.getCachedCRMetadata().getSyslog() != null){                        
                getDataFromCRSyslog(deviceConfigChangeLogDO, result);
                crId = deviceConfigChangeLogDO.getCrId();
            }

            // The change request store is queried only when a real id was parsed. Otherwise the
            // log is still created, but without author or change XML.
            if(crId != null  && crId != -1){
                ChangeRequestMgrIrtf changeReqMgr = (ChangeRequestMgrIrtf) JxServiceLocator.lookup("ChangeRequestManagerBeanEJB");
                ChangeRequestDO cr = changeReqMgr.getChangeRequestById(crId);

                if (cr != null) {
                    deviceConfigChangeLogDO.addAuthor(cr.getCreateUser());
                    deviceConfigChangeLogDO.setChangeXml(cr.getXmlData());
                } 
                else{
                    logger.error(SYSLOG_LOG_PATTERN + DEVICEID_PATTERN + deviceSyslog.getDeviceID () 
                            + " Change request is null");
                }
            }
            else {  
                logger.error(SYSLOG_LOG_PATTERN + DEVICEID_PATTERN + deviceSyslog.getDeviceID () 
                        + " Change request info not available from syslog. "
                        + "Some information in the log  will be missing");
            }

            // When the commit-complete line has no timestamp the log keeps its default timestamp;
            // when the parse fails it gets 0 from findTimeStamp.
            getTimestampFromCCSyslog(deviceSyslog, deviceConfigChangeLogDO);                        
            deviceConfigChangeLogDO.setNegativeChangeXml(null);

            Integer changeLogId = deviceConfigChangeLogMgr.createDeviceConfigChangeLog(deviceConfigChangeLogDO, null);                
            logger.debug(SYSLOG_LOG_PATTERN + DEVICEID_PATTERN + deviceSyslog.getDeviceID() 
                    +" Created inband change log " + changeLogId);             
            // Runs after the root log is saved and copies its fields, so any logical system named
            // by the change request gets a matching log.
            handleLsysDeviceLog(crId,deviceSyslog.getDeviceID(), deviceConfigChangeLogDO);                

        }
        catch (Exception e) {
            logger.debug(SYSLOG_LOG_PATTERN + DEVICEID_PATTERN + deviceSyslog.getDeviceID() 
                    + " Exception while creating change log on getting the commit complete syslog");
            e.printStackTrace();
        }
    }

    /**
     * Used only on the system-of-record path. The change type comes from the cache, and the diff
     * and timestamp come from the latest stored device config rather than from the syslog text.
     */
    private static void createSSORDeviceChangeLog(DeviceSysLog deviceSyslog, SyslogPreprocessedData result) {
        try{
            DeviceConfigChangeLogDO deviceConfigChangeLogDO = new DeviceConfigChangeLogDO();
            deviceConfigChangeLogDO.setChangeType(result.getCachedCRMetadata().getChangetype());
            deviceConfigChangeLogDO.setDevice_id(deviceSyslog.getDeviceID());

            DeviceStateMachineItf deviceStateMachine = (DeviceStateMachineItf) JxServiceLocator
                    .lookup("cmp.deviceManager.DeviceStateMachine");
            // The Dev_Config_Changed event fires before the log is built, so the device state
            // changes even if a later step throws.
            deviceStateMachine.event(null, deviceSyslog.getDeviceID() + "", "Dev_Config_Changed");

            getDataFromCRSyslog(deviceConfigChangeLogDO, result);

            // Must run before checkTSAndCreateDeviceConfigChangeLog, because it fills in the diff
            // and the timestamp that the manager call receives.
            populateConfigDiffAndTimestamp(deviceSyslog.getDeviceID(),deviceConfigChangeLogDO);                    
            Integer changeLogId = deviceConfigChangeLogMgr
                    .checkTSAndCreateDeviceConfigChangeLog(deviceConfigChangeLogDO, null);

           
            // Null, 0 and -1 are all treated as "no log created" and only skip the debug message;
            // processing continues either way.
            if (changeLogId != null && changeLogId != 0 && changeLogId != -1) {
                logger.debug(SYSLOG_LOG_PATTERN + DEVICEID_PATTERN + deviceSyslog.getDeviceID() 
                        + " Created change log " + changeLogId);             
            }

            // cluster node change or version change: resolve all pending changes i.e. OOB and pending OOB
            if(deviceConfigChangeLogDO.getChangeType().equals(DeviceConfigChangeType.OUTOFBAND_CLUSTER)
                    || isVersionChangeLog(deviceConfigChangeLogDO.getChangeXmlString())){
                resolvePendingChanges(deviceSyslog.getDeviceID(), deviceConfigChangeLogDO);	
            } 

        }
        catch (Exception e) {                    	
            String errorMsg = "Exception while creating change log on getting commit syslog. " + e.getMessage();
            logger.error(SYSLOG_LOG_PATTERN + DEVICEID_PATTERN + deviceSyslog
                    .getDeviceID() + " " + errorMsg);
            e.printStackTrace(); 
            // on any error create basic change log with Out of Band Pending state
            if (ApplicationSettingUtils.isSpaceAsSOR()) {
                createBasicChangeLog(deviceSyslog.getDeviceID(), errorMsg);
            }
        }
    }

    
	/**
	 * lookingAt() anchors only at the start, but because the pattern begins with [\s\S]* it works
	 * as a search across the whole string.
	 */
	private static boolean isVersionChangeLog(String syslog){
		Matcher matcher = versionChangeLog.matcher(syslog);
		if (matcher.lookingAt()){
			logger.debug(SYSLOG_LOG_PATTERN + " This is a version change log.");
			return true;
		}
		else return false;
	}

	/**
	 * Pulls the running config from the device and stores it, tagged with the log's module name
	 * and CR id when present. It then creates logs for logical systems and marks the device's
	 * pending out-of-band changes resolved for this change type. Any failure is logged and
	 * swallowed.
	 */
	private static void resolvePendingChanges(Integer deviceId, DeviceConfigChangeLogDO dcclDO) {
        DeviceManagerItf deviceMgr = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB");
        DeviceDO deviceDO = deviceMgr.getADeviceById(deviceId);
        try{                            
            logger.debug(SYSLOG_LOG_PATTERN +DEVICEID_PATTERN+deviceId +" Either outband cluster syslog or version change log. "
                    + "Resolve pending changes and update device config");
            ImportConfigService importSrvc = (ImportConfigService)JxServiceLocator.lookup("ImportConfigServiceEJB");
            // dmiCmdStat is passed to updateDeviceConfig whatever its status; only the later
            // state-machine event depends on success.
            DMICmdStat dmiCmdStat = importSrvc.getConfigFromDevice(deviceId);
            CommitTag commitTag = new CommitTag();
            commitTag.addInternalComment(CommitTag.MODULE_NAME, dcclDO.getApplicationName());
            if(dcclDO.getCrId() != null){
                commitTag.addInternalComment(CommitTag.CR_ID, dcclDO.getCrId().toString());
            }
            ConfigChangeLogUtility.updateDeviceConfig(deviceDO, commitTag, dmiCmdStat, dcclDO.getCrId());
            handleLsysDeviceLog(dcclDO.getCrId(), deviceId, dcclDO);  
            // Runs even when the device fetch did not succeed. Only the SPACE_Resolve_OOB_Change
            // event below is gated on a Success status.
            deviceConfigChangeLogMgr.updatePendingOOBChange(deviceId, dcclDO.getChangeType(), null);                                

            // Each link of the chain is null-checked, so a fetch that returned no status counts as
            // not successful and fires no event.
            if(dmiCmdStat!=null && dmiCmdStat.getStatus()!=null && dmiCmdStat.getStatus().equals(StatusCodeType.Success)){
                DeviceStateMachineItf deviceStateMachine = 
                        (DeviceStateMachineItf) JxServiceLocator.lookup("cmp.deviceManager.DeviceStateMachine");
                if(deviceStateMachine == null) {
                    logger.error("Failed to lookup cmp.deviceManager.DeviceStateMachine");
                } else {
                    deviceStateMachine.event(null, deviceDO.getId()+"", "SPACE_Resolve_OOB_Change");

                }
            }             
        } 
        catch(Exception e){
            logger.error(SYSLOG_LOG_PATTERN +DEVICEID_PATTERN+deviceId 
                    +" Failed while updating the configuration and resolving all OOB changes");
        }

    }

    /**
     * When SyslogUtility has no latest config for the device, the log keeps no diff and no
     * timestamp. Otherwise it receives a diff against the device's stored config, the raw XML is
     * recorded as unresolved, and the timestamp is the config's sync time.
     */
    private static void populateConfigDiffAndTimestamp(Integer deviceId, DeviceConfigChangeLogDO dcclDO) {
        String latestDeviceConfig = null;
        latestDeviceConfig = SyslogUtility.getLatestDeviceConfig(deviceId);
        DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        DeviceDO deviceDO = deviceMgr.getADeviceById(deviceId);                    
        if (latestDeviceConfig != null) {
            SchemaMgrIf schemaManager = (SchemaMgrIf) JxServiceLocator.lookup("cmp.SchemaMgrEJB");
            ConfigChangeLogUtility.populateConfigurationDiff(latestDeviceConfig, deviceDO, dcclDO,schemaManager);                        
            if (latestDeviceConfig != null) {
                deviceConfigChangeLogMgr.updateUnresolvedRawXml(deviceDO.getId(), latestDeviceConfig);                            
            }
            DeviceConfigSyncTimeUtility dcstu = new DeviceConfigSyncTimeUtility();
        
            // The timestamp comes from the sync time recorded inside the config XML, not from any
            // syslog.
            String timestampStr = dcstu.getConfigSyncTime(latestDeviceConfig);
            Date latestDate = ConfigChangeLogUtility.parse(timestampStr, deviceId);
            // A sync time that cannot be parsed leaves the log's existing timestamp untouched.
            if(latestDate != null){
                dcclDO.setTimeStamp(latestDate.getTime());
            }
            latestDeviceConfig = null;
        }

    }

    /**
     * Reads the commit-complete line passed in, not the cached request. A line without the
     * T-separated timestamp sets nothing.
     */
    private static void getTimestampFromCCSyslog(DeviceSysLog deviceSyslog,
            DeviceConfigChangeLogDO deviceConfigChangeLogDO) {
        Matcher m = COMMIT_COMPLETE_PATTERN.matcher(deviceSyslog.getSysLog());
        if(m.find()){
            Long timeStamp = findTimeStamp(m.group(1),deviceSyslog.getDeviceID());
            deviceConfigChangeLogDO.setTimeStamp(timeStamp);
        }

    }

    /**
     * Fills the commit comment, application name, CR id and, in system-of-record mode, the author
     * from the cached request syslog. The commit pattern wins over commit synchronize, and neither
     * match leaves all of these fields unset.
     */
    private static void getDataFromCRSyslog(DeviceConfigChangeLogDO deviceConfigChangeLogDO, SyslogPreprocessedData result) {
        String crSyslogStr = result.getCachedCRMetadata().getSyslog();                       
        Matcher commit = CHANGE_LOG_CR_PATTERN.matcher( crSyslogStr);
        Matcher commitsync = CHANGE_LOG_SC_PATTERN.matcher( crSyslogStr);


        String commitComment = null;
        String author = null;
        if(commit.find()){
            commitComment = commit.group(3);
            author = commit.group(2);
        }
        else if(commitsync.find()){
            commitComment = commitsync.group(3);
            author = commitsync.group(2);
        }

        // The comment is stored whether or not it carries tags, including the literal "none".
        if(commitComment!=null) {
            deviceConfigChangeLogDO.setCommitComment(CommitTag.getCommitComment(commitComment));
        }


        String moduleName = null;
        // "none", in any letter case, means the message has no tags, so neither the application
        // name nor the CR id is set. A tagged message with no module name gets "UNKNOWN".
        if (commitComment != null && !commitComment.equalsIgnoreCase("none")) {
            moduleName =  CommitTag.parseCombinedComment(commitComment, CommitTag.MODULE_NAME);
            if(moduleName == null || moduleName.isEmpty()) {
                moduleName = "UNKNOWN";
            }	
            deviceConfigChangeLogDO.setApplicationName(moduleName); 

            String crIdStr = CommitTag.parseCombinedComment(commitComment, CommitTag.CR_ID);                        
            if(crIdStr !=null && !crIdStr.isEmpty()){
                // Integer.parseInt throws on text that is not numeric. The exception leaves this
                // method and is caught by whichever create method called it.
                Integer crId = Integer.parseInt(crIdStr);
                if (crId == null){
                    crId = 0;
                }
                deviceConfigChangeLogDO.setCrId(crId);
            }
        }    	
        // Outside system-of-record mode the author comes from the change request instead, in
        // createNSORDeviceChangeLog.
        if(ApplicationSettingUtils.isSpaceAsSOR() && author != null){
            deviceConfigChangeLogDO.addAuthor(author);
        }        
    }

    /**
     * Creates one extra change log for the logical system named by the change request, which is
     * mapped to the cluster's id by getClusterLsysId. The new log copies every field of dcclDO
     * except the device id. All failures are logged at debug level and swallowed.
     */
    private static void handleLsysDeviceLog(Integer crId, Integer deviceId, DeviceConfigChangeLogDO dcclDO) {
        try {                         
            // -1 is the "no change request" marker set in createNSORDeviceChangeLog.
            if (crId == -1){
                return;
            }
            ChangeRequestMgrIrtf changeReqMgr = (ChangeRequestMgrIrtf) JxServiceLocator
                    .lookup("ChangeRequestManagerBeanEJB");
            ChangeRequestDO cr = changeReqMgr.getChangeRequestById(crId);
            if (cr != null) {
                // A null or zero logical-system id on the change request means the commit targeted
                // only the root device, so no extra log is written.
                if( cr.getLsysLDP() != null && cr.getLsysLDP() != 0 && dcclDO != null) {

                    Integer lsysId = cr.getLsysLDP();
                    DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator
                            .lookup("DeviceManagerEJB");
                    lsysId = deviceMgr.getClusterLsysId(deviceId, lsysId);

                    DeviceConfigChangeLogDO lsysChangeLogDO= new DeviceConfigChangeLogDO();                            
                    List<String> authorsList = dcclDO.getAuthors();
                    if (authorsList != null) {
                        for (String author : authorsList) {
                            lsysChangeLogDO.addAuthor(author);
                        }
                    }

                    lsysChangeLogDO.setChangeType(dcclDO.getChangeType());
                    lsysChangeLogDO.setDevice_id(lsysId);
                    lsysChangeLogDO.setTimeStamp(dcclDO.getTimeStamp());
                    lsysChangeLogDO.setNegativeChangeXml(dcclDO.getNegativeChangeXml());
                    lsysChangeLogDO.setChangeXml(dcclDO.getChangeXml());
                    lsysChangeLogDO.setApplicationName(dcclDO.getApplicationName());
                    lsysChangeLogDO.setCommitComment(dcclDO.getCommitComment());
                    lsysChangeLogDO.setCrId(dcclDO.getCrId());


                    deviceConfigChangeLogMgr.createDeviceConfigChangeLog(lsysChangeLogDO, null);                                                        
                    logger.debug(SYSLOG_LOG_PATTERN 
                            + DEVICEID_PATTERN + deviceId + " Created syslog for lsys device "+ lsysId);   
                } 

            } else {
                logger.debug(SYSLOG_LOG_PATTERN + DEVICEID_PATTERN + deviceId 
                        + " Failed to create change log. Change request not available.");                 
            }                           
        } catch (Exception e) {           
            logger.debug(SYSLOG_LOG_PATTERN + DEVICEID_PATTERN +deviceId 
                    +" Exception while creating change logs of the lsys devices");
            e.printStackTrace();
        }
    }

    /**
     * Must run before processCommitComplete for the same syslog. It hands the cached request entry
     * over to result and always clears the device's cache slot, so each request is consumed by at
     * most one commit complete.
     */
    public static void preprocessCommitComplete(DeviceSysLog deviceSyslog, SyslogPreprocessedData result) {
        Integer deviceId = deviceSyslog.getDeviceID();
        logger.debug(SYSLOG_LOG_PATTERN + DEVICEID_PATTERN + deviceId
                + " Start preprocessing the CC syslog");

        DcclCacheInfo dcclInfo = getDcclInfoFromCache(deviceId);
        if (dcclInfo == null) {
            if (!deviceSyslog.getSysLog().contains(
                    "message=\"commit complete\"] Commit operation in progress:")) {
                logger.debug(SYSLOG_LOG_PATTERN + DEVICEID_PATTERN + deviceId
                        + " End preprocessing of the CC syslog as no prev CR found");
                return;
            }
            String syslogStr = deviceSyslog.getSysLog();
            dcclInfo = new DcclCacheInfo();
            dcclInfo.setDeviceId(deviceId);
            dcclInfo.setSyslog(syslogStr);
            // The literal comment "none" carries no inband or confirmed-commit marker. The type
            // therefore ends up OUTOFBAND_PENDING or, if "none" happens to contain the node-id
            // tag, OUTOFBAND_CLUSTER.
            DeviceConfigChangeType changeType = findDeviceChangeType("none", deviceId);
            dcclInfo.setChangetype(changeType);
            logger.warn(
                    "commit complete recieved without commit request syslog. This should be recieved only on commit confirmed reverted.");
        }
        // The flag is set only when the confirmed-commit setting is on; otherwise a
        // CONFIRMED_COMMIT entry is processed like any other non-inband type.
        if (ApplicationSettingUtils.isConfirmedCommitEnabled()
                && dcclInfo != null
                && dcclInfo.getChangetype() != null 
                && dcclInfo.getChangetype().equals(DeviceConfigChangeType.CONFIRMED_COMMIT)) {
            result.setConfirmedCommit(true);
        }
        result.setCachedCRMetadata(dcclInfo);
        // Removal happens after the entry is placed in result, so processCommitComplete still sees
        // it once the cache slot is cleared.
        removeDcclInfoFromCache(deviceId);

        logger.debug(SYSLOG_LOG_PATTERN + DEVICEID_PATTERN + deviceId
                + " Ended preprocessing CC syslog");

    }

    /**
     * Fallback log written after createSSORDeviceChangeLog fails: OUTOFBAND_PENDING with the error
     * text as processing comments. It has no try block, so its own failures leave the catch block
     * in createSSORDeviceChangeLog.
     */
    private static void createBasicChangeLog(Integer deviceId, String comments) {
        DeviceStateMachineItf deviceStateMachine = (DeviceStateMachineItf) JxServiceLocator
                .lookup("cmp.deviceManager.DeviceStateMachine");
        deviceStateMachine.event(null, deviceId + "", "Dev_Config_Changed");

        DeviceConfigChangeLogDO dcclDO = new DeviceConfigChangeLogDO();
        dcclDO.setDevice_id(deviceId);
        dcclDO.setProcessingComments(comments);
        dcclDO.setChangeType(DeviceConfigChangeType.OUTOFBAND_PENDING);
        populateConfigDiffAndTimestamp(deviceId, dcclDO);
        deviceConfigChangeLogMgr.createDeviceConfigChangeLog(dcclDO, null);
        logger.debug(SYSLOG_LOG_PATTERN + DEVICEID_PATTERN + deviceId + " " + comments);

    }


    /**
     * Uses the looser request pattern only as a gate. saveSyslogMetaData then needs the stricter
     * username form before it caches anything.
     */
    public static void preprocessCommitRequest(String syslog,
            Integer deviceId) {

        Matcher m = COMMIT_REQUEST_PATTERN.matcher(syslog);
        if (m.find()) {
            logger.debug(SYSLOG_LOG_PATTERN + DEVICEID_PATTERN + deviceId
                    + " Start preprocessing the CR syslog");	
            saveSyslogMetaData(syslog, deviceId);	
        }

    }

    /**
     * Counterpart of preprocessCommitRequest for "commit synchronize" syslogs.
     */
    public static void preprocessCommitSync(String syslog,
            Integer deviceId) {

        Matcher m = COMMIT_SYNC_PATTERN.matcher(syslog);
        if (m.find()) {
            logger.debug(SYSLOG_LOG_PATTERN + DEVICEID_PATTERN + deviceId
                    + " Start preprocessing the CS syslog");	
            saveSyslogMetaData(syslog, deviceId);	
        }

    }

    /**
     * Caches the whole syslog line together with the change type derived from its message. Both
     * branches store the same kind of entry, and the commit pattern is tried first. Errors are
     * logged and no entry is cached.
     */
    private static void saveSyslogMetaData(String syslogStr, Integer deviceId) {
        try{            
            Matcher commit = CHANGE_LOG_CR_PATTERN.matcher(syslogStr);
            Matcher commitsync = CHANGE_LOG_SC_PATTERN.matcher(syslogStr);
            // find() also advances the matcher, so group(3) below is read from this match.
            if(commit.find()){                                
                DcclCacheInfo dcclCacheInfo = new DcclCacheInfo();
                dcclCacheInfo.setDeviceId(deviceId);
                dcclCacheInfo.setSyslog(syslogStr);
                DeviceConfigChangeType changeType = findDeviceChangeType(commit.group(3), deviceId);                    
                dcclCacheInfo.setChangetype(changeType);

                addDcclInfoToCache(dcclCacheInfo);                
                logger.debug(SYSLOG_LOG_PATTERN + DEVICEID_PATTERN + deviceId 
                        + " Saved CR data into cache. Change log type " + changeType);
            }
            else if (commitsync.find()){
                DcclCacheInfo dcclCacheInfo = new DcclCacheInfo();
                dcclCacheInfo.setDeviceId(deviceId);
                dcclCacheInfo.setSyslog(syslogStr);
                DeviceConfigChangeType changeType = findDeviceChangeType(commitsync.group(3), deviceId);                    
                dcclCacheInfo.setChangetype(changeType);

                addDcclInfoToCache(dcclCacheInfo); 
                logger.debug(SYSLOG_LOG_PATTERN + DEVICEID_PATTERN + deviceId 
                        + " Saved CS data into cache. Change log type " + changeType);
            }
        } catch (Exception e) {
            logger.error(SyslogUtility.SYSLOG_LOG_PATTERN
                    + SyslogUtility.DEVICEID_PATTERN + deviceId
                    + " Error while saving CR data into cache " + e.getMessage());
            e.printStackTrace();
        }                

    }

    /**
     * Stores a logical-system id hint, or marks the device to skip resync, in ImportOnSyslogCache.
     * Only ConstraintViolationException is caught, so a non-numeric LSYS id raises a
     * NumberFormatException that reaches processCommitComplete.
     */
    private static void processCommitComments(String comment, int deviceId) {
        ImportOnSyslogCache importOnSyslogCache = (ImportOnSyslogCache) JxServiceLocator.lookup("ImportOnSyslogCacheEJB");
        try {
            if (comment.contains(CommitTag.LSYS_ID)) {
                //Fetch lsysId and Save it into cache
                String lsysId = CommitTag.parseCombinedComment(comment, CommitTag.LSYS_ID);
                int lsysIdInt = Integer.parseInt(lsysId);
                // -1 is not saved, so the cache keeps no entry for that value.
                if (lsysIdInt != -1) {
                    importOnSyslogCache.saveLsysId(deviceId, lsysIdInt);
                }
            }
            else {
                // Only an exact, case-sensitive match with an ignore-list entry marks the device.
                // A comment with extra tags or whitespace does not.
                for (String cmt: IConfigurationService.ignoreCommitComments) {
                    if (cmt.equals(comment)) {
                        //Comment is in the ignore list: skip the resync for this device.
                        importOnSyslogCache.markAsNeglectResync(deviceId);
                    }
                }
            }
        } catch (ConstraintViolationException e) {
            logger.error(SYSLOG_LOG_PATTERN + DEVICEID_PATTERN + deviceId +
                    " Exception thrown since mutliple access attempt is made on the same device in the Import Cache. Device Id:" +
                    deviceId);
        }
    }

    /**
     * Receives the whole cached request syslog and sends the device's notification metadata under
     * three keys: moduleName, crId and commitTime. commitTime is the date and time joined by a
     * space, or null when neither request pattern matches.
     */
    private static void processNotificationMetadata(String comment, int deviceId) {

        Matcher commit = COMMIT_REQUEST_PATTERN.matcher(comment);
        Matcher commitsync = COMMIT_SYNC_PATTERN.matcher(comment);
        String  commitTime =null;
        
        if (commit.find()){
            commitTime = commit.group(1)+" "+commit.group(2);
        }
        else if(commitsync.find()){
            commitTime = commitsync.group(1)+" "+commitsync.group(2);        	
        } 

        Matcher m = NOTIFICATION_CR_PATTERN.matcher(comment);

        String moduleName = null;
        String crId;
        // Tagged commits with no module name get "UNKNOWN", and those with no CR id get "0". The
        // crId value is stored as text and is never parsed.
        if (m.find()) {
            moduleName = CommitTag.parseCombinedComment(comment, CommitTag.MODULE_NAME);
            crId = CommitTag.parseCombinedComment(comment, CommitTag.CR_ID);
            if (moduleName == null || moduleName.isEmpty()) {
                moduleName = "UNKNOWN";
            }
            if (crId == null || crId.isEmpty()) {
                crId = "0";
            }
        }

        else {
            // no module tags in the commit: out-of-band change.
            moduleName = "OUTOFBAND";
            crId = "0";
        }
        // A fresh map is built on every call; null is possible only for commitTime.
        Map <String, String> metadata = new HashMap<String, String>();
        metadata.put("moduleName", moduleName);
        metadata.put("crId", crId);
        metadata.put("commitTime", commitTime);
        NotificationMetadataManager notificationMetadataMgr = (NotificationMetadataManager) JxServiceLocator
                .lookup("cmp.deviceChange.NotificationMetadataManagerEJB");

        notificationMetadataMgr.addNotificationMetadata(deviceId, metadata);

    }



    /**
     * Finds the device change type from the commit comment.
     */
    private static DeviceConfigChangeType findDeviceChangeType(String commitComment,
            Integer deviceId) {
        // Default for a null comment or one without a recognised marker. The checks run in order,
        // so a cluster-node change beats an inband or confirmed-commit marker in the same comment.
        DeviceConfigChangeType changeType = DeviceConfigChangeType.OUTOFBAND_PENDING;
        if (commitComment != null) {
            if (isClusterNodeChange(commitComment, deviceId)) {
                changeType = DeviceConfigChangeType.OUTOFBAND_CLUSTER;
            }

            else if (commitComment.contains(CommitTag.CHANGE_TYPE + ":" + CommitTag.INBAND)) {
                changeType = DeviceConfigChangeType.INBAND;
            } else if (commitComment
                    .contains(CommitTag.CHANGE_TYPE + ":" + CommitTag.CONFIRMED_COMMIT)) {
                changeType = DeviceConfigChangeType.CONFIRMED_COMMIT;
            }
        }
        return changeType;
    }

    /**
     * Returns 0 rather than null when parsing fails, including when parse returns null, because
     * the getTime() call then throws and is caught.
     */
    private static Long findTimeStamp(String timeStampStr, Integer deviceId) {
        Date date;
        Long timeStamp = 0L;
        try {
            date = ConfigChangeLogUtility.parse(timeStampStr,deviceId);
            timeStamp = date.getTime();
        } catch (Exception e) {
            logger.error(SYSLOG_LOG_PATTERN + DEVICEID_PATTERN + deviceId
                    + " Exception while parsing the timestamp '" + timeStampStr);
        }
        return timeStamp;
    }

    /**
     * True only when the comment carries a node id, the device exists, the device has a cluster
     * unique id, and that id differs from the node id. If the node id matches the device's own
     * cluster id, the result is false.
     */
    private static boolean isClusterNodeChange(String comment, Integer deviceId) {
        String nodeId = null;
        boolean isReplicatedClusterNodeChange = false;
        if (comment.contains(CommitTag.NODE_ID)) {
            nodeId = CommitTag.parseCombinedComment(comment, CommitTag.NODE_ID);
        }
        // The device is looked up only when the tag was present, so comments without a node id
        // need no device lookup.
        if (nodeId != null) {
            // Check if actual device or node is for replicated node
            DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator
                    .lookup("DeviceManagerEJB");
            DeviceDO deviceDO = deviceMgr.getADeviceById(deviceId);
            if (deviceDO != null && deviceDO.getClusterUniqueId() != null
                    && !deviceDO.getClusterUniqueId().equals(nodeId)) {
                isReplicatedClusterNodeChange = true;
            }
        }
        return isReplicatedClusterNodeChange;
    }

}

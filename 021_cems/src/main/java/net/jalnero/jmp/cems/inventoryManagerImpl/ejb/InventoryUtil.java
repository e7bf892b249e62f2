/*
 * Decides whether a device's inventory must be re-imported after a syslog line or a submit
 * notification, and turns XML policy blobs into condition parameters. On the resync path,
 * tryScheduleDeviceResync gets a device-side timestamp, either by matching the syslog text against
 * the static patterns or by sending a configuration-version RPC through the DMI command service.
 * It compares that timestamp with the stored config sync time and hands off to doResync, which can
 * fire state-machine events and schedule an auto-resync job. getConfigChangeTimeFromDevice and
 * hasDeviceConfigChanged offer the same retrieval and comparison on their own, with return codes.
 * Services are looked up through JxServiceLocator on each call; the only shared state is the
 * compiled patterns and the logger.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import net.jalnero.jmp.cems.configManager.DeviceImportConfigDO;
import net.jalnero.jmp.cems.configManager.ImportOnSyslogCache;
import net.jalnero.jmp.cems.configManager.ejb.ImportConfigService;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ResyncDevicesManager;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.SystemDiscoveryCache;
import net.jalnero.jmp.cems.resourceModel.ConditionParam;
import net.jalnero.jmp.cems.shared.utils.DeviceConfigSyncTimeUtility;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ApplicationSettingUtils;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Every field and method is static, so the class is used without creating instances.
 */
public class InventoryUtil {

    /**
     * Group 2 captures a 19-character stamp of the form yyyy-MM-dd HH:mm:ss after a
     * changed-localtime or commit-localtime attribute; group 1 only tells the two attribute names
     * apart.
     */
    final static Pattern xmlJunosCommitLocalTimePattern = Pattern
	    .compile("(changed|commit)-localtime=\\\"(\\d\\d\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d)");
    /**
     * Asks for the committed configuration with only the version element requested; the reply is
     * then searched for the localtime attribute or a timestamp element.
     */
    final static String getConfigSyncRPC = "<get-configuration database=\"committed\"><configuration><version> </version> </configuration></get-configuration>";

    static final int TIME_TO_WAIT_FOR_DEVICE_CONNECT_AFTER_SERVER_RESTART = 3000;

    /**
     * These patterns take the date (group 1) and time (group 2) from a syslog prefix that uses a T
     * separator, followed anywhere by a marker phrase; callers join the groups with a space,
     * giving the same 19-character form as the localtime pattern.
     */
    final static Pattern commitComplete = Pattern.compile("(\\d\\d\\d\\d-\\d\\d-\\d\\d)T(\\d\\d:\\d\\d:\\d\\d).*commit complete");
    final static Pattern configChange = Pattern.compile("(\\d\\d\\d\\d-\\d\\d-\\d\\d)T(\\d\\d:\\d\\d:\\d\\d).*Commit operation in progress: copying configuration to juniper.save");
    final static Pattern swInventoryChange = Pattern.compile("(\\d\\d\\d\\d-\\d\\d-\\d\\d)T(\\d\\d:\\d\\d:\\d\\d).*package -X");
    final static Pattern licenseChange = Pattern.compile("(\\d\\d\\d\\d-\\d\\d-\\d\\d)T(\\d\\d:\\d\\d:\\d\\d).*request system license");
    
    static Logger log = Logger.getLogger("InventoryUtil");

    /**
     * Sends the version RPC to the device and returns the first usable timestamp found while
     * walking the replies in order. Returns null if the DMI service cannot be looked up, the
     * status is not Success, or no reply yields a value.
     */
    public static String getDeviceConfigSyncTimestamp(DeviceDO device) {
	
	DMICmd dmiCmd = (DMICmd) JxServiceLocator.lookup("DMICmdEJB.remote");
	if (dmiCmd == null)
	    return null;
	
	DMIParams params = new DMIParams();
	params.deviceFamily = device.getDeviceFamily();
	params.devId = device.getId();

	List<String> configSyncRPC = new ArrayList<String>();
	configSyncRPC.add(getConfigSyncRPC);
	DMICmdStat dmiCmdStat = dmiCmd.operationalRpcReq(params, configSyncRPC);
	if (StatusCodeType.Success.equals(dmiCmdStat.getStatus())) {
	    List<NetconfReply> rpcReplyList = dmiCmdStat.getReplyData();
	    int cnt = 0;
	    for (Iterator<NetconfReply> i = rpcReplyList.iterator(); i.hasNext();) {
		NetconfReply aStat = i.next();
		String rpcReply = aStat.getRpcData();
		// Null bodies and replies starting with an xnm:error element are skipped, not treated as
		// final, so a later reply can still supply the timestamp.
		if (rpcReply != null && !rpcReply.startsWith("<xnm:error")) {
		    Matcher m = xmlJunosCommitLocalTimePattern
			    .matcher(rpcReply);
		    if (m.find()) {
			return m.group(2);
		    } else if (rpcReply.contains("<timestamp>")) {
			return parseDMIFormatTimeStamp(rpcReply);
		    }
		}
		cnt++;
	    }
	}
	return null;
    }

    /**
     * Returns the text between the first opening and the first closing timestamp tag, or null when
     * either tag is absent.
     */
    private static String parseDMIFormatTimeStamp(String rpcReply) {
       String timeStamp=null;
       int startIndex = rpcReply.indexOf("<timestamp>");
       int endIndex = rpcReply.indexOf("</timestamp>");
       if(startIndex!=-1 && endIndex != -1){
       	// Moves past the 11-character opening tag so only the inner text is kept.
       	startIndex=startIndex+"<timestamp>".length();
       	timeStamp=rpcReply.substring(startIndex,endIndex);
       }
       return timeStamp;
    }
    /**
     * Passes a null import type, so the explicit import-type branch of the full overload is never
     * taken and the choice rests only on the syslog and the timestamps.
     */
    public static void tryScheduleDeviceResync(Object obj, int deviceId, String syslog,
	    int scheduleResyncTime, boolean checkTimeStamp,
	    boolean autoResync, boolean skipWaitTime) {
    	tryScheduleDeviceResync(obj, deviceId, syslog, scheduleResyncTime, checkTimeStamp, 
		    autoResync, skipWaitTime, null);
    }
    
    /**
     * Resyncs a device only when it exists and its status is up. With checkTimeStamp set, the
     * syslog (or a fresh RPC) must yield a timestamp; otherwise nothing happens. The order of
     * branches is: a software or license change, then an explicit importType, then an unchanged
     * timestamp, then a default full resync.
     */
    public static void tryScheduleDeviceResync(Object obj, int deviceId, String syslog,
	    int scheduleResyncTime, boolean checkTimeStamp,
	    boolean autoResync, boolean skipWaitTime,
	    DeviceImportConfigDO.ImportType importType) {
	try {

	    DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator
		    .lookup("DeviceManagerEJB.remote");
	    ImportOnSyslogCache importOnSyslogCache = (ImportOnSyslogCache) JxServiceLocator
		    .lookup("ImportOnSyslogCacheEJB");
	    DeviceDO device = deviceManager.getADeviceById(deviceId);
	    if (device == null) {
	    	log.error(":--- Device was deleted: " +
				    obj.getClass().getName() + " ---");
			return;
	    }

	    String connStatus = device.getStatus();
	    // Only the status "up", in any letter case, continues; null or any other status ends the
	    // method here.
	    if (connStatus == null || !connStatus.equalsIgnoreCase("up")) {
		log.info("Failed to resync device " + device.getIpAddr()
			+ ". Device is down.");
		return;
	    } else {
	    	String deviceTimestamp = null;
	    	int flagChange = 0; /* 1 software inventory import, 2 license import */
	   
	    	if (checkTimeStamp) {
	    		try {
	    			// Trimming lets a reply with leading whitespace still match the rpc-reply
	    			// prefix. A null syslog throws here; the inner catch logs it, deviceTimestamp
	    			// stays null, and the method returns at the check below.
	    			syslog = syslog.trim();
				
	    			// A raw RPC reply passed in as the syslog makes the timestamp come straight
	    			// from the device, not from the text.
	    			if (syslog.startsWith("<rpc-reply")){
	    				deviceTimestamp = getDeviceConfigSyncTimestamp(device);
	    			}
	    			else {
	    				// The patterns are tried in order (commit complete, software package,
	    				// license) and the first match wins, so a line that also contains "package
	    				// -X" is still treated as a plain commit.
	    				Matcher m = commitComplete.matcher(syslog);
	    				if (m.find()) {
						
	    					// A neglect flag in the cache uses up this commit: the device's cache
	    					// entry is cleared and no resync follows.
	    					if(importOnSyslogCache.isNeglectResync(deviceId)){
	    						importOnSyslogCache.clearDeviceImportOnSyslogCache(deviceId);
	    						return;
	    					}

	    					deviceTimestamp = (m.group(1)+ " " + m.group(2));
	    					
	    				}
				    	else {
					        Matcher m2 = swInventoryChange.matcher(syslog);
					    	if (m2.find()) {
						          flagChange = 1;
						          deviceTimestamp = (m2.group(1) + " " + m2.group(2));
						    }
					    	else {
					    		Matcher m3 = licenseChange.matcher(syslog);
					    		if (m3.find()) {
						    		flagChange = 2;
					    		    deviceTimestamp = (m3.group(1) + " " + m3.group(2));		    
					    		}
					    	}
					    
				    	}	    				
	    			}
	    		} catch (Exception e) {
				
	    			log.error(":--- Error while parsing timestamp for " +
					    obj.getClass().getName() + " ---");
	    		}			
	    	}

	    	// With checkTimeStamp set there is nothing to compare without a timestamp; without it
	    	// the flow goes on with a null timestamp.
	    	if (checkTimeStamp  && (deviceTimestamp == null || deviceTimestamp.isEmpty()))
			    return;

	    	InventoryManager invMgr = (InventoryManager) JxServiceLocator
					.lookup("InventoryManagerEJB");
			// The stored time is read only when timestamps are checked; otherwise it stays null,
			// which rules out the "unchanged" branch below.
			String lastConfigSyncTime = (checkTimeStamp ? invMgr
					.getConfigSyncTime(String.valueOf(deviceId)): null);

	    	DeviceStateMachineItf deviceStateMachine = (DeviceStateMachineItf) JxServiceLocator
					.lookup("cmp.deviceManager.DeviceStateMachine.remote");

	    	// Example: checkTimeStamp false and importType null leave flagChange at 0 and
	    	// lastConfigSyncTime null, so control reaches the final default resync with a null
	    	// import type.
	    	if( flagChange >0) {
	    		try {
	    			// the software inventory change commit syslog can be also from connect, before continue,
	    			// check if there is.
	    			if( flagChange == 1) {
	    			// A resync happens only if the import service reports a change; when
	    			// isSpaceAsSOR() is true the job is limited to the software inventory type,
	    			// otherwise a null type is passed.
	    			if (isDeviceSoftwareInventoryChanged(device)) {
	    				if(!ApplicationSettingUtils.isSpaceAsSOR()) {
	    					doResync(deviceId, scheduleResyncTime, autoResync, 
	    							deviceTimestamp, lastConfigSyncTime, syslog, null);
	    				} else {
				    		doResync(deviceId, scheduleResyncTime, autoResync, 
				    				deviceTimestamp, lastConfigSyncTime, syslog, 
								    DeviceImportConfigDO.ImportType.IMPORT_SOFTWARE_INVENTORY_FROM_DEVICE.toString());
	    				}
	    			} 
	    			} else if( flagChange == 2) {
	    			// Same rule as the software case, using the license change check and the
	    			// license import type.
	    			if (isDeviceLienseChanged(device)) {
	    				if(!ApplicationSettingUtils.isSpaceAsSOR()) {
				    		doResync(deviceId, scheduleResyncTime, autoResync, 
				    				deviceTimestamp, lastConfigSyncTime, syslog, null);
	    				} else {
					    doResync(deviceId, scheduleResyncTime, autoResync, 
					    		deviceTimestamp, lastConfigSyncTime, syslog, 
					    		DeviceImportConfigDO.ImportType.IMPORT_LICENSE_FROM_DEVICE.toString());
	    				}
				}
	    			}
	    		} catch (Exception ex) {
	    			// Failures in the change check or the scheduling are logged at info level and
	    			// go no further.
	    			log.info(ex.getMessage());    			
	    		}		    		
	    	} else if (importType != null) {
			    // When isSpaceAsSOR() is false, only the hardware, software or license import
			    // types are passed on and any other type becomes null; when it is true, the type
			    // is passed on unchanged.
			    if (!ApplicationSettingUtils.isSpaceAsSOR()) {
			    	if (!importType
							  .equals(DeviceImportConfigDO.ImportType.IMPORT_HARDWARE_INVENTORY_FROM_DEVICE)
							  && !importType
							  .equals(DeviceImportConfigDO.ImportType.IMPORT_SOFTWARE_INVENTORY_FROM_DEVICE)
							  && !importType
							  .equals(DeviceImportConfigDO.ImportType.IMPORT_LICENSE_FROM_DEVICE)) {
							doResync(deviceId, scheduleResyncTime, autoResync,
										  deviceTimestamp, lastConfigSyncTime, syslog, null);
					} else {
							doResync(deviceId, scheduleResyncTime, autoResync,
										  deviceTimestamp, lastConfigSyncTime, syslog, importType.toString());
					}
			    } else {
			    	doResync(deviceId, scheduleResyncTime, autoResync,
							  deviceTimestamp, lastConfigSyncTime, syslog, importType.toString());
				}
			} else if (lastConfigSyncTime != null
					&& deviceTimestamp.equals(lastConfigSyncTime.substring(0, 19))) {
			    // Reached when the device timestamp equals the first 19 characters of the stored
			    // time. deviceTimestamp is non-null here because a stored time exists only with
			    // checkTimeStamp, which already required a timestamp. Devices with an aggregation
			    // device still get a software inventory resync; others only get a
			    // Dev_Config_Not_Changed event.
			    if (device.getAggregationDevice() != null && device.getAggregationDevice() != "") {
				    doResync(deviceId, scheduleResyncTime, autoResync, deviceTimestamp,
						    lastConfigSyncTime, syslog,
						    DeviceImportConfigDO.ImportType.IMPORT_SOFTWARE_INVENTORY_FROM_DEVICE.toString());
			    } else {
				    if (deviceStateMachine != null) {
					    deviceStateMachine.event(null, device.getId() + "", "Dev_Config_Not_Changed");
				    }
			    }
			} else {
			// Default case: the timestamps differ, no stored time exists, or no check was asked
			// for, so a resync with no import type is scheduled.
			doResync(deviceId, scheduleResyncTime, autoResync, 
	    			deviceTimestamp, lastConfigSyncTime, syslog, null);
			}
		}
	} catch (Exception e) {
	    // Any other failure, including lookup errors, is logged with the caller's class name and
	    // never thrown to the caller.
	    log.error(":--- Unknown error for " + obj.getClass().getName()
		    + ": " + e.toString() + " ---");
	}
    }


    /**
     * Builds one import-config object for the device with the software inventory type and asks the
     * import service whether that inventory changed; exceptions go to the caller's catch.
     */
    private static boolean isDeviceSoftwareInventoryChanged(DeviceDO device) throws Exception {
	ImportConfigService importConfigService = (ImportConfigService) JxServiceLocator
		.lookup("ImportConfigServiceEJB");
	Collection<DeviceImportConfigDO> deviceImportParms = new ArrayList<DeviceImportConfigDO>();
	DeviceImportConfigDO importParm = new DeviceImportConfigDO();
	importParm.setType(DeviceImportConfigDO.ImportType.IMPORT_SOFTWARE_INVENTORY_FROM_DEVICE);
	importParm.setDevice(device);
	deviceImportParms.add(importParm);
	return importConfigService.isDeviceSoftwareInventoryChanged(importParm);
    }


    /**
     * Same as the software check, but with the license import type and the service's license
     * comparison.
     */
    private static boolean isDeviceLienseChanged(DeviceDO device) throws Exception {
	ImportConfigService importConfigService = (ImportConfigService) JxServiceLocator
		.lookup("ImportConfigServiceEJB");
	Collection<DeviceImportConfigDO> deviceImportParms = new ArrayList<DeviceImportConfigDO>();
	DeviceImportConfigDO importParm = new DeviceImportConfigDO();
	importParm.setType(DeviceImportConfigDO.ImportType.IMPORT_LICENSE_FROM_DEVICE);
	importParm.setDevice(device);
	deviceImportParms.add(importParm);
	return importConfigService.isDeviceLicenseChanged(importParm);
    }
    /**
     * Re-reads the device, skips the job when there is no stored sync time and discovery is
     * running for the device's IP, works out the lsys id, may fire a config-changed event, and
     * schedules an auto-resync only when autoResync is true.
     */
    private static void doResync(int deviceId, int scheduleResyncTime, boolean autoResync,
    		String deviceTimestamp, String lastConfigSyncTime, String syslog,
		    String importtype) {
    	ResyncDevicesManager resyncDevicesMgr = (ResyncDevicesManager) JxServiceLocator
				.lookup("ResyncDevicesManagerEJB");
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator
				.lookup("DeviceManagerEJB.remote");
		ImportOnSyslogCache importOnSyslogCache = (ImportOnSyslogCache) JxServiceLocator
				.lookup("ImportOnSyslogCacheEJB");
		DeviceDO device = deviceManager.getADeviceById(deviceId);

		log.info("Need resync for device " + deviceId
				+ ". DeviceTimeStamp: " + deviceTimestamp
				+ ", Last synctime: " + lastConfigSyncTime);

		if (lastConfigSyncTime == null) {

		    // check if discovery import is in progress for this device, then don't
		    // schedule a resync
		    SystemDiscoveryCache systemDiscoveryCache = (SystemDiscoveryCache) JxServiceLocator
				    .lookup("SystemDiscoveryCacheEJB");
		    if (systemDiscoveryCache.deviceIsInDiscoveryStateByDevIp(device
				    .getDeviceIP())) {
				log.info("Resync not scheduled since discovery import is in progress already for device with id: "
								  + deviceId);

				// Clearing the cache entry here matches the other early exits, which also clear
				// the device's import-on-syslog entry.
				importOnSyslogCache.clearDeviceImportOnSyslogCache(deviceId);
				return;
		    }
		}
		
		// A nonzero value later picks the Lsys event in deviceConfigChangeStateTransition; 0 picks
		// the plain device event.
		int lsysId = importOnSyslogCache.isLsysDevice(deviceId);
		
		// For a device with a non-empty cluster unique id, the lsys id is replaced by the value
		// the device manager gives for the cluster.
		if(null != device.getClusterUniqueId() && !device.getClusterUniqueId().isEmpty()) {
			lsysId = deviceManager.getClusterLsysId(device.getId(), lsysId);
		}
		// The state transition happens before scheduling and does not depend on autoResync.
		if (deviceConfigStateChangeNeeded(deviceId, syslog)){
			deviceConfigChangeStateTransition(device.getId(), lsysId);
		}
		if (autoResync) {
			JobInfoTO jobInfo = resyncDevicesMgr.scheduleDeviceAutoResync(device,
					scheduleResyncTime, lsysId, importtype);
			// A null job means nothing was scheduled, so only a successful schedule is logged.
			if (jobInfo != null) {
		    	log.info(":--- Schedule device resync with device Id "
						  + deviceId + " Job Id: " + jobInfo.getId()
						  + " Device Timestamp: " + deviceTimestamp
						  + " Last Synced Timestamp: " + lastConfigSyncTime
						  + " ---");
			}
		}
		
    }

	/**
	 * Returns true whenever isSpaceAsSOR() is false. When it is true, a null syslog or one exactly
	 * equal to "<rpc-reply" gives false; any other text gives true only if it contains the
	 * juniper.save copy phrase. A full reply string passed in by tryScheduleDeviceResync is not
	 * equal to that prefix, so it goes to the phrase check.
	 */
	private static boolean deviceConfigStateChangeNeeded(int deviceId, String syslog) {
		boolean ret = true;

		if (ApplicationSettingUtils.isSpaceAsSOR()) {
			if (syslog == null || syslog.equals("<rpc-reply")) {
				InventoryManager invenMgr = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
				DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator
						.lookup("DeviceManagerEJB");

				String lastConfigSyncTime = invenMgr.getConfigSyncTimeFromME(deviceId);
				DeviceDO deviceDO = deviceManager.getADeviceById(deviceId);
				String deviceTimestamp = getDeviceConfigSyncTimestamp(deviceDO);
				if (lastConfigSyncTime == null) {
					ret = false;
				} else if (lastConfigSyncTime != null
						&& lastConfigSyncTime.substring(0, 19).equals(deviceTimestamp)) {
					ret = false;
				}
				ret = false;
			} else {
				if (syslog.indexOf("copying configuration to juniper.save") != -1) {
					ret = true;
				} else {
					ret = false;
				}
			}
		}
		return ret;
	}

	/**
	 * Fires Lsys_Dev_Config_Changed for a nonzero lsys id, otherwise Dev_Config_Changed for the
	 * device id, with both ids passed as strings. It then clears the device's cache entry; if the
	 * state machine lookup returns null it returns without clearing.
	 */
	private static void deviceConfigChangeStateTransition(int deviceId, int lsysId) {

	    	    DeviceStateMachineItf deviceStateMachine = (DeviceStateMachineItf) JxServiceLocator.lookup("cmp.deviceManager.DeviceStateMachine.remote");

            if (deviceStateMachine == null) {
                return;
            }

	    ImportOnSyslogCache importOnSyslogCache = (ImportOnSyslogCache) JxServiceLocator
		    .lookup("ImportOnSyslogCacheEJB");

		if(lsysId != 0) {
		    deviceStateMachine.event(null, lsysId + "", "Lsys_Dev_Config_Changed");
		}
		else {
		    deviceStateMachine.event(null, deviceId + "", "Dev_Config_Changed");
		}		
	    importOnSyslogCache.clearDeviceImportOnSyslogCache(deviceId);
	}
    
    /**
     * Returns the device's config change time, or null when the device is missing, its status is
     * not up, or every retrieval fails.
     */
    public static String getConfigChangeTimeFromDevice(EntityManager manager, int deviceId)
    {
    	try{
		    	
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
		DeviceDO device = deviceManager.getADeviceById(deviceId);
	
		if (device == null) {
		    log.error(":--- Device was deleted: " +  deviceId);
		    return null;
		}
	
		String connStatus = device.getStatus();
		String deviceTimestamp = null;
		if (connStatus == null || !connStatus.equalsIgnoreCase("up")) {
		    log.debug(":--- Device was down when submit notification was received for Id " +  deviceId + " ---");
		    return null;
		}
	
		try {
            String ts = getDeviceConfigSyncTimestamp(device);
            if (ts == null) {
                log.error("Unable to fetch the TS from getConfiguration version RPC...Try fetching the complete configuration for device: " + deviceId);
                // Fallback: fetch the full configuration and take its timeStamp, which can still
                // be null if parsing finds none.
                String latestConfg = getLatestDeviceConfig(deviceId);
                if (latestConfg != null) {
                    DeviceConfigSyncTimeUtility dcstu = new DeviceConfigSyncTimeUtility();
                    DeviceConfigSyncTimeUtility.DeviceConfigInfo devConfigInfo = dcstu.getDeviceConfigurationInfo(latestConfg);
                    if (devConfigInfo != null) ts = devConfigInfo.timeStamp;
                    log.warn("The timestamp got from the complete configuration: " + ts);
                }
            }
            return ts;
		} catch (Exception e) {
		    log.error(":--- Error while retrieving timestamp for " +
			    device.getIpAddr());
		    return null;
		}
    	}
    	catch(Exception e)
    	{
    		// The outer catch only prints the stack trace; the method then returns null.
    		e.printStackTrace();
    	}
    	return null;
    }
    
 
    /**
     * Returns null when the lookup or the fetch fails; the failure is logged with the device id.
     */
    private static String getLatestDeviceConfig(Integer deviceId) {
        String latestDeviceConfig = null;
        try {
            ImportConfigService importSrvc = (ImportConfigService) JxServiceLocator.lookup("ImportConfigServiceEJB");
            latestDeviceConfig = importSrvc.getConfigurationFromDevice(deviceId);
        } catch (Exception e) {
            log.error("Failed while fetching config from device after recieving outband change syslog: " + deviceId);
        } 
        return latestDeviceConfig;
    }
    /**
     * @return
     * 0 -  lastConFigTime is even with timestamp
     * 1 -  lastConFigTime differs from timestamp
     * 2 - lastConfigTime is null and device is in discovery, can't resync
     * -1 - error occurs
     */
    public static int hasDeviceConfigChanged(String deviceTimestamp, EntityManager manager, int deviceId)
    {
    	try{
			    	
			// Return codes follow the javadoc above; every failure path, including exceptions,
			// ends in -1.
			DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
			DeviceDO device = deviceManager.getADeviceById(deviceId);
		
			if (device == null) {
			    log.error(":--- Device was deleted: " +  deviceId);
			    return -1;
			}

			if(deviceTimestamp ==  null ||  deviceTimestamp.isEmpty()) {
			    log.error(":--- Failed to retrieve timestamp for " +
					    device.getIpAddr());
			    return -1;
			}
			InventoryManager invMgr = (InventoryManager) JxServiceLocator
					.lookup("InventoryManagerEJB");
			String lastConfigSyncTime = invMgr.getConfigSyncTime(String.valueOf(deviceId));
				
			if (lastConfigSyncTime != null) {
				// Only the first 19 characters of the stored value are compared, so any trailing
				// characters are ignored. A stored value shorter than 19 characters throws here,
				// and the catch turns that into -1.
				if (deviceTimestamp.equals(lastConfigSyncTime.substring(0, 19))) {
					return 0;
				}else {
					return 1;
				}
				    
			}
			else {
				// check if discovery import is in progress for this device, then don't
			    // schedule a resync
			    SystemDiscoveryCache systemDiscoveryCache = (SystemDiscoveryCache) JxServiceLocator
					    .lookup("SystemDiscoveryCacheEJB");
			    // Code 2 is returned only when no stored time exists and discovery is running for
			    // the device's IP; without discovery the missing time is an error (-1).
			    if (systemDiscoveryCache.deviceIsInDiscoveryStateByDevIp(device
					    .getDeviceIP())) {
			    	return 2;
			    }
			    else{
			    	log.error("Couldn't find last config sync time for device: " + deviceId+ " ip: " + device.getIpAddr());
			    	return -1;
			    }
			}             
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	return -1;
    }

    /**
     * For the type "application" (any letter case), evaluates the xpath under a synthetic
     * applications root and adds one "equal" condition per matched text. For other types it reads
     * the first matched node; "any" becomes a single "match" condition, and any other value is
     * replaced by every address in the destination zone's address book.
     */
    public static List<ConditionParam> getAddressBolbContent(String blob,
	    String addrType, String xpath, String policyName) throws JMPException {
	String[] addrList;
	List<ConditionParam> cpList = new ArrayList<ConditionParam>();
	String ADDRESS_ANY = "any";
	String DELIM = "%_%";
	if (addrType.equalsIgnoreCase("application")) {
	    String collectionPrefix = "<applications>";
	    String collectionSufix = "</applications>";
	    String xpathRoot = "/applications";
	    
	    // The blob is wrapped in a synthetic root so that a fragment with several top-level
	    // elements parses as one document. A null result here adds no conditions.
	    String[] appList = InventoryUtil.getNodeListTextContent(xpathRoot + xpath,
		    collectionPrefix + blob + collectionSufix);
	    	    
	    	if (appList != null)
	    	for (String a : appList) {
	    	    cpList.add(setConditionParam(addrType, "equal", a));
	    	}
	} else {
	    NodeList nodes = parseXMLDocWithXpath(xpath, blob);
	    String addr = nodes.item(0).getTextContent();
	    // If it is not "any" then get all destination zone address book
	    // addresses.
	    if (!ADDRESS_ANY.equalsIgnoreCase(addr)) {
		// The zone is whatever follows the first "%_%" in policyName: "A%_%B" gives indexOf 1,
		// plus 3 is 4, so "B". Without the delimiter, -1 plus 3 gives index 2.
		String toZone = policyName.substring(policyName.indexOf(DELIM)
			+ DELIM.length());
		addrList = getAddressbookAddresses(toZone);
		if (addrList != null)
		for (String a : addrList) {
		    cpList.add(setConditionParam(addrType, "match", a));
		}
	    } else {
		cpList.add(setConditionParam(addrType, "match", addr));
	    }
	}	
	return cpList;
    }

    /**
     * Looks up the named address book blob, wraps it in an addresses root and returns the text of
     * each address child, or null when there is none.
     */
    public static String[] getAddressbookAddresses(String name)
	    throws JMPException {
	String[] addrList;
	String collectionPrefix = "<addresses>";
	String collectionSufix = "</addresses>";
	String xpathRoot = "/addresses";
	InventoryManager invMgr = (InventoryManager) JxServiceLocator
		.lookup("InventoryManagerEJB");
	String addresses = invMgr.getAddressBookBlobByName(name);
	addrList = InventoryUtil.getNodeListTextContent(xpathRoot + "/address",
		collectionPrefix + addresses + collectionSufix);
	return addrList;
    }

    /**
     * Returns null rather than an empty array when nothing matches, so callers must check for
     * null.
     */
    public static String[] getNodeListTextContent(String expression, String blob)
	    throws JMPException {
	NodeList nl = parseXMLDocWithXpath(expression, blob);
	if (nl != null && nl.getLength() != 0) {
	    String[] addrList = new String[nl.getLength()];
	    for (int i = 0; i < nl.getLength(); i++) {
		addrList[i] = nl.item(i).getTextContent();
	    }
	    return addrList;
	}
	return null;
    }

    /**
     * Builds a condition from a parameter name, an operator such as "equal" or "match", and a
     * value.
     */
    public static ConditionParam setConditionParam(String param, String op,
	    String value) {

	ConditionParam cp = new ConditionParam();
	cp.setParam(param);
	cp.setOp(op);
	cp.setValue(value);
	return cp;
    }

    /**
     * Parses the string as a UTF-8 document with external entities turned off and returns the node
     * set the XPath expression selects. Any parse, encoding or XPath failure is wrapped in
     * JMPException.
     */
    public static NodeList parseXMLDocWithXpath(String expression, String docString)
	    throws JMPException {

	NodeList nodes = null;
	try {
	    DocumentBuilderFactory domFactory = DocumentBuilderFactory
		    .newInstance();
	    // do not resolve external entities
	    domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    domFactory.setExpandEntityReferences(false);
	    DocumentBuilder builder = domFactory.newDocumentBuilder();

	    // The header is prepended, so the input must not have its own XML declaration; a second
	    // declaration makes the document malformed.
	    String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	    InputStream is = new ByteArrayInputStream((header + docString)
		    .getBytes("UTF-8"));
	    Document doc = builder.parse(is);

	    XPath xpath = XPathFactory.newInstance().newXPath();
	    XPathExpression expr = xpath.compile(expression);
	    nodes = (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
	    return nodes;
	} catch (Exception e) {
	    throw new JMPException(e);
	}
    }

    
}

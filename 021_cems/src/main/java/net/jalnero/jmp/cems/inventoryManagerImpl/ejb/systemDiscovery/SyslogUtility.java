/*
 * Reacts to device syslog events by scheduling device resyncs, re-engaging cluster membership,
 * recording out-of-band configuration change entries and updating physical interface status in
 * inventory. The resync handlers each read two application settings, the auto-resync flag and the
 * maximum wait in seconds, and pass the wait to InventoryUtil.tryScheduleDeviceResync in
 * milliseconds. SNMP trap handling takes two calls in order: preprocessSNMPTRAP stores the parsed
 * interface status in a shared concurrent map, and processSNMPTRAP starts a timer whose task
 * removes that entry 30 seconds later and writes it to inventory. Reconnect handling compares
 * device and database config timestamps and then signals the device state machine, creates a
 * change log entry or publishes a poll event. Status notifications go out as JMS object messages
 * through publishMessage.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJBException;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.TopicSession;
import javax.naming.NamingException;
import javax.persistence.EntityManager;

import net.jalnero.jmp.apps.devicedata.DeviceConnStatus;
import net.jalnero.jmp.apps.devicedata.DeviceConnStatus.ConnectionStatusTypes;
import net.jalnero.jmp.cems.configManager.DeviceConfigChangeLogDO;
import net.jalnero.jmp.cems.configManager.DeviceConfigChangeLogDO.DeviceConfigChangeType;
import net.jalnero.jmp.cems.configManager.DeviceImportConfigDO.ImportType;
import net.jalnero.jmp.cems.configManager.ejb.DeviceConfigChangeLogManager;
import net.jalnero.jmp.cems.configManager.ejb.ImportConfigService;
import net.jalnero.jmp.cems.inventory.DeviceInterfaceStatusDO;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.InventoryUtil;
import net.jalnero.jmp.cems.shared.utils.ConfigChangeLogUtility;
import net.jalnero.jmp.cems.shared.utils.DeviceConfigSyncTimeUtility;
import net.jalnero.jmp.cmp.deviceManager.ClusterInfoBean;
import net.jalnero.jmp.cmp.deviceManager.ClusterInfoBean.GetClusterInformationRPCResult;
import net.jalnero.jmp.cmp.deviceManager.ClusterInfoBean.GetClusterInformationRPCResult.ClusterNode;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO.ClusterPeerIdentifierType;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO.RedundancyGroupStatusEnum;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceSysLog;
import net.jalnero.jmp.cmp.deviceManager.NotFoundException;
import net.jalnero.jmp.cmp.notification.NotificationUtils;
import net.jalnero.jmp.cmp.schema.schemaMgr.SchemaMgrIf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ApplicationSettingUtils;
import net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsManager;
import net.jalnero.jmp.utils.PairObj;

import org.apache.log4j.Logger;

public class SyslogUtility {
	private static Logger logger = Logger.getLogger("SyslogUtility");
	/**
	 * Group 1 is the admin status, group 2 the operational status and group 3 the interface name,
	 * which must follow operational-status in the text and may contain neither dots nor quotes, so
	 * a name with a unit suffix such as "ge-0/0/0.0" does not match.
	 */
	private static final Pattern portStatusChange = Pattern.compile(
			"admin-status=\"(up|down).*operational-status=\"(up|down).*interface-name=\"([^.\"]+)\"");
	/**
	 * Needs the "- - - " prefix and a trailing newline; group 1 is the interface name, group 2 the
	 * speed token and group 3 the link type, none containing a dot. For example "- - - ge-0/0/1:
	 * link UP 1Gb / FULL_DUPLEX\n" yields "ge-0/0/1", "1Gb" and "FULL_DUPLEX".
	 */
	private static final Pattern portLinkStatusChange = Pattern.compile(
			"- - - ([^.]+): link UP ([^.]+) / ([^.]+)\n");
	/**
	 * Captures the digits before "Mb" or, in the next pattern, before "Gb" in the speed token
	 * taken by portLinkStatusChange.
	 */
	private static final Pattern portLinkSpeedMb= Pattern.compile(
			"([0-9]+)Mb");
	private static final Pattern portLinkSpeedGb= Pattern.compile(
			"([0-9]+)Gb");
	
    /**
     * Prefixes that tag syslog-processing debug and error lines, followed by the device id.
     */
    static String SYSLOG_LOG_PATTERN = " SYSLOG_PROCESSING ";
    static String DEVICEID_PATTERN = " DEVICE_ID ";
    /**
     * Looked up once when the class loads and shared by the reconnect timestamp check and by
     * change log creation.
     */
    private static DeviceConfigChangeLogManager deviceConfigChangeLogMgr = (DeviceConfigChangeLogManager)JxServiceLocator
                        .lookup("DeviceConfigChangeLogManagerEJB");
    
	/**
	 * Reads the auto-resync flag and the wait setting; a failed read only prints the trace. A
	 * missing flag defaults to true and a missing wait to 20 seconds, so "20" becomes 20000 ms.
	 * Nothing is scheduled if the settings manager lookup returns null, and a non-numeric wait
	 * makes Integer.parseInt throw.
	 */
	public static void scheduleResync(Object devSyslog, int deviceId, String syslog ) {
		AppSettingsManager applicationManager = (AppSettingsManager) JxServiceLocator
				.lookup("cmp.configTemplate.AppSettingsManagerEJB.remote");
		
		
		if (applicationManager != null ) {
						
			String result1 = null;
			String result2 = null;
			try {
				result1 = applicationManager.getLeafNodeValueByPath("cmp", 
						"/configuration/Device/Auto-resync-device", null);
				result2 = applicationManager.getLeafNodeValueByPath("cmp",
						"/configuration/Device/Max-auto-resync-waiting-time-secs", null);
				
			} catch(Exception jex) {
				jex.printStackTrace();
			}
			
			if (result1 == null){
				result1 = "true";
			}
			if (result2 == null) {
				result2 = "20";
			}			
			InventoryUtil.tryScheduleDeviceResync(devSyslog, deviceId,
					syslog, Integer.parseInt(result2) * 1000, true, Boolean.parseBoolean(result1),false);
						
		}		
	}
	
	/**
	 * Unlike scheduleResync this applies no defaults and schedules only when the flag parses as
	 * true, forwarding the import type to the scheduler.
	 */
	public static void scheduleDeviceResync(int deviceId, Object devSyslog, String syslog, ImportType importType) {
		AppSettingsManager applicationManager = (AppSettingsManager) JxServiceLocator
				.lookup("cmp.configTemplate.AppSettingsManagerEJB.remote");
						
		if (applicationManager != null) {			
				
			String result1 = null;
			String result2 = null;
			try {
				result1 = applicationManager.getLeafNodeValueByPath("cmp", "/configuration/Device/Auto-resync-device", null);
				result2 = applicationManager.getLeafNodeValueByPath("cmp", "/configuration/Device/Max-auto-resync-waiting-time-secs",
						null);

			} catch (Exception jex) {
				logger.error(jex.getMessage());
			}

			// A missing setting means no cluster resync and no device resync at all.
			if (result1 == null || result2 == null) {
				return;
			}
			
			if (Boolean.parseBoolean(result1)) {		
				// The cluster resync runs synchronously first; it is not wrapped in a try, so an
				// exception from it propagates and the device resync below is not scheduled.
				resyncClusterConfig(deviceId);
				InventoryUtil.tryScheduleDeviceResync(devSyslog, deviceId, syslog, Integer.parseInt(result2) * 1000 ,false, true, false, importType);
			}
		}
	}

	/**
	 * Chooses between two paths on ApplicationSettingUtils.isSpaceAsSOR: when it returns false the
	 * device is simply resynced, otherwise the device's config timestamp is compared with the
	 * database and the result drives the state machine.
	 */
	public static void processDeviceReconnectRPCReply(DeviceSysLog deviceSyslog, EntityManager manager) {
		logger.debug(SYSLOG_LOG_PATTERN +DEVICEID_PATTERN +deviceSyslog.getDeviceID() + " Started processing <rpc-reply log");
		int deviceId = deviceSyslog.getDeviceID();
		// Trigger syslog device resync process only if systemSOR is true.
		if (!ApplicationSettingUtils.isSpaceAsSOR()) {
			logger.debug(SYSLOG_LOG_PATTERN +DEVICEID_PATTERN +deviceId + " Triggered device resync process.");
			scheduleResync(deviceSyslog, deviceId, deviceSyslog.getSysLog());
		} else {
			//Get devices current config timestap and compare it with timestamp in DB.
			String timeStampFromDevice = InventoryUtil.getConfigChangeTimeFromDevice(manager, deviceId);
			// Only the results 0, 1 and -1 are handled; any other value leaves the device
			// untouched.
			int resTS = InventoryUtil.hasDeviceConfigChanged( timeStampFromDevice, manager, deviceId);
			DeviceStateMachineItf deviceStateMachine = (DeviceStateMachineItf) JxServiceLocator
			.lookup("cmp.deviceManager.DeviceStateMachine");

			// Without the state machine no event can be sent, so processing stops before any
			// branch acts.
			if(deviceStateMachine == null){
				logger.error("Failed to lookup cmp.deviceManager.DeviceStateMachine");
				return;
			}
			
			if(resTS == 0){ //0: not changed
				logger.warn("No config change for device id " + deviceId);
				// notify the state machine that the config is unchanged
			    deviceStateMachine.event(null, deviceId + "", "Dev_Config_Not_Changed");
			} else if (resTS == 1){//1: changed
				logger.warn("Config change for device id " + deviceId);
				
				//special handling for wlc (deviceFamily "mssos"): no config difference is treated as not changed.
	            DeviceManagerItf dmItf = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
	            DeviceDO devDO = dmItf.getADeviceById(deviceId);			    
                // For the "mssos" family a changed timestamp with no real configuration difference
                // is downgraded to unchanged, the sync time is set to the device timestamp and the
                // method returns before any change log is considered; other families fall through
                // to the changed event.
                if(devDO.getDeviceFamily().equalsIgnoreCase("mssos") && specialHandlerForWLCDeviceReconnect(deviceId, devDO, manager)) {
                    // notify the state machine that the config is unchanged
                    deviceStateMachine.event(null, deviceId + "", "Dev_Config_Not_Changed");
                    //If config is not changed, update the config sync time.
                    ImportConfigService importSrvc = (ImportConfigService) JxServiceLocator.lookup("ImportConfigServiceEJB");
			        importSrvc.setConfigSyncTime(String.valueOf(deviceId), timeStampFromDevice);
			        logger.info("Config is not changed for mssos deviceFamily, device id " + deviceId);			      
                    return;
                }
                
			    deviceStateMachine.event(null, deviceId + "", "Dev_Config_Changed");
      
				// Check whether to create a change log entry or not.
				DeviceConfigChangeLogDO dcclDO = deviceConfigChangeLogMgr
					.getLatestOutBandDeviceConfigChangeLog(deviceId);
				
				// A null result means the device timestamp could not be parsed.
				Date deviceDate = ConfigChangeLogUtility.parse(timeStampFromDevice, deviceId);
				
				// create a change log entry when the device config is newer than the latest out-of-band entry.
				if (dcclDO == null || dcclDO.getTimeStamp() == null
						|| deviceDate == null
						|| deviceDate.getTime() > dcclDO
								.getTimeStamp()) {

					// An entry is created when no earlier out-of-band entry exists, it has no
					// timestamp, the device date is unparsable, or the device date is strictly
					// newer; for example an entry at 1000 ms and a device date of 2000 ms creates
					// one, while equal times do not.
					createChangeLogOnDeviceReconnect( deviceId, manager);
				}

			}else if (resTS == -1){
				// publish connStatus to start polling if failed to check timestamp. 
			    DeviceConnStatus dcs = new DeviceConnStatus();
	            // The status carries only the device id and goes to the poll topic rather than the
	            // connection status topic.
	            dcs.setDeviceId(deviceId+"");
	            logger.warn("Failed to check device config timestamp for device id " + deviceId);	            
	            publishMessage(dcs, "topic/pollEventTopic");
			}
		}
	}

	// Interface status map
	private static ConcurrentHashMap<String, DeviceIFInfo> deviceIFInfoMap = new ConcurrentHashMap<String, DeviceIFInfo>();

	/**
	 * Stores the parsed status in deviceIFInfoMap under "deviceId-interfaceName", e.g. device 5
	 * and "ge-0/0/1" give "5-ge-0/0/1"; a later trap for the same key overwrites the entry, so
	 * only the newest status survives until the timer fires. Non-matching syslogs leave the map
	 * unchanged.
	 */
	public static void preprocessSNMPTRAP(DeviceSysLog syslog) {
		int deviceId = syslog.getDeviceID();
		Matcher m = portStatusChange.matcher(syslog.getSysLog());
		if (m.find()) {
			String adminStatus = m.group(1);
			String operationStatus = m.group(2);
			String interfaceName = m.group(3);
			//store in concurrent hashmap
			DeviceIFInfo devIFInfo = new DeviceIFInfo(deviceId, adminStatus, operationStatus, interfaceName);
			String key = deviceId + "-" + interfaceName;
			deviceIFInfoMap.put(key, devIFInfo);	
		}
	}
	
	/**
	 * Re-parses the same pattern only to rebuild the map key, then creates a new Timer per trap;
	 * the entry must already be stored by preprocessSNMPTRAP or the task later finds nothing.
	 */
	public static void processSNMPTRAP(DeviceSysLog syslog) {
		Matcher m = portStatusChange.matcher(syslog.getSysLog());
        if (m.find()) {
	        String interfaceName = m.group(3);
	        int deviceId = syslog.getDeviceID();
	        String key = deviceId + "-" + interfaceName;
	        //Created a timer task which will set the status after 30 secs
	        SNMPTrapTask task = new SNMPTrapTask(key);	                 
	        Timer timer = new Timer();
	        // The 30000 ms delay lets later traps for the same interface replace the stored status
	        // before it is written.
	        timer.schedule(task, 30000);  		        
	 	}
	}
	
	/**
     * Applies the stored interface status for the given map key.
     */
	static class SNMPTrapTask extends TimerTask {
		/**
		 * Key into deviceIFInfoMap, built as "deviceId-interfaceName".
		 */
		private String mapKey;
        SNMPTrapTask(String key) {
        	this.mapKey = key;
        }
        @Override
        public void run() { 
        	try{
	    		logger.debug("-----timer task handling snmp trap syslog for key:"+mapKey);
                // Removing rather than reading consumes the entry, so when several tasks share a
                // key the first to run applies the newest status and the rest find null and do
                // nothing.
                DeviceIFInfo devIFInfo = deviceIFInfoMap.remove(mapKey);
				if (devIFInfo != null) {
				    setPtpStatus(devIFInfo.getDeviceId(), devIFInfo.getAdminStatus(), devIFInfo.getOperationStatus(), 
				    		devIFInfo.getInterfaceName());
	    		}  	    			
	    	}catch(Exception e){
				// Exceptions are caught and logged so they do not escape the timer thread.
				logger.error("Exception occured while processing SNMPTrap syslogs " + e);
	    	} 
        }
	}
	
	/**
	 * Process link status change syslog
	 * @param syslog
	 */
	public static void processLinkUP(DeviceSysLog syslog) {
		// A syslog without the link-up pattern is ignored.
		int deviceId = syslog.getDeviceID();
		Matcher m = portLinkStatusChange.matcher(syslog.getSysLog());
		if (m.find()) { 
			String interfaceName = m.group(1);
			String speed= m.group(2);
			String speedStr = speed;
			// Converts the speed token to megabits: "100Mb" gives speed and speedStr "100", and
			// "10Gb" gives "10000" for both. The Mb pattern is tried first.
			Matcher s =  portLinkSpeedMb.matcher(speed);
			if (s.find()) {
			    speed = s.group(1);
			    speedStr = speed;
			} else {
			    s =  portLinkSpeedGb.matcher(speed);
			    if (s.find()) {
			        speed = s.group(1)+"000";
			        speedStr = speed;
			    } else {
			        // An unrecognised token such as "Auto" falls back to speed 1000 while speedStr
			        // keeps the raw token.
			        speed = "1000";
			    }
			}
			String linkType = m.group(3);
			// Normalises the link type, e.g. "FULL_DUPLEX" becomes "full-duplex".
			linkType = linkType.replace("_", "-");
			linkType = linkType.toLowerCase();
			setPtpLinkStatus(deviceId, interfaceName, speed, speedStr, linkType);
		}
	}
	
	/**
	 * Process the chassis update (remove/insert) syslog
	 * @param syslog
	 */
	public static void processChassisConfiguartion(DeviceSysLog syslog) {
		// Chassis changes trigger a hardware inventory import, subject to the settings checks in
		// scheduleDeviceResync.
		scheduleDeviceResync(syslog.getDeviceID(), syslog, syslog.getSysLog(), ImportType.IMPORT_HARDWARE_INVENTORY_FROM_DEVICE);
	}
	
	
	/**
	 * Marks the device as virtual chassis and schedules a hardware inventory resync.
	 * @param syslog
	 */
	public static void processVCChange(DeviceSysLog syslog) {
		// The ex6200 and ex6210 platforms are skipped entirely, compared case-insensitively; a
		// null platform proceeds.
		int deviceId = syslog.getDeviceID();
		// if exdevice doesn't support vc, just return.
		DeviceManagerItf dmItf = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
		DeviceDO aDO = dmItf.getADeviceById(deviceId);
		String aPlatform = aDO.getPlatform();
		if (aPlatform != null) {
			if(aPlatform.equalsIgnoreCase("ex6200") || aPlatform.equalsIgnoreCase("ex6210")) {
				return;
			}
		}

		try {
			//update virtual chassis status in db
			dmItf.updateVirtualChassisStatus(deviceId, true);
			scheduleDeviceResync(deviceId, syslog, syslog.getSysLog(),
					ImportType.IMPORT_HARDWARE_INVENTORY_FROM_DEVICE);
		} catch (NotFoundException e) {
			logger.error(e);
		}
	}
	
	/**
	 * Schedules a device resync for a license change unless an SSOR config change is pending.
	 * @param syslog
	 */
	
	public static void processLicenseConfig(DeviceSysLog syslog){
	    
	  // Missing settings or a false flag mean no resync. Otherwise the device is resynced unless
	  // its config status is SSOR device-changed or SSOR both-changed, so a pending device-side
	  // change is not overwritten by the import.
	  AppSettingsManager applicationManager = (AppSettingsManager) JxServiceLocator
				.lookup("cmp.configTemplate.AppSettingsManagerEJB.remote");
		
		if (applicationManager != null ) {
						
			String result1 = null;
			String result2 = null;
			try {
				result1 = applicationManager.getLeafNodeValueByPath("cmp", 
						"/configuration/Device/Auto-resync-device", null);
				result2 = applicationManager.getLeafNodeValueByPath("cmp",
						"/configuration/Device/Max-auto-resync-waiting-time-secs", null);
				
			} catch(Exception jex) {
				jex.printStackTrace();
			}			
			
			if(result1 == null || result2 == null){
				return;
			}
			
			if (Boolean.parseBoolean(result1)) {		
				DeviceManagerItf dmItf = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
				DeviceDO aDO = dmItf.getADeviceById(syslog.getDeviceID());
				//In SSOR mode do not import config, if config change detected.
				if(!aDO.getConfigStatus().equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_SSOR_DEVICE_CHANGED) 
						&& !aDO.getConfigStatus().equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_SSOR_BOTH_CHANGED)){
					InventoryUtil.tryScheduleDeviceResync(syslog, syslog.getDeviceID(),
							syslog.getSysLog(), Integer.parseInt(result2) * 1000, true, true,false);
				}
						
			}	
		}
	}

	/**
	 * Resyncs the cluster config on a redundancy group state change and schedules a device resync.
	 * @param syslog
	 */
	public static void processJSRPDChange(DeviceSysLog syslog){
	    // The cluster resync runs only when both settings are present and the flag is true, and
	    // its exceptions are printed and swallowed. The device resync is scheduled whenever the
	    // settings manager was found, with the wait defaulting to 20 seconds.
	    AppSettingsManager applicationManager = (AppSettingsManager) JxServiceLocator
				.lookup("cmp.configTemplate.AppSettingsManagerEJB.remote");
		
		if (applicationManager != null ) {
						
			String result1 = null;
			String result2 = null;
			try {
				result1 = applicationManager.getLeafNodeValueByPath("cmp", 
						"/configuration/Device/Auto-resync-device", null);
				result2 = applicationManager.getLeafNodeValueByPath("cmp",
						"/configuration/Device/Max-auto-resync-waiting-time-secs", null);
				
			} catch(Exception jex) {
				jex.printStackTrace();
			}			
			
			if (result1 != null && result2 != null) {		
				if (Boolean.parseBoolean(result1)) {		
				    try {
						resyncClusterConfig(syslog.getDeviceID());
					} catch (Exception e ){
					    e.printStackTrace();
					}
				}				
			}
			if (result2 == null) {
				// The default wait is 20 seconds, as in scheduleResync.
				result2 = "20";
			}
			// Boolean.parseBoolean returns false for a null flag, so a missing flag still
			// schedules the resync but with that argument false.
			InventoryUtil.tryScheduleDeviceResync(syslog, syslog.getDeviceID(),
				syslog.getSysLog(), Integer.parseInt(result2) * 1000, true, Boolean.parseBoolean(result1),false);
	    }
		
		// Logged in every case, including when the settings manager lookup returned null.
		logger.info("Recieved syslog JSRPD_RG_STATE_CHANGE - "
				+ "Cluster config resynced for device " +  syslog.getDeviceID());
		
	}
	
	/**
	 * Same settings-gated hardware inventory resync as processChassisConfiguartion, followed by an
	 * info log.
	 */
	public static void processSlaveDetection(DeviceSysLog syslog) {
		scheduleDeviceResync(syslog.getDeviceID(), syslog, syslog.getSysLog(),ImportType.IMPORT_HARDWARE_INVENTORY_FROM_DEVICE);
		logger.info("Recieved syslog ----- Slave is ready for GRES" + syslog.getDeviceID());

		
	}
	
	/**
	 * Master changes use the same settings-gated hardware inventory resync.
	 */
	public static void processMasterChange(DeviceSysLog syslog) {
		scheduleDeviceResync(syslog.getDeviceID(), syslog, syslog.getSysLog(), ImportType.IMPORT_HARDWARE_INVENTORY_FROM_DEVICE);
	}
	
	/**
	 * Devices without a cluster unique id return at once. Otherwise cluster information is fetched
	 * from the device and, on SUCCESS only, the own node name, redundancy status and peer
	 * identifiers are derived and passed to engageClusterDevice; each reported device status
	 * change is then published as a CLUSTER_SWITCHOVER notification.
	 */
	private static void resyncClusterConfig(int deviceId){		
		//Load all nodes for this device
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
		DeviceDO deviceDO =	deviceManager.getADeviceById(deviceId);
		if (deviceDO.getClusterUniqueId() == null) {
			// not a cluster device
			return;
		}
		
		ClusterInfoBean clusterInfo = new ClusterInfoBean();
		GetClusterInformationRPCResult clusterResult = clusterInfo
				.extractGetClusterInfoRpcData(deviceDO.getId());
		DeviceServiceItf deviceService = null;
		deviceService = (DeviceServiceItf) JxServiceLocator
				.lookup("DeviceServiceEJB.remote");

		
		if (clusterResult.getStatus() == GetClusterInformationRPCResult.StatusEnum.SUCCESS) {
			ClusterPeerIdentifierType peerIdType = clusterResult.getPeerIdType();
			ArrayList<ClusterNode> nodeList = clusterResult.getNodeList();
			String nodeName = null;
			//add cluster and redundancy
			RedundancyGroupStatusEnum redundancyGroupStatus = RedundancyGroupStatusEnum.SECONDARY;
			String selfSN = deviceDO.getSerialNumber().trim();
			String uniqueId = null;
			ArrayList<String> nodeSNList = new ArrayList<String>();
			for (ClusterNode node : nodeList) {
				// With SERIALNUM peer ids, the own node is the one whose trimmed serial equals the
				// device serial and the other non-empty serials become peers; nodes with a null or
				// empty serial are skipped and uniqueId stays null. Otherwise isSelf picks the own
				// node and peers are listed by unique id. A node id of 1 gives the name "node1".
				if (peerIdType.equals(ClusterPeerIdentifierType.SERIALNUM)) {
					String sn = node.getSerialNumber();
					if (sn != null && sn.length() != 0) {	
						sn = sn.trim();
						if (selfSN.equals(sn)) {
							nodeName = "node" + node.getNodeId();
							if (node.isControlPrimary()) {
								redundancyGroupStatus = RedundancyGroupStatusEnum.PRIMARY;
							}	
						} else {
							nodeSNList.add(sn);
						}
					}
				} else {
					if (node.isSelf() ) {
						nodeName = "node" + node.getNodeId();
						if (node.isControlPrimary()) {
							redundancyGroupStatus = RedundancyGroupStatusEnum.PRIMARY;
						}		
						uniqueId = node.getUniqueId();
					} else {
						nodeSNList.add(node.getUniqueId());
					}
				}
			}
			List changeList = null;
			try {
				// A failure is printed and leaves changeList null, so no notifications are sent.
				changeList = deviceService.engageClusterDevice(null, deviceDO.getId(), nodeName, 
							redundancyGroupStatus, clusterResult.getPeerIdType(), nodeSNList,
							uniqueId, true);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (changeList != null && changeList.size() > 0) {
			   DeviceConnStatus dcs =null;
			   for (Object aObj : changeList) {
			       // Only PairObj entries are handled, read as a device id in o1 and its new
			       // redundancy status in o2; other entries are ignored.
			       if (aObj instanceof PairObj) {
			           PairObj aPO = (PairObj)aObj;
			           int aDID = (int)aPO.o1;
			           RedundancyGroupStatusEnum aStatus =  (RedundancyGroupStatusEnum) aPO.o2;
			          
			           // publish notification
			           dcs = new DeviceConnStatus();
			           dcs.setConnectionStatus(ConnectionStatusTypes.CLUSTER_SWITCHOVER);
			           dcs.setDeviceId(aDID+"");
			           dcs.setRedundancyStatus(aStatus);
				       // publishMessage throws EJBException on JMS or naming errors, which ends
				       // the loop and skips the remaining notifications.
				       publishMessage(dcs, "topic/connectionStatusTopic");
				       
			        
					   //update RG status change to lsys devices
					   DeviceDO rootDO = deviceManager.getADeviceById(aDID);
				
					   // Logical systems of a root device receive the same redundancy status
					   // notification as the root.
					   if (rootDO.getLsysCount() > 0) {
					   	// has to handle lsys for the rootDevice.
					   	List<DeviceDO> lsysList = deviceManager.getAllLsysByRootDevice(rootDO);
						
					   	if (lsysList != null && lsysList.size() > 0) {
						    for (DeviceDO ddo: lsysList) {
						       // publish notification						   		
						       dcs = new DeviceConnStatus();
					           dcs.setConnectionStatus(ConnectionStatusTypes.CLUSTER_SWITCHOVER);
					           dcs.setDeviceId(ddo.getId()+"");
					           dcs.setRedundancyStatus(aStatus);
						       publishMessage(dcs, "topic/connectionStatusTopic");
						      
						    }
						}
					    }
				    }
			    }
			}
		}
	}
	
    /**
     * Returns null on any failure, logging it; specialHandlerForWLCDeviceReconnect then returns
     * false and createChangeLogOnDeviceReconnect passes the null on to the diff step.
     */
    static String getLatestDeviceConfig(Integer deviceId) {
        String latestDeviceConfig = null;
        try {
            ImportConfigService importSrvc = (ImportConfigService) JxServiceLocator.lookup("ImportConfigServiceEJB");
            latestDeviceConfig = importSrvc.getConfigurationFromDevice(deviceId);
        } catch (Exception e) {
            logger.error(SYSLOG_LOG_PATTERN +DEVICEID_PATTERN +deviceId + " Failed while fetching config from device after recieving outband change syslog");
        }
        return latestDeviceConfig;
    }
    

    /**
     * Wraps the status in an object message on the named topic; JMS and naming failures are
     * printed and rethrown as EJBException, and cleanupJMS runs on every path.
     */
    static void publishMessage(DeviceConnStatus connStatus, String topicName){
        NotificationUtils utils = new NotificationUtils();
        try {
            TopicSession ts = (TopicSession) utils.createJMS(null, topicName, "topic");
            ObjectMessage objMessage = ts.createObjectMessage();
            objMessage.setObject(connStatus);
            utils.sendJMS(objMessage);
            logger.info("publish message "+connStatus.getConnectionStatus().name()+" for device "+connStatus.getDeviceId());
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
    
    /**
     * Builds an OUTOFBAND_PENDING entry for the device, attaches the configuration diff and
     * persists it; any exception is logged and no entry is written.
     */
    private static void createChangeLogOnDeviceReconnect(int deviceId, EntityManager manager) {
        try {
            String latestDeviceConfig = getLatestDeviceConfig(deviceId);
            DeviceConfigChangeLogDO deviceConfigChangeLogDO = new DeviceConfigChangeLogDO();
            deviceConfigChangeLogDO.setChangeType(DeviceConfigChangeType.OUTOFBAND_PENDING);
            deviceConfigChangeLogDO.setDevice_id(deviceId);
            
            DeviceConfigSyncTimeUtility dcstu = new DeviceConfigSyncTimeUtility();
            DeviceConfigSyncTimeUtility.DeviceConfigInfo devConfigInfo = dcstu
                    .getDeviceConfigurationInfo(latestDeviceConfig);
            // Without parsed config info the entry gets neither a timestamp nor an author; an
            // unparsable timestamp leaves only the timestamp unset.
            if (devConfigInfo != null) {
                Date date = ConfigChangeLogUtility.parse(devConfigInfo.timeStamp, deviceId);
                if (date != null) {
                    deviceConfigChangeLogDO.setTimeStamp(date.getTime());
                }
                deviceConfigChangeLogDO.addAuthor(devConfigInfo.userName);
            }
            deviceConfigChangeLogDO.setApplicationName("OUTOFBAND");

            DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
            DeviceDO deviceDO = deviceMgr.getADeviceById(deviceId);
            // A missing device is only logged; processing continues and the null record is handed
            // to the diff step.
            if (deviceDO == null) {
                logger.error("Failed to create log on evice reconnect. Cannot find the device record in DB : " + deviceId);
            }
            SchemaMgrIf schemaManager = (SchemaMgrIf) JxServiceLocator.lookup("cmp.SchemaMgrEJB");
            ConfigChangeLogUtility.populateConfigurationDiff(latestDeviceConfig, deviceDO, deviceConfigChangeLogDO,
                    schemaManager);
            // Persist OUTOFBAND pending change entry in db.
            deviceConfigChangeLogMgr.createDeviceConfigChangeLog(deviceConfigChangeLogDO, null);
        } catch (Exception e) {
            logger.error("Failed to create device change Log for device on reconnect: " + deviceId);
        }
    }

    /*
     * Special handling for WLC devices on reconnect: returns true when no
     * configuration difference is found between the device and the DB.
     */
    private static boolean specialHandlerForWLCDeviceReconnect(int deviceId, DeviceDO deviceDO, EntityManager manager) {
        // Reports no change only when the diff step leaves a known comment or leaves both comments
        // and change XML null; a config that could not be fetched returns false, which the caller
        // treats as changed.
        boolean result = false;
        String latestDeviceConfig = null;
        DeviceConfigChangeLogDO dcclDO = new DeviceConfigChangeLogDO();
        dcclDO.setDevice_id(deviceId);

        logger.debug("enter specialHandlerForWLCDeviceReconnect");

        latestDeviceConfig = getLatestDeviceConfig(deviceId);
        if (latestDeviceConfig != null) {
            SchemaMgrIf schemaManager = (SchemaMgrIf) JxServiceLocator.lookup("cmp.SchemaMgrEJB");
            ConfigChangeLogUtility.populateConfigurationDiffBetweenDeviceAndDBRawXml(latestDeviceConfig, deviceDO,
                    dcclDO, manager, schemaManager);

            String comments = dcclDO.getProcessingComments();
            // The comment must match this exact text; any other non-null comment keeps the result
            // false unless set below.
            if (comments != null && comments.equals("No difference was found in the device configuration.")) {
                logger.debug("specialHandlerForWLCDeviceReconnect , comments is " + comments);
                result = true;
            }

            // Both values being null is also taken as no configuration difference.
            if (null == comments && null == dcclDO.getChangeXml()) {
                logger.debug("specialHandlerForWLCDeviceReconnect , changedXml is null,no difference configuration.");
                result = true;
            }
        }
        
        logger.debug("specialHandlerForWLCDeviceReconnect return, result is " + result);
        
        return result;
    }
    
    /**
     * Builds a status holding only the name and the admin and operational states, then writes it
     * to the device's physical interface record through the inventory manager.
     */
    private static void setPtpStatus(int deviceId, String adminStatus, String operationStatus, String interfaceName) {
    	DeviceInterfaceStatusDO interfaceStatus = new DeviceInterfaceStatusDO();
    	interfaceStatus.setName(interfaceName);
    	interfaceStatus.setAdminStatus(adminStatus);
    	interfaceStatus.setOperationStatus(operationStatus);
    	InventoryManager inventoryManager = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
    	inventoryManager.setDevicePhysicalInterfaceStatusByDeviceId(deviceId,  interfaceStatus);
    }
    
    private static void setPtpLinkStatus(int deviceId, String interfaceName, String speed, String speedStr, String linkType) {
    	DeviceInterfaceStatusDO interfaceStatus = new DeviceInterfaceStatusDO();
    	interfaceStatus.setName(interfaceName);
    	// The speed string is always digits from processLinkUP, but a run too long for an int
    	// makes Integer.parseInt throw NumberFormatException back to that caller.
    	interfaceStatus.setSpeed(Integer.parseInt(speed));
    	interfaceStatus.setSpeedStr(speedStr);
    	interfaceStatus.setLinkType(linkType);
        InventoryManager inventoryManager = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
        inventoryManager.setDevicePhysicalInterfaceLinkStatusByDeviceId(deviceId, interfaceStatus);
    }
}

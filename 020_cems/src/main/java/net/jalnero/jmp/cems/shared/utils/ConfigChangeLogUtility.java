/*
 * Builds device configuration change-log records and pushes imported device configuration into the
 * database, working from the NETCONF reply lists carried by a DMICmdStat. Reply lists are scanned
 * by RPC command name, and the raw config, inherited config and timestamp payloads have their
 * rpc-reply wrapper tags stripped. For inband logging, the latest raw config is diffed in both
 * directions against the config stored in the database, a sync timestamp is parsed, and the record
 * is persisted through DeviceConfigChangeLogManager. For imports, the reply parts are gathered
 * into a map keyed by DeviceImportConfigDO constants and handed to ImportConfigService together
 * with notification metadata. Services are looked up by name through JxServiceLocator on every
 * call; the only shared static state is the logger and the date format array.
 */
package net.jalnero.jmp.cems.shared.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.persistence.EntityManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.configManager.DeviceConfigChangeLogDO;
import net.jalnero.jmp.cems.configManager.DeviceImportConfigDO;
import net.jalnero.jmp.cems.configManager.ejb.CommitTag;
import net.jalnero.jmp.cems.configManager.ejb.DeviceConfigChangeLogManager;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cems.configManager.ejb.ImportConfigService;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cmp.deviceChange.NotificationMetadata;
import net.jalnero.jmp.cmp.deviceChange.NotificationMetadataManager;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.schema.schemaMgr.SchemaMgrIf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.utils.DeviceConfigUtils;
import net.jalnero.jmp.utils.xmlDiff.DmiConfigurationTransform;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Common utility to process config change log
 */
public class ConfigChangeLogUtility {

    private static Logger logger = Logger.getLogger(ConfigChangeLogUtility.class);

    /**
     * Stored as the processing comment when the forward diff comes back as an empty string,
     * meaning the device and database configs did not differ.
     */
    public static final String NO_DIFF_MESSAGE = "No difference was found in the device configuration.";

    public static final String INITIAL_DIFF_XML_MSG = "Please wait. The configuration diff is being calculated.";

    /**
     * SimpleDateFormat is not thread-safe, and parse() uses these shared instances and sets their
     * leniency, so parse() locks each instance while using it. The order matters:
     * the first pattern that parses the whole string strictly wins, so "2020-01-02 03:04:05 PST"
     * fails the plain pattern and falls through to the zone pattern.
     */
    private static final SimpleDateFormat[] DATEFORMATS = { new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z") };

    /**
     * Fills the change-log record with a forward diff (database config to device config) and a
     * negative diff (device config back to database config), both stored as bytes, plus a
     * processing comment; a null latestDeviceConfig leaves both diffs null.
     */
    public static void populateConfigurationDiff(String latestDeviceConfig, DeviceDO deviceDO,
            DeviceConfigChangeLogDO deviceConfigChangeLogDO, SchemaMgrIf schemaMgr) {
        String changeXml = null;
        String negativeChangeXml = null;
        try {
            // Calculate the diff only if there was acutal configuration change
            if (null != latestDeviceConfig) {
                // Forward direction: getConfigurationDiff with negativeChange false uses the
                // database config as the start and the device config as the end.
                changeXml = getConfigurationDiff(deviceDO, latestDeviceConfig, false, schemaMgr);
                // Same inputs with start and end swapped, so this diff runs from the device config
                // back to the stored config.
                negativeChangeXml = getConfigurationDiff(deviceDO, latestDeviceConfig, true, schemaMgr);
                latestDeviceConfig = null;
            }
        }
        catch (Exception e) {
            String	message = "Error while finding the Diff for device config change log \n" + e.getMessage();
            logger.error(message);
            deviceConfigChangeLogDO.setProcessingComments(message);
        }

        // An empty forward diff means no difference and records NO_DIFF_MESSAGE; a null diff (no
        // stored config, or an exception above) and a non-empty diff both leave the comment null.
        if (changeXml != null && changeXml.equals(""))
        {
            deviceConfigChangeLogDO.setProcessingComments(NO_DIFF_MESSAGE);
        }
        else
        {
            deviceConfigChangeLogDO.setProcessingComments(null);
        }

        byte[] changeXmlBytes = null;
        byte[] negativeChangeXmlBytes = null;
        // Bytes are set only when both directions were computed, so the record never holds one
        // direction without the other; getBytes uses the platform default charset.
        if (changeXml != null && negativeChangeXml != null)
        {
            changeXmlBytes = changeXml.getBytes();
            negativeChangeXmlBytes = negativeChangeXml.getBytes();
        }

        deviceConfigChangeLogDO.setChangeXml(changeXmlBytes);
        deviceConfigChangeLogDO.setNegativeChangeXml(negativeChangeXmlBytes);
    }

    /**
     * Same flow as populateConfigurationDiff, but the database side of each diff comes from
     * IConfigurationService.getLatestConfiguration rather than the change-log manager's stored
     * running config.
     */
    public static void populateConfigurationDiffBetweenDeviceAndDBRawXml(String latestDeviceConfig, DeviceDO deviceDO,
            DeviceConfigChangeLogDO deviceConfigChangeLogDO, EntityManager entityMgr, SchemaMgrIf schemaMgr) {
        String changeXml = null;
        String negativeChangeXml = null;
        try {
            // Calculate the diff only if there was acutal configuration change
            if (null != latestDeviceConfig) {
                changeXml = getConfigurationDiffBetweenDeviceAndDBRawXml(deviceDO, latestDeviceConfig, false, entityMgr, schemaMgr);
                negativeChangeXml = getConfigurationDiffBetweenDeviceAndDBRawXml(deviceDO, latestDeviceConfig, true, entityMgr, schemaMgr);
                latestDeviceConfig = null;
            }
        }
        catch (Exception e) {
            String	message = "Error while finding the Diff for device config change log \n" + e.getMessage();
            logger.error(message);
            deviceConfigChangeLogDO.setProcessingComments(message);
        }

        if (changeXml != null && changeXml.equals(""))
        {
            deviceConfigChangeLogDO.setProcessingComments(NO_DIFF_MESSAGE);
        }
        else
        {
            deviceConfigChangeLogDO.setProcessingComments(null);
        }

        byte[] changeXmlBytes = null;
        byte[] negativeChangeXmlBytes = null;
        if (changeXml != null && negativeChangeXml != null)
        {
            changeXmlBytes = changeXml.getBytes();
            negativeChangeXmlBytes = negativeChangeXml.getBytes();
        }

        deviceConfigChangeLogDO.setChangeXml(changeXmlBytes);
        deviceConfigChangeLogDO.setNegativeChangeXml(negativeChangeXmlBytes);
    }

    /**
     * Returns the diff between the device's latest stored running config and latestDeviceConfig,
     * or null when either is missing; the schema used for the transform is chosen from the device
     * family and OS version.
     */
    public static String getConfigurationDiff(DeviceDO deviceDO, String latestDeviceConfig, boolean negativeChange,
            SchemaMgrIf schemaMgr) {
        // Check the diff between two device config; using JMP utils
        String schemaName = DeviceConfigUtils.getDeviceSchemaName(deviceDO.getDeviceFamily(),
                deviceDO.getOSVersion());

        DmiConfigurationTransform.PreBuilder builder = new DmiConfigurationTransform.PreBuilder(schemaName);
        // Looked up by name on every call; the stored config is read per device id.
        DeviceConfigChangeLogManager changeLogMgr = (DeviceConfigChangeLogManager) JxServiceLocator .lookup("DeviceConfigChangeLogManagerEJB");
        String dbDeviceConfig = changeLogMgr.getLatestDeviceRunningConfigFromDB(deviceDO.getId());
        // Only calculate the diff when there was previous config that's in
        // database
        if (dbDeviceConfig != null && latestDeviceConfig != null) {
            // negativeChange false diffs stored-to-device; true reverses start and end to produce
            // the opposite direction.
            if (negativeChange == false) {
                builder.startConfig(dbDeviceConfig);
                builder.endConfig(latestDeviceConfig);
            }
            else {
                builder.startConfig(latestDeviceConfig);
                builder.endConfig(dbDeviceConfig);
            }
            latestDeviceConfig = null;
            dbDeviceConfig = null;
            DmiConfigurationTransform diffUtil = builder.build();
            diffUtil.compute();
            // An empty result string is read by the populate methods as "no difference".
            return diffUtil.getResult();
        }
        else {
            return null;
        }
    }

    /**
     * Same as getConfigurationDiff except that the stored side comes from the configuration
     * service, called with the device id and null, null, false.
     */
    public static String getConfigurationDiffBetweenDeviceAndDBRawXml(DeviceDO deviceDO, String latestDeviceConfig,
            boolean negativeChange, EntityManager entityMgr, SchemaMgrIf schemaMgr) {
        // Check the diff between two device config; using JMP utils
        String schemaName = DeviceConfigUtils.getDeviceSchemaName(deviceDO.getDeviceFamily(),
                deviceDO.getOSVersion());

        DmiConfigurationTransform.PreBuilder builder = new DmiConfigurationTransform.PreBuilder(schemaName);
        IConfigurationService configServiceBean = (IConfigurationService) JxServiceLocator .lookup("cems.ConfigServiceEJB");
        String dbDeviceConfig =  null;
        try {
            // getId() is unboxed with intValue, so a device without an id fails here with a
            // NullPointerException.
            dbDeviceConfig = configServiceBean.getLatestConfiguration(deviceDO.getId().intValue(), null, null, false);
        } catch (ConfigurationException e) {
            // A ConfigurationException is printed and leaves dbDeviceConfig null, which makes this
            // method return null instead of throwing.
            e.printStackTrace();
        }
        // Only calculate the diff when there was previous config that's in
        // database
        if (dbDeviceConfig != null && latestDeviceConfig != null) {
            if (negativeChange == false) {
                builder.startConfig(dbDeviceConfig);
                builder.endConfig(latestDeviceConfig);
            }
            else {
                builder.startConfig(latestDeviceConfig);
                builder.endConfig(dbDeviceConfig);
            }
            latestDeviceConfig = null;
            dbDeviceConfig = null;
            DmiConfigurationTransform diffUtil = builder.build();
            diffUtil.compute();
            return diffUtil.getResult();
        }
        else {
            return null;
        }
    }

    /**
     * Parse the input date string
     */
    public static Date parse(String dateString, Integer deviceId) {
        // Null or empty input returns null at once and, unlike a failed parse, logs nothing.
        if (null == dateString || dateString.equals(""))
        {
            return null;
        }
        Date retval = null;
        // Each pattern is tried in array order; the loop breaks on the first one that consumes the
        // whole string.
        for (SimpleDateFormat sdf : DATEFORMATS) {
            try {
                synchronized (sdf) {
                    // Strict mode makes out-of-range fields such as month 13 fail instead of
                    // rolling over into the next year.
                    sdf.setLenient(false);
                    // A fresh ParsePosition for each attempt starts at index 0 so the full-length
                    // check below is measured from the start.
                    ParsePosition pos = new ParsePosition(0);
                    retval = sdf.parse(dateString, pos);
                    // Example: "2020-01-02T03:04:05" stops the first pattern at index 10, where
                    // 'T' does not match the space, so parse returns null and this throws; the
                    // second pattern then consumes all 19 characters and wins.
                    if (retval == null || pos.getIndex() != dateString.length())
                        throw new ParseException(dateString, pos.getErrorIndex());
                }
            }
            catch (ParseException ex) {
                // Cleared so that a date returned from a partial parse is not kept when the string
                // was not fully consumed.
                retval = null;
                continue;
            }
            break;
        }
        // One error per call, logged only when every pattern failed; the caller receives null.
        if (null == retval)
            logger .error("Error while parsing the syslog timestamp for device " + deviceId);
        return retval;
    }

    /**
     * True only for the three RMA-related config states; a null state from the device manager
     * gives false.
     */
    public static boolean isDeviceInRMAStates(Integer deviceId, DeviceManagerItf deviceMgr) {
        boolean logDcc = false;
        DeviceStateMachineItf.DeviceConfigStatusEnum state = deviceMgr.getDeviceConfigStatusByDeviceId(deviceId);
        if (state != null && (state.equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_IN_RMA) ||
                              state.equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_RMA_REACTIVATE_FAILED) ||
                              state.equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_RMA_REACTIVATING))) {
            logDcc = true;
        }
        return logDcc;
    }

    /**
     * Pulls the raw config, inherited config, config timestamp and optional inventories from the
     * reply list and imports them through updateDeviceConfigInternal. Unlike
     * getLatestDeviceConfiguration, reply status is not checked here, and a later reply with the
     * same command replaces an earlier one.
     */
    public static void updateDeviceConfig(DeviceDO deviceDO, CommitTag commitTag, DMICmdStat stat, Integer crId) {
        List<NetconfReply> replyList = stat.getReplyData();
        String rawConfig = null;
        String inheritConfig = null;
        String configTS = null;
        String sysInfo = null;
        String softwareInventory = null;
        String interfaceInventory = null;
        // Replies with a null command or one not matched below are skipped.
        for (NetconfReply aReply : replyList) {
            if (aReply.getRpcCommand() == null)
                continue;
            if (aReply.getRpcCommand().equals(NetconfReply.RPC_COMMAND_TYPE.RAW_CONFIG_IMPORT.name()))
                rawConfig = aReply.getRpcData();
            else if (aReply.getRpcCommand().equals(NetconfReply.RPC_COMMAND_TYPE.INHERIT_CONFIG_IMPORT.name()))
                inheritConfig = aReply.getRpcData();
            else if (aReply.getRpcCommand().equals(NetconfReply.RPC_COMMAND_TYPE.CONFIG_TIMESTAMP.name()))
                configTS = aReply.getRpcData();
            else if (aReply.getRpcCommand().equals(NetconfReply.RPC_COMMAND_TYPE.SYSTEM_INFO.name()))
                sysInfo = aReply.getRpcData();
            else if (aReply.getRpcCommand().equals(NetconfReply.RPC_COMMAND_TYPE.SOFTWARE_INVENTORY.name()))
                softwareInventory = aReply.getRpcData();
            else if (aReply.getRpcCommand().equals(NetconfReply.RPC_COMMAND_TYPE.INTERFACE_INVENTORY.name()))
                interfaceInventory = aReply.getRpcData();
        }
        // When a required part is missing, the database update below is skipped.
        if (rawConfig == null || inheritConfig == null || configTS == null) {
            // Raw config, inherited config and timestamp are all required; system info and both
            // inventories may be null.
            logger.error("Missing device config, Not updating device config record in database");
            return;
        }
        else {
            // Only the bare "<rpc-reply>" tag is removed; a tag with attributes does not match
            // contains() and is left in place.
            if (rawConfig.contains("<rpc-reply>")) {
                rawConfig = rawConfig.replace("<rpc-reply>", "");
                rawConfig = rawConfig.replace("</rpc-reply>", "");
            }
            if (inheritConfig.contains("<rpc-reply>")) {
                inheritConfig = inheritConfig.replace("<rpc-reply>", "");
                inheritConfig = inheritConfig.replace("</rpc-reply>", "");
            }
        }

        // crId is unboxed to the int parameter, so passing a null crId throws a
        // NullPointerException.
        updateDeviceConfigInternal(deviceDO, commitTag, rawConfig, inheritConfig, configTS,
                                 sysInfo, softwareInventory, interfaceInventory, crId);
    }

   /**
    * Turns the configuration-version reply into a sync time and asks the metadata manager to
    * retrieve-and-flush the metadata for that device and time; returns null when the manager
    * lookup fails.
    */
   public static NotificationMetadata getNotificationMetadata(int deviceId, String configVersion)
    {
        NotificationMetadataManager notificationMetadataMgr = (NotificationMetadataManager) JxServiceLocator .lookup("cmp.deviceChange.NotificationMetadataManagerEJB.local");
        NotificationMetadata metadata = null;
        if (notificationMetadataMgr != null)
        {
            // configVersion may be null, in which case getConfigSyncTime returns null and the
            // manager is called with a null time.
            String lastConfigChangeTime = getConfigSyncTime(configVersion);
            metadata = notificationMetadataMgr.retrieveAndFlushNotificationMetadata(deviceId, lastConfigChangeTime);
        }
        return metadata;
    }

    /**
     * Builds the document map expected by ImportConfigService and runs the single-device update,
     * then removes unresolved raw config for the device.
     */
    private static void updateDeviceConfigInternal(DeviceDO device, CommitTag commitTag, String rawConfig,
            String inheritConfig, String configTS, String sysInfo, String softwareInventory, String interfaceInventory,
            int crID) {
        HashMap<String, String> docMap = new HashMap<String, String>();
        // HashMap accepts null values, so these keys are present even when the optional parts were
        // missing from the reply.
        docMap.put(DeviceImportConfigDO.IDOC_GET_RAW_CONFIGURATION, rawConfig);
        docMap.put(DeviceImportConfigDO.IDOC_GET_CONFIGURATION, inheritConfig);
        docMap.put(DeviceImportConfigDO.IDOC_GET_CONFIGURATION_VERSION, configTS);
        docMap.put(DeviceImportConfigDO.IDOC_GET_SYSTEM_INFORMATION, sysInfo);
        docMap.put(DeviceImportConfigDO.IDOC_SOFTWARE_INVENTORY, softwareInventory);
        // The interface key is added only when data exists, either from the reply or from the
        // stored inventory; otherwise it is absent from the map.
        if (interfaceInventory != null)
            docMap.put(DeviceImportConfigDO.IDOC_INTERFACE_INFORMATION, interfaceInventory);
        else { // No interface inventory in the reply; fall back to the
               // interface inventory already stored in the database
            try {
                InventoryManager inventoryMgr = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
                String oldXmlData = inventoryMgr.getInterfaceXmlData(device.getId());
                if (oldXmlData != null)
                    docMap.put(DeviceImportConfigDO.IDOC_INTERFACE_INFORMATION, oldXmlData);
            }
            catch (Exception e) {
                e.printStackTrace();
                logger.warn("Couldn't get existing interface xml data from database.");
            }
        }
        // Taken before the import so the metadata matches this config timestamp.
        NotificationMetadata notificationMetadata = getNotificationMetadata(device.getId(), configTS);
        ImportConfigService importConfigService = (ImportConfigService) JxServiceLocator .lookup("ImportConfigServiceEJB");
        // Returning here also skips the deletion of unresolved raw config below.
        if (importConfigService == null) {
            logger.error("Couldn't lookup ImportConfigServiceEJB");
            return;
        }
        try {
            // Exceptions from the update are printed and swallowed, so the caller gets no signal
            // of failure.
            importConfigService.updateSingleDeviceConfiguration(device, docMap, notificationMetadata, crID);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Delete raw config that has previously failed to update the DB
        DeviceConfigChangeLogManager changeLogMgr = (DeviceConfigChangeLogManager) JxServiceLocator .lookup("DeviceConfigChangeLogManagerEJB");
        // Runs whether or not the update above threw, since that exception is caught.
        changeLogMgr.deleteUnresolvedRawConfig(device.getId());
    }

    /**
     * Records an inband change: author, device id, commit comment and module name come from the
     * arguments and commit tag, the diffs come from the latest successful raw-config reply, and
     * the timestamp comes from the sync time found in that config.
     */
    public static void logInbandDeviceConfigChange(Integer deviceId, DMICmdStat dmiStat, DeviceDO device, CommitTag commitTag, String author, EntityManager manager) {
        DeviceConfigChangeLogManager deviceChangeLogManager = (DeviceConfigChangeLogManager) JxServiceLocator .lookup("DeviceConfigChangeLogManagerEJB");
        SchemaMgrIf schemaMgr = (SchemaMgrIf) JxServiceLocator.lookup("cmp.SchemaMgrEJB");
        DeviceConfigChangeLogDO deviceConfigChangeLogDO = new DeviceConfigChangeLogDO();
        deviceConfigChangeLogDO.addAuthor(author);
        deviceConfigChangeLogDO.setChangeType(DeviceConfigChangeLogDO.DeviceConfigChangeType.INBAND);
        deviceConfigChangeLogDO.setDevice_id(deviceId);
        // The application name is the commit tag's internal comment stored under MODULE_NAME.
        deviceConfigChangeLogDO.setApplicationName(commitTag.getInternalCommentBasedOnKey(CommitTag.MODULE_NAME));
        deviceConfigChangeLogDO.setCommitComment(commitTag.getComment());
        String latestDeviceConfig = getLatestDeviceConfiguration(dmiStat);
        populateConfigurationDiff(latestDeviceConfig, device, deviceConfigChangeLogDO, schemaMgr);
        latestDeviceConfig = null;
        String timestampStr = getTimeStamp(dmiStat);
        // deviceId is used only in the error message logged when no date pattern matches.
        Date date = parse(timestampStr, deviceId);
        // An unparseable or missing timestamp leaves the record's timestamp unset rather than
        // stopping the log entry.
        if(date!=null)
            deviceConfigChangeLogDO.setTimeStamp(date.getTime());
        deviceChangeLogManager.createDeviceConfigChangeLog(deviceConfigChangeLogDO, null);
    }

    /**
     * Re-extracts the latest successful raw config and reads its sync time with
     * DeviceConfigSyncTimeUtility; returns null when there is no such reply.
     */
    private static String getTimeStamp(DMICmdStat dmiStat) {
        String timestampStr = null;
        String latestDeviceConfig = getLatestDeviceConfiguration(dmiStat);
        if (null != latestDeviceConfig) {
            // Read the config sync time from the device config
            DeviceConfigSyncTimeUtility dcstu = new DeviceConfigSyncTimeUtility();
            timestampStr = dcstu.getConfigSyncTime(latestDeviceConfig);
            latestDeviceConfig = null;
        }
        return timestampStr;
    }

    /**
     * Returns the payload of the last RAW_CONFIG_IMPORT reply whose status is Success, with
     * wrapper tags stripped; failed replies are ignored, so a list with only failures gives null.
     */
    private static String getLatestDeviceConfiguration(DMICmdStat dmiStat) {
        String latestDeviceConfig = null;
        List<NetconfReply> replylist = dmiStat.getReplyData();
        for (NetconfReply aReply : replylist) {
            if (aReply.getRpcCommand() == null)
                continue;
            if (aReply.getRpcCommand().equals(NetconfReply.RPC_COMMAND_TYPE.RAW_CONFIG_IMPORT.name()) && aReply.getStatus() != null && aReply.getStatus().equals(StatusCodeType.Success)) {
                latestDeviceConfig = aReply.getRpcData();
            }
        }
        if (latestDeviceConfig != null && latestDeviceConfig.contains("<rpc-reply>")) {
            latestDeviceConfig = latestDeviceConfig.replace("<rpc-reply>", "");
            latestDeviceConfig = latestDeviceConfig.replace("</rpc-reply>", "");
        }
        return latestDeviceConfig;
    }

	/**
	 * Same scan as getLatestDeviceConfiguration, applied to CONFIG_TIMESTAMP replies: the last
	 * successful one wins and its wrapper tags are removed.
	 */
	public static String getConfigurationTimestampReply(DMICmdStat dmiStat) {
		String	tsReply = null;
		List<NetconfReply>	replylist = dmiStat.getReplyData();
		for ( NetconfReply aReply : replylist )
		{
			if (aReply.getRpcCommand() == null )
                continue;
			if ( aReply.getRpcCommand().equals(NetconfReply.RPC_COMMAND_TYPE.CONFIG_TIMESTAMP.name()) &&
				 aReply.getStatus() != null && aReply.getStatus().equals(StatusCodeType.Success) ) {
				tsReply = aReply.getRpcData();
			}
		}
		if (tsReply != null && tsReply.contains("<rpc-reply>")) {
		    tsReply = tsReply.replace("<rpc-reply>", "");
		    tsReply = tsReply.replace("</rpc-reply>", "");
		}
		return tsReply;
	}

	/**
	 * Marks the device's pending out-of-band change as OUTOFBAND_REJECTED, then, if the device is
	 * in one of the two SSOR changed states, fires the resolve event on the state machine.
	 */
	public static void rejectPendingOOBChanges(int deviceId) {
		try {
	        DeviceConfigChangeLogManager changeLogMgr = (DeviceConfigChangeLogManager) JxServiceLocator .lookup("DeviceConfigChangeLogManagerEJB");
			changeLogMgr.updatePendingOOBChange(deviceId, DeviceConfigChangeLogDO.DeviceConfigChangeType.OUTOFBAND_REJECTED, null);
		} catch (JMPException e) {
			logger.error(e.getMessage());
			return;
		}

        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
		if(deviceManager == null)
        {
            logger.error("Failed to lookup DeviceManagerItf");
            return;
        }

		// The device may be missing; the null check below then skips the event.
		DeviceDO deviceDO = deviceManager.getADeviceById(new Integer(deviceId));

        DeviceStateMachineItf deviceStateMachine = (DeviceStateMachineItf) JxServiceLocator .lookup("cmp.deviceManager.DeviceStateMachine");
        if (deviceStateMachine == null)
        {
            logger.error("Failed to lookup cmp.deviceManager.DeviceStateMachine");
            return;
        }

        if (deviceDO != null && (deviceDO.getConfigStatus().equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_SSOR_DEVICE_CHANGED)
        		|| (deviceDO.getConfigStatus().equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_SSOR_BOTH_CHANGED)))) {
        	// The state machine takes the device id as a string and the event by name.
        	deviceStateMachine.event(null, deviceDO.getId()+"", "SPACE_Resolve_OOB_Change");
        }
	}

	/**
	 * Get the config sync time from the configuration version rpc reply
	 */
	private static String getConfigSyncTime(String getConfigVersionRpcReply )
    {
        // Stays null when the reply is null, when neither parsing route finds a timestamp, or when
        // XML parsing fails.
        String configSyncTime = null;

		if ( getConfigVersionRpcReply !=  null )
		{
		    // The ConfigUtils parser is tried first; the DOM and XPath path below runs only when
		    // it returns null.
		    configSyncTime = ConfigUtils.parseConfigSyncTime(getConfigVersionRpcReply);
		    if (configSyncTime == null) {
                try {
                    DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
                    // The reply comes from the device; do not resolve DTDs or external entities
                    domFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    domFactory.setXIncludeAware(false);
                    domFactory.setExpandEntityReferences(false);
                    DocumentBuilder builder = domFactory.newDocumentBuilder();
                    // Bytes use the platform default charset, matching how the reply string was
                    // handled elsewhere in this class.
                    InputStream inputSrc = new ByteArrayInputStream( getConfigVersionRpcReply.getBytes() );
                    Document doc = builder.parse(inputSrc);
                    XPath xpath = XPathFactory.newInstance().newXPath();
                    // Expects configuration-information as the document root with a timestamp
                    // child; any other root gives an empty node list.
                    XPathExpression expr = xpath.compile("/configuration-information/timestamp");
                    NodeList nodes = (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
                    // Only the first matching element is read; an empty timestamp element has no
                    // child node and leaves the value null.
                    if(nodes.getLength()!=0 && nodes.item(0).getFirstChild()!=null)
                        configSyncTime = nodes.item(0).getFirstChild().getNodeValue();
                } catch (Exception e) {
                   // A parse or XPath failure is logged and the method returns null rather than
                   // throwing.
                   logger.error("Exception while fetching the configSyncTime during device import" + e.getMessage() );
                }
            }
        }
		return configSyncTime;
	}
}

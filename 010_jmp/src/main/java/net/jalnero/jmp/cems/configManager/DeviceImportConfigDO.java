/*
 * Carries one import job for a device: the import type, the device, a map of raw XML documents
 * keyed by IDOC_* path names, a status message and an lsys id. Callers store documents with addDoc
 * or the config setters and read them back with the same key. Four static tables, filled once at
 * class load, describe the known document keys: which keys are supported, which schema name each
 * key maps to and back again, and a boolean flag for some of the keys.
 */
package net.jalnero.jmp.cems.configManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

public class DeviceImportConfigDO implements Serializable {

	public enum ImportType {
		IMPORT_CONFIG_FROM_DEVICE,
		IMPORT_CONFIG_FROM_FILE,
		IMPORT_CONFIG_FROM_FILE_WITH_RAW_RPC_RESULT,
		IMPORT_SOFTWARE_INVENTORY_FROM_DEVICE,
		IMPORT_LICENSE_FROM_DEVICE,
		IMPORT_HARDWARE_INVENTORY_FROM_DEVICE
	}
	
	public static String IDOC_GET_SYSTEM_INFORMATION = "Input/system-information.xml";
	public static String IDOC_GET_CONFIGURATION = "Input/configuration.xml";
	public static String IDOC_GET_RAW_CONFIGURATION = "Input/raw-configuration.xml";
	public static String IDOC_INTERFACE_INFORMATION = "Input/interface-information.xml";
	public static String IDOC_HARDWARE_INVENTORY = "Input/hardware-inventory.xml";
	public static String IDOC_SOFTWARE_INVENTORY = "Input/software-inventory.xml";
	public static String IDOC_LICENSE_INVENTORY = "Input/license-inventory.xml";
	public static String IDOC_LOGICAL_INTERFACE_INFORMATION = "Input/logical-interface-information.xml";
	public static String IDOC_GET_CONFIGURATION_VERSION = "Input/get-configuration-version.xml";

	/**
	 * Maps each supported key to itself, and the 7 is only an initial capacity. Logical interface
	 * information and configuration version are not in this map.
	 */
	public static Map<String, String> supportedIDocs = new HashMap<String, String>(7);
	public static HashMap<String, String> docSchemaNameInfo;
	public static HashMap<String, Boolean> docIsDMI;
	public static HashMap<String, String> schemaDocNameMapInfo;


	ImportType type;
	DeviceDO device;
	
	/** the map consists of raw xml documents from JUNOS
	 * the config is stored in the key IDOC_GET_CONFIGURATION
	 * other documents that are part of import are stored in this map
	 */
	Map iDocs = new HashMap<String, String>();
	/**
	 * Starts as a new StatusMessage, so getStatus returns non-null unless setStatus(null) is
	 * called.
	 */
	StatusMessage status = new StatusMessage();

	
	/**
	 * Both config getters cast the untyped map value to String, so a non-string placed under these
	 * keys through getIDocs fails here with ClassCastException.
	 */
	public String getXmlConfig() {
		return (String)iDocs.get(IDOC_GET_CONFIGURATION);
	}

	public void setXmlConfig(String xmlConfig) {
		addDoc(IDOC_GET_CONFIGURATION, xmlConfig);
	}
	
	public String getRawXmlConfig() {
		return (String)iDocs.get(IDOC_GET_RAW_CONFIGURATION);
	}

	public void setRawXmlConfig(String rawXmlConfig) {
		addDoc(IDOC_GET_RAW_CONFIGURATION, rawXmlConfig);
	}
	
	public DeviceDO getDevice() {
		return device;
	}
	public void setDevice(DeviceDO device) {
		this.device = device;
	}
	public ImportType getType() {
		return type;
	}
	public void setType(ImportType type) {
		this.type = type;
	}

	public Map getIDocs() {
		return iDocs;
	}
	
	/**
	 * Replaces any document already stored under the same name; the key is not checked against
	 * supportedIDocs.
	 */
	public void addDoc(String name, String doc) {
		iDocs.put(name, doc);
	}
	
	public StatusMessage getStatus() {
		return status;
	}
	public void setStatus(StatusMessage status) {
		this.status = status;
	}
	
	static {
		supportedIDocs.put(IDOC_GET_SYSTEM_INFORMATION, IDOC_GET_SYSTEM_INFORMATION);
		supportedIDocs.put(IDOC_GET_CONFIGURATION, IDOC_GET_CONFIGURATION);
		supportedIDocs.put(IDOC_GET_RAW_CONFIGURATION, IDOC_GET_RAW_CONFIGURATION);
		supportedIDocs.put(IDOC_INTERFACE_INFORMATION, IDOC_INTERFACE_INFORMATION);
		supportedIDocs.put(IDOC_HARDWARE_INVENTORY, IDOC_HARDWARE_INVENTORY);
		supportedIDocs.put(IDOC_SOFTWARE_INVENTORY, IDOC_SOFTWARE_INVENTORY);
		supportedIDocs.put(IDOC_LICENSE_INVENTORY, IDOC_LICENSE_INVENTORY);
	}

	static {
		// Maps a document key to its schema name; raw configuration has no entry, so a lookup for
		// it returns null.
		docSchemaNameInfo = new HashMap<String, String>();
		docSchemaNameInfo.put(IDOC_GET_SYSTEM_INFORMATION, "system-information");
		docSchemaNameInfo.put(IDOC_GET_CONFIGURATION, "configuration");
		docSchemaNameInfo.put(IDOC_INTERFACE_INFORMATION, "interface-inventory");
		docSchemaNameInfo.put(IDOC_HARDWARE_INVENTORY, "hardware-inventory");
		docSchemaNameInfo.put(IDOC_SOFTWARE_INVENTORY, "software-inventory");
		docSchemaNameInfo.put(IDOC_LICENSE_INVENTORY, "license-inventory");
		docSchemaNameInfo.put(IDOC_LOGICAL_INTERFACE_INFORMATION, "logical-interface-inventory");
		docSchemaNameInfo.put(IDOC_GET_CONFIGURATION_VERSION, "configuration-version");
	}
	
	static {
		// Only six keys get a flag, and the configuration document is the one set to false; keys
		// with no entry return null from get.
		docIsDMI = new HashMap<String, Boolean>();
		docIsDMI.put(IDOC_GET_SYSTEM_INFORMATION, true);
		docIsDMI.put(IDOC_GET_CONFIGURATION, false);
		docIsDMI.put(IDOC_INTERFACE_INFORMATION, true);
		docIsDMI.put(IDOC_HARDWARE_INVENTORY, true);
		docIsDMI.put(IDOC_SOFTWARE_INVENTORY, true);
		docIsDMI.put(IDOC_LICENSE_INVENTORY, true);
	}

	static {
		// Exact reverse of docSchemaNameInfo, so an entry added to one table needs the matching
		// entry in the other.
		schemaDocNameMapInfo = new HashMap<String, String>();
		schemaDocNameMapInfo.put("system-information", IDOC_GET_SYSTEM_INFORMATION);
		schemaDocNameMapInfo.put("configuration", IDOC_GET_CONFIGURATION);
		schemaDocNameMapInfo.put("interface-inventory", IDOC_INTERFACE_INFORMATION);
		schemaDocNameMapInfo.put("hardware-inventory", IDOC_HARDWARE_INVENTORY);
		schemaDocNameMapInfo.put("software-inventory", IDOC_SOFTWARE_INVENTORY);
		schemaDocNameMapInfo.put("license-inventory", IDOC_LICENSE_INVENTORY);
		schemaDocNameMapInfo.put("logical-interface-inventory", IDOC_LOGICAL_INTERFACE_INFORMATION);
		schemaDocNameMapInfo.put("configuration-version", IDOC_GET_CONFIGURATION_VERSION);
	}
	
	/**
	 * Defaults to 0 when no lsys id is set.
	 */
	int lsysId = 0;
	
	public int getLsysId() {
		return lsysId;
	}
	public void setLsysId(int lsysId) {
		this.lsysId = lsysId;
	}
	
}

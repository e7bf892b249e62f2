/*
 * Shared constants for the search module: object type names used as document types, a default
 * Velocity template for rendering a match, and lookups built once in the static block.
 * getClassPathByObjType resolves an object type to an entity class name, and the permission-label
 * plugin relies on GLOBAL and these type names.
 */
package net.jalnero.jmp.cmp.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SearchConstant {

	/**
	 * Velocity template that prints the owner's display name and jump link when an owner is bound,
	 * then one "key: value" line per entry of the object's matched map, then a line per child;
	 * each line ends in <br/>.
	 */
	public static final String DEFAULT_VTL = "#if($ownner) $ownner.getDisplayName(): $ownner.getJumpLink() <br/>#end"
			+ "#foreach($key in $obj.getMatched().keySet())$key: $obj.getMatched().get($key) <br/>#end"
			+ "#if($child) #foreach($ch in $child)$ch.getDisplayName(): $ch.getJumpLink() <br/>#end #end";

	public static final String OBJECT_TYPE_LOGICAL_DEVICE = "LogicalDevice";
	
	public static final String OBJECT_TYPE_PTP = "PTP";
	
	public static final String OBJECT_TYPE_CTP = "CTP";
	
	public static final String OBJECT_TYPE_PHY_INVENTORY = "Equipment";
	
	public static final String OBJECT_TYPE_TAG = "Tag";
	
	public static final String OBJECT_TYPE_SOF_INVENTORY = "SoftwareIdentity";
	
	public static final String OBJECT_TYPE_AUDIT_LOG = "Auditlog";
	
	public static final String OBJECT_TYPE_JOB = "Job";
	
	public static final String OBJECT_TYPE_ELABEL = "CustomAttribute";

	public static final String OBJECT_TYPE_CONFIGLETS = "Configlets";
	
	public static final String OBJECT_TYPE_CONFIGURATION_VIEW = "ConfigurationView";
	
	public static final String OBJECT_TYPE_XPATH_REGEX = "XpathAndRegex";
	
	public static final String OBJECT_TYPE_IMAGES = "DeviceImages";
	
	public static final String OBJECT_TYPE_SCRIPTS = "DeviceScripts";
	
	public static final String OBJECT_TYPE_USERS = "User";
	
	public static final String OBJECT_TYPE_TEMPLATE_DEF = "TempDef";
	
	public static final String OBJECT_TYPE_CONFIG_TEMPLATE = "ConfigTemp";
	
	public static final String OBJECT_TYPE_CONFIGFILE = "ConfigFiles";
	
	public static final String OBJECT_TYPE_REPORT_DEFINITION = "ReportDef";
	
	public static final String OBJECT_TYPE_REPORT_GENERATION = "ReportGen";
	
	public static List<String> READ_UP_SUPPORT_LIST = new ArrayList<String>();
	
	public static List<String> VIEWOBJECT_SUPPORT_LIST = new ArrayList<String>();
	
	public static final String TAG_PREFIX = "TAG_";
	
	/**
	 * Default permission label that the inherited-label plugin gives every document without labels
	 * and removes once an owner's sub-object label is applied.
	 */
	public static final String GLOBAL = "__GLOBAL__";
	
	public static final String PROPERTIES_OWNER_UUID = "PROPERTIES_OWNER_UUID";
	
	public static final String PROPERTIES_VALID_UUID_MAP = "PROPERTIES_VALID_UUID_MAP";
	
	/**
	 * Covers six types: CTP, PTP, CustomAttribute, LogicalDevice, Equipment and SoftwareIdentity;
	 * getClassPathByObjType returns null for any other type.
	 */
	private static final Map<String, String> OBJTYPE2CLASSPATH_MAP;
	
	static {
		READ_UP_SUPPORT_LIST.add(OBJECT_TYPE_SCRIPTS);
		READ_UP_SUPPORT_LIST.add(OBJECT_TYPE_CONFIGLETS);
		READ_UP_SUPPORT_LIST.add(OBJECT_TYPE_CONFIGURATION_VIEW);
		READ_UP_SUPPORT_LIST.add(OBJECT_TYPE_XPATH_REGEX);
		READ_UP_SUPPORT_LIST.add(OBJECT_TYPE_IMAGES);
		READ_UP_SUPPORT_LIST.add(OBJECT_TYPE_CONFIGLETS);
		READ_UP_SUPPORT_LIST.add(OBJECT_TYPE_TEMPLATE_DEF);
		READ_UP_SUPPORT_LIST.add(OBJECT_TYPE_CONFIG_TEMPLATE);
		READ_UP_SUPPORT_LIST.add(OBJECT_TYPE_REPORT_DEFINITION);
		
		VIEWOBJECT_SUPPORT_LIST.add(OBJECT_TYPE_JOB);
		
		OBJTYPE2CLASSPATH_MAP = new HashMap<String, String>();
		OBJTYPE2CLASSPATH_MAP.put(OBJECT_TYPE_CTP, "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity");
		OBJTYPE2CLASSPATH_MAP.put(OBJECT_TYPE_PTP, "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity");
		OBJTYPE2CLASSPATH_MAP.put(OBJECT_TYPE_ELABEL, "net.jalnero.jmp.jpa.ElectroniclabelMOMetaDataEntity");
		OBJTYPE2CLASSPATH_MAP.put(OBJECT_TYPE_LOGICAL_DEVICE, "net.jalnero.jmp.jpa.LogicalDevice");
		OBJTYPE2CLASSPATH_MAP.put(OBJECT_TYPE_PHY_INVENTORY, "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity");
		OBJTYPE2CLASSPATH_MAP.put(OBJECT_TYPE_SOF_INVENTORY, "net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity");
	}
	public static String getClassPathByObjType(String objType) {
		return OBJTYPE2CLASSPATH_MAP.get(objType);
	}
	
	/**
	 * Always 1000; exposed as a method so callers read the value at call time rather than having
	 * it inlined as a compile-time constant.
	 */
	public static int getMaxChangedRecordsNum() {
		return 1000;
	}
	
	/**
	 * Private constructor, because the class carries only static members and is not meant to be
	 * instantiated.
	 */
	private SearchConstant(){
		
	}
}

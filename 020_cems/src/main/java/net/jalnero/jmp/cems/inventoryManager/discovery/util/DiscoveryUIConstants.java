/*
 * Collects the display text, result words and view identifiers shared by the network-element
 * discovery screens. Because the type is an interface, every field is implicitly public, static
 * and final, so each value is a compile-time constant that any class can read through the
 * interface name or by implementing it.
 */
package net.jalnero.jmp.cems.inventoryManager.discovery.util;

public interface DiscoveryUIConstants {

    public static final String DISCOVERY_TITLE = "Discover Network Elements";
    public static final String BASIC_SETTINGS = "Basic Settings";
    public static final String SNMP_SETTINGS = "SNMP Settings";
    public static final String SEARCH_IP = "Search the following IP addresses:";
    public static final String AUTO_MANAGE_ELEMENTS = "Automatically manage elements that are discovered";
    public static final String AUTO_TAG_ELEMENTS = "Automatically tag new elements";
    public static final String TAGS = "Tags";
    public static final String SCHEDULE_DISCOVERY_LATER = "Schedule discovery for a later time";
    public static final String SCHEDULE_STRING = "Schedule";
    public static final String SNMP_VERSION_STRING = "SNMP Version";
    public static final String SNMP_COMMUNITY = "SNMP V1/V2 Community";
    public static final String SNMP_USER_NAME = "SNMP V3 USM User Name";
    public static final String USER_NAME = "Username";
    public static final String PASSWORD = "Password";
    public static final String SNMP_V3_PRIVACY_TYPE = "SNMP V3 USM Privacy Type";
    public static final String SNMP_V3_PRIVACY_PASSWORD = "SNMP V3 USM Privacy Password";
    public static final String SNMP_V3_AUTH_TYPE = "SNMP V3 USM Authentication Type";
    public static final String SNMP_V3_AUTH_PASSWORD = "SNMP V3 USM Authentication Password";
    public static final String DATE_TIME = "Date and time";
    public static final String OK = "OK";
    public static final String CANCEL = "Cancel";
    /**
     * Lowercase result words; a case-sensitive equals check against them does not match "Fail" or
     * "SUCCESS".
     */
    public static final String FAIL = "fail";
    public static final String SUCCESS = "success";
    /**
     * Contains a {0} placeholder that a caller must replace with the device before showing the
     * text; shown unformatted, the braces appear literally.
     */
    public static final String DISCOVERY_SUCCESS = "Device {0} is discovered and managed successfully";
    public static final String ERRORS = "Errors:";
    public static final String HOST = "Host : ";
    public static final String ALREADY_MANAGED = "Already managed : ";
    public static final String DISCOVERY_STATUS = "Discovery status : ";
    public static final String SNMP = "SNMP : ";
    public static final String REASON = "Reason : ";
    /**
     * The conventional default SNMP v1/v2 community string.
     */
    public static final String PUBLIC = "public";
    public static final String ADD = "Add";
    public static final String MODIFY = "Modify";
    public static final String DELETE = "Delete";
	/**
	 * From here on the values are camel-case identifiers for the target, probe and credential
	 * views and their add, edit and delete actions, not text meant for display.
	 */
	public static final String DISCOVERY_TARGET_ROOT="DiscoveryTargetView";
	public static final String DISCOVERY_TARGET_IMAGE_ROOT="TargetImage";
	public static final String DISCOVERY_TARGET_EDIT="DiscoveryTargetEdit";
	public static final String DISCOVERY_TARGET_ADD="DiscoveryTargetAdd";
	public static final String DISCOVERY_TARGET_DELETE="DiscoveryTargetDelete";
	
	public static final String DISCOVERY_PROBE_ROOT="DiscoveryProbeView";
	
	public static final String DISCOVERY_PROBE_EDIT="DiscoveryProbeEdit";
	public static final String DISCOVERY_PROBE_ADD="DiscoveryProbeAdd";
	public static final String DISCOVERY_PROBE_DELETE="DiscoveryProbeDelete";
	
    public static final String DISCOVERY_CREDENTIAL_ROOT = "DiscoveryCredentialView";

}

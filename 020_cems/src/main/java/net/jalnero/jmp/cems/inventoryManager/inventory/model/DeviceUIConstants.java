/*
 * Holds the string keys for the device list grid columns, the identifiers of the device pages and
 * views, labels for shared-object and consolidated-config actions, and a few key and file-name
 * strings. DeviceUIUtils.getDeviceListUIModelDefSchema builds one grid column per column key, so
 * changing a key's text changes the column name the grid model carries.
 */
package net.jalnero.jmp.cems.inventoryManager.inventory.model;

public class DeviceUIConstants {

	//////// ---Device List UI    
	//column names
	public static String ID ="Id";
	public static String NAME ="Name"; 
	public static String DISPLAY_NAME ="DisplayName";
	public static String FORMAT ="Format";
	public static String FORMATPARAMS ="FormatParams";
	public static String QLNAME ="QLName";
	public static String MATCHING_SCHEMA ="MatchingSchema";
    /**
     * The key text differs from the field name: the column is named "SoftwareReleaseForUI".
     */
    public static String SOFTWARE_RELEASE ="SoftwareReleaseForUI";
	public static String DEVICE_FAMILY ="DeviceFamily";
	public static String PLATFORM ="Platform";
	public static String SERIAL_NUMBER ="SerialNumber";
	public static String VENDOR = "Vendor";
	public static String STATUS ="Status";
	public static String CONFIG_STATUS_DESC ="ConfigStatusDesc";
	/**
	 * Its text matches the DeviceIP property that DeviceUIUtils.getDeviceDetailsFromIds fills on
	 * DeviceDO.
	 */
	public static String IP_ADDR ="DeviceIP";
	
	public static final String INTERFACES = "Interfaces";
	public static final String LOGICAL_INTERFACES = "LogicalInterfaces";
	
	public static String IMAGE_NAME ="ImageName";
	public static String PEER_INFO ="PeerInfo";
	public static String CONNECTION_TYPE ="ConnectionType";
	public static String LSYS_COUNT ="LsysCount";
	public static String CANDIDATE_CONFIG_STATE = "CandidateConfigState";
    public static final String AUTHENTICATION_STATUS = "AuthenticationStatus";
    public static final String CONSOLIDATED_CONFIG_STATE = "ConsolidatedConfigState";
    public static final String DOMAIN_NAME = "DomainName";
    public static final String LAST_REBOOTED_DATE = "LastRebootedDate";
    public static final String AGGREGATE_DEVICE = "AggregationDevice";
    public static final String SATELLITE_DEVICE = "SatelliteDevicesNum";
    
    
    
    public static String INJECTED = "Injected";
	/**
	 * String plus char appends the character itself, so INJECTED + '0' is "Injected0", not
	 * "Injected48".
	 */
	public static String INJECTED0 = INJECTED+'0';
	public static String INJECTED1 = INJECTED+'1';
	public static String INJECTED2 = INJECTED+'2';
	public static String INJECTED3 = INJECTED+'3';
	public static String INJECTED4 = INJECTED+'4';
	public static String INJECTED5 = INJECTED+'5';
	public static String INJECTED6 = INJECTED+'6';
	/**
	 * Equals the number of INJECTED0 through INJECTED6 constants and of the injected columns the
	 * grid schema creates; adding a column means adding a constant, a schema child and raising
	 * this count.
	 */
	public static int MAX_INJECTED = 7;

	/**
	 * topic for injected column 0 - 6
	 */
	public static String INJECTED_TOPIC = "DeviceILP";
	
	//page names
	public static String DEVICES_LANDINGPAGE_TITLE = "Manage Devices";
	/**
	 * Page and view identifiers follow; only DEVICES_LANDINGPAGE_TITLE above is display text.
	 */
	public static String DEVICES_LANDINGPAGE_ROOT = "DevicesLandingPage";
	public static String DEVICES_DELETE_ROOT = "DeviceDeleteView";
	public static String DEVICE_SUMMARY_ROOT = "DeviceSummaryView";
	public static String DEVICE_DELETE_CONFIRM_ROOT = "DeviceDeleteConfirmView";
	public static String DEVICE_DELETE_DETAIL_ROOT = "DeviceDeleteDetailView";
	public static String DEVICE_CHANGE_CREDENTIAL = "DeviceChangeCredentialView";
	public static String DEVICE_CONFIG_EDITOR ="DeviceConfigEditor";
	public static String DEVICE_CONFIG_EDITOR_RENDER ="DeviceConfigEditorRender";
	public static String VIEW_DEVICE_CHANGE_REQUESTS = "ViewDeviceChangeRequests";
	public static String VIEW_INBAND_CHANGE = "ViewInbandChange";
	public static String VIEW_INBAND_CHANGE_DETAIL = "ViewInbandChangeDetail";
	public static String RESOLVE_OOB_CHANGE = "ResolveOOBChange";
        public static String VIEW_CONFIG_CHANGE_LOG = "ViewConfigChangeLog";
        public static String DEVICE_LOOKING_GLASS = "DeviceLookingGlassView";
	public static String DEVICE_LOOKING_GLASSS_RENDER ="DeviceLookingGlassViewRender";
	/**
	 * Lowercase, hyphenated key strings for RPC data, set apart from the camel-case view
	 * identifiers around them.
	 */
	public static final String RPC_KEY="rpcs";
	public static final String RPC_REPLY_KEY="rpc-reply";
	public static final String RPC_SCHEMA_MOID="rpc-schema-moid";
	public static final String RPC_SCHEMAVERSION="rpc-schemaversion";
        public static final String MONITOR_DEVICE_DSNAME="monitorDeviceXmlMgr";
    /**
     * Plain-language labels with spaces, unlike the identifiers above.
     */
    public static final String VIEW_ASSIGNED_OBJECT="View Assigned Shared Objects";
    public static final String GENERATE_CC="Generate Consolidated Config";
    public static final String MANAGE_CC="Manage Consolidated Config";
    public static final String UPDATE_CC="Update Consolidated Config";
    public static final String PREPARE_CC="Prepare Consolidated Config";
    public static final String APPROVE_CC="Approve Consolidated Config";
    public static final String REJECT_CC="Reject Consolidated Config";
    public static final String DEPLOY_CC="Deploy Consolidated Config";

    /**
     * File name of the image for an unmanaged device; UNMANAGED_IMAGE_DIR_PREFIX below is a prefix
     * for a directory name.
     */
    public static final String UNMANAGED_DEVICE_IMAGE = "Device_UnManaged_265x315.png";

    public static final String UNMANAGED_IMAGE_DIR_PREFIX = "cems_inventoryManagerWeb_job_";
    
    /**
     * Key of the first custom-attribute column; the grid schema adds it, and
     * DeviceUIUtils.getDeviceCustomAttribute0ColumnName reads the label promoted to column index
     * 0.
     */
    public static final String ATTR_COLUMN0 = "AttributeColumn0";
    public static final  String USE_NAT="UseNAT";
}

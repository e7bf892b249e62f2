/*
 * Holds string constants for the device image association views: readable grid column headers, the
 * data field names those columns bind to, cache and request keys, job and bean names, and error
 * texts. The class is final and has only static members, so callers use it only through its
 * fields.
 */
package net.jalnero.jmp.cems.deviceImageManager.utils;

public final class DeviceImageAssociationConstants {

    //label for grid column
    public static final String HOST_NAME_LABEL                    = "Device Name";
    public static final String IP_ADDRESS_LABEL                   = "IP Address";
    public static final String PLATFORM_LABEL                     = "Platform";
    public static final String SOFTWARE_VERSION_LABEL             = "Software Version";
    public static final String IMAGE_NAME_LABEL                   = "Image";
    public static final String STAGED_STATUS_LABEL                = "Staged Status";
    public static final String DEPLOYED_STATUS_LABEL              = "Deployed Status";
    public static final String CHECKSUM_STATUS_LABEL              = "Checksum Status";
    public static final String LAST_CHECKSUM_TIME_LABEL           = "Last Checksum Time";
    public static final String SERIAL_NUMBER_LABEL                = "Serial Number";
    public static final String DOMAIN_LABEL                       = "Domain";
    
    /**
     * Field names do not always mirror their labels: SOFTWARE_VERSION binds to "SoftwareRelease"
     * while its header reads "Software Version", and ATTR_COLUMN0 has no label in the group above.
     */
    public static final String DOMAIN                       = "DomainName";
    public static final String HOST_NAME                    = "DeviceName";
    public static final String IP_ADDRESS                   = "IpAddress";
    public static final String PLATFORM                     = "Platform";
    public static final String SOFTWARE_VERSION             = "SoftwareRelease";
    public static final String IMAGE_NAME                   = "ImageName";
    public static final String ATTR_COLUMN0                 = "AttributeColumn0";
    public static final String STAGED_STATUS                = "StagedStatus";
    public static final String DEPLOYED_STATUS              = "DeployedStatus";
    public static final String CHECKSUM_STATUS              = "ChecksumStatus";
    public static final String LAST_CHECKSUM_TIME           = "LastChecksumTime";
    public static final String SERIAL_NUMBER                = "SerialNumber";
     public static final String REMOVE_INCLUDED_IDS_CACHE     = "REMOVE_INCLUDED_IDS_CACHE";
    public static final String DEVICE_IMAGE_REMOVE_JOB_NAME   = "Remove Images";
    public static final String SELECTED_DEVICE_IMAGE_LIST     = "selectedDeviceImageListForRemoveFromDevice";
    public static final String INCLUDE_ALL_MANAGED_DEVICES    = "INCLUDE_ALL_MANAGED_DEVICES";
    
    public static final String SHOW_ASSOCIATED_DEVICES    = "showAssociatedDevices";
    /**
     * error messages.
     */
    public static final String STAGE_ASSOCIATION_ERR = "Image is not associated with the device";
    public static final String IMAGE_ALREADY_STAGED_ERR = "Image is already staged";
    
    public static final String IMAGE_SCHEDULER_BEAN = "DeployImageSchedulerEJB";
    public static final String DEVICE_HELPER_BEAN  = "DeviceManagerHelper";
        
    /**
     * Unlike every other member, these three key names are not final, so any code can reassign
     * them, and each later reader sees the new value.
     */
    public static String OPERATION_TYPE = "opType";
    public static String FORCE_STAGE = "isForceStage";
    public static String IMAGE_ID_LIST = "imageIdList";
}

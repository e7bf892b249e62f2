/*
 * Collects URI templates for device resources. Most paths extend DEVICE_MANAGMENT_DEVICES or the
 * templated DEVICE_MANAGEMENT_DEVICES_ID, whose {id :[0-9]+} segment accepts only digits. For
 * example, /devices/7/configurations/expanded/match-content comes from chaining three constants.
 * The *_HREF values are absolute API paths, while the *_URI values are bare single segments.
 */
package net.jalnero.jmp.cems.devicemanager.service;

public interface PathDescription {

    /**
     * This is the root template, and the other paths here do not include it.
     */
    public static final String    DEVICE_MANAGEMENT_ROOT_URI = "/";

    /**
     * Resource path
     */
    public static final String    DEVICE_MANAGMENT_DEVICES   = "/devices";

    /**
     * sub resource path
     */
    public static final String    DEVICE_MANAGEMENT_DEVICES_ID = DEVICE_MANAGMENT_DEVICES + "/{id :[0-9]+}";
    /**
     * These two RPC paths repeat the id template inline rather than building on
     * DEVICE_MANAGEMENT_DEVICES_ID. Editing that constant's pattern therefore leaves these paths
     * unchanged.
     */
    public static final String    DEVICE_MANAGEMENT_RPC_COMMANDS = DEVICE_MANAGMENT_DEVICES + "/{id :[0-9]+}/exec-rpc";
    public static final String    DEVICE_MANAGEMENT_RPC_COMMANDS_SCHEDULED = DEVICE_MANAGMENT_DEVICES + "/{id :[0-9]+}/schedule-exec-rpc";
    public static final String    DEVICE_MANAGEMENT_CONFIGURATIONS_PATH = DEVICE_MANAGEMENT_DEVICES_ID + "/configurations";
    public static final String    DEVICE_MANAGEMENT_CHANGE_REQUESTS_PATH = DEVICE_MANAGEMENT_DEVICES_ID + "/change-requests";
    public static final String    DEVICE_MANAGEMENT_MANAGED_ELEMENTS_PATH = DEVICE_MANAGEMENT_DEVICES_ID + "/managed-elements";
    /**
     * The expanded and raw variants each get their own match-content child below.
     */
    public static final String    DEVICE_MANAGEMENT_CONFIGURATIONS_FLAT_CONTENT_PATH = DEVICE_MANAGEMENT_CONFIGURATIONS_PATH + "/expanded";
    public static final String    DEVICE_MANAGEMENT_CONFIGURATIONS_UNFLAT_CONTENT_PATH = DEVICE_MANAGEMENT_CONFIGURATIONS_PATH + "/raw";
    public static final String    DEVICE_MANAGEMENT_CONFIGURATIONS_EXPANDED_MATCH_CONTENT_PATH = DEVICE_MANAGEMENT_CONFIGURATIONS_FLAT_CONTENT_PATH + "/match-content";
    public static final String    DEVICE_MANAGEMENT_CONFIGURATIONS_RAW_MATCH_CONTENT_PATH = DEVICE_MANAGEMENT_CONFIGURATIONS_UNFLAT_CONTENT_PATH + "/match-content";
    public static final String    DEVICE_MANAGEMENT_CONFIGURATIONS_SYNCH_PATH = DEVICE_MANAGEMENT_DEVICES_ID + "/synch-config";
    /**
     * The syslog subscribe and unsubscribe paths sit directly under /devices with no device id.
     * Only the _ID variant ends in a numeric id.
     */
    public static final String    DEVICE_MANAGEMENT_SYSLOG_SUBSCRIBE = DEVICE_MANAGMENT_DEVICES + "/get-syslog-events";
    public static final String    DEVICE_MANAGEMENT_SYSLOG_UNSUBSCRIBE = DEVICE_MANAGMENT_DEVICES + "/stop-syslog-events";
    public static final String    DEVICE_MANAGEMENT_SYSLOG_UNSUBSCRIBE_ID = DEVICE_MANAGMENT_DEVICES + "/stop-syslog-events/{id :[0-9]+}";

    /**
     * REST resources
     */
    public static final String    DEVICE_CHANGE_REQESTS_HREF = "/api/space/configuration-management/change-requests";
    /**
     * This is the final segment of DEVICE_CHANGE_REQESTS_HREF, without the API prefix.
     */
    public static final String    DEVICE_CHANGE_REQESTS_URI  = "/change-requests";
    /**
     * This follows the same HREF/URI pairing as change requests: an absolute path plus its last
     * segment.
     */
    public static final String    DEVICE_MANAGED_ELEMENTS_HREF = "/api/space/managed-domain/managed-elements";
    public static final String    DEVICE_MANAGED_ELEMENTS_URI  = "/managed-elements";
    public static final String    DEVICE_MANAGED_STATUS_URI  = "/managed-status";
    public static final String    DEVICE_CONNECTION_STATUS_URI  = "/connection-status";
    /**
     * These two paths place the same segments as the bare _URI constants above after the device id
     * template.
     */
    public static final String    DEVICE_MANAGEMENT_MANAGED_STATUS_PATH = DEVICE_MANAGEMENT_DEVICES_ID + "/managed-status";
    public static final String    DEVICE_MANAGEMENT_CONNECTION_STATUS_PATH = DEVICE_MANAGEMENT_DEVICES_ID + "/connection-status";
    public static final String    DEVICE_MANAGEMENT_CONFIGURATIONS_EXEC_RESYNCH_PATH = DEVICE_MANAGEMENT_DEVICES_ID + "/exec-resync";
}

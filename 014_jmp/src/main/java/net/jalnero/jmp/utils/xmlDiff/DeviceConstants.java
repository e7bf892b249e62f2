/*
 * Holds shared string constants for device families, change-request request keys and an overlay
 * field path, plus a check for whether a device family string is a Junos one.
 */
package net.jalnero.jmp.utils.xmlDiff;

public class DeviceConstants {
    public static final String IVE = "ive-sa";
    public static final String UAC = "ive-ic";
    public static final String JUNOSES = "junos-es";
    /**
     * VOYAGER and JUNOSES hold the same string, so isJunosDeviceFamily matches "junos-es",
     * "junos-ex" and "junos"; a null or any other value returns false.
     */
    public static final String VOYAGER = "junos-es";
    public static final String HURRICANE = "junos-ex";
    public static final String JUNOS = "junos";
    
    public static final String SELECTED_DEVICEDO = "selectedDeviceDO";
    public static final String VIEWCR_SELECTED_DEVICEDO = "viewCRSelectedDeviceDO";
    
    public static final String VIEW_CHANGE_REQUEST_ENTRY_POINT = "viewChangeRequestsEntryPoint";
    public static final String ADD_CHANGE_REQUEST = "addChangeRequest";
    public static final String EDIT_CHANGE_REQUEST = "editChangeRequest";
    public static final String COMMENTS = "Comments";
    public static final String CHANGE_REQUEST_ID = "changeRequestId";
    
    public static final String MATCHINGPLATFORM_OVERLAYFIELD_KEY = "rpc-info/matching-platform-model";
    
    public static boolean isJunosDeviceFamily(String deviceFamily) {
        if (JUNOSES.equals(deviceFamily) ||
            VOYAGER.equals(deviceFamily) ||
            JUNOS.equals(deviceFamily) ||
            HURRICANE.equals(deviceFamily))
            return true;
        return false;
    }
}

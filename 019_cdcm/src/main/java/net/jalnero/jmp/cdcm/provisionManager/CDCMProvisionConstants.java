/*
 * Collects the user-facing texts and limits for port profile provisioning: messages for
 * unsupported devices, the selection cap, OS version thresholds for optional features, and a table
 * that maps device commit error text to the message to show. The table is a shared static HashMap
 * filled in the static block, which runs at class initialization before any code can read it.
 */
package net.jalnero.jmp.cdcm.provisionManager;

import java.util.HashMap;
import java.util.Map;

public class CDCMProvisionConstants {
    public static final String UNSUPPORTED_DEVICE_FAMILY = "This device family is not supported. Port profiles can only be provisioned on EX Series switches.";
    public static final String UNSUPPORTED_DEVICE_PLATFORM = "This device platform is not supported. Port profiles can only be provisioned on EX Series switches.";
    public static final String UNSUPPORTED_OS_VERSION = "This device is running a JUNOS version that is not supported. Port profiles can only be provisioned on EX series switches that run JUNOS version 9.6 and higher.";

    /**
     * Keys are error texts as a device commit reports them and values are the messages shown
     * instead; two pairs carry the same <vlan_name> or <interface_name> placeholder in both key
     * and value. The map is public and mutable, so any writer changes it for every reader.
     */
    public static final Map<String, String> commitErrors = new HashMap<String, String>();

    // Provisioning
    public static final int MAX_ALLOWED_SELECTIONS = 50;
    public static final String NO_SELECTIONS_INFO = "Please select one or more devices for provisioning.";
    public static final String MAX_ALLOWED_SELECTIONS_INFO = "The maximum number of devices allowed for provisioning is 50. Please deselect {0} device(s).";

    // Security Settings Support
    public static final int SECURITY_SETTINGS_SUPPORTED_CAFFEINE_MAJOR_OS = 10;
    public static final int SECURITY_SETTINGS_SUPPORTED_CAFFEINE_MINOR_OS = 3;

    // OAM Support
    public static final int OAM_SUPPORTED_CAFFEINE_MAJOR_OS = 10;
    public static final int OAM_SUPPORTED_CAFFEINE_MINOR_OS = 0;
    public static final int OAM_SUPPORTED_JASMINE_MAJOR_OS = 10;
    public static final int OAM_SUPPORTED_JASMINE_MINOR_OS = 3;

    // Space VLANs missing from the database
    public static final String SPACEVLAN_NOTFOUND = "One or more of the VLANs configured in Space are not found in the database.";

    static {
        commitErrors
                .put(
                        "configuration database modified",
                                "There are some uncommitted configuration changes on the device. Please do a commit on the device and try provisioning");
        commitErrors.put("syntax error",
        "syntax error: profile configuration is not supported in this platform/os version");
        commitErrors.put("Failed to lock device configuration database",
        "Cannot commit provisioning configuration as another commit operation is in process on the device.");
        commitErrors
        .put(
                "Analyzer output VLAN <vlan_name> cannot have multiple member interfaces configured",
                "VLAN <vlan_name> is configured as an Analyzer output VLAN. Hence it cannot be used for any Port Profiles.");
        commitErrors
        .put(
                "Analyzer output interface <interface_name> should not be added to any VLAN",
                "Interface <interface_name> is configured as an Analyzer output interface. Hence it cannot be added to any VLAN.");
    }
}

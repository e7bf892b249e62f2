package net.jalnero.jmp.utils;

/**
 * Names of the device configuration schemas.
 */
public final class DeviceConfigUtils {

    private DeviceConfigUtils() {
    }

    /**
     * The schema of a device family and OS version, "family_version" (for example "junos_15.1"), or
     * the bare family when the version is unknown; the same name the attribute paths use.
     */
    public static String getDeviceSchemaName(String deviceFamily, String osVersion) {
        // A null or empty version gives the bare family, e.g. ("junos", "") gives "junos".
        if (osVersion == null || osVersion.isEmpty())
            return deviceFamily;
        return deviceFamily + "_" + osVersion;
    }
}

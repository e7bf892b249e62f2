/*
 * Picks the outbound SSH client keyword for an OS version string.
 */
package net.jalnero.jmp.apps.devicedata;

/**
 * Device Utility class - to contain static util methods
 * 
 */
public class DeviceUtils {
    
    private static final String APPLICATION_ID = "application-id";
    private static final String CLIENT_ID = "client";

    public static String getOutboundSshClient(String osVersion) {
        String appId = null;

        // The match is exact, so "8.5R1" takes the client branch, and a null osVersion throws
        // NullPointerException.
        if (osVersion.equals("8.5") || osVersion.equals("9.0")) {
            appId = APPLICATION_ID;
        } else {
            appId = CLIENT_ID;
        }

        return appId;
    }
}

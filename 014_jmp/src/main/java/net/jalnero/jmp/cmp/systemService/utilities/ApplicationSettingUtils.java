package net.jalnero.jmp.cmp.systemService.utilities;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsManager;

/**
 * This class provides utility methods for application settings.
 */

public class ApplicationSettingUtils {
	
	/**
	 * Get SSH port number from settings XML file.
	 * 
	 * @return SSH port number or 22 if the property is not available.
	 */
    public static int getAppSettingSshPort() {
        int sshPort = 22;
        // A failed lookup falls back to the default rather than failing the caller.
        AppSettingsManager appMgr_ = (AppSettingsManager) JxServiceLocator.lookup("cmp.configTemplate.AppSettingsManagerEJB");
        if (appMgr_ == null) return sshPort;
        try {
            String sshPortStr = appMgr_.getLeafNodeValueByPath("cmp", "/configuration/Device/SSH-port-for-device-connection",null);
            if (sshPortStr != null) {
            	// A value that is not numeric throws here, is caught below, and leaves 22 in
            	// place.
            	sshPort = Integer.parseInt(sshPortStr);
            }
        } catch (Exception jex) {
        	jex.printStackTrace();
        }
        return sshPort;
    }
    
	/**
	 * Get ConfigCommitSync from settings XML file.
	 * 
	 * @return configCommitSync, or true if the property is not available.
	 */
    public static boolean isConfigCommitSync() {
        AppSettingsManager appMgr_ = (AppSettingsManager) JxServiceLocator.lookup("cmp.configTemplate.AppSettingsManagerEJB");
        if (appMgr_ == null) return true;
        try {
            // Any value other than "true", ignoring case, parses to false; only a missing value or
            // an error gives true.
            String configCommitSync = appMgr_.getLeafNodeValueByPath("cmp", "/configuration/Device/Configure-commit-synchronize-during-device-discovery",null);
            if (configCommitSync != null) {
            	return Boolean.parseBoolean(configCommitSync);
            }
        } catch (Exception jex) {
        	jex.printStackTrace();
        }
        return true;
    }

	/**
	 * Get the system-of-record mode from settings XML file.
	 * 
	 * @return true when Space is the system of record, false (network as system of record) if the
	 *         property is not available.
	 */
    public static boolean isSpaceAsSOR() {
        AppSettingsManager appMgr_ = (AppSettingsManager) JxServiceLocator.lookup("cmp.configTemplate.AppSettingsManagerEJB");
        if (appMgr_ == null) return false;
        try {
            String spaceAsSOR = appMgr_.getLeafNodeValueByPath("cmp", "/configuration/Device/Space-as-system-of-record",null);
            if (spaceAsSOR != null) {
            	return Boolean.parseBoolean(spaceAsSOR);
            }
        } catch (Exception jex) {
        	jex.printStackTrace();
        }
        return false;
    }

    /**
     * A boolean device setting from the settings XML file, or the default when it is not
     * available.
     */
    private static boolean getDeviceSetting(String name, boolean defaultValue) {
        AppSettingsManager appMgr_ = (AppSettingsManager) JxServiceLocator.lookup("cmp.configTemplate.AppSettingsManagerEJB");
        if (appMgr_ == null) return defaultValue;
        try {
            String value = appMgr_.getLeafNodeValueByPath("cmp", "/configuration/Device/" + name, null);
            if (value != null) {
                return Boolean.parseBoolean(value);
            }
        } catch (Exception jex) {
            jex.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Whether configuration changes of devices go through the approval workflow (off unless set).
     */
    public static boolean canApproveCCWorkFlow() {
        return getDeviceSetting("Approval-workflow-for-configuration-changes", false);
    }

    /**
     * Whether the platform may connect to devices at all (on unless set).
     */
    public static boolean getDeviceConnectivityEnabled() {
        return getDeviceSetting("Device-connectivity", true);
    }

    /**
     * Whether configuration commits are confirmed commits (off unless set).
     */
    public static boolean isConfirmedCommitEnabled() {
        return getDeviceSetting("Enable-confirmed-commit", false);
    }

    /**
     * Whether applying CLI configlets goes through the approval workflow (off unless set).
     */
    public static boolean canApproveCliCWorkFlow() {
        return getDeviceSetting("Approval-workflow-for-CLI-configlets", false);
    }
}

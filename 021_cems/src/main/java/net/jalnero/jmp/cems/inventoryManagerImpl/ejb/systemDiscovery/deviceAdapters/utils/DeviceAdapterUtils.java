package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.deviceAdapters.utils;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Utility class for deviceAdapters classes and for system discovery/re-discovery jobs processing.
 *
 * For now has following functionality,
 *  1. Loading nonjuniper_platforms.properties file with supported platformIDs,
 *  2. Checking whether platformID is supported or not.
 */
public class DeviceAdapterUtils
{
    private static final Logger logger = Logger.getLogger(DeviceAdapterUtils.class);

    /**
     * Stays null until a load succeeds, and is set back to null when a load fails, so a later call
     * can try again.
     */
    private static Properties nonjuniper_suportedplatforms = null;

    /**
     * Resource path from the classpath root, built with File.separator, so it resolves as expected
     * only where the separator is "/".
     */
    private static final String NONJNPR_PLATFORMS_PROPERTIES_FILE = File.separator + "mibs" + File.separator +
        "iana-enterprise-numbers" + File.separator + "nonjuniper_platforms.properties";

    /**
     * Loads "NONJNPR_PLATFORMS_PROPERTIES_FILE", which contains support for different third party platforms.
     * The file is read from the classpath only once; later calls reuse the loaded properties.
     *
     * @return boolean true if file is loaded successfully or it was already loaded.
     */
    public static synchronized boolean loadNonJuniperPlatforms() {
        if(null != nonjuniper_suportedplatforms) {
            return true;
        }
        // Assigned before the read, so under the class lock the field is non-null only while
        // loading or after a good load.
        nonjuniper_suportedplatforms = new Properties();
        try {
            InputStream inputStream = DeviceAdapterUtils.class.getResourceAsStream(NONJNPR_PLATFORMS_PROPERTIES_FILE);
            // If the resource is missing, inputStream is null and load throws; the catch below
            // handles that like any other failure.
            nonjuniper_suportedplatforms.load(inputStream);
            inputStream.close();
            logger.info("Successfully loaded " + NONJNPR_PLATFORMS_PROPERTIES_FILE);
            return true;
        } catch(Exception e) {
            logger.error("Exception loading " + NONJNPR_PLATFORMS_PROPERTIES_FILE, e);
            nonjuniper_suportedplatforms = null;
            return false;
        }
    }

    /**
     * Tells whether platfrom information matching requested sysObjectID exists in
     * NONJNPR_PLATFORMS_PROPERTIES_FILE.
     *
     * @param sysObjectID
     * @return true if it is available, false otherwise.
     */
    public static boolean isNonJuniperPlatformSupported(String sysObjectID) {
        // Callers must have had loadNonJuniperPlatforms return true first, since this dereferences
        // the field without a null check.
        if(nonjuniper_suportedplatforms.containsKey(sysObjectID)) {
            return true;
        }
        return false;
    }

    /**
     * Returns a string value which holds given sysObjectID platform information stored in
     * NONJNPR_PLATFORMS_PROPERTIES_FILE.
     *
     * @param sysObjectID represents platform id whose support information is requested.
     * @return String holding platform information from NONJNPR_PLATFORMS_PROPERTIES_FILE file
     *         representing given sysObjectID string.
     */
    public static String getPlatformInfo(String sysObjectID) {
        // Returns null when the sysObjectID has no entry.
        return nonjuniper_suportedplatforms.getProperty(sysObjectID);
    }
}

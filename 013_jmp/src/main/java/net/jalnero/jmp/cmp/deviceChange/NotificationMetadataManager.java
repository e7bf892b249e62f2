/*
 * Declares how per-device metadata maps are recorded and later collected into a
 * NotificationMetadata for a commit time. The constants give the map keys and the default values
 * used with those maps.
 */
package net.jalnero.jmp.cmp.deviceChange;

import java.util.Map;

public interface NotificationMetadataManager {
    public static final String MODULE_NAME = "moduleName";
    public static final String CR_ID = "crId";
    public static final String COMMIT_TIME = "commitTime";
    public static final String OUT_OF_BAND = "OUTOFBAND";
    public static final String UNKNOWN = "UNKNOWN";
    public static final String DEFAULT_CR_ID = "0";
    public void addNotificationMetadata(int deviceId, Map<String, String> metadata);

    public NotificationMetadata retrieveAndFlushNotificationMetadata(int deviceId, String _commitTime);

}

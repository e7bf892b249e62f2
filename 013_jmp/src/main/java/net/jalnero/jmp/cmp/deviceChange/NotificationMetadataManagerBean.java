package net.jalnero.jmp.cmp.deviceChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.ejb.Local;
import javax.ejb.Stateless;

/**
 * Who caused each configuration commit on a device (module name and change request, from the commit comment),
 * kept per device until the change notification for that commit takes them.
 */
@Stateless(name = "cmp.deviceChange.NotificationMetadataManagerEJB")
@Local(NotificationMetadataManager.class)
public class NotificationMetadataManagerBean implements NotificationMetadataManager {

    /**
     * Static so that all bean instances share one set of pending lists.
     */
    private static final Map<Integer, List<Map<String, String>>> PENDING = new ConcurrentHashMap<Integer, List<Map<String, String>>>();

    public void addNotificationMetadata(int deviceId, Map<String, String> metadata) {
        // computeIfAbsent creates each device's list once, even under concurrent calls. The list
        // is a plain ArrayList, so every access locks it.
        List<Map<String, String>> list = PENDING.computeIfAbsent(deviceId, k -> new ArrayList<Map<String, String>>());
        synchronized (list) {
            list.add(metadata);
        }
    }

    /** The commits recorded up to commitTime (all when it is null), taken off the device's list. */
    public NotificationMetadata retrieveAndFlushNotificationMetadata(int deviceId, String commitTime) {
        NotificationMetadata metadata = new NotificationMetadata();
        List<Map<String, String>> list = PENDING.get(deviceId);
        // A device's list stays in the map even after it has been emptied.
        if (list == null) {
            return metadata;
        }
        synchronized (list) {
            for (Iterator<Map<String, String>> it = list.iterator(); it.hasNext();) {
                Map<String, String> m = it.next();
                String time = m.get(COMMIT_TIME);
                // Times are compared as text, so they must sort correctly as strings. An entry
                // with no time is always taken.
                if (commitTime == null || time == null || time.compareTo(commitTime) <= 0) {
                    String crId = m.get(CR_ID);
                    metadata.addNotifiactionMetadataDetail(new NotificationMetadataDetail(m.get(MODULE_NAME),
                            crId == null ? 0 : Integer.parseInt(crId)));
                    it.remove();
                }
            }
        }
        return metadata;
    }
}

/*
 * Keeps application interest registrations, a copy from the previous release, the known device
 * schemas and the names of schemas being loaded in static concurrent maps, so every pooled
 * instance of this stateless bean sees the same data. Loading a schema marks its name in LOADING
 * while it is put into SCHEMAS, and the readiness checks read that set. The previous-release map
 * is compared with the current registrations and trimmed of entries that differ, and a device diff
 * is cut down to the keys an application registered.
 */
package net.jalnero.jmp.cmp.deviceChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.cmp.schema.DmiSchemaInfo;

/**
 * The applications' interest in device configuration changes (per application, the schema paths it registered) and
 * the device schemas known to this node. Discovery is safe to start while no schema is being loaded.
 */
@Stateless(name = "cmp.DeviceChangeManagerBean")
@Local(DeviceChangeManager.class)
@Remote(DeviceChangeManager.class)
public class DeviceChangeManagerBean implements DeviceChangeManager {

    /**
     * Maps an application name to one string of registered schema paths, which
     * filterUnregisteredXpaths tests by substring.
     */
    private static final Map<String, String> APP_INTEREST = new ConcurrentHashMap<String, String>();
    private static final Map<String, String> PREVIOUS_RELEASE_INTEREST = new ConcurrentHashMap<String, String>();
    private static final Map<String, DmiSchemaInfo> SCHEMAS = new ConcurrentHashMap<String, DmiSchemaInfo>();
    /**
     * Names of schemas being put into SCHEMAS right now; a concurrent key set, so adds and removes
     * from different calls do not clash.
     */
    private static final Set<String> LOADING = ConcurrentHashMap.newKeySet();

    public boolean isSafeToStartDeviceDiscovery() {
        return isAllSchemaLoaded();
    }

    public boolean isAllSchemaLoaded() {
        return LOADING.isEmpty();
    }

    public boolean isSchemaReady(String schemaName) {
        return SCHEMAS.containsKey(schemaName) && !LOADING.contains(schemaName);
    }

    public void populateSchemaInfoLookupForNewSchema(DmiSchemaInfo newSchemaInfo) {
        String name = newSchemaInfo.getRegisteredSchemaName();
        // The name is marked before the put and unmarked in finally, so a failed put does not
        // leave it marked and keep isAllSchemaLoaded false; a null name makes the concurrent set
        // throw.
        LOADING.add(name);
        try {
            SCHEMAS.put(name, newSchemaInfo);
        } finally {
            LOADING.remove(name);
        }
    }

    public boolean isAppRegistered(String app) {
        return APP_INTEREST.containsKey(app);
    }

    /** Whether the registrations differ from those of the release before. */
    public boolean checkForSchemaInfoLookupDifference() {
        // An empty previous map yields false; otherwise the maps are compared entry by entry
        // against a copy of the current registrations.
        return !PREVIOUS_RELEASE_INTEREST.isEmpty() && !PREVIOUS_RELEASE_INTEREST.equals(new HashMap<String, String>(APP_INTEREST));
    }

    public void deleteDiffAppInterestRegistration() {
        for (Map.Entry<String, String> e : PREVIOUS_RELEASE_INTEREST.entrySet()) {
            // ConcurrentHashMap iterators allow removal during the loop; e.g. previous {a=x, b=y}
            // and current {a=x} remove only b.
            if (!e.getValue().equals(APP_INTEREST.get(e.getKey()))) {
                PREVIOUS_RELEASE_INTEREST.remove(e.getKey());
            }
        }
    }

    public void deletePreviousReleaseAppInterestRegistration() {
        PREVIOUS_RELEASE_INTEREST.clear();
    }

    /** The diff with only the inventories (schemas) the application registered interest in. */
    public DeviceChangeDiffResult filterUnregisteredXpaths(DeviceChangeDiffResult diffResult, String appName) {
        String registered = APP_INTEREST.get(appName);
        DeviceChangeDiffResult filtered = new DeviceChangeDiffResult(diffResult.getDeviceId());
        filtered.setMetadata(diffResult.getMetadata());
        for (Map.Entry<String, String> e : diffResult.getDiffResults().entrySet()) {
            // A null registration keeps nothing, leaving only the device id and metadata;
            // otherwise contains is a substring test, so with the registration ifTable,ipTable
            // both the key ifTable and a key Table are kept.
            if (registered != null && registered.contains(e.getKey())) {
                filtered.addDiffResult(e.getKey(), e.getValue());
            }
        }
        return filtered;
    }

    public void registerAppInterestOnDeviceConfigChange(String appName, String registeredXmlSchemaInfo) {
        throw new UnsupportedOperationException();
    }

    public void clearAppInterestRegistration(String appName) {
        throw new UnsupportedOperationException();
    }

    public DeviceChangeDetails manageConfigChange(Integer deviceId, List<DeviceChangeInfo> deviceChangeInfoList, boolean resetDiff) {
        throw new UnsupportedOperationException();
    }

    public void notifyDeviceChange(DeviceChangeDiffResult diffResult, Set<String> interestedApps) {
        throw new UnsupportedOperationException();
    }

    public void removeSchemaFromRegistration(String schemaName) {
        throw new UnsupportedOperationException();
    }

    public boolean isPreviousReleaseSchemaInfoLookupExist() {
        throw new UnsupportedOperationException();
    }

    public void generatePreviousReleaseSchemaInfoLookupFromAppRegXml(String appName) {
        throw new UnsupportedOperationException();
    }

    public String getSchemaInfoLookupDifference() {
        throw new UnsupportedOperationException();
    }

    public void saveAppInterestRegistration() {
        throw new UnsupportedOperationException();
    }

    public void clearAppInterestRegistrationInDB() {
        throw new UnsupportedOperationException();
    }

    public void deleteCurrentAppInterestRegistration() {
        throw new UnsupportedOperationException();
    }

}

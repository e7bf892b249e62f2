package net.jalnero.jmp.cmp.deviceChange;

import java.util.List;
import java.util.Set;

import net.jalnero.jmp.cmp.schema.DmiSchemaInfo;

public interface DeviceChangeManager {

    public void registerAppInterestOnDeviceConfigChange(String appName, String registeredXmlSchemaInfo);

    public void clearAppInterestRegistration(String appName);
    
    /**
     * Returns the diff together with the apps that care about it. resetDiff is passed through here
     * unchanged.
     */
    public DeviceChangeDetails manageConfigChange(Integer deviceId, List<DeviceChangeInfo> deviceChangeInfoList,  boolean resetDiff);

    /**
     * Notify all interested client applications for device change.
     *
     * @param diffResult
     * @param interestedApps
     */
    public void notifyDeviceChange(DeviceChangeDiffResult diffResult, Set<String> interestedApps);

    /**
     * The schema lookup is kept in step with schema loading and removal below.
     */
    public void populateSchemaInfoLookupForNewSchema(DmiSchemaInfo newSchemaInfo);
    /**
     * Remove specified schema record from schema info lookup record table
     * 
     * @param schemaName
     */
    public void removeSchemaFromRegistration(String schemaName);
    
    /**
     * The readiness checks report whether schemas have loaded before device work starts.
     */
    public boolean isSafeToStartDeviceDiscovery();

    public boolean isAllSchemaLoaded();

    public boolean isSchemaReady(String schemaName);
    
    /**
     * These methods handle the registration lookup from the previous release: they check whether
     * it exists, rebuild it per application, and compare it with the current one.
     */
    public boolean isPreviousReleaseSchemaInfoLookupExist();
    
    public void generatePreviousReleaseSchemaInfoLookupFromAppRegXml(String appName);
   
    public boolean checkForSchemaInfoLookupDifference();

    public String getSchemaInfoLookupDifference();

    /**
     * These methods save, clear and delete the app-interest registrations stored in the database.
     */
    public void saveAppInterestRegistration();

    public void clearAppInterestRegistrationInDB();

    public void deleteCurrentAppInterestRegistration();

    public void deletePreviousReleaseAppInterestRegistration();

    public void deleteDiffAppInterestRegistration();
    /**
     * Compared the diffResult with the appName registration xpath interest list and 
     * only return the xpath of interest
     * @param diffResult
     * @param appName
     */
    public DeviceChangeDiffResult filterUnregisteredXpaths(
            DeviceChangeDiffResult diffResult, String appName);

    /**
     * Determine whether an application is registered for device change notification.
     * 
     * @param app application name
     * @return true if the application is registered
     */
    public boolean isAppRegistered(String app);

}

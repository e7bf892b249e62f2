package net.jalnero.jmp.cems.configManager.networkConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CandidateConfigSettings implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<Integer> deviceIds = new ArrayList<Integer>();    // Specific devices to deploy to
    // This is a map of MO type to list of MO IDs of all shared assets to include in the candidate config.
    private Map<String, List<String>> sharedConfigsToInclude = new Hashtable<String, List<String>>();
    
    /**
     * Add device IDs to which the config should be deployed. This method may be called more
     * than once to incrementally add more device IDs.
     * @param deviceIds 
     */
    public void addDevices(List<Integer> deviceIds) {
        // Appends without removing duplicates; a null list throws NullPointerException.
        this.deviceIds.addAll(deviceIds);
    }

    /**
     * Returns the live internal list, so changes by callers alter these settings.
     */
    public List<Integer> getDeviceIds() {
        return deviceIds;
    }

    /**
     * Add to this CandidateConfigSettings object specific MOIDs of a particular MO type to be 
     * included in the candidate config.
     * @param moType
     * @param moids
     */
    public void addSharedConfigs(String moType, List<String> moids) {
        // The backing Hashtable rejects a null moType, so a null key throws NullPointerException.
        List<String> moidList = sharedConfigsToInclude.get(moType);
        
        // An entry is created even when moids is null, so a type can be listed with an empty ID
        // list.
        if (moidList == null) {
            moidList = new ArrayList<String>();
            sharedConfigsToInclude.put(moType, moidList);
        }
        if (moids != null) {
            moidList.addAll(moids);
        }
    }

    /**
     * Returns the live key view of the map, not a copy.
     */
    public Set<String> getSharedConfigMoTypes() {
        return (sharedConfigsToInclude.keySet());
    }

    /**
     * Null when the type was never added; an empty list when added only with null IDs.
     */
    public List<String> getSharedConfigMOIDs(String moType) {
        return (sharedConfigsToInclude.get(moType));
    }
    
}

package net.jalnero.jmp.cems.configManager.networkConfig;

import java.util.Hashtable;
import java.util.Map;

import net.jalnero.jmp.AbstractManagedObject;

public class DeviceRunningConfigInfo extends AbstractManagedObject {
    private static final long serialVersionUID = 1L;
    private int deviceId;
    private Map<String, String> configs;

    public enum ConfigEnum {
        // The raw configuration.
        RAW_CONFIG,         
        // Configuration in flat set format
        FLAT_CONFIG,        
        // The interface configuration.
        INTERFACE_CONFIG    
    }

    public DeviceRunningConfigInfo() {
    }

    /**
     * Always null because this object is identified by deviceId rather than by a MOID.
     */
    public String getMOID() {
        return (null);
    }

    public void setMOID(String moid) {
        // This object keeps no MOID.
    }

    /**
     * Stores the configuration data for the given configuration type.
     * @param configType
     * @param config
     */
    public synchronized void setConfig(ConfigEnum configType, String config) {
        // The map is created lazily on first store, so an object with no configs carries no map.
        if (configs == null) {
            configs = new Hashtable<String, String>();
        }
        // Keys are the enum constant names, so renaming a constant orphans data stored under the
        // old name; a null config throws because Hashtable rejects null values.
        configs.put(configType.toString(), config);
    }
    
    /**
     * Not synchronized like setConfig; returns null when nothing was stored for that type.
     */
    public String getConfigData(ConfigEnum configType) {
        String retval = null;
        if (configs != null) {
            retval = configs.get(configType.toString());
        }
        return retval;
    }

    /**
     * @return the deviceId
     */
    public int getDeviceId() {
        return deviceId;
    }

    /**
     * @param deviceId the deviceId to set
     */
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}

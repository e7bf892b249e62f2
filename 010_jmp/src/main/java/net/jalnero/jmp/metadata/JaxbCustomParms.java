/*
 * Device context carried through unmarshalling. Device name and family are stored both in fields
 * and in parmMap, the L2NG and CRM flags live only in parmMap as "true" or "false" strings, and
 * configSyncTime lives only in its field. getParmMap exposes the live map itself.
 */
package net.jalnero.jmp.metadata;

import java.util.HashMap;
import java.util.Map;

public class JaxbCustomParms {
    /**
     * Keys used here are "deviceName", "deviceFamily", "isL2NGDevice" and "isCRMEnable".
     */
    Map parmMap = new HashMap(1);
    private String deviceName;
    private String deviceFamily;
    private String configSyncTime;
    
    public String getDeviceName() {
        return deviceName;
    }
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        this.parmMap.put("deviceName", deviceName);
    }
    public String getDeviceFamily() {
        return deviceFamily;
    }
    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
        this.parmMap.put("deviceFamily", deviceFamily);
    }
    /**
     * Reading an unset flag writes "false" into the map, so calling isL2NGDevice or isCRMEnable
     * adds that key to what getParmMap returns.
     */
    public boolean isL2NGDevice() {
        if(this.parmMap.get("isL2NGDevice") == null) {
            this.parmMap.put("isL2NGDevice", "false");
        }
        return Boolean.parseBoolean((String)this.parmMap.get("isL2NGDevice"));
    }
    public void setL2NGDevice(boolean isL2NGDevice) {
        this.parmMap.put("isL2NGDevice", Boolean.toString(isL2NGDevice));
    }
    public boolean isCRMEnable() {
        if(this.parmMap.get("isCRMEnable") == null) {
            this.parmMap.put("isCRMEnable", "false");
        }
        return Boolean.parseBoolean((String)this.parmMap.get("isCRMEnable"));
    }
    public void setCRMEnable(boolean isCRMEnable) {
        this.parmMap.put("isCRMEnable", Boolean.toString(isCRMEnable));
    }
    public String getConfigSyncTime() {
        return configSyncTime;
    }
    public void setConfigSyncTime(String configSyncTime) {
        this.configSyncTime = configSyncTime;
    }
    public Map getParmMap() {
        return parmMap;
    }
}

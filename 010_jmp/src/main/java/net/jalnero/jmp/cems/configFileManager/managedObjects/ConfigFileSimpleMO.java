/*
 * Carries a reduced set of the configuration file fields held by ConfigFileMO: ids, device and
 * file names, latest version, last update time, version list, merge option list and the
 * isTextAndCodeShareSameValue string. It implements Serializable directly and does not extend
 * AbstractManagedObject, so it has no MOID accessors. All members are accessors without
 * validation.
 */
package net.jalnero.jmp.cems.configFileManager.managedObjects;

import java.io.Serializable;
import java.sql.Timestamp;

public class ConfigFileSimpleMO implements Serializable {
    private int id;
    private int deviceId;

    private String deviceName=null;
    private String configFileName=null;
    private String latestVersion;
    private Timestamp lastUpdateTime=null;
    /**
     * One String, not a list type; how entries are separated is up to whoever writes it.
     */
    private String versionList = null;

    private String mergeOptionList=null;

    private String isTextAndCodeShareSameValue =null;
    /**
     * A primitive, so it reads 0 until setId is called; deviceId behaves the same way.
     */
    public int getId()
    {
        return id;
    }
    public void setId(int id)
    {
        this.id = id;
    }

    public int getDeviceId(){
        return deviceId;
    }
    public void setDeviceId(int deviceId){
        this.deviceId = deviceId;
    }

    public String getDeviceName(){
        return deviceName;
    }
    public void setDeviceName(String deviceName){
        this.deviceName = deviceName;
    }

    public String getConfigFileName(){
        return configFileName;
    }
    public void setConfigFileName(String configFileName){
        this.configFileName = configFileName;
    }

    public String getVersionList(){
        return versionList;
    }
    public void setVersionList(String versionList){
        this.versionList = versionList;
    }

    public String getLatestVersion() {
        return latestVersion;
    }
    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getIsTextAndCodeShareSameValue() {
        return isTextAndCodeShareSameValue;
    }
    public void setIsTextAndCodeShareSameValue(String isTextAndCodeShareSameValue) {
        this.isTextAndCodeShareSameValue = isTextAndCodeShareSameValue;
    }

    /**
     * Returns "Merge" while the field is null, matching ConfigFileMO, so callers get a non-null
     * value even before any setter runs.
     */
    public String getMergeOptionList() {
        if(mergeOptionList != null) {
            return mergeOptionList;
        }
        return "Merge";
    }
    public void setMergeOptionList(String mergeOptionList) {
        this.mergeOptionList = mergeOptionList;
    }

    public Timestamp getLastUpdateTime() {
        return lastUpdateTime;
    }
    public void setLastUpdateTime(Timestamp lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}

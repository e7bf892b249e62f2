/*
 * Describes one managed configuration file on a device. It holds ids, names, the latest version
 * and MD5, create and update times as both Timestamps and preformatted strings, size, device
 * family and serial number, tag, version and merge option lists, its ConfigFileVersionMO
 * collection, and an image name. Getters annotated @Sortable and @Filterable map properties to
 * ConfigFileEntity attributes for paged queries. Most methods are plain accessors; the derived
 * values are the latest version number parsed from the version string, a default merge option and
 * an HTML description line. The class carries @JmpNotification naming topic/CMPDatabaseChange.
 */
package net.jalnero.jmp.cems.configFileManager.managedObjects;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class ConfigFileMO extends AbstractManagedObject implements Serializable{
    private int id;
    private int deviceId;

    private String deviceName=null;
    private String configFileName=null;
    /**
     * Shared by two property pairs: get/setLatestVersion and get/setLatestRevision read and write
     * this same field.
     */
    private String latestVersion;

    private String latestMD5=null;

    private Timestamp createTime=null;
    private Timestamp lastUpdateTime=null;

    private String comments=null;
    private long configFileSize=0;

    private String deviceFamily=null;
    private String deviceSerialNumber=null;

    private String associatedTagList=null;

    private String versionList=null;

    private String mergeOptionList=null;
    /**
     * Held as a String, not a boolean; its values are whatever callers store.
     */
    private String isTextAndCodeShareSameValue =null;

    /**
     * Non-null by default, unlike the other String fields, so getImageName returns this file name
     * until a caller replaces it.
     */
    private String imageName="cems_configFileManagerWeb_Configuration_Task_Complete_265x315.png";

    /**
     * These strings are set separately from createTime and lastUpdateTime; nothing here formats
     * one from the other.
     */
    private String createTimeStr=null;
    private String lastUpdateTimeStr=null;

    /**
     * Used only as a fallback: getLatestVersionNumber ignores it whenever latestVersion is
     * non-empty.
     */
    private Integer latestVersionNumber = null;

    private String userName=null;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    /**
     * Stored and returned by reference; no copy is made.
     */
    private Collection<ConfigFileVersionMO> versions;

    public Collection<ConfigFileVersionMO> getVersions() {
        return versions;
    }

    public void setVersions(Collection<ConfigFileVersionMO> versions) {
        this.versions = versions;
    }

    public String getCreateTimeStr()
    {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr)
    {
        this.createTimeStr = createTimeStr;
    }

    public String getLastUpdateTimeStr()
    {
        return lastUpdateTimeStr;
    }

    public void setLastUpdateTimeStr(String lastUpdateTimeStr)
    {
        this.lastUpdateTimeStr = lastUpdateTimeStr;
    }

    /**
     * Derives the number from latestVersion when that string is non-empty, so the two cannot
     * disagree; otherwise it returns latestVersionNumber, which may be null. A non-numeric part
     * makes Integer.valueOf throw NumberFormatException.
     */
    public Integer getLatestVersionNumber() {
        /**
         * make sure latest version string and latest version number are always in sync
         */
        String latestV = getLatestVersion();

        // first try to return latest version if available.
        if(latestV != null && !latestV.isEmpty()) {
            // split drops trailing empty strings, so "3." gives one part and returns 3, and "7"
            // returns 7. With two or more parts only the second is used and incremented, so "1.4"
            // returns 5 and "1.4.2" also returns 5.
            String[] versions = latestV.split("\\.");
            // There are scenarios where format is either like "\d+\.\d+" OR "\d+"
            if(versions.length == 1)
                return Integer.valueOf(versions[0].trim());
            else
                return Integer.valueOf(versions[1].trim()) + 1;
        }

        // else return latest version number which may be null.
        return latestVersionNumber;
    }

    public void setLatestVersionNumber(Integer latestVersionNumber) {
        this.latestVersionNumber = latestVersionNumber;
    }

    /**
     * Unlike the other annotated getters, these mappings give no entityClassName.
     */
    @Sortable(entityAttrName="id")
    @Filterable(entityAttrName="id")
    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    @Sortable(entityClassName="ConfigFileEntity",entityAttrName="configFileName")
    @Filterable(entityClassName="ConfigFileEntity",entityAttrName="configFileName")
    public String getConfigFileName()
    {
        return configFileName;
    }

    public void setConfigFileName(String name)
    {
        this.configFileName = name;
    }

    @Sortable(entityClassName="ConfigFileEntity",entityAttrName="deviceId")
    @Filterable(entityClassName="ConfigFileEntity",entityAttrName="deviceId")
    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int devId)
    {
       this.deviceId=devId;
    }

    @Sortable(entityClassName="ConfigFileEntity",entityAttrName="deviceName")
    @Filterable(entityClassName="ConfigFileEntity",entityAttrName="deviceName")
    public String getDeviceName()
    {
        return deviceName;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    /**
     * Reads the same field as getLatestVersion, exposed under a Revision name so it can be sorted
     * and filtered as latestVersion.
     */
    @Sortable(entityClassName="ConfigFileEntity",entityAttrName="latestVersion")
    @Filterable(entityClassName="ConfigFileEntity",entityAttrName="latestVersion")
    public String getLatestRevision()
    {
        return latestVersion;
    }

    public void setLatestRevision(String latestVersion)
    {
        this.latestVersion = latestVersion;
    }

    public String getVersionList() {
        return versionList;
    }

    public void setVersionList(String versionList) {
        this.versionList = versionList;
    }

    public String getMergeOptionList() {
        // Falls back to "Merge" whenever nothing has been set, so this getter never returns null
        // even though the field starts null.
        if(mergeOptionList != null) {
            return mergeOptionList;
        }
        return "Merge";
    }

    public void setMergeOptionList(String mergeOptionList) {
        this.mergeOptionList = mergeOptionList;
    }

    public String getIsTextAndCodeShareSameValue()
    {
        return isTextAndCodeShareSameValue;
    }

    public void setIsTextAndCodeShareSameValue(String isTextAndCodeShareSameValue)
    {
        this.isTextAndCodeShareSameValue = isTextAndCodeShareSameValue;
    }

    public String getLatestMD5()
    {
        return latestMD5;
    }

    /**
     * Overwrites latestMD5 only; latestVersion and the version collection are not touched.
     */
    public void setLatestMD5(String lastestMD5)
    {
        this.latestMD5 = lastestMD5;
    }

    public String getDeviceSerialNumber()
    {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber)
    {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    /**
     * Sortable but, unlike getId or getDeviceName, not marked Filterable; the same holds for
     * getLastUpdateTime.
     */
    @Sortable(entityClassName="ConfigFileEntity",entityAttrName="createTime")
    public Timestamp getCreateTime()
    {
       return createTime;
    }

    public void setCreateTime(Timestamp createTime)
    {
        this.createTime = createTime;
    }

    @Sortable(entityClassName="ConfigFileEntity",entityAttrName="lastUpdateTime")
    public Timestamp getLastUpdateTime()
    {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Timestamp lastUpdateTime)
    {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getComments()
    {
        return comments;
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * Reads 0 rather than null before any setter runs, because the field is a primitive long.
     */
    public long getConfigFileSize()
    {
        return configFileSize;
    }

    public void setConfigFileSize(long size)
    {
        this.configFileSize = size;
    }

    @Sortable(entityClassName="ConfigFileEntity",entityAttrName="deviceFamily")
    @Filterable(entityClassName="ConfigFileEntity",entityAttrName="deviceFamily")
    public String getDeviceFamily()
    {
        return deviceFamily;
    }

    public void setDeviceFamily(String deviceFamily)
    {
        this.deviceFamily = deviceFamily;
    }

    private String moid=null;

    public String getMOID() {
        return moid;
    }
    public void setMOID(String moid) {
        this.moid=moid;
    }

    /**
     * Returns an empty string when the latest revision is null; for "1.4" it returns "Latest
     * Version: 1.4<br>". An empty revision string still produces the label followed by <br>.
     */
    public String getLevel2Desc() {
        String desc="";
        if (null != getLatestRevision())
                desc+="Latest Version: " + getLatestRevision() + "<br>" ;

        return desc;
    }
    public String getAssociatedTagList()
    {
        return associatedTagList;
    }

    public void setAssociatedTagList(String associatedTagList)
    {
        this.associatedTagList = associatedTagList;
    }

    /**
     * Returns the same value as getConfigFileName and maps to the same configFileName attribute,
     * giving the file name a second property name.
     */
    @Filterable(entityClassName="ConfigFileEntity",entityAttrName="configFileName")
    @Sortable(entityClassName="ConfigFileEntity",entityAttrName="configFileName")
    public String getObjectName(){
        return configFileName;
    }
}

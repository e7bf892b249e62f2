/*
 * Holds one row linking a script to a device for display: script id, name, type and latest
 * version, device id, name, address, platform, serial number and software release, deployed
 * version, status, auto-upgrade flag, and the latest job's status, start time and remarks. The
 * @Sortable and @Filterable annotations tie some getters to attributes of
 * ScriptDeviceAssociationEntity, ScriptEntity or ScriptMgmtJobResultEntity, some naming the entity
 * by full class name and some by simple name. @JmpNotification tags the class with
 * topic/CEMSDatabaseChange. Only getScriptMgmtJobStatus changes a value on the way out, and all
 * other accessors pass fields through unchanged.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;
import java.sql.Timestamp;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptStatusEnum;

/*
 * This class is associated with the ScriptDeviceAssociationEntity class
 * This class maps the  JPA Entity to CEMS-UI MO object. 
 * 
 */

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class ScriptDeviceAssociationMO extends AbstractManagedObject implements
                Serializable {

    /**
     * Every field except startTime is package-private, so classes in this package can reach them
     * without the accessors.
     */
    int id;
    /**
     * device and deviceId are separate values with separate accessors, and only getDeviceId
     * carries the sort and filter annotations.
     */
    int device;
    int scriptId;
    int deviceId;
    String deployedVersion;
    ScriptStatusEnum scriptStatus;
    /**
     * The field name starts with a capital letter, and setJobRemarks assigns it without "this"
     * because its parameter differs only in case.
     */
    String JobRemarks;
    boolean enableAutoUpgrade;
    String moid;
    String scriptType;
    String scriptLatestVersion;
    String scriptName;
    String deviceName;
    String ipAddress;
    String platform;
    String serialNumber;
    String softwareRelease;
    String scriptAssociations;
    /**
     * Stored as the enum nested in ScriptMgmtJobResultMO; the getter exposes it only as text.
     */
    ScriptMgmtJobResultMO.ScriptMgmtJobStatusEnum scriptMgmtJobStatus;
    private Timestamp startTime = null;
    String viewResults;

    public String getJobRemarks() {
        return JobRemarks;
    }

    public void setJobRemarks(String jobRemarks) {
        JobRemarks = jobRemarks;
    }

    public String getViewResults() {
        return viewResults;
    }

    public void setViewResults(String viewResults) {
        this.viewResults = viewResults;
    }

    /**
     * Returns the enum's toString, or "NA" when no job status is set, so the UI always gets a
     * non-null string; the setter takes the enum, not a string.
     */
    @Sortable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptMgmtJobResultEntity", entityAttrName = "scriptMgmtJobStatus")
    public String getScriptMgmtJobStatus() {
        if (scriptMgmtJobStatus != null) {
            return scriptMgmtJobStatus.toString();
        }
        else
            return "NA";
    }

    public void setScriptMgmtJobStatus(ScriptMgmtJobResultMO.ScriptMgmtJobStatusEnum scriptMgmtJobStatus) {
        this.scriptMgmtJobStatus = scriptMgmtJobStatus;
    }

    /**
     * Sorting on start time goes to the job result entity, not the association entity.
     */
    @Sortable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptMgmtJobResultEntity", entityAttrName = "startTime")
    public Timestamp getStartTime() {
        return startTime;
    }

    public void setStartTime(Timestamp startTime) {
        this.startTime = startTime;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    /**
     * Sorts and filters by the script id attribute of the association entity, named by full class
     * name.
     */
    @Sortable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptDeviceAssociationEntity", entityAttrName = "scriptId")
    @Filterable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptDeviceAssociationEntity", entityAttrName = "scriptId")
    public int getScriptId() {
        return scriptId;
    }

    public void setScriptId(int scriptId) {
        this.scriptId = scriptId;
    }

    @Sortable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptDeviceAssociationEntity", entityAttrName = "deviceId")
    @Filterable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptDeviceAssociationEntity", entityAttrName = "deviceId")
    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    @Sortable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptDeviceAssociationEntity", entityAttrName = "deployedVersion")
    @Filterable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptDeviceAssociationEntity", entityAttrName = "deployedVersion")
    public String getDeployedVersion() {
        return deployedVersion;
    }

    public void setDeployedVersion(String deployedVersion) {
        this.deployedVersion = deployedVersion;
    }

    /**
     * Names the entity by its simple name, whereas the getters for scriptId, deviceId and
     * deployedVersion use the fully qualified name of the same entity.
     */
    @Sortable(entityClassName = "ScriptDeviceAssociationEntity", entityAttrName = "scriptStatus")
    @Filterable(entityClassName = "ScriptDeviceAssociationEntity", entityAttrName = "scriptStatus")
    public ScriptStatusEnum getScriptStatus() {
        return scriptStatus;
    }

    public void setScriptStatus(ScriptStatusEnum scriptStatus) {
        this.scriptStatus = scriptStatus;
    }

    /**
     * A new instance has enableAutoUpgrade false, the boolean default, until the setter runs.
     */
    public boolean isEnableAutoUpgrade() {
        return enableAutoUpgrade;
    }

    public void setEnableAutoUpgrade(boolean enableAutoUpgrade) {
        this.enableAutoUpgrade = enableAutoUpgrade;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMOID() {
        return moid;
    }

    public void setMOID(String moid) {
        this.moid = moid;
    }

    /**
     * The text value maps to ScriptEntity.type for sorting and filtering.
     */
    @Sortable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptEntity", entityAttrName = "type")
    @Filterable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptEntity", entityAttrName = "type")
    public String getScriptType() {
        return scriptType;
    }

    public void setScriptType(String scriptType) {
        this.scriptType = scriptType;
    }

    /**
     * Maps to ScriptEntity.latestVersion, with the entity named by its simple name.
     */
    @Sortable(entityClassName = "ScriptEntity", entityAttrName = "latestVersion")
    @Filterable(entityClassName = "ScriptEntity", entityAttrName = "latestVersion")
    public String getScriptLatestVersion() {
        return scriptLatestVersion;
    }

    public void setScriptLatestVersion(String scriptLatestVersion) {
        this.scriptLatestVersion = scriptLatestVersion;
    }

    @Sortable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptEntity", entityAttrName = "scriptName")
    @Filterable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptEntity", entityAttrName = "scriptName")
    public String getScriptName() {
        return scriptName;
    }

    public void setScriptName(String scriptName) {
        this.scriptName = scriptName;
    }

    /**
     * This getter and the ones for ipAddress, platform, serialNumber, softwareRelease and
     * scriptAssociations carry no sort or filter annotation, so none is tied to an entity
     * attribute.
     */
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSoftwareRelease() {
        return softwareRelease;
    }

    public void setSoftwareRelease(String softwareRelease) {
        this.softwareRelease = softwareRelease;
    }

    public String getScriptAssociations() {
        return scriptAssociations;
    }

    public void setScriptAssociations(String scriptAssociations) {
        this.scriptAssociations = scriptAssociations;
    }

}

/*
 * Carries one script-to-device association together with display data joined from the script, the
 * device and the latest management job, for paged lists and change notifications. Getters marked
 * @Sortable and @Filterable tie each list column to an attribute of the association, script or job
 * result entity, so paging queries can sort or filter by it. Unannotated properties such as device
 * name and IP address carry no such mapping. The class-level @JmpNotification names the topic used
 * for change notifications of this object. Setters store values as given, with no checks or
 * derived state.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;
import java.sql.Timestamp;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptStatusEnum;

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class ScriptDeviceAssociationMO extends AbstractManagedObject implements Serializable {
    /**
     * Identifier of this association record, distinct from the script and device ids below.
     */
    int id;
    /**
     * Held separately from deviceId; nothing in this class copies one into the other.
     */
    int device;
    int scriptId;
    int deviceId;
    String deployedVersion;
    ScriptStatusEnum scriptStatus;
    /**
     * Capitalised field; the setter's parameter differs in case, so the bare assignment there
     * still reaches this field.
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
    /**
     * Held as a single string, not as a collection of association objects.
     */
    String scriptAssociations;

    /**
     * Latest job status; null when no job is set, which the getter reports as NA.
     */
    ScriptMgmtJobResultMO.ScriptMgmtJobStatusEnum scriptMgmtJobStatus;


    /**
     * Left null until a job start time is set; its getter sorts on the job result entity's
     * startTime.
     */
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
     * Returns the enum's string form, or the text NA when no status is set, the same text
     * ScriptStatusEnum uses for NOTAVAIL; the sort key is the job result entity's
     * scriptMgmtJobStatus.
     */
    @Sortable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptMgmtJobResultEntity",
            entityAttrName = "scriptMgmtJobStatus")
    public String getScriptMgmtJobStatus() {
        if (scriptMgmtJobStatus != null)
            return this.scriptMgmtJobStatus.toString();
        return "NA";
    }

    public void setScriptMgmtJobStatus(ScriptMgmtJobResultMO.ScriptMgmtJobStatusEnum scriptMgmtJobStatus) {
        this.scriptMgmtJobStatus = scriptMgmtJobStatus;
    }


    @Sortable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptMgmtJobResultEntity",
            entityAttrName = "startTime")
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
     * Both sort and filter use the association entity's scriptId attribute.
     */
    @Sortable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptDeviceAssociationEntity", entityAttrName = "scriptId")
    @Filterable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptDeviceAssociationEntity",
            entityAttrName = "scriptId")
    public int getScriptId() {
        return scriptId;
    }

    public void setScriptId(int scriptID) {
        this.scriptId = scriptID;
    }

    @Sortable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptDeviceAssociationEntity", entityAttrName = "deviceId")
    @Filterable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptDeviceAssociationEntity",
            entityAttrName = "deviceId")
    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceID) {
        this.deviceId = deviceID;
    }

    /**
     * Version deployed on the device, as opposed to scriptLatestVersion, which maps to the script
     * entity.
     */
    @Sortable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptDeviceAssociationEntity",
            entityAttrName = "deployedVersion")
    @Filterable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptDeviceAssociationEntity",
            entityAttrName = "deployedVersion")
    public String getDeployedVersion() {
        return deployedVersion;
    }

    public void setDeployedVersion(String version) {
        this.deployedVersion = version;
    }

    /**
     * Sorting and filtering key on the association entity's scriptStatus; the enum's toString
     * yields Enabled, Disabled or NA.
     */
    @Sortable(entityClassName = "ScriptDeviceAssociationEntity", entityAttrName = "scriptStatus")
    @Filterable(entityClassName = "ScriptDeviceAssociationEntity", entityAttrName = "scriptStatus")
    public ScriptStatusEnum getScriptStatus() {
        return scriptStatus;
    }

    public void setScriptStatus(ScriptStatusEnum status) {
        this.scriptStatus = status;
    }

    /**
     * Defaults to false for a newly built object.
     */
    public boolean isEnableAutoUpgrade() {
        return enableAutoUpgrade;
    }

    public void setEnableAutoUpgrade(boolean enable) {
        this.enableAutoUpgrade = enable;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Accessor names use upper-case MOID, so bean introspection sees the property as MOID rather
     * than moid.
     */
    public String getMOID() {
        return moid;
    }

    public void setMOID(String moid) {
        this.moid = moid;
    }

    /**
     * Type and name map to attributes of the script entity rather than the association entity.
     */
    @Sortable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptEntity", entityAttrName = "type")
    @Filterable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptEntity", entityAttrName = "type")
    public String getScriptType() {
        return scriptType;
    }

    public void setScriptType(String type) {
        this.scriptType = type;
    }

    @Sortable(entityClassName = "ScriptEntity", entityAttrName = "latestVersion")
    @Filterable(entityClassName = "ScriptEntity", entityAttrName = "latestVersion")
    public String getScriptLatestVersion() {
        return scriptLatestVersion;
    }

    public void setScriptLatestVersion(String latestVersion) {
        this.scriptLatestVersion = latestVersion;
    }

    @Sortable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptEntity", entityAttrName = "scriptName")
    @Filterable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptEntity",
            entityAttrName = "scriptName")
    public String getScriptName() {
        return scriptName;
    }

    public void setScriptName(String name) {
        this.scriptName = name;
    }

    /**
     * Device properties from here down carry no paging annotations, so they cannot be sorted or
     * filtered through them.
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

    public void setScriptAssociations(String associations) {
        this.scriptAssociations = associations;
    }

    /** The device's custom attribute promoted to column 0, as the device grids show it. */
    private String attributeColumn0;

    /**
     * Domain name as plain text, with no paging annotations.
     */
    private String domainName;

    public String getAttributeColumn0() {
        return attributeColumn0;
    }

    public void setAttributeColumn0(String attributeColumn0) {
        this.attributeColumn0 = attributeColumn0;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }
}

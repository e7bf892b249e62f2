/*
 * Records the outcome of one configuration file job. It extends JobResultObj with the device and
 * file ids, names, version, action type, status, remarks, restore action, tag list and user name.
 * The class carries @JmpNotification naming topic/CEMSDatabaseChange, and three getters carry
 * @Sortable mappings to entity attributes. Two nested enums supply the status and action values,
 * and each prints as a display label.
 */
package net.jalnero.jmp.cems.configFileManager.managedObjects;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;

@JmpNotification(destination="topic/CEMSDatabaseChange")
public class ConfigFileJobResultMO extends JobResultObj {
    /**
     * toString returns the label, not the constant name: INPROGRESS concatenated into a string
     * yields "Inprogress", while name() still yields "INPROGRESS".
     */
    public enum ConfigFileJobStatusEnum {
        FAILED("Failed"), SUCCESS("Success"), INPROGRESS("Inprogress");
        private final String name;

        private ConfigFileJobStatusEnum(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    public enum ActionTypeEnum {
        /**
         * The Delete_ConfigFile label contains a space, "Delete ConfigFile", unlike the one-word
         * labels of the other two constants.
         */
        Backup_ConfigFile("Backup"), Restore_ConfigFile("Restore"), Delete_ConfigFile("Delete ConfigFile");

        private final String name;

        private ActionTypeEnum(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    /**
     * These fields have package access, so other classes in this package can read or write them
     * without going through the accessors.
     */
    int deviceId;
    int cfID;//ConfigFile Id
    String cfName;
    ActionTypeEnum actionType;
    ConfigFileJobStatusEnum cfJobStatus;
    String jobRemarks;
    String version;

    String restoreAction;

    String deviceName;

    String associatedTagList;

    private String userName=null;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The property name differs from the field: the ConfigFileID getter and setter work on cfID.
     */
    public int getConfigFileID() {
        return cfID;
    }

    public void setConfigFileID(int id) {
        this.cfID = id;
    }

    public int getDeviceID() {
        return deviceId;
    }

    public void setDeviceID(int id) {
        deviceId = id;
    }

    public String getConfigFileName() {
        return cfName;
    }

    public void setConfigFileName(String cfName) {
        this.cfName = cfName;
    }

    public String getConfigFileVersion() {
        return version;
    }

    public void setConfigFileVersion(String v) {
        version=v;
    }

    public String getRestoreAction() {

        return restoreAction;
    }

    public void setRestoreAction(String action) {
        this.restoreAction=action;
    }



    public ActionTypeEnum getActionType() {
        return actionType;
    }

    public void setActionType(ActionTypeEnum actionType) {
        this.actionType= actionType;
    }

    @Sortable(entityAttrName="jobStatus")
    public ConfigFileJobStatusEnum getConfigFileJobStatus() {
        return cfJobStatus;
    }

    public void setConfigFileJobStatus(ConfigFileJobStatusEnum cfJobStatus) {
        this.cfJobStatus= cfJobStatus;
    }

    @Sortable(entityAttrName="jobRemarks")
    public String getJobRemarks() {
        return jobRemarks;
    }

    public void setJobRemarks(String jobRemarks) {
        this.jobRemarks = jobRemarks;
    }

    @Sortable(entityAttrName="deviceName")
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    private String moid=null;

    public void setMOID(String moid) {
       this.moid=moid;
    }

    public String getMOID() {
        return moid;
    }

    /**
     * Returns null for null input. Otherwise it replaces every newline character with <br>, so a
     * two-line message becomes its first line, then <br>, then its second line.
     */
    private String convertToHTML(String message) {
         if(message==null)
             return null;
        message= message.replaceAll("\n", "<br>");
        return message;
    }

    /**
     * The accessors named AssociatedTags wrap the associatedTagList field, which holds all tags as
     * one String.
     */
    public String getAssociatedTags(){
        return associatedTagList;
    }

    public void setAssociatedTags(String associatedList){
        this.associatedTagList=associatedList;
    }
}

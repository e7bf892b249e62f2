/*
 * Holds the outcome of one device's part in an image job: host, IP, device and image identifiers,
 * the chosen install options, the action, two status values, a failure reason, a progress
 * percentage and a tag string. Getters marked Sortable or Filterable map a bean property to an
 * entity attribute name for paged lists. The class carries a JmpNotification annotation naming the
 * topic/CEMSDatabaseChange destination. setDeployFailReason rewrites its input through
 * convertToHTML before storing it, and getMappedEntityID exposes the uuid given to setUUID.
 */
package net.jalnero.jmp.cems.deviceImageManager;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class DeviceImageDeployJobResult extends JobResultObj {

    /**
     * Status values with display labels; toString returns the label rather than the constant name.
     */
    public enum DeviceImageDeployStatusEnum {
        FAILED("Failed"),
        SUCCESS("Success"),
        INPROGRESS("Inprogress"),
        NOTSTARTED("Not Started"),
        NOOPERATION("No-Operation"),
        CANCELLED("Cancelled");
        private final String name;

        private DeviceImageDeployStatusEnum(String s) {
            name = s;
        }

        public String toString() {
            return this.name;
        }

        /**
         * Matches the input against display labels, ignoring case, not against constant names. So
         * "not started" gives NOTSTARTED, but "NOTSTARTED" gives null because the label has a
         * space. Null or unmatched input also gives null.
         */
        public static DeviceImageDeployStatusEnum parse(String name) {
            if (name != null) {
                DeviceImageDeployStatusEnum[] types = values();
                for (DeviceImageDeployStatusEnum type : types) {
                    if (name.equalsIgnoreCase(type.name)) {
                        return type;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Each label equals its constant name, so toString here returns the same text as name().
     */
    public enum ActionTypeEnum {
        Download("Download"),
        Deploy("Deploy"),
        Verify("Verify"),
        RemoveImageFromStagedDevice("RemoveImageFromStagedDevice"),
        UnDeploy("UnDeploy");
        private final String name;

        private ActionTypeEnum(String s) {
            name = s;
        }

        public String toString() {
            return this.name;
        }
    }

    String hostname;
    String ip;
    /**
     * Set separately from imageDeploymentStatus below, though both use the same enum; nothing in
     * this class keeps the two in step.
     */
    DeviceImageDeployStatusEnum deviceImageDeployStatus;
    String deployFailReason;
    int deviceId;
    String deviceImageID;
    String deviceImageFileName;
    DeviceImageInstallOptionsMO installationOptions;

    ActionTypeEnum actionType;
    DeviceImageDeployStatusEnum imageDeploymentStatus;

    String associatedTagList;
    
    /**
     * Plain int with no range check in the setter; any value, including negatives or values over
     * 100, is stored as given.
     */
    int percComplete;

    int jobInstanceId;

    public int getJobInstanceId() {
        return jobInstanceId;
    }

    public void setJobInstanceId(int jobInstanceId) {
        this.jobInstanceId = jobInstanceId;
    }

    @Sortable(entityAttrName = "hostname")
    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    @Sortable(entityAttrName = "ip")
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Sortable(entityAttrName = "deviceImageDeployStatus")
    @Filterable(entityAttrName = "deviceImageDeployStatus")
    public DeviceImageDeployStatusEnum getDeviceImageDeployStatus() {
        return deviceImageDeployStatus;
    }

    public void setDeviceImageDeployStatus(DeviceImageDeployStatusEnum deviceImageDeployStatus) {
        this.deviceImageDeployStatus = deviceImageDeployStatus;
    }

    /**
     * Maps a null status to the empty string so callers get text. Otherwise it returns the label,
     * e.g. "Not Started". It carries the same Sortable and Filterable attribute name as
     * getDeviceImageDeployStatus, so both getters point at one entity attribute.
     */
    @Sortable(entityAttrName = "deviceImageDeployStatus")
    @Filterable(entityAttrName = "deviceImageDeployStatus")
    public String getDeviceImageDeployStatusName() {
        if (deviceImageDeployStatus == null) {
            return "";
        }
        return deviceImageDeployStatus.toString();
    }

    @Sortable(entityAttrName = "deployFailReason")
    public String getDeployFailReason() {
        return deployFailReason;
    }

    public void setDeployFailReason(String deployFailReason) {
        // Stores the HTML-converted text, so getDeployFailReason returns "a<br>b" after
        // setDeployFailReason("a\nb"). A null input stays null.
        this.deployFailReason = convertToHTML(deployFailReason);
    }

    @Sortable(entityAttrName = "deviceId")
    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceImageID() {
        return deviceImageID;
    }

    public void setDeviceImageID(String deviceImageID) {
        this.deviceImageID = deviceImageID;
    }

    public String getDeviceImageFileName() {
        return deviceImageFileName;
    }

    public void setDeviceImageFileName(String deviceImageFileName) {
        this.deviceImageFileName = deviceImageFileName;
    }

    public DeviceImageInstallOptionsMO getInstallationOptions() {
        return installationOptions;
    }

    public void setInstallationOptions(DeviceImageInstallOptionsMO installationOptions) {
        this.installationOptions = installationOptions;
    }

    public ActionTypeEnum getActionType() {
        return actionType;
    }

    public void setActionType(ActionTypeEnum actionType) {
        this.actionType = actionType;
    }

    public int getPercComplete() {
		return percComplete;
	}

	public void setPercComplete(int percComplete) {
		this.percComplete = percComplete;
	}

	public DeviceImageDeployStatusEnum getImageDeploymentStatus()
    {
        return imageDeploymentStatus;
    }


    public void setImageDeploymentStatus(DeviceImageDeployStatusEnum imageDeploymentStatus) {
        this.imageDeploymentStatus = imageDeploymentStatus;
    }

    /**
     * Neither field is set by the constructor; both stay null until their setters run.
     */
    private String moid = null;
    private UniqueExternalID uuid;

    public void setMOID(String moid) {
        this.moid = moid;
    }

    public String getMOID() {
        return moid;
    }

    public void setUUID(UniqueExternalID uuid) {
        this.uuid = uuid;
    }

    /**
     * Builds a new one-element list on every call. If setUUID was never called, the list holds a
     * single null.
     */
    public Collection<UniqueExternalID> getMappedEntityID() {
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(uuid);
        return us;
    }

    /**
     * Replaces new lines ("\n") with the HTML tag ("<br>").
     */
    private String convertToHTML(String message) {

        if (message == null) {
            return null;
        }
        // replaceAll treats the first argument as a regex, and a bare newline matches itself. A
        // "\r\n" pair becomes "\r<br>", because only the "\n" is replaced.
        message = message.replaceAll("\n", "<br>");
        return message;
    }

    public String getAssociatedTagList() {
        return associatedTagList;
    }

    public void setAssociatedTagList(String associatedTagList) {
        this.associatedTagList = associatedTagList;
    }

}

/*
 * Managed object for one device's row within an operation job. It holds the device name, status,
 * summary, tags and device id, plus a link to the parent OperationJobMO. The class-level
 * annotation names the change topic, and the Filterable annotations map getters to entity
 * attribute names. The audit detail is the device name.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class OperationJobDeviceMO extends AbstractManagedObject implements Serializable {

    /**
     * Each column key matches a getter without its "get" prefix, for example "MOID" for getMOID
     * and "AssociatedTags" for getAssociatedTags.
     */
    public static final String MO_ID = "MOID";
    public static final String NAME = "Name";
    public static final String STATUS = "Status";
    public static final String SUMMARY = "Summary";
    public static final String ASSOCIATED_TAGS = "AssociatedTags";
    
    /**
     * No constructor sets this, so it stays 0 until setDeviceId is called.
     */
    private int deviceId;
    
    public OperationJobMO getOperationJob() {
        return operationJob;
    }
    public void setOperationJob(OperationJobMO operationJob) {
        this.operationJob = operationJob;
    }

    private String name;
    /**
     * Stays null until setOperationJob is called; no constructor fills it.
     */
    private OperationJobMO operationJob = null;
    private String status;
    private String summary;
    private String associatedTags;

    public OperationJobDeviceMO() {
    }

    public OperationJobDeviceMO(String name, String status, String summary) {
        this.name = name;
        this.status = status;
        this.summary = summary;
    }
    
    public OperationJobDeviceMO(String name, String status, String summary, String associatedTags) {
        this.name = name;
        this.status = status;
        this.summary = summary;
        this.associatedTags = associatedTags;
    }

    @Filterable(entityAttrName = "name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

   @Filterable(entityAttrName = "status")
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Filterable(entityAttrName = "summary")
    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
	
    /**
     * The filter attribute is "tags", although the property is associatedTags.
     */
    @Filterable(entityAttrName = "tags")
	public String getAssociatedTags() {
		return associatedTags;
	}
	public void setAssociatedTags(String associatedTags) {
		this.associatedTags = associatedTags;
	}

    /**
     * moid starts null, while level2Desc below starts as an empty string.
     */
    private String moid = null;
    public String getMOID() {
        return moid;
    }
    public void setMOID(String moid) {
        this.moid = moid;
    }
    
    /**
     * Returns getName(), which is null when the no-argument constructor was used and no name was
     * set.
     */
    @Override
    public String getAuditDetail()
    {
        return getName();
    }
    
    private String level2Desc = "";
    public String getLevel2Desc() {
        return level2Desc;
    }
    public void setLevel2Desc(String desc) {
        this.level2Desc = desc;
    }
}

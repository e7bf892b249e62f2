/*
 * Result row for one device in a delete-devices job: host name, IP, device id, a success or
 * failure status with a reason, and identifiers for entity mapping. The class carries a
 * @JmpNotification destination and several getters carry @Sortable attribute names.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification(destination="topic/CEMSDatabaseChange")
public class DeleteDeviceResult extends JobResultObj {
	String hostname;
	String ip;
	DeleteDeviceStatusEnum DeleteDeviceStatus;  	
	String DeleteFailReason;
	int deviceId;
	
	/**
	 * toString gives the display name, e.g. FAILED becomes "Failed".
	 */
	public static enum DeleteDeviceStatusEnum {
		FAILED("Failed"), SUCCESS("Success");

		private final String name;

		DeleteDeviceStatusEnum(String name) {
			this.name = name;
		}

		public String toString() {
			return this.name;
		}
	}

    @Sortable(entityAttrName="hostname")
	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

    @Sortable(entityAttrName="ip")
    public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public DeleteDeviceStatusEnum getDeleteDeviceStatus() {
		return DeleteDeviceStatus;
	}

	public void setDeleteDeviceStatus(DeleteDeviceStatusEnum DeleteDeviceStatus) {
		this.DeleteDeviceStatus = DeleteDeviceStatus;
	}
	
    /**
     * Gives an empty string instead of null when no status has been set.
     */
    @Sortable(entityAttrName="DeleteDeviceStatus")
	public String getDeleteDeviceStatusName() {
		if (this.DeleteDeviceStatus == null)
			return "";
		else
			return this.DeleteDeviceStatus.toString();
	}
	
    @Sortable(entityAttrName="DeleteFailReason")
	public String getDeleteFailReason() {
		return DeleteFailReason;
	}

	/**
	 * Each newline becomes <br>, so "timeout\nretry" is stored as "timeout<br>retry"; a null
	 * reason stays null.
	 */
	public void setDeleteFailReason(String DeleteFailReason) {
		this.DeleteFailReason = DeleteFailReason;
		this.DeleteFailReason = convertToHTML(this.DeleteFailReason);
	}

    @Sortable(entityAttrName="deviceId")
	public int getDeviceId() {
		return this.deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

    private String moid = null;
    private UniqueExternalID uuid;

    public void setMOID(String moid) {
        this.moid = moid;
    }

    public String getMOID() {
        return moid;
    }

    public void setUUID(UniqueExternalID uuid){
    	this.uuid = uuid;
    }

    /**
     * Builds a new one-element list on each call; it holds null if setUUID was never called.
     */
    public Collection<UniqueExternalID> getMappedEntityID(){
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(uuid);
        return us;
    }
    
    private String convertToHTML(String message){
    	if(message == null){
    		return null;
    	}
		message = message.replaceAll("\n", "<br>");
		return message;
    }

    private net.jalnero.jmp.cmp.deviceManager.DeviceDO device;
    public net.jalnero.jmp.cmp.deviceManager.DeviceDO getDevice() { return device; }
    public void setDevice(net.jalnero.jmp.cmp.deviceManager.DeviceDO device) { this.device = device; }
}

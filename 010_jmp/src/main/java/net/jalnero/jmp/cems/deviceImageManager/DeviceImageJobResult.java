/*
 * Carries the outcome of one device image job for one image: which image, whether it was added or
 * deleted, its status and any failure text, on top of the job result fields inherited from
 * JobResultObj. Status and action are enums whose toString returns a fixed label, and the sortable
 * status name getter exposes that label. Failure text is stored with line breaks turned into HTML
 * breaks. A single external ID can be set and read back as a one-element collection.
 */
package net.jalnero.jmp.cems.deviceImageManager;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class DeviceImageJobResult extends JobResultObj
{

	/**
	 * toString returns the label passed to the constructor, so INPROGRESS prints as "Inprogress"
	 * rather than as its constant name.
	 */
	public enum DeviceImageStatusEnum
	{
		FAILED("Failed"),
		SUCCESS("Success"),
		INPROGRESS("Inprogress");
		
		private final String name;
		
		private DeviceImageStatusEnum(String name) {
			this.name = name;
		}
		
		@Override
		public String toString(){
			return name;
		}
	}
	
	
	public enum ActionTypeEnum
	{
		AddImage("AddImage"),
		DeleteImage("DeleteImage");
		
		private final String name;
		
		private ActionTypeEnum(String name) {
			this.name = name;
		}
		
		@Override
		public String toString(){
			return name;
		}
	}
	
	
	String deviceImageID;
    String deviceImageFileName;
    ActionTypeEnum actionType;
    DeviceImageStatusEnum deviceImageStatus;
    String failReason;
    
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

    public ActionTypeEnum getActionType() {
    	return actionType;
    }

    public void setActionType(ActionTypeEnum actionType) {
    	this.actionType = actionType;
    }

    public DeviceImageStatusEnum getDeviceImageStatus() {
        return deviceImageStatus;
    }
    
    public void setDeviceImageStatus(DeviceImageStatusEnum deviceImageStatus) {
    	this.deviceImageStatus = deviceImageStatus;
    }

    @Sortable(entityAttrName="deviceImageStatus")
    public String getDeviceImageStatusName() {
        // With no status set this returns an empty string instead of calling toString on null, so
        // callers get "" rather than a NullPointerException.
        if (deviceImageStatus == null)
        {
            return "";
        }
        return deviceImageStatus.toString();
    }
    
    @Sortable(entityAttrName="failReason")
    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        // The text is converted on the way in, so setting "disk\nfull" makes getFailReason return
        // "disk<br>full"; null stays null.
        this.failReason = convertToHTML(failReason);
    }
    

    private String moid = null;
    private UniqueExternalID uuid;

    public void setMOID(String moid)
    {
        this.moid = moid;
    }

    public String getMOID()
    {
        return moid;
    }
    
    public void setUUID(UniqueExternalID uuid) {
        this.uuid = uuid;
    }

    public Collection<UniqueExternalID> getMappedEntityID() {
        // Builds a new list on each call with exactly one entry, which is null if setUUID was
        // never called.
        Collection <UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(uuid);
        return us;
    }
    
    private String convertToHTML(String message){
    	if (message == null)
    		return null;
    	else
    		message = message.replaceAll("\n", "<br>");
    	
    	return message;
    }
}

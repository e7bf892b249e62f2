/*
 * Carries one add-instance record between layers: its name, description, job id, device count, a
 * device id list, its per-device units and an moid string.
 */
package net.jalnero.jmp.cems.addDeployedDevices.managedObject;

import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

/**
 * Tags the class with a notification destination name for the framework; nothing in this class
 * sends a notification itself.
 */
@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class AddInstanceMO extends AbstractManagedObject{

	private String moid = null;
	private String name = null;
	private String description = null;
	/**
	 * Held as one opaque string; nothing here parses it or checks it against deviceUnits or
	 * numDevices.
	 */
	private String deviceIDList = null;
	private int jobID;
	/**
	 * Set on its own through setNumDevices, so it need not equal the size of deviceUnits.
	 */
	private int numDevices;
	private Collection<AddInstanceDeviceUnitMO> deviceUnits;
	/**
	 * The same path for every instance; getDefaultImageName returns it unchanged.
	 */
	private static final String DEFAULT_IMAGE_NAME="/images/Multiple_Devices_Deployed_265x315.png";
	
    public int getJobID()
    {
        return jobID;
    }

    public void setJobID(int jobID)
    {
        this.jobID = jobID;
    }

	/**
	 * The paging annotations tie filtering and sorting on this property to the name attribute of
	 * AddInstanceEntity; getDescription follows the same pattern with the description attribute.
	 */
	@Filterable(entityClassName = "AddInstanceEntity", 
			entityAttrName = "name")
	@Sortable(entityClassName = "AddInstanceEntity", 
			entityAttrName = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumDevices() {
		return numDevices;
	}

	public void setNumDevices(int value) {
		this.numDevices = value;
	}
	
	@Filterable(entityClassName = "AddInstanceEntity", 
			entityAttrName = "description")
	@Sortable(entityClassName = "AddInstanceEntity", 
			entityAttrName = "description")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMOID(String moid) {
		this.moid = moid;
	}

	public String getMOID(){
		return moid;
	}

	/**
	 * Stores the caller's collection reference, so later changes made through either side are
	 * shared.
	 */
	public void setDeviceUnits(Collection<AddInstanceDeviceUnitMO> deviceUnits){
		this.deviceUnits = deviceUnits;
	}

	public Collection<AddInstanceDeviceUnitMO> getDeviceUnits(){return deviceUnits;}

	public String getDefaultImageName(){
		return DEFAULT_IMAGE_NAME;
	};

    public void setDeviceIDList(String deviceIDList) { this.deviceIDList = deviceIDList; }

    public String getDeviceIDList() { return deviceIDList; }

    /**
     * Wraps the job id in an HTML span. For jobID 42 it returns "<span style='color: yellow;'> Job
     * ID: 42</span>", and a job id that was never set shows as 0.
     */
    public String getLevel2Desc() {
        String l2desc = "<span style='color: yellow;'> Job ID: " + getJobID() + "</span>";
        return l2desc;
    }

}

/*
 * Serializable record of one piece of equipment. It holds identity values (name, display name,
 * MOID, external ID, device id, path), details of the installed item (object types, model, part,
 * serial and vendor numbers, version, description, manufacturer), a status string and a list of
 * physical termination points. All state is plain fields read and written through getters and
 * setters. The PTP list is created on the first add. The class-level annotation names a
 * notification destination, and the @XmlElement getters give the XML element names used when the
 * object is bound to XML.
 */
package net.jalnero.jmp.cems.inventory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlElement;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification(destination = "topic/DbChangeNotification/CEMS")
public class Equipment extends AbstractManagedObject implements Serializable {
    /**
     * The fixed serialVersionUID keeps streams written by earlier builds readable; changing it
     * makes deserialization of those streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 3796755259828836519L;
    /**
     * name starts as null, but compStatus starts as an empty string, so getCompStatus returns ""
     * rather than null until setCompStatus is called.
     */
    private String name = null;
    private String compStatus = "";

    @XmlElement(name = "name")
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    
    private String displayName=null;
    @XmlElement(name="displayName")
    public String getDisplayName() {
    	return this.displayName;
    }
    public void setDisplayName(final String displayName){
    	this.displayName = displayName;
    }


    private String moid = null;
    private UniqueExternalID uuid;
    private Integer          deviceId;
    private String           path;
    /**
     * Stays null until the first addPtp, so getPtps can return null. It hands out the field's own
     * list, so changes made through the returned collection show up here.
     */
    private Collection<PhysicalTerminationPoint> ptps;
    private Collection<Equipment> supportingEquipments;
    private Collection<Equipment> supportedEquipments;
    private String expectedEquipmentObjectType;
    private String installedEquipmentObjectType;
    private String installedModel;
    private String installedPartNumber;
    private String installedSerialNumber;
    private String installedVersion;
    private String installedDescription;
    private String manufacturer;

    public Integer getDeviceId() { return this.deviceId; }
    public void setDeviceId(Integer deviceId) { this.deviceId = deviceId; }

    public String getPath() { return this.path; }
    public void setPath(String path) { this.path = path; }

    public Collection<PhysicalTerminationPoint> getPtps() { return ptps; }
    /**
     * Creates the ArrayList on first use. Because it is a list, adding the same PTP twice stores
     * it twice.
     */
    public void addPtp(PhysicalTerminationPoint ptp) { 
        if (ptps == null) ptps = new ArrayList<PhysicalTerminationPoint>();
        ptps.add(ptp); 
    }
    /**
     * Does nothing when no PTP was ever added. Collection.remove drops only the first element
     * equal to ptp.
     */
    public void removePtp(PhysicalTerminationPoint ptp) { 
        if (ptps != null)
            ptps.remove(ptp);
    }
    /**
     * Empties the existing list without discarding it, so after at least one add, getPtps returns
     * an empty list rather than null.
     */
    public void clearAllPtps() {
        if (ptps != null) 
            ptps.clear();
    }

    public Collection<Equipment> getSupportingEquipments() { return supportingEquipments; } 
    public Collection<Equipment> getSupportedEquipments() { return supportedEquipments; } 

    public String getExpectedEquipmentObjectType() { return this.expectedEquipmentObjectType; }
    public void   setExpectedEquipmentObjectType(String expectedEquipmentObjTypeStr) {
        this.expectedEquipmentObjectType = expectedEquipmentObjTypeStr;
    }

	@XmlElement(name="installedEquipmentObjectType")
	public String getInstalledEquipmentObjectType() {
		return installedEquipmentObjectType;
	}
	public void setInstalledEquipmentObjectType(
			String installedEquipmentObjectType) {
		this.installedEquipmentObjectType = installedEquipmentObjectType;
	}

	@XmlElement(name="installedModel")
    public String getInstalledModel() { return this.installedModel; }
    public void   setInstalledModel(String installedModelStr) {
        this.installedModel = installedModelStr;
    }

	@XmlElement(name="installedPartNumber")
    public String getInstalledPartNumber() { return this.installedPartNumber; }
    public void   setInstalledPartNumber(String installedPartNumber) {
        this.installedPartNumber = installedPartNumber;
    }

	@XmlElement(name="installedSerialNumber")
    public String getInstalledSerialNumber() { return this.installedSerialNumber; }
    public void   setInstalledSerialNumber(String installedEquipmentStr) {
        this.installedSerialNumber= installedEquipmentStr;
    }

	@XmlElement(name="installedVersion")
    public String getInstalledVersion() { return this.installedVersion; }
    public void   setInstalledVersion(String installedVersionStr) {
        this.installedVersion = installedVersionStr;
    }

	@XmlElement(name="installedDescription")
    public String getInstalledDescription() { return this.installedDescription; }
    public void   setInstalledDescription(String installedDescriptionStr) {
        this.installedDescription = installedDescriptionStr;
    }

    public String getManufacturer() { return this.manufacturer; }
    public void   setManufacturer(String manufacturerStr) {
        this.manufacturer = manufacturerStr;
    }

    public String getMOID() { return this.moid; }
    public void setMOID(String moidStr) { this.moid = moidStr;}

    /**
     * Builds a new one-element list on every call. It always has size 1, even before setUUID is
     * called, when it is [null].
     */
    public Collection<UniqueExternalID> getMappedEntityID() { 
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>(); 
        us.add(uuid);
        return us;
    }
    public void setUUID(UniqueExternalID uuidVal) { this.uuid = uuidVal; }

    /**
     * The XML element is named "status" although the property is compStatus; renaming the element
     * changes the XML form of the object.
     */
    @XmlElement(name="status")
    public String getCompStatus() { return this.compStatus;}
    public void setCompStatus(String compStatus) { this.compStatus = compStatus; }

    private String installedVendorPartNumber;
    public String getInstalledVendorPartNumber() { return installedVendorPartNumber; }
    public void setInstalledVendorPartNumber(String installedVendorPartNumber) { this.installedVendorPartNumber = installedVendorPartNumber; }

    private String installedVendorMaterialNumber;
    public String getInstalledVendorMaterialNumber() { return installedVendorMaterialNumber; }
    public void setInstalledVendorMaterialNumber(String installedVendorMaterialNumber) { this.installedVendorMaterialNumber = installedVendorMaterialNumber; }
}

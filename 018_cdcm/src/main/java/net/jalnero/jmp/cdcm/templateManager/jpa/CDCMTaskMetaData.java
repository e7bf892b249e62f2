/*
 * Describes a task by name, together with the minimum OS version as major and minor numbers, the
 * device family group and device model group it applies to, and the model loader it belongs to.
 * Both groups are mandatory and are written to XML as references to their ids rather than nested
 * copies.
 */
package net.jalnero.jmp.cdcm.templateManager.jpa;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name="CDCMTaskMetaData")
public class CDCMTaskMetaData extends OptimisticEntity {

    /**
     * Serves as the XML id, so it must be unique among the objects referenced in one document.
     */
    @XmlID
    private String name;

    @Basic
    int minOSVersionMajor;

    @Basic
    int minOSVersionMinor;

    /**
     * optional = false requires a family group before flush. Persist and merge cascade to it, so a
     * new group is saved along with the task.
     */
    @ManyToOne(cascade = {CascadeType.MERGE, CascadeType.PERSIST},
    		   optional = false )
    private CDCMDeviceFamilyGroup deviceFamilyGroup;

    @ManyToOne(cascade = {CascadeType.MERGE, CascadeType.PERSIST},
    		   optional = false )
    private CDCMDeviceModelGroup deviceModelGroup;

    @ManyToOne
    private CDCMDeviceModelLoader taskloader ;
    /**
     * @return The name of this object.
     */
    @Override
	public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }



    public int getMinOSVersionMajor() {
		return minOSVersionMajor;
	}

	public void setMinOSVersionMajor(int minOSVersionMajor) {
		this.minOSVersionMajor = minOSVersionMajor;
	}

	public int getMinOSVersionMinor() {
		return minOSVersionMinor;
	}

	public void setMinOSVersionMinor(int minOSVersionMinor) {
		this.minOSVersionMinor = minOSVersionMinor;
	}



    @XmlIDREF
    public CDCMDeviceFamilyGroup getDeviceFamilyGroup() {
		return deviceFamilyGroup;
	}

	public void setDeviceFamilyGroup(CDCMDeviceFamilyGroup deviceFamilyGroup) {
		this.deviceFamilyGroup = deviceFamilyGroup;
	}

    @XmlIDREF
    public CDCMDeviceModelGroup getDeviceModelGroup() {
		return deviceModelGroup;
	}

	public void setDeviceModelGroup(CDCMDeviceModelGroup deviceModelGroup) {
		this.deviceModelGroup = deviceModelGroup;
	}

    public CDCMDeviceModelLoader getTaskLoader() {
		return taskloader;
	}

	public void setTaskLoader(CDCMDeviceModelLoader taskloader) {
		this.taskloader = taskloader;
	}
}

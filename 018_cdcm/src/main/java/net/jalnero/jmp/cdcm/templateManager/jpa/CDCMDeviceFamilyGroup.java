/*
 * Stores a named group of device families tied to the CDCMDeviceModelLoader that loaded it, with
 * the name serving as its XML ID.
 */
package net.jalnero.jmp.cdcm.templateManager.jpa;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlID;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "CDCMDeviceFamilyGroup")
public class CDCMDeviceFamilyGroup extends OptimisticEntity {

    @XmlID
    private String name;

    /**
     * Held in a join table with a persist-only cascade: persisting a group saves new families with
     * it, while merge and remove leave the families untouched.
     */
    @ManyToMany(cascade = {CascadeType.PERSIST})
    private Collection<CDCMDeviceFamily> families;

    /**
     * Owning side of the loader's deviceFamilyGroups, which is matched to this field by its name.
     */
    @ManyToOne
    private CDCMDeviceModelLoader familygrouploader;

    @Override
    public String getName() {
        return name;
    }

    public void setDeviceFamilyGroupName(String deviceFamilyGroupName) {
        this.name = deviceFamilyGroupName;
    }

    public Collection<CDCMDeviceFamily> getFamilies() {
        return families;
    }

    public void setFamilies(Collection<CDCMDeviceFamily> familygroups) {
        this.families = familygroups;
    }

    public CDCMDeviceModelLoader getFamilyLoader() {
        return familygrouploader;
    }

    public void setFamilyLoader(CDCMDeviceModelLoader familygrouploader) {
        this.familygrouploader = familygrouploader;
    }
}

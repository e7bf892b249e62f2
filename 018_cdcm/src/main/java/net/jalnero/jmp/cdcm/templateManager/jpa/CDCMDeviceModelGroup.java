/*
 * Stores a named group of device model group members, linked to the loader that produced it, with
 * the name acting as the XML ID.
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
@Table(name = "CDCMDeviceModelGroup")
public class CDCMDeviceModelGroup extends OptimisticEntity {

    @XmlID
    private String name;

    /**
     * Kept in a join table with a persist-only cascade: persisting the group saves new members,
     * but merge and remove do not reach them.
     */
    @ManyToMany(cascade = {CascadeType.PERSIST})
    private Collection<CDCMDeviceModelGroupMember> models;

    /**
     * Owning side of the loader's deviceModelGroups collection, so this field alone decides which
     * loader the group is stored under.
     */
    @ManyToOne
    private CDCMDeviceModelLoader grouploader;

    @Override
    public String getName() {
        return name;
    }

    public void setDeviceModelGroupName(String deviceModelGroupName) {
        this.name = deviceModelGroupName;
    }

    public Collection<CDCMDeviceModelGroupMember> getModels() {
        return models;
    }

    public void setModels(Collection<CDCMDeviceModelGroupMember> models) {
        this.models = models;
    }

    public CDCMDeviceModelLoader getGroupLoader() {
        return grouploader;
    }

    public void setGroupLoader(CDCMDeviceModelLoader grouploader) {
        this.grouploader = grouploader;
    }
}

/*
 * Anchors one named load of device metadata, gathering the models, model groups, group members,
 * families, family groups and task metadata that point back to it. Every collection here is the
 * inverse side: each child's own loader field is what the database stores, so a child joins a
 * loader only once that field is set, and these lists mirror it only after a reload or a manual
 * update. No cascade is declared, so each child must be persisted on its own.
 */
package net.jalnero.jmp.cdcm.templateManager.jpa;

import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * Marked as the JAXB root so a loader and its children can be marshalled as one document, where
 * the children's names serve as XML IDs.
 */
@Entity
@XmlRootElement
@Table(name = "CDCMDeviceModelLoader")
public class CDCMDeviceModelLoader extends OptimisticEntity {

    @Basic
    private String loaderName;

    /**
     * Each mappedBy value must exactly match the field name in the child class: loader,
     * grouploader, groupmemberloader, familyloader, familygrouploader and taskloader. Renaming
     * either side breaks the mapping.
     */
    @OneToMany(mappedBy = "loader")
    private Collection<CDCMDeviceModel> deviceModels;

    @OneToMany(mappedBy = "grouploader")
    private Collection<CDCMDeviceModelGroup> deviceModelGroups;

    @OneToMany(mappedBy = "groupmemberloader")
    private Collection<CDCMDeviceModelGroupMember> deviceModelGroupMembers;

    @OneToMany(mappedBy = "familyloader")
    private Collection<CDCMDeviceFamily> deviceFamilies;

    @OneToMany(mappedBy = "familygrouploader")
    private Collection<CDCMDeviceFamilyGroup> deviceFamilyGroups;

    @OneToMany(mappedBy = "taskloader")
    private Collection<CDCMTaskMetaData> taskMetaData;

    public String getLoaderName() {
        return loaderName;
    }

    public void setLoaderName(String loaderName) {
        this.loaderName = loaderName;
    }

    public Collection<CDCMDeviceModel> getDeviceModels() {
        return deviceModels;
    }

    public void setDeviceModels(Collection<CDCMDeviceModel> deviceModels) {
        this.deviceModels = deviceModels;
    }

    public Collection<CDCMDeviceModelGroup> getDeviceModelGroups() {
        return deviceModelGroups;
    }

    public void setDeviceModelGroups(Collection<CDCMDeviceModelGroup> deviceModelGroups) {
        this.deviceModelGroups = deviceModelGroups;
    }

    public Collection<CDCMDeviceModelGroupMember> getDeviceModelGroupMembers() {
        return deviceModelGroupMembers;
    }

    public void setDeviceModelGroupMembers(Collection<CDCMDeviceModelGroupMember> deviceModelGroupMembers) {
        this.deviceModelGroupMembers = deviceModelGroupMembers;
    }

    public Collection<CDCMDeviceFamily> getDeviceFamilies() {
        return deviceFamilies;
    }

    public void setDeviceFamilies(Collection<CDCMDeviceFamily> deviceFamilies) {
        this.deviceFamilies = deviceFamilies;
    }

    public Collection<CDCMDeviceFamilyGroup> getDeviceFamilyGroups() {
        return deviceFamilyGroups;
    }

    public void setDeviceFamilyGroups(Collection<CDCMDeviceFamilyGroup> deviceFamilyGroups) {
        this.deviceFamilyGroups = deviceFamilyGroups;
    }

    public Collection<CDCMTaskMetaData> getTaskMetaData() {
        return taskMetaData;
    }

    public void setTaskMetaData(Collection<CDCMTaskMetaData> taskMetaData) {
        this.taskMetaData = taskMetaData;
    }
}

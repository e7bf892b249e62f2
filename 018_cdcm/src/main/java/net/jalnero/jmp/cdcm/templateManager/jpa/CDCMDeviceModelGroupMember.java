/*
 * Stores one named member for device model groups, tied to the loader that produced it, with the
 * name as its XML ID.
 */
package net.jalnero.jmp.cdcm.templateManager.jpa;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlID;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "CDCMDeviceModelGroupMember")
public class CDCMDeviceModelGroupMember extends OptimisticEntity {

    @XmlID
    private String name;

    @ManyToOne
    private CDCMDeviceModelLoader groupmemberloader;

    @Override
    public String getName() {
        return name;
    }

    public void setDeviceModelGroupMemberName(String deviceModelGroupMemberName) {
        this.name = deviceModelGroupMemberName;
    }

    public CDCMDeviceModelLoader getGroupMemberLoader() {
        return groupmemberloader;
    }

    /**
     * Writes groupmemberloader, the field getGroupMemberLoader reads and the loader's
     * deviceModelGroupMembers mapping follows.
     */
    public void setGroupLoader(CDCMDeviceModelLoader grouploader) {
        this.groupmemberloader = grouploader;
    }
}

/*
 * JPA entity that holds a single VLAN pool profile name. Rows are reached only through an
 * interface role assignment's selectableVlanPoolProfiles set and carry no link back to it.
 */
package net.jalnero.jmp.provisioning.jpa.prestaging;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "PreStageJobResultVlanPoolProfile")
@ManagedObject(value = "net.jalnero.jmp.provisioning.networkinventory.PreStageDevice", createMetadata = false)
public class PreStageJobResultVlanPoolProfileEntity extends OptimisticEntity {
    @Basic
    String vlanPoolProfile;

    public String getVlanPoolProfile() {
        return vlanPoolProfile;
    }

    public void setVlanPoolProfile(String oName) {
        vlanPoolProfile = oName;
    }

}

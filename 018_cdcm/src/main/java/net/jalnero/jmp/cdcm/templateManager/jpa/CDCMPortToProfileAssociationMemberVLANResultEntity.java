/*
 * Records one member VLAN value within a port's provisioning result, matching
 * CDCMPortToProfileAssociationMemberVLAN on the job result side.
 */
package net.jalnero.jmp.cdcm.templateManager.jpa;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import net.jalnero.jmp.jpa.OptimisticJobResultEntity;

@Entity
@Table(name = "CDCMPortToProfileAssociationMemberVLANResultEntity")
public class CDCMPortToProfileAssociationMemberVLANResultEntity extends OptimisticJobResultEntity {

    private String vlan;

    /**
     * Required: each VLAN result must belong to a port result, and merge and persist cascade to
     * that port result.
     */
    @ManyToOne(cascade = {CascadeType.MERGE, CascadeType.PERSIST}, optional = false)
    private CDCMPortToProfileAssociationResultEntity port;

    public String getVlan() {
        return vlan;
    }

    public void setVlan(String vlan) {
        this.vlan = vlan;
    }

    public CDCMPortToProfileAssociationResultEntity getPort() {
        return port;
    }

    public void setPort(CDCMPortToProfileAssociationResultEntity port) {
        this.port = port;
    }
}

/*
 * Stores one member VLAN value, kept as text, for the port association that owns it.
 */
package net.jalnero.jmp.cdcm.templateManager.jpa;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "CDCMPortToProfileAssociationMemberVLAN")
public class CDCMPortToProfileAssociationMemberVLAN extends OptimisticEntity {

    /**
     * Has no annotation but is still a persistent column by JPA default.
     */
    private String vlan;

    /**
     * Required link to the owning port; the port's memberVlans list is mapped by this field.
     */
    @ManyToOne(cascade = {CascadeType.MERGE, CascadeType.PERSIST}, optional = false)
    private CDCMPortToProfileAssociation port;


    public String getVlan() {
        return vlan;
    }

    public void setVlan(String vlan) {
        this.vlan = vlan;
    }

    public CDCMPortToProfileAssociation getPort() {
        return port;
    }

    public void setPort(CDCMPortToProfileAssociation port) {
        this.port = port;
    }
}

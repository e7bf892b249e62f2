/*
 * Persists one interface's membership in a VLAN, unique per interface name, VLAN name and device
 * name. beforeUnmarshal links the parent VLAN and copies two values into plain columns: the VLAN's
 * current name, and the device name from the custom parameters.
 */
package net.jalnero.jmp.cems.shared.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.metadata.JaxbCustomParms;

@Entity
@Table(name="VLANMemberInterface", uniqueConstraints =
    @UniqueConstraint(columnNames={"name", "vlanName", "deviceName"}))
public class VLANMemberInterfaceEntity extends CommonResourceInfoEntity {
    @XmlTransient
    @Column(columnDefinition="VARCHAR(255) COLLATE utf8_bin")
    private String deviceName;

    @XmlTransient
    @Column(columnDefinition="VARCHAR(255) COLLATE utf8_bin")
    private String vlanName;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getVlanName() {
        return vlanName;
    }

    public void setVlanName(String vlanName) {
        this.vlanName = vlanName;
    }

    // With optional=false, a member must have its VLAN set before it is persisted.
    @ManyToOne(fetch = FetchType.LAZY, optional=false)
    private VLANEntity vlan;

    public VLANEntity getVlan() {
        return vlan;
    }

    public void setVlan(VLANEntity vlan) {
        this.vlan = vlan;
    }

    @Override
    public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
         setVlan((VLANEntity) parent);
         setDeviceName(custom.getDeviceName());
         // Copies the name as it is at this moment, so renaming the VLAN later does not change
         // vlanName.
         setVlanName(((VLANEntity) parent).getName());
    }
}

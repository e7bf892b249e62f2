/*
 * Stores the profile settings applied to one named port of a device: voice VLAN, native VLAN, IP
 * address as text, and the member VLAN rows it owns. getOwner reports the device, just as
 * CDCMDevice reports its application, so ownership chains from application to device to port.
 */
package net.jalnero.jmp.cdcm.templateManager.jpa;

import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "CDCMPortToProfileAssociation")
public class CDCMPortToProfileAssociation extends OptimisticEntity {

    /**
     * Required: a port association cannot exist without its device, and merge and persist pass
     * through to the device.
     */
    @ManyToOne(cascade = {CascadeType.MERGE, CascadeType.PERSIST}, optional = false)
    private CDCMDevice device;

    @Basic
    private String portName;

    @Basic
    private String voiceVlan;

    @Basic
    private String nativeVlan;

    @Basic
    private String ipAddress;

    /**
     * Cascades every operation, so saving or deleting a port does the same to its member VLAN
     * rows.
     */
    @OneToMany(cascade = {CascadeType.ALL}, mappedBy = "port")
    private Collection<CDCMPortToProfileAssociationMemberVLAN> memberVlans;

    public CDCMDevice getDevice() {
        return device;
    }

    public void setDevice(CDCMDevice device) {
        this.device = device;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getVoiceVlan() {
        return voiceVlan;
    }

    public void setVoiceVlan(String voiceVlan) {
        this.voiceVlan = voiceVlan;
    }

    public String getNativeVlan() {
        return nativeVlan;
    }

    public void setNativeVlan(String nativeVlan) {
        this.nativeVlan = nativeVlan;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public Collection<CDCMPortToProfileAssociationMemberVLAN> getMemberVlans() {
        return memberVlans;
    }

    public void setMemberVlans(Collection<CDCMPortToProfileAssociationMemberVLAN> memberVlans) {
        this.memberVlans = memberVlans;
    }

    @Override
    public CDCMDevice getOwner() {
        return device;
    }
}

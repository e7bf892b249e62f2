/*
 * Persists one port's outcome within a port-profile provisioning job result. It stores the port
 * name, the profile applied to it, and its voice VLAN, native VLAN and IP address as strings, plus
 * its member VLANs. Each row belongs to exactly one CDCMPortProfileProvisioningResultEntity
 * through the device link and owns its member VLAN rows through their port field; job bookkeeping
 * comes from OptimisticJobResultEntity.
 */
package net.jalnero.jmp.cdcm.templateManager.jpa;

import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import net.jalnero.jmp.jpa.OptimisticJobResultEntity;

@Entity
@Table(name = "CDCMPortToProfileAssociationResultEntity")
public class CDCMPortToProfileAssociationResultEntity extends OptimisticJobResultEntity {

    @Basic
    private String portName;

    @Basic
    private String profileName;

    @Basic
    private String voiceVlan;

    @Basic
    private String nativeVlan;

    @Basic
    private String ipAddress;

    /**
     * optional = false means a port cannot be flushed without a device. Persist and merge cascade
     * to that device, so a new device result can be saved through its first port.
     */
    @ManyToOne(cascade = {CascadeType.MERGE, CascadeType.PERSIST}, optional = false)
    private CDCMPortProfileProvisioningResultEntity device;

    /**
     * Inverse side: the member VLAN's port field holds the foreign key, so adding to this
     * collection alone stores no link and each member's port must be set too. Cascade ALL saves,
     * merges and removes members with the port.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy="port")
    private Collection<CDCMPortToProfileAssociationMemberVLANResultEntity> memberVlans;

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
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

    public CDCMPortProfileProvisioningResultEntity getDevice() {
        return device;
    }

    public void setDevice(CDCMPortProfileProvisioningResultEntity device) {
        this.device = device;
    }

    public Collection<CDCMPortToProfileAssociationMemberVLANResultEntity> getMemberVlans() {
        return memberVlans;
    }

    public void setMemberVlans(
            Collection<CDCMPortToProfileAssociationMemberVLANResultEntity> memberVlans) {
        this.memberVlans = memberVlans;
    }
}

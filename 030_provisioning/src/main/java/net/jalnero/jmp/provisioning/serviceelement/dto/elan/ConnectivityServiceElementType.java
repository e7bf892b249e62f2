/*
 * Wraps one connectivity service element, holding one field per role kind, each written as an
 * uppercase-named child element. None is marked required, and nothing here enforces that exactly
 * one role is set, so any number can be present or null and consumers must inspect each getter.
 * When several roles are set, they are written in propOrder order.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.elan;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connectivityServiceElementType", propOrder = {"bgpHubMesh", "bgpSpoke", "bgppe", "ldppe", "ldppeSpoke", "br", "redundantBR", "casbr", "masbr"})
public class ConnectivityServiceElementType implements Serializable {

    @XmlElement(name = "BGPHubMesh")
    protected ConnectivityBGPHubMeshRoleType bgpHubMesh;
    @XmlElement(name = "BGPSpoke")
    protected ConnectivityBGPSpokeRoleType bgpSpoke;
    @XmlElement(name = "BGPPE")
    protected ConnectivityBGPPERoleType bgppe;
    @XmlElement(name = "LDPPE")
    protected ConnectivityLDPPERoleType ldppe;
    @XmlElement(name = "LDPPESpoke")
    protected ConnectivityLDPPESpokeRoleType ldppeSpoke;
    @XmlElement(name = "BR")
    protected ConnectivityBRRoleType br;
    @XmlElement(name = "RedundantBR")
    protected ConnectivityRedundantBRRoleType redundantBR;
    @XmlElement(name = "CASBR")
    protected ConnectivityCASBRRoleType casbr;
    @XmlElement(name = "MASBR")
    protected ConnectivityMASBRRoleType masbr;

    // Accessor names use uppercase acronyms that differ from the field names; under field access
    // JAXB binds the fields, so renaming these methods does not change the XML.
    public ConnectivityBGPHubMeshRoleType getBGPHubMesh() {
        return bgpHubMesh;
    }

    public void setBGPHubMesh(ConnectivityBGPHubMeshRoleType value) {
        this.bgpHubMesh = value;
    }

    public ConnectivityBGPSpokeRoleType getBGPSpoke() {
        return bgpSpoke;
    }

    public void setBGPSpoke(ConnectivityBGPSpokeRoleType value) {
        this.bgpSpoke = value;
    }

    public ConnectivityBGPPERoleType getBGPPE() {
        return bgppe;
    }

    public void setBGPPE(ConnectivityBGPPERoleType value) {
        this.bgppe = value;
    }

    public ConnectivityLDPPERoleType getLDPPE() {
        return ldppe;
    }

    public void setLDPPE(ConnectivityLDPPERoleType value) {
        this.ldppe = value;
    }

    public ConnectivityLDPPESpokeRoleType getLDPPESpoke() {
        return ldppeSpoke;
    }

    public void setLDPPESpoke(ConnectivityLDPPESpokeRoleType value) {
        this.ldppeSpoke = value;
    }

    public ConnectivityBRRoleType getBR() {
        return br;
    }

    public void setBR(ConnectivityBRRoleType value) {
        this.br = value;
    }

    public ConnectivityRedundantBRRoleType getRedundantBR() {
        return redundantBR;
    }

    public void setRedundantBR(ConnectivityRedundantBRRoleType value) {
        this.redundantBR = value;
    }

    public ConnectivityCASBRRoleType getCASBR() {
        return casbr;
    }

    public void setCASBR(ConnectivityCASBRRoleType value) {
        this.casbr = value;
    }

    public ConnectivityMASBRRoleType getMASBR() {
        return masbr;
    }

    public void setMASBR(ConnectivityMASBRRoleType value) {
        this.masbr = value;
    }

}

/*
 * Holds the LDP PE spoke role. It keeps the LDP PE role's name, vpls-id, MAC processing and common
 * options but replaces the neighbor list with a single mesh group. Fields bind to XML directly,
 * with child order fixed by propOrder, and every accessor simply stores or returns its field
 * without checks.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.elan;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.StringAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.UnsignedIntAttributeType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connectivityLDPPESpokeRoleType", propOrder = {"name", "vplsId", "macProcessing", "meshGroup", "common"})
public class ConnectivityLDPPESpokeRoleType implements Serializable {

    @XmlElement(required = true)
    protected StringAttributeType name;
    // required = true only affects a generated schema; the setter below accepts null and the
    // getter can return it.
    @XmlElement(name = "vpls-id", required = true)
    protected UnsignedIntAttributeType vplsId;
    @XmlElement(name = "mac-processing")
    protected MacProcessingType macProcessing;
    // Unlike the CASBR and MASBR roles, meshGroup carries no required flag here, so the element
    // may be absent and the getter may return null.
    protected MeshGroupType meshGroup;
    protected ConnectivityCommonType common;

    public StringAttributeType getName() {
        return name;
    }

    public void setName(StringAttributeType value) {
        this.name = value;
    }

    public UnsignedIntAttributeType getVplsId() {
        return vplsId;
    }

    public void setVplsId(UnsignedIntAttributeType value) {
        this.vplsId = value;
    }

    public MacProcessingType getMacProcessing() {
        return macProcessing;
    }

    public void setMacProcessing(MacProcessingType value) {
        this.macProcessing = value;
    }

    public MeshGroupType getMeshGroup() {
        return meshGroup;
    }

    public void setMeshGroup(MeshGroupType value) {
        this.meshGroup = value;
    }

    public ConnectivityCommonType getCommon() {
        return common;
    }

    public void setCommon(ConnectivityCommonType value) {
        this.common = value;
    }

}

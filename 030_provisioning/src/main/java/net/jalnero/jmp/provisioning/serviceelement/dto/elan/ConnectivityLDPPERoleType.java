/*
 * Holds the LDP PE connectivity role as a JAXB bean bound by field: a name and vpls-id, optional
 * MAC processing, a repeated neighbor element and the shared common options. Getters and setters
 * pass values straight through with no checks, so an instance can hold nulls even for elements
 * marked required.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.elan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.StringAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.UnsignedIntAttributeType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connectivityLDPPERoleType", propOrder = {"name", "vplsId", "macProcessing", "neighbor", "common"})
public class ConnectivityLDPPERoleType implements Serializable {

    @XmlElement(required = true)
    protected StringAttributeType name;
    @XmlElement(name = "vpls-id", required = true)
    protected UnsignedIntAttributeType vplsId;
    @XmlElement(name = "mac-processing")
    protected MacProcessingType macProcessing;
    // With no annotation, each list entry is written as its own neighbor element, in list order.
    protected List<StringAttributeType> neighbor;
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

    // No setter exists, so callers add neighbors to the live list returned here. It is created
    // empty on first call and never returned as null.
    public List<StringAttributeType> getNeighbor() {
        if (neighbor == null) {
            neighbor = new ArrayList<StringAttributeType>();
        }
        return this.neighbor;
    }

    public ConnectivityCommonType getCommon() {
        return common;
    }

    public void setCommon(ConnectivityCommonType value) {
        this.common = value;
    }

}

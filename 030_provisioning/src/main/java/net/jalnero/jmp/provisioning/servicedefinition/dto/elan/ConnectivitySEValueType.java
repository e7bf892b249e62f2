/*
 * Carries the connectivity service-element settings of a VPLS service: VPLS id, MAC table and
 * learning options, reroute priority, VLAN normalisation and an optional nested
 * BgpConnectivityType. JAXB binds the fields directly and follows propOrder when writing, while
 * the accessors only read and assign fields. An instance is the connectivityServiceElement of
 * ELanVPLSServiceValue.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.elan;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.BooleanAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.StringAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.UnsignedIntAttributeType;

/**
 * No element here is marked required, so every field may be null after unmarshalling. propOrder
 * lists field names, not XML names, which is why it says bgpConnectivity although the element is
 * BGPConnectivity.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connectivitySEValueType", propOrder = { "normalizeVLAN", "vplsId", "macTableSize", "interfaceMacLimit", "macTableAgingTime", "noMacLearning", "macStatistics", "noLocalSwitching", "tunnelServices", "fastReroutePriority", "bgpConnectivity" })
public class ConnectivitySEValueType implements Serializable {

    // Without @XmlElement, the element takes the field name normalizeVLAN.
    protected NormalizedVLANType normalizeVLAN;
    // Hyphenated element names such as vpls-id are mapped explicitly. Dropping a name attribute
    // would change the XML element to the field name and break existing documents.
    @XmlElement(name = "vpls-id")
    protected UnsignedIntAttributeType vplsId;
    @XmlElement(name = "mac-table-size")
    protected UnsignedIntAttributeType macTableSize;
    @XmlElement(name = "interface-mac-limit")
    protected UnsignedIntAttributeType interfaceMacLimit;
    @XmlElement(name = "mac-table-aging-time")
    protected UnsignedIntAttributeType macTableAgingTime;
    @XmlElement(name = "no-mac-learning")
    protected BooleanAttributeType noMacLearning;
    @XmlElement(name = "mac-statistics")
    protected BooleanAttributeType macStatistics;
    @XmlElement(name = "no-local-switching")
    protected BooleanAttributeType noLocalSwitching;
    @XmlElement(name = "tunnel-services")
    protected BooleanAttributeType tunnelServices;
    // The only setting in this type held as a string wrapper; the other fields use unsigned int or
    // boolean wrappers.
    @XmlElement(name = "fast-reroute-priority")
    protected StringAttributeType fastReroutePriority;
    // The upper-case element name BGPConnectivity maps onto a camel-case field. The accessors keep
    // the upper-case spelling, as in getBGPConnectivity.
    @XmlElement(name = "BGPConnectivity")
    protected BgpConnectivityType bgpConnectivity;

    public NormalizedVLANType getNormalizeVLAN() {
        return normalizeVLAN;
    }

    // Stores the reference as given. Null leaves the element out when marshalling.
    public void setNormalizeVLAN(NormalizedVLANType value) {
        this.normalizeVLAN = value;
    }

    public UnsignedIntAttributeType getVplsId() {
        return vplsId;
    }

    public void setVplsId(UnsignedIntAttributeType value) {
        this.vplsId = value;
    }

    public UnsignedIntAttributeType getMacTableSize() {
        return macTableSize;
    }

    public void setMacTableSize(UnsignedIntAttributeType value) {
        this.macTableSize = value;
    }

    public UnsignedIntAttributeType getInterfaceMacLimit() {
        return interfaceMacLimit;
    }

    public void setInterfaceMacLimit(UnsignedIntAttributeType value) {
        this.interfaceMacLimit = value;
    }

    public UnsignedIntAttributeType getMacTableAgingTime() {
        return macTableAgingTime;
    }

    public void setMacTableAgingTime(UnsignedIntAttributeType value) {
        this.macTableAgingTime = value;
    }

    public BooleanAttributeType getNoMacLearning() {
        return noMacLearning;
    }

    public void setNoMacLearning(BooleanAttributeType value) {
        this.noMacLearning = value;
    }

    public BooleanAttributeType getMacStatistics() {
        return macStatistics;
    }

    public void setMacStatistics(BooleanAttributeType value) {
        this.macStatistics = value;
    }

    public BooleanAttributeType getNoLocalSwitching() {
        return noLocalSwitching;
    }

    public void setNoLocalSwitching(BooleanAttributeType value) {
        this.noLocalSwitching = value;
    }

    public BooleanAttributeType getTunnelServices() {
        return tunnelServices;
    }

    public void setTunnelServices(BooleanAttributeType value) {
        this.tunnelServices = value;
    }

    public StringAttributeType getFastReroutePriority() {
        return fastReroutePriority;
    }

    public void setFastReroutePriority(StringAttributeType value) {
        this.fastReroutePriority = value;
    }

    // Returns null when the element was absent, so callers must check before reading nested BGP
    // settings.
    public BgpConnectivityType getBGPConnectivity() {
        return bgpConnectivity;
    }

    public void setBGPConnectivity(BgpConnectivityType value) {
        this.bgpConnectivity = value;
    }

}

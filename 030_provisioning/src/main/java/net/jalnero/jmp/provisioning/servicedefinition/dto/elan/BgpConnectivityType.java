/*
 * Holds BGP connectivity settings for a VPLS service as JAXB-bound fields. Each field is wrapped
 * in a shared attribute type (string, boolean, integer or unsigned int) rather than a bare value.
 * JAXB reads and writes the fields directly, while the plain getters and setters give Java code
 * the same access without any checks. An instance appears as the BGPConnectivity element of
 * ConnectivitySEValueType.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.elan;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.BooleanAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.IntegerAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.StringAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.UnsignedIntAttributeType;

/**
 * FIELD access makes JAXB bind the protected fields, not the accessors. propOrder fixes the
 * element order on marshalling and names fields, so renaming a field without updating it makes
 * JAXB reject the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bgpConnectivityType", propOrder = { "vrfTarget", "routeDistinguisher", "p2MpLSP", "transportLSP", "vrfTableLabel", "labelBlockSize", "siteIdentifier", "automaticSiteId", "sitePreference", "siteRange", "multiHoming" })
public class BgpConnectivityType implements Serializable {

    // Marked required by the schema, but the setter still accepts null. The element name defaults
    // to the field name vrfTarget.
    @XmlElement(required = true)
    protected StringAttributeType vrfTarget;
    // The name attribute maps the hyphenated XML element route-distinguisher onto a camel-case
    // field.
    @XmlElement(name = "route-distinguisher", required = true)
    protected StringAttributeType routeDistinguisher;
    // The element is p2mpLSP while the field is p2MpLSP, so the name attribute bridges the two
    // spellings.
    @XmlElement(name = "p2mpLSP")
    protected StringAttributeType p2MpLSP;
    // Without @XmlElement, the element is named transportLSP after the field and is optional.
    protected StringAttributeType transportLSP;
    @XmlElement(name = "vrf-table-label")
    protected BooleanAttributeType vrfTableLabel;
    @XmlElement(name = "label-block-size")
    protected IntegerAttributeType labelBlockSize;
    // Required, like vrfTarget and routeDistinguisher. The other elements may be absent and then
    // stay null after unmarshalling.
    @XmlElement(name = "site-identifier", required = true)
    protected UnsignedIntAttributeType siteIdentifier;
    @XmlElement(name = "automatic-site-id")
    protected BooleanAttributeType automaticSiteId;
    @XmlElement(name = "site-preference")
    protected UnsignedIntAttributeType sitePreference;
    @XmlElement(name = "site-range")
    protected UnsignedIntAttributeType siteRange;
    @XmlElement(name = "multi-homing")
    protected BooleanAttributeType multiHoming;

    // Returns the stored object itself, or null when the element was absent.
    public StringAttributeType getVrfTarget() {
        return vrfTarget;
    }

    // Assigns without validation. Passing null makes the required element disappear on the next
    // marshal.
    public void setVrfTarget(StringAttributeType value) {
        this.vrfTarget = value;
    }

    public StringAttributeType getRouteDistinguisher() {
        return routeDistinguisher;
    }

    public void setRouteDistinguisher(StringAttributeType value) {
        this.routeDistinguisher = value;
    }

    public StringAttributeType getP2MpLSP() {
        return p2MpLSP;
    }

    public void setP2MpLSP(StringAttributeType value) {
        this.p2MpLSP = value;
    }

    public StringAttributeType getTransportLSP() {
        return transportLSP;
    }

    public void setTransportLSP(StringAttributeType value) {
        this.transportLSP = value;
    }

    public BooleanAttributeType getVrfTableLabel() {
        return vrfTableLabel;
    }

    public void setVrfTableLabel(BooleanAttributeType value) {
        this.vrfTableLabel = value;
    }

    public IntegerAttributeType getLabelBlockSize() {
        return labelBlockSize;
    }

    public void setLabelBlockSize(IntegerAttributeType value) {
        this.labelBlockSize = value;
    }

    // The unsigned int wrapper is used here as well as for site-preference and site-range.
    public UnsignedIntAttributeType getSiteIdentifier() {
        return siteIdentifier;
    }

    public void setSiteIdentifier(UnsignedIntAttributeType value) {
        this.siteIdentifier = value;
    }

    public BooleanAttributeType getAutomaticSiteId() {
        return automaticSiteId;
    }

    public void setAutomaticSiteId(BooleanAttributeType value) {
        this.automaticSiteId = value;
    }

    public UnsignedIntAttributeType getSitePreference() {
        return sitePreference;
    }

    public void setSitePreference(UnsignedIntAttributeType value) {
        this.sitePreference = value;
    }

    public UnsignedIntAttributeType getSiteRange() {
        return siteRange;
    }

    public void setSiteRange(UnsignedIntAttributeType value) {
        this.siteRange = value;
    }

    public BooleanAttributeType getMultiHoming() {
        return multiHoming;
    }

    public void setMultiHoming(BooleanAttributeType value) {
        this.multiHoming = value;
    }

}

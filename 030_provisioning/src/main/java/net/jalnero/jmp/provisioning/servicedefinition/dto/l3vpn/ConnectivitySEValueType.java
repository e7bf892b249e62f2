package net.jalnero.jmp.provisioning.servicedefinition.dto.l3vpn;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.BooleanAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.UnsignedIntAttributeType;

/**
 * Field binding with a fixed element order. vrfTarget and route-distinguisher come first and are
 * the only required elements. The remaining six are optional and may be null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connectivitySEValueType", propOrder = {
    "vrfTarget",
    "routeDistinguisher",
    "vrfTableLabel",
    "multipath",
    "maximumPrefixs",
    "maximumRoutes",
    "autoExport",
    "loopback"
})
public class ConnectivitySEValueType implements Serializable {

    // Marked required, but JAXB does not enforce this on unmarshal unless schema validation is
    // enabled, so callers should still expect null. No element name is given, so the element is
    // named vrfTarget, unlike the hyphenated names used by the other fields.
    @XmlElement(required = true)
    protected CommunityIDType vrfTarget;
    // Uses the same CommunityIDType as vrfTarget, so it holds either an as_number or an ip_number
    // element.
    @XmlElement(name = "route-distinguisher", required = true)
    protected CommunityIDType routeDistinguisher;
    // Optional. A missing element leaves the field null, which is distinct from an explicit false
    // value.
    @XmlElement(name = "vrf-table-label")
    protected BooleanAttributeType vrfTableLabel;
    protected BooleanAttributeType multipath;
    // The element name "maximum-prefixs" is spelled exactly as the XML expects. Correcting the
    // spelling would stop existing documents from binding to this field.
    @XmlElement(name = "maximum-prefixs")
    protected UnsignedIntAttributeType maximumPrefixs;
    @XmlElement(name = "maximum-routes")
    protected UnsignedIntAttributeType maximumRoutes;
    @XmlElement(name = "auto-export")
    protected BooleanAttributeType autoExport;
    // No XmlElement annotation is present, so the element name defaults to the field name,
    // loopback.
    protected BooleanAttributeType loopback;

    /**
     * Gets the value of the vrfTarget property.
     * 
     * @return
     *     possible object is
     *     {@link CommunityIDType }
     *     
     */
    public CommunityIDType getVrfTarget() {
        return vrfTarget;
    }

    /**
     * Sets the value of the vrfTarget property.
     * 
     * @param value
     *     allowed object is
     *     {@link CommunityIDType }
     *     
     */
    public void setVrfTarget(CommunityIDType value) {
        this.vrfTarget = value;
    }

    /**
     * Gets the value of the routeDistinguisher property.
     * 
     * @return
     *     possible object is
     *     {@link CommunityIDType }
     *     
     */
    public CommunityIDType getRouteDistinguisher() {
        return routeDistinguisher;
    }

    /**
     * Sets the value of the routeDistinguisher property.
     * 
     * @param value
     *     allowed object is
     *     {@link CommunityIDType }
     *     
     */
    public void setRouteDistinguisher(CommunityIDType value) {
        this.routeDistinguisher = value;
    }

    /**
     * Gets the value of the vrfTableLabel property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanAttributeType }
     *     
     */
    public BooleanAttributeType getVrfTableLabel() {
        return vrfTableLabel;
    }

    /**
     * Sets the value of the vrfTableLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanAttributeType }
     *     
     */
    public void setVrfTableLabel(BooleanAttributeType value) {
        this.vrfTableLabel = value;
    }

    /**
     * Gets the value of the multipath property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanAttributeType }
     *     
     */
    public BooleanAttributeType getMultipath() {
        return multipath;
    }

    /**
     * Sets the value of the multipath property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanAttributeType }
     *     
     */
    public void setMultipath(BooleanAttributeType value) {
        this.multipath = value;
    }

    /**
     * Gets the value of the maximumPrefixs property.
     * 
     * @return
     *     possible object is
     *     {@link UnsignedIntAttributeType }
     *     
     */
    public UnsignedIntAttributeType getMaximumPrefixs() {
        return maximumPrefixs;
    }

    /**
     * Sets the value of the maximumPrefixs property.
     * 
     * @param value
     *     allowed object is
     *     {@link UnsignedIntAttributeType }
     *     
     */
    public void setMaximumPrefixs(UnsignedIntAttributeType value) {
        this.maximumPrefixs = value;
    }

    /**
     * Gets the value of the maximumRoutes property.
     * 
     * @return
     *     possible object is
     *     {@link UnsignedIntAttributeType }
     *     
     */
    public UnsignedIntAttributeType getMaximumRoutes() {
        return maximumRoutes;
    }

    /**
     * Sets the value of the maximumRoutes property.
     * 
     * @param value
     *     allowed object is
     *     {@link UnsignedIntAttributeType }
     *     
     */
    public void setMaximumRoutes(UnsignedIntAttributeType value) {
        this.maximumRoutes = value;
    }

    /**
     * Gets the value of the autoExport property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanAttributeType }
     *     
     */
    public BooleanAttributeType getAutoExport() {
        return autoExport;
    }

    /**
     * Sets the value of the autoExport property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanAttributeType }
     *     
     */
    public void setAutoExport(BooleanAttributeType value) {
        this.autoExport = value;
    }

    /**
     * Gets the value of the loopback property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanAttributeType }
     *     
     */
    public BooleanAttributeType getLoopback() {
        return loopback;
    }

    /**
     * Sets the value of the loopback property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanAttributeType }
     *     
     */
    public void setLoopback(BooleanAttributeType value) {
        this.loopback = value;
    }

}

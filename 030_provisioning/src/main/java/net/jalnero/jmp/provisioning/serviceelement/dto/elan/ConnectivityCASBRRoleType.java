/*
 * Holds one CASBR connectivity role as a JAXB bean bound by field, so each field maps straight to
 * a child element and the getters and setters play no part in the XML. Accessors store or return
 * values with no validation or cross-field checks, so an instance can hold null even where an
 * element is marked required. Child elements are written in propOrder order. The repeated site
 * element lives in a lazily created list, while mesh group and common settings are single nested
 * objects.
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
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.UnsignedShortAttributeType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connectivityCASBRRoleType", propOrder = {"name", "normalizedVLAN", "vrfTarget", "routeDistinguisher", "siteRange", "macProcessing", "site", "meshGroup", "common"})
public class ConnectivityCASBRRoleType implements Serializable {

    @XmlElement(required = true)
    protected StringAttributeType name;
    protected NormalizedVLANType normalizedVLAN;
    @XmlElement(name = "vrf-target", required = true)
    protected StringAttributeType vrfTarget;
    @XmlElement(name = "route-distinguisher")
    protected StringAttributeType routeDistinguisher;
    @XmlElement(name = "site-range")
    protected UnsignedShortAttributeType siteRange;
    @XmlElement(name = "mac-processing")
    protected MacProcessingType macProcessing;
    // required = true marks the element as mandatory in a schema generated from this class; the
    // accessors still accept and return null.
    @XmlElement(required = true)
    protected List<SiteType> site;
    @XmlElement(required = true)
    protected MeshGroupType meshGroup;
    protected ConnectivityCommonType common;

    public StringAttributeType getName() {
        return name;
    }

    public void setName(StringAttributeType value) {
        this.name = value;
    }

    public NormalizedVLANType getNormalizedVLAN() {
        return normalizedVLAN;
    }

    public void setNormalizedVLAN(NormalizedVLANType value) {
        this.normalizedVLAN = value;
    }

    public StringAttributeType getVrfTarget() {
        return vrfTarget;
    }

    public void setVrfTarget(StringAttributeType value) {
        this.vrfTarget = value;
    }

    public StringAttributeType getRouteDistinguisher() {
        return routeDistinguisher;
    }

    public void setRouteDistinguisher(StringAttributeType value) {
        this.routeDistinguisher = value;
    }

    public UnsignedShortAttributeType getSiteRange() {
        return siteRange;
    }

    public void setSiteRange(UnsignedShortAttributeType value) {
        this.siteRange = value;
    }

    public MacProcessingType getMacProcessing() {
        return macProcessing;
    }

    public void setMacProcessing(MacProcessingType value) {
        this.macProcessing = value;
    }

    // No setter exists, so callers add sites to the live list returned here. It is created empty
    // on first call and never returned as null. JAXB fills the field directly when unmarshalling.
    public List<SiteType> getSite() {
        if (site == null) {
            site = new ArrayList<SiteType>();
        }
        return this.site;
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

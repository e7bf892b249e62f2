/*
 * Holds the MASBR connectivity role as a JAXB bean bound by field. It combines the CASBR role's
 * VRF target, route distinguisher and site range with a required vpls-id and a repeated neighbor
 * element like the LDP PE role. Unlike CASBR, it keeps one site rather than a list. Accessors pass
 * values through unchecked, and child elements are written in propOrder order, which puts
 * mac-processing before site-range, the reverse of the CASBR role.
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
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.UnsignedShortAttributeType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connectivityMASBRRoleType", propOrder = {"name", "normalizedVLAN", "vrfTarget", "routeDistinguisher", "vplsId", "macProcessing", "siteRange", "neighbor", "site", "meshGroup", "common"})
public class ConnectivityMASBRRoleType implements Serializable {

    @XmlElement(required = true)
    protected StringAttributeType name;
    protected NormalizedVLANType normalizedVLAN;
    @XmlElement(name = "vrf-target", required = true)
    protected StringAttributeType vrfTarget;
    @XmlElement(name = "route-distinguisher")
    protected StringAttributeType routeDistinguisher;
    // vpls-id is mandatory only in a generated schema; nothing in this class rejects a null value.
    @XmlElement(name = "vpls-id", required = true)
    protected UnsignedIntAttributeType vplsId;
    @XmlElement(name = "mac-processing")
    protected MacProcessingType macProcessing;
    @XmlElement(name = "site-range")
    protected UnsignedShortAttributeType siteRange;
    // Each entry becomes a separate neighbor element, in list order; only the lazy getter gives
    // access to it.
    protected List<StringAttributeType> neighbor;
    @XmlElement(required = true)
    protected SiteType site;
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

    public UnsignedShortAttributeType getSiteRange() {
        return siteRange;
    }

    public void setSiteRange(UnsignedShortAttributeType value) {
        this.siteRange = value;
    }

    // Creates the list on first call so callers always get a live, non-null list to add to; there
    // is no setter.
    public List<StringAttributeType> getNeighbor() {
        if (neighbor == null) {
            neighbor = new ArrayList<StringAttributeType>();
        }
        return this.neighbor;
    }

    public SiteType getSite() {
        return site;
    }

    public void setSite(SiteType value) {
        this.site = value;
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

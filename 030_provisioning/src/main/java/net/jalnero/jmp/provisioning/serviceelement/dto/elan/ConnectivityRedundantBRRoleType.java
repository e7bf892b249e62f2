/*
 * Holds the redundant BR connectivity role as a JAXB bean bound by field. Besides the shared
 * naming, VRF, route distinguisher, vpls-id, site-range and MAC settings, it carries two
 * independent lists: plain sites, and border-site and mesh-group pairs modelled by the nested
 * SiteMeshGroupPair class. Both lists are created lazily by their getters and have no setters, so
 * callers fill them in place. Nothing ties the two lists together or checks that a border site
 * also appears in the plain site list.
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
@XmlType(name = "connectivityRedundantBRRoleType", propOrder = {"name", "normalizedVLAN", "vrfTarget", "routeDistinguisher", "vplsId", "siteRange", "macProcessing", "site", "siteMeshGroupPair", "common"})
public class ConnectivityRedundantBRRoleType implements Serializable {

    @XmlElement(required = true)
    protected StringAttributeType name;
    protected NormalizedVLANType normalizedVLAN;
    @XmlElement(name = "vrf-target", required = true)
    protected StringAttributeType vrfTarget;
    @XmlElement(name = "route-distinguisher")
    protected StringAttributeType routeDistinguisher;
    @XmlElement(name = "vpls-id", required = true)
    protected UnsignedIntAttributeType vplsId;
    @XmlElement(name = "site-range")
    protected UnsignedShortAttributeType siteRange;
    @XmlElement(name = "mac-processing")
    protected MacProcessingType macProcessing;
    // Neither list is marked required, so either may be empty; an empty list writes no elements at
    // all.
    protected List<SiteType> site;
    // Without an annotation each pair is written as a siteMeshGroupPair element, in list order.
    protected List<SiteMeshGroupPair> siteMeshGroupPair;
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

    // Creates the site list on first call so the result is never null; callers add entries to the
    // returned live list.
    public List<SiteType> getSite() {
        if (site == null) {
            site = new ArrayList<SiteType>();
        }
        return this.site;
    }

    // Same lazy pattern as getSite: the pair list is created empty on first call and filled
    // through the returned reference.
    public List<SiteMeshGroupPair> getSiteMeshGroupPair() {
        if (siteMeshGroupPair == null) {
            siteMeshGroupPair = new ArrayList<SiteMeshGroupPair>();
        }
        return this.siteMeshGroupPair;
    }

    public ConnectivityCommonType getCommon() {
        return common;
    }

    public void setCommon(ConnectivityCommonType value) {
        this.common = value;
    }

    // Links one border site to one mesh group; both are required in a generated schema, yet the
    // setters accept null.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"borderSite", "meshGroup"})
    public static class SiteMeshGroupPair implements Serializable {

        @XmlElement(required = true)
        protected SiteType borderSite;
        @XmlElement(required = true)
        protected MeshGroupType meshGroup;

        public SiteType getBorderSite() {
            return borderSite;
        }

        public void setBorderSite(SiteType value) {
            this.borderSite = value;
        }

        public MeshGroupType getMeshGroup() {
            return meshGroup;
        }

        public void setMeshGroup(MeshGroupType value) {
            this.meshGroup = value;
        }

    }

}

/*
 * XML-bound form of a spoke role in a BGP ELAN service. It resembles the hub-mesh role but has a
 * single export target and a single import target, each with its own setter. Sites are the only
 * repeated element, kept in a list that getSite creates lazily and returns for in-place edits. The
 * common block comes directly after the targets, earlier than in the sibling role types, so
 * documents built from this type order their elements differently.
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

/**
 * propOrder puts common right after the import target, before route-distinguisher, site-range,
 * mac-processing and site. Any schema matched against this type expects that order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connectivityBGPSpokeRoleType", propOrder = {
    "name",
    "normalizedVLAN",
    "exportTarget",
    "importTarget",
    "common",
    "routeDistinguisher",
    "siteRange",
    "macProcessing",
    "site"
})
public class ConnectivityBGPSpokeRoleType implements Serializable
{

    @XmlElement(required = true)
    protected StringAttributeType name;
    protected NormalizedVLANType normalizedVLAN;
    // These are single values, whereas ConnectivityBGPHubMeshRoleType keeps lists under the same
    // element names. Code moving data between the two roles must take one target from a list, or
    // wrap one into a list.
    @XmlElement(name = "export-target", required = true)
    protected StringAttributeType exportTarget;
    @XmlElement(name = "import-target", required = true)
    protected StringAttributeType importTarget;
    protected ConnectivityCommonType common;
    @XmlElement(name = "route-distinguisher")
    protected StringAttributeType routeDistinguisher;
    @XmlElement(name = "site-range")
    protected UnsignedShortAttributeType siteRange;
    @XmlElement(name = "mac-processing")
    protected MacProcessingType macProcessing;
    protected List<SiteType> site;

    
    public StringAttributeType getName()
    {
        return name;
    }

    
    public void setName(StringAttributeType value)
    {
        this.name = value;
    }

    
    public NormalizedVLANType getNormalizedVLAN()
    {
        return normalizedVLAN;
    }

    
    public void setNormalizedVLAN(NormalizedVLANType value)
    {
        this.normalizedVLAN = value;
    }

    
    public StringAttributeType getExportTarget()
    {
        return exportTarget;
    }

    
    public void setExportTarget(StringAttributeType value)
    {
        this.exportTarget = value;
    }

    
    public StringAttributeType getImportTarget()
    {
        return importTarget;
    }

    
    public void setImportTarget(StringAttributeType value)
    {
        this.importTarget = value;
    }

    
    public ConnectivityCommonType getCommon()
    {
        return common;
    }

    
    public void setCommon(ConnectivityCommonType value)
    {
        this.common = value;
    }

    
    public StringAttributeType getRouteDistinguisher()
    {
        return routeDistinguisher;
    }

    
    public void setRouteDistinguisher(StringAttributeType value)
    {
        this.routeDistinguisher = value;
    }

    
    public UnsignedShortAttributeType getSiteRange()
    {
        return siteRange;
    }

    
    public void setSiteRange(UnsignedShortAttributeType value)
    {
        this.siteRange = value;
    }

    
    public MacProcessingType getMacProcessing()
    {
        return macProcessing;
    }

    
    public void setMacProcessing(MacProcessingType value)
    {
        this.macProcessing = value;
    }

    
    // A null field becomes an empty list that is stored and returned, so additions made through
    // the result persist and get marshalled.
    public List<SiteType> getSite()
    {
        if (site == null) {
            site = new ArrayList<SiteType>();
        }
        return this.site;
    }

}

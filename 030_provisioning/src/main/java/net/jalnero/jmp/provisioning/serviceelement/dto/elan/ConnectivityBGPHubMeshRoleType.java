/*
 * Maps one connectivity role of a BGP hub-and-mesh ELAN service to and from XML through JAXB field
 * access. The role carries a name, a normalized VLAN, lists of export and import targets, a route
 * distinguisher, site range, MAC processing, sites and common settings. Single-valued elements
 * have get and set pairs. The three repeated elements expose only a getter that creates the list
 * on first use, and callers add to that live list instead of replacing it.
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
 * JAXB reads and writes the fields directly, so the getters play no part in binding. propOrder
 * fixes the order in which elements are written, so renaming a field means updating this list too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connectivityBGPHubMeshRoleType", propOrder = {
    "name",
    "normalizedVLAN",
    "exportTarget",
    "importTarget",
    "routeDistinguisher",
    "siteRange",
    "macProcessing",
    "site",
    "common"
})
public class ConnectivityBGPHubMeshRoleType implements Serializable
{

    @XmlElement(required = true)
    protected StringAttributeType name;
    protected NormalizedVLANType normalizedVLAN;
    // required marks the element in the generated schema. Unmarshalling without a schema does not
    // reject input that lacks it, so the field stays null until the getter creates an empty list.
    @XmlElement(name = "export-target", required = true)
    protected List<StringAttributeType> exportTarget;
    @XmlElement(name = "import-target", required = true)
    protected List<StringAttributeType> importTarget;
    @XmlElement(name = "route-distinguisher")
    protected StringAttributeType routeDistinguisher;
    @XmlElement(name = "site-range")
    protected UnsignedShortAttributeType siteRange;
    @XmlElement(name = "mac-processing")
    protected MacProcessingType macProcessing;
    protected List<SiteType> site;
    protected ConnectivityCommonType common;

    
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

    
    // Returns the stored list itself, so changes made to it are what gets marshalled. An empty
    // list writes no export-target elements.
    public List<StringAttributeType> getExportTarget()
    {
        if (exportTarget == null) {
            exportTarget = new ArrayList<StringAttributeType>();
        }
        return this.exportTarget;
    }

    
    public List<StringAttributeType> getImportTarget()
    {
        if (importTarget == null) {
            importTarget = new ArrayList<StringAttributeType>();
        }
        return this.importTarget;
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

    
    // Same lazy creation as the target lists: the list is created once and then shared, so
    // repeated calls return the same object.
    public List<SiteType> getSite()
    {
        if (site == null) {
            site = new ArrayList<SiteType>();
        }
        return this.site;
    }

    
    public ConnectivityCommonType getCommon()
    {
        return common;
    }

    
    public void setCommon(ConnectivityCommonType value)
    {
        this.common = value;
    }

}

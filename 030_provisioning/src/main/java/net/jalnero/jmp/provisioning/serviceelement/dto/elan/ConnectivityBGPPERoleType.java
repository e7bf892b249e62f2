/*
 * XML-bound form of the PE-role connectivity of a BGP ELAN service. It has a single required
 * vrf-target in place of separate import and export target lists. Sites are the one repeated
 * element, and getSite creates their list on first access and hands it out directly. Every other
 * element is a plain get and set pair, and marshalling writes elements in propOrder order.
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
@XmlType(name = "connectivityBGPPERoleType", propOrder = {
    "name",
    "normalizedVLAN",
    "vrfTarget",
    "routeDistinguisher",
    "siteRange",
    "macProcessing",
    "site",
    "common"
})
public class ConnectivityBGPPERoleType implements Serializable
{

    @XmlElement(required = true)
    protected StringAttributeType name;
    protected NormalizedVLANType normalizedVLAN;
    // Holds one value, whereas the hub-mesh role keeps export and import targets as lists.
    // required only shapes the schema, so an unmarshalled document without vrf-target leaves this
    // null.
    @XmlElement(name = "vrf-target", required = true)
    protected StringAttributeType vrfTarget;
    @XmlElement(name = "route-distinguisher")
    protected StringAttributeType routeDistinguisher;
    @XmlElement(name = "site-range")
    protected UnsignedShortAttributeType siteRange;
    @XmlElement(name = "mac-processing")
    protected MacProcessingType macProcessing;
    // No setter exists. JAXB fills the field directly, and code adds sites through getSite.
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

    
    public StringAttributeType getVrfTarget()
    {
        return vrfTarget;
    }

    
    public void setVrfTarget(StringAttributeType value)
    {
        this.vrfTarget = value;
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

    
    // A null field is replaced by an empty ArrayList on the first call, so this never returns null
    // and repeated calls return the same list.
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

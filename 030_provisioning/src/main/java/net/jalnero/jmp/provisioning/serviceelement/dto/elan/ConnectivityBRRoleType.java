/*
 * XML-bound form of a BR role in an ELAN service, the widest of these role types. Beyond the
 * PE-role elements, it carries a required vpls-id and a list of mesh groups. Sites and mesh groups
 * are the two repeated elements. Each has only a getter, which creates the list on first use and
 * returns the stored list; every other element has a get and set pair.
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
@XmlType(name = "connectivityBRRoleType", propOrder = {
    "name",
    "normalizedVLAN",
    "vrfTarget",
    "routeDistinguisher",
    "vplsId",
    "siteRange",
    "macProcessing",
    "site",
    "meshGroup",
    "common"
})
public class ConnectivityBRRoleType implements Serializable
{

    @XmlElement(required = true)
    protected StringAttributeType name;
    protected NormalizedVLANType normalizedVLAN;
    @XmlElement(name = "vrf-target", required = true)
    protected StringAttributeType vrfTarget;
    @XmlElement(name = "route-distinguisher")
    protected StringAttributeType routeDistinguisher;
    // vpls-id is bound as UnsignedIntAttributeType. required only shapes the schema, so input
    // missing it leaves vplsId null after unmarshalling.
    @XmlElement(name = "vpls-id", required = true)
    protected UnsignedIntAttributeType vplsId;
    @XmlElement(name = "site-range")
    protected UnsignedShortAttributeType siteRange;
    @XmlElement(name = "mac-processing")
    protected MacProcessingType macProcessing;
    protected List<SiteType> site;
    // With no @XmlElement here, the element takes its name from the field, meshGroup, rather than
    // a hyphenated form like the annotated fields.
    protected List<MeshGroupType> meshGroup;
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

    
    public UnsignedIntAttributeType getVplsId()
    {
        return vplsId;
    }

    
    public void setVplsId(UnsignedIntAttributeType value)
    {
        this.vplsId = value;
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

    
    public List<SiteType> getSite()
    {
        if (site == null) {
            site = new ArrayList<SiteType>();
        }
        return this.site;
    }

    // A null list is replaced by an empty ArrayList kept in the field, so callers add mesh groups
    // to the returned list. With none added, the marshalled XML has no meshGroup elements.
    public List<MeshGroupType> getMeshGroup()
    {
        if (meshGroup == null) {
        	meshGroup = new ArrayList<MeshGroupType>();
        }
        return this.meshGroup;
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

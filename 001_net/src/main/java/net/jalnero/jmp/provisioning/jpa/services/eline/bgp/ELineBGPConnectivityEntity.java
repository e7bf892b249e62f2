/*
 * Maps an E-Line BGP connectivity record to the ELineBGPConnectivity table as a JPA entity. It
 * holds RD, RT, name, encapsulation, control_world and VRF community, import and export strings,
 * plus a collection of VPN sites that cascades with it. The getters and setters read and write
 * their fields directly with no checks, so null or any string is stored as given. clone() produces
 * a copy with its own copies of the sites.
 */
package net.jalnero.jmp.provisioning.jpa.services.eline.bgp;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import net.jalnero.jmp.provisioning.jpa.services.ConnectivityEntity;
import net.jalnero.jmp.provisioning.jpa.services.VpnSiteEntity;

@Entity
@Table(name = "ELineBGPConnectivity")
public class ELineBGPConnectivityEntity extends ConnectivityEntity
{

    @Basic
    @Column(name = "RD", length = 128)
    private String rd;
    
    @Basic
    @Column(name = "RT", length = 128)
    private String rt;
    
    @Basic
    @Column(name = "name", length = 128)
    private String name;
    
    /**
     * Kept as a byte. The length of 4 is only the declared column attribute, and the setter
     * accepts any byte value.
     */
    @Basic
    @Column(name = "encap_type", length = 4)
    private byte encapType;
    
    @Basic
    @Column(name = "control_world", length = 45)
    private String controlWorld;
    
    @Basic
    @Column(name = "vrfCommunity", length = 128)
    private String vrfCommunity;
    
    @Basic
    @Column(name = "vrfImport", length = 128)
    private String vrfImport;
    
    @Basic
    @Column(name = "vrfExport", length = 128)
    private String vrfExport;

    /**
     * With CascadeType.ALL, JPA operations such as persist, merge and remove on this entity are
     * also applied to every site in the collection.
     */
    @OneToMany(cascade = CascadeType.ALL)
    private Collection<VpnSiteEntity> sites;

    public String getRD()
    {
        return this.rd;
    }

    public void setRD(String rd)
    {
        this.rd = rd;
    }

    public String getRT()
    {
        return this.rt;
    }

    public void setRT(String rt)
    {
        this.rt = rt;
    }

    @Override
    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public byte getEncapType()
    {
        return this.encapType;
    }

    public void setEncapType(byte encapType)
    {
        this.encapType = encapType;
    }

    public String getControlWorld()
    {
        return this.controlWorld;
    }

    public void setControlWorld(String controlWorld)
    {
        this.controlWorld = controlWorld;
    }

    public String getVrfCommunity()
    {
        return this.vrfCommunity;
    }

    public void setVrfCommunity(String vrfCommunity)
    {
        this.vrfCommunity = vrfCommunity;
    }

    public String getVrfImport()
    {
        return this.vrfImport;
    }

    public void setVrfImport(String vrfImport)
    {
        this.vrfImport = vrfImport;
    }

    public String getVrfExport()
    {
        return this.vrfExport;
    }

    public void setVrfExport(String vrfExport)
    {
        this.vrfExport = vrfExport;
    }

    public Collection<VpnSiteEntity> getSites()
    {
        return this.sites;
    }

    public void setSites(Collection<VpnSiteEntity> sites)
    {
        this.sites = sites;
    }
    
    @Override
    public Object clone()
    {
        ELineBGPConnectivityEntity newObj = (ELineBGPConnectivityEntity)super.clone();
        Collection<VpnSiteEntity> sites = this.getSites();
        // A null site collection is left as super.clone() produced it; any other collection,
        // even an empty one, is replaced by a new collection for the copy.
        if (sites != null) {
            Collection<VpnSiteEntity> newSites = new ArrayList<VpnSiteEntity>();
            for (VpnSiteEntity site : sites) {
                // Each site is cloned rather than reused, so the copy and the original never hold
                // the same VpnSiteEntity instance. The new list follows the source collection's
                // iteration order.
                newSites.add((VpnSiteEntity)site.clone());
            }
            newObj.setSites(newSites);
        }
        // The id is set to 0 after super.clone(), so the copy does not carry the original's
        // identifier.
        newObj.setId(0);
        return newObj;
    }
    
}

/*
 * Maps an L3VPN connectivity record to the L3VPNConnectivity table as a JPA entity. It holds role,
 * instance name, plain, hub and spoke route targets, and several routing options. It also holds
 * eagerly loaded OSPF and BGP protocol entities and an ordered list of static-route entities.
 * Accessors read and write fields directly, and addStatic creates the static list on first use.
 * clone() copies the static entries and both protocol entities, then resets the id to 0.
 */
package net.jalnero.jmp.provisioning.jpa.services.l3vpn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import net.jalnero.jmp.provisioning.jpa.services.ConnectivityEntity;
import net.jalnero.jmp.provisioning.jpa.services.ProtocolBGPEntity;
import net.jalnero.jmp.provisioning.jpa.services.ProtocolOSPFEntity;
import net.jalnero.jmp.provisioning.jpa.services.ProtocolStaticEntity;

import org.hibernate.annotations.IndexColumn;

/**
 * The persistent class for the L3VPNConnectivity database table.
 * 
 */
@Entity
@NamedQueries({ @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.L3VPNConnectivityEntity.findBySeId", query = "select model from L3VPNConnectivityEntity model where model.svcElement.id = :id") })
@Table(name = "L3VPNConnectivity")
public class L3VPNConnectivityEntity extends ConnectivityEntity
{
    // The Java field configType is persisted in the role column and exposed through getConfigType
    // and setConfigType.
    @Basic
    @Column(name = "role")
    private String configType;
    
    // getName() returns this value, read from the instance_name column.
    @Basic
    @Column(name = "instance_name", length = 128)
    private String name;

    // No length is set, so this and the two route-target columns after it take the JPA default
    // length of 255.
    @Basic
    @Column(name = "vrfRT")
    private String vrfRT;

    @Basic
    @Column(name = "hubVrfRT")
    private String hubVrfRT;

    @Basic
    @Column(name = "spokeVrfRT")
    private String spokeVrfRT;
    
    // These fields, like the ones declared further down, carry no @Column annotation, so any
    // column they map to uses default naming and sizing.
    private String routeDistinguisher;
    private String siteOfOrigin;

    public String getConfigType()
    {
        return configType;
    }

    public void setConfigType(String type)
    {
        this.configType = type;
    }

    @Override
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getVRFRT()
    {
        return vrfRT;
    }

    public void setVRFRT(String vrfRT)
    {
        this.vrfRT = vrfRT;
    }

    public String getHubVRFRT()
    {
        return hubVrfRT;
    }

    public void setHubVRFRT(String vrfRT)
    {
        this.hubVrfRT = vrfRT;
    }

    public String getSpokeVRFRT()
    {
        return spokeVrfRT;
    }

    public void setSpokeVRFRT(String vrfRT)
    {
        this.spokeVrfRT = vrfRT;
    }

    public String getRouteDistinguisher()
    {
        return this.routeDistinguisher;
    }

    public void setRouteDistinguisher(String routeD)
    {
        this.routeDistinguisher = routeD;
    }

    public String getSiteOfOrigin()
    {
        return this.siteOfOrigin;
    }

    public void setSiteOfOrigin(String siteOfOrigin) {
        this.siteOfOrigin = siteOfOrigin;
    }
    
    // Starts at -1 until setMaxPaths stores another value; it is read back through getMaxPathx.
    private int max_paths = -1;

    public int getMaxPathx()
    {
        return this.max_paths;
    }

    public void setMaxPaths(int maxpaths)
    {
        this.max_paths = maxpaths;
    }
    
    // Also starts at -1 until setMaxPrefixs stores another value.
    private int max_prefixs = -1;

    public int getMaxPrefixs()
    {
        return this.max_prefixs;
    }

    public void setMaxPrefixs(int maxprefixs)
    {
        this.max_prefixs = maxprefixs;
    }
    
    // multipath starts false, while autoExport (read through getAutopExport) and vrfTableLabel
    // below start true.
    private boolean multipath = false;
    
    public boolean getMultipath() {
        return this.multipath;
    }
    
    public void setMultipath(boolean multipaths) {
        this.multipath = multipaths;
    }
    
    private boolean autoExport = true;
    
    public boolean getAutopExport() {
        return this.autoExport;
    }
    
    public void setAutoExport(boolean autoExport) {
        this.autoExport = autoExport;
    }
    
    private boolean vrfTableLabel = true;

    private String importRib;
        
    private String loopback;
    
    // Both protocol entities are loaded eagerly with this entity and take part in every cascaded
    // JPA operation; either may be null.
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private ProtocolOSPFEntity ospf;
    
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private ProtocolBGPEntity bgp;
    
    // Hibernate's @IndexColumn stores each static entry's list position in a column named id, so
    // getStatics returns entries in the order they were added or set.
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @IndexColumn(name = "id")
    private List<ProtocolStaticEntity> protocolStatic;
    
    public boolean getVrfTableLabel()
    {
        return this.vrfTableLabel;
    }
    
    public void setVrfTableLabel(boolean vrfTableLabel)
    {
        this.vrfTableLabel = vrfTableLabel;
    }
        
    public String getImportRib()
    {
        return this.importRib;
    }
    
    public void setImportRib(String importRib)
    {
        this.importRib = importRib;
    }
    
    public String getLoopback()
    {
        return this.loopback;
    }
    
    public void setLoopback(String loopback)
    {
        this.loopback = loopback;
    }
    
    public ProtocolOSPFEntity getProtocolOSPF()
    {
        return this.ospf;
    }
    
    public void setProtocolOSPF(ProtocolOSPFEntity ospf)
    {
        this.ospf = ospf;
    }
    
    public ProtocolBGPEntity getProtocolBGP()
    {
        return this.bgp;
    }
    
    public void setProtocolBGP(ProtocolBGPEntity bgp)
    {
        this.bgp = bgp;
    }

    public List<ProtocolStaticEntity> getStatics()
    {
        return this.protocolStatic;
    }
    
    public void setStatics(List<ProtocolStaticEntity> stas)
    {
        this.protocolStatic = stas;
    }
    
    // Creates the list on first use, so callers need not call setStatics beforehand. Duplicate or
    // null entries are appended like any other.
    public void addStatic(ProtocolStaticEntity sta)
    {
        if (this.protocolStatic == null) {
            this.protocolStatic = new ArrayList<ProtocolStaticEntity>();
        }
        this.protocolStatic.add(sta);
    }

    @Override
    public Object clone()
    {
        // super.clone() creates the copy. The static list and the BGP and OSPF references are then
        // replaced by copies, so the two entities share none of these children.
        L3VPNConnectivityEntity newObj = (L3VPNConnectivityEntity)super.clone();
        Collection<ProtocolStaticEntity> oldStaticCollection = this.getStatics();
        // A null static list stays as super.clone() produced it. A non-null one, even an empty
        // one, is rebuilt in the same order with a clone of each entry; for example, three statics
        // yield a new list of three clones.
        if (oldStaticCollection != null) {
            List<ProtocolStaticEntity> newStaticCollection = new ArrayList<ProtocolStaticEntity>();
            for (ProtocolStaticEntity n : oldStaticCollection) {
                newStaticCollection.add((ProtocolStaticEntity)n.clone());
            }
            newObj.setStatics(newStaticCollection);
        }
        
        // BGP and OSPF are each cloned only when present; a null one is left as super.clone() made
        // it.
        if (this.getProtocolBGP() != null) {
            newObj.setProtocolBGP((ProtocolBGPEntity) this.getProtocolBGP().clone());
        }
        if (this.getProtocolOSPF() != null) {
            newObj.setProtocolOSPF((ProtocolOSPFEntity) this.getProtocolOSPF().clone());
        }

        // The id is reset to 0 so the copy does not keep the original's identifier.
        newObj.setId(0);
        return newObj;
    }
}

/*
 * Persists one E-LAN VPLS connectivity as a JPA entity in table ELanVPLSConnectivity. It holds the
 * instance name, role, route targets, route distinguisher and MAC-table settings, plus cascaded
 * child entities: a normalized VLAN, LDP neighbors, mesh groups, VPN sites and a map of attribute
 * values keyed by path name. Attribute values enter through putDynAttrValue, which keeps each map
 * key equal to the value's pathName. clone() builds a copy with its own cloned children in fresh
 * lists and its own id reset to 0. Only dynamic attribute values carry over to the copy, through
 * cloneDynAttrValues.
 */
package net.jalnero.jmp.provisioning.jpa.services.elan;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.MapKey;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import net.jalnero.jmp.provisioning.jpa.definition.elan.LDPNeighborEntity;
import net.jalnero.jmp.provisioning.jpa.services.ConnectivityEntity;
import net.jalnero.jmp.provisioning.jpa.services.DynAttrValueEntity;
import net.jalnero.jmp.provisioning.jpa.services.VpnSiteEntity;

/**
 * The first query finds a connectivity by the id of its svcElement. The second returns the siteID
 * of every site joined to connectivities with the given vplsId, so it yields one row per matching
 * site.
 */
@Entity
@NamedQueries(value = {
		@NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.ELanVPLSConnectivityEntity.findBySeId", query = "select model from ELanVPLSConnectivityEntity model where model.svcElement.id = :id"),
		@NamedQuery(name = "ELanVPLSConnectivityEntity.findAllSiteIdByVPLSId", query = "select site.siteID from ELanVPLSConnectivityEntity model join model.sites site where model.vplsId = :propertyValue") })
@Table(name = "ELanVPLSConnectivity")
public class ELanVPLSConnectivityEntity extends ConnectivityEntity {

	// Exposed as configType but stored in the role column.
	@Basic
	@Column(name = "role")
	private String configType;

	// The column allows up to 128 characters. getName returns this value and overrides the
	// superclass accessor.
	@Basic
	@Column(name = "instance_name", length = 128)
	private String name;

    @Basic
    @Column(name = "vrfRT")
    private String vrfRT;

    @Basic
    @Column(name = "hubVrfRT")
    private String hubVrfRT;
    
    @Basic
    @Column(name = "spokeVrfRT")
    private String spokeVrfRT;

    // Optional one-to-one link through the nullable normalizedVlanID column. CascadeType.ALL makes
    // persist, merge and remove on this entity apply to the VLAN too.
    @OneToOne(cascade=CascadeType.ALL)
    @JoinColumn(name="normalizedVlanID", nullable=true)
    private NormalizedVlanEntity normalized_vlan;

	private String routeDistinguisher;

	// Each child collection cascades all operations, so saving or deleting the connectivity also
	// saves or deletes its neighbors, mesh groups and sites. These collections start null, and
	// clone() skips any that are null.
	@OneToMany(cascade = CascadeType.ALL)
	private Collection<LDPNeighborEntity> neighbors;

	@OneToMany(cascade = CascadeType.ALL)
	private Collection<MeshGroupEntity> meshGroups;

	@OneToMany(cascade = CascadeType.ALL)
	private Collection<VpnSiteEntity> sites;

	private long vplsId;

	private int site_range;

	public String getConfigType() {
		return configType;
	}

	public void setConfigType(String configType) {
		this.configType = configType;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVRFRT() {
        return vrfRT;
	}

    public void setVRFRT(String vrfRT) {
        this.vrfRT = vrfRT;
    }

	public String getHubVRFRT() {
		return hubVrfRT;
    }

	public void setHubVRFRT(String vrfRT) {
		this.hubVrfRT = vrfRT;
    }

	
	public String getSpokeVRFRT() {
		return spokeVrfRT;
    }

	public void setSpokeVRFRT(String vrfRT) {
		this.spokeVrfRT = vrfRT;
    }

	public NormalizedVlanEntity getNormalizedVlan() {
		return normalized_vlan;
	}

	public void setNormalizedVlan(NormalizedVlanEntity normalized_vlan) {
		this.normalized_vlan = normalized_vlan;
	}

	public String getRouteDistinguisher() {
		return routeDistinguisher;
	}

	public void setRouteDistinguisher(String routeD) {
		this.routeDistinguisher = routeD;
	}

	public Collection<LDPNeighborEntity> getNeighbors() {
		return neighbors;
	}

	public void setNeighbors(Collection<LDPNeighborEntity> neighbors) {
		this.neighbors = neighbors;
	}

	public Collection<MeshGroupEntity> getMeshGroups() {
		return meshGroups;
	}

	public void setMeshGroups(Collection<MeshGroupEntity> meshGroups) {
		this.meshGroups = meshGroups;
	}

	public Collection<VpnSiteEntity> getSites() {
		return sites;
	}

	public void setSites(Collection<VpnSiteEntity> sites) {
		this.sites = sites;
	}

	public long getVplsId() {
		return vplsId;
	}

	public void setVplsId(long vplsId) {
		this.vplsId = vplsId;
	}

	public int getSiteRange() {
		return site_range;
	}

	public void setSiteRange(int siteRange) {
		this.site_range = siteRange;
	}

	// Values are linked through the join table ELanVPLSConnectivityDynAttrValueJoin (connID,
	// attrValueID), and on load the map is keyed by each value's pathName. The map starts empty
	// because putDynAttrValue and cloneDynAttrValues use it directly without a null check.
	@OneToMany(cascade = CascadeType.ALL)
	@JoinTable(name = "ELanVPLSConnectivityDynAttrValueJoin", joinColumns = { @JoinColumn(name = "connID") }, inverseJoinColumns = { @JoinColumn(name = "attrValueID") })
    @MapKey(name="pathName")
	private Map<String, DynAttrValueEntity> dynAttrValues = new HashMap<String, DynAttrValueEntity>();

    public Map<String, DynAttrValueEntity> getDynAttrValues() {
    	return (dynAttrValues);    	  
    }
    
    public void setDynAttrValues(Map<String, DynAttrValueEntity> value) {
    	this.dynAttrValues = value;
    }

    
    // Sets pathName to the key before storing, so the in-memory key matches the @MapKey column
    // used when the map is reloaded. A null value is ignored, and an existing entry under the same
    // name is replaced.
    public void putDynAttrValue(String name, DynAttrValueEntity attr) {
    	if (attr != null) {
    		attr.setPathName(name);
    		attr.setDynamic(attr.isDynamic());
    		this.dynAttrValues.put(name, attr);
    	}
    }

    // Copies only the dynamic attribute values, with cleared ids
    public Map<String, DynAttrValueEntity>  cloneDynAttrValues() {  
        Set<Map.Entry<String, DynAttrValueEntity>> valueSet = dynAttrValues.entrySet();  

        Map<String, DynAttrValueEntity>  dynamicAttrVals = new HashMap<String, DynAttrValueEntity>();
        		 
        Iterator<Map.Entry<String, DynAttrValueEntity>> it = valueSet.iterator();  
        while (it.hasNext()) {  
            Map.Entry<String, DynAttrValueEntity> entry = it.next();  
            // isDynamic() is compared as a number, so only entries equal to 1 are copied and any
            // other value is dropped. Example: {a: dynamic 1, b: dynamic 0} yields {a: copy of a
            // with id 0}, and the source map is left unchanged.
            if (entry.getValue().isDynamic() == 1) {
            	// Each kept value is cloned, so the result shares no value objects with this
            	// entity.
            	DynAttrValueEntity dattr = DynAttrValueEntity.class.cast(entry.getValue().clone());
	            dattr.setId(0);
	            dynamicAttrVals.put(entry.getKey(), dattr);	            
            }
        }         
        return dynamicAttrVals;
    } 
    
    

	// These fields carry no mapping annotations, so the provider persists them with its default
	// column mapping.
	private int mac_table_size;
	private int intf_mac_limit;
	private long mac_table_aging_time;
	private boolean no_mac_learning;
	private boolean mac_statistics;

	public int getMacTableSize() {
		return this.mac_table_size;
	}

	public void setMacTableSize(int macTableSize) {
		this.mac_table_size = macTableSize;
	}

	public int getIntfMacLimit() {
		return this.intf_mac_limit;
	}

	public void setIntfMacLimit(int intfMacLimit) {
		this.intf_mac_limit = intfMacLimit;
	}

	public long getMacTableAgingTime() {
		return this.mac_table_aging_time;
	}

	public void setMacTableAgingTime(long macTableAgingTime) {
		this.mac_table_aging_time = macTableAgingTime;
	}

	public boolean getNoMacLearning() {
		return this.no_mac_learning;
	}

	public void setNoMacLearning(boolean noMacLearning) {
		this.no_mac_learning = noMacLearning;
	}

	public boolean getMacStatistics() {
		return this.mac_statistics;
	}

	public void setMacStatistics(boolean macStatistics) {
		this.mac_statistics = macStatistics;
	}

	// Deep clone: call super.clone() and then clone non-value object references
	public Object clone() {
		// The steps below give the copy its own children in place of whatever references
		// super.clone() produced.
		ELanVPLSConnectivityEntity newObj = (ELanVPLSConnectivityEntity)super.clone();
		Collection<VpnSiteEntity> sites = this.getSites();
		if (sites != null) {
			// A fresh list keeps the copy from sharing a collection with the original. A null
			// collection stays as super.clone() left it.
			Collection<VpnSiteEntity> newSites = new ArrayList<VpnSiteEntity>();
			for (VpnSiteEntity site : sites) {
				newSites.add((VpnSiteEntity)site.clone());
			}
			newObj.setSites(newSites);
		}
		
		Collection<MeshGroupEntity> meshGroups = this.getMeshGroups();
		if (meshGroups != null) {
			Collection<MeshGroupEntity> newMeshGroups = new ArrayList<MeshGroupEntity>();
			for (MeshGroupEntity meshGroup : meshGroups) {
				newMeshGroups.add((MeshGroupEntity)meshGroup.clone());
			}
			newObj.setMeshGroups(newMeshGroups);
		}
		
		Collection<LDPNeighborEntity> nbs = this.getNeighbors();
		if (nbs != null) {
			Collection<LDPNeighborEntity> newNBs = new ArrayList<LDPNeighborEntity>();
			for (LDPNeighborEntity nb : nbs) {
				newNBs.add((LDPNeighborEntity)nb.clone());
			}
			newObj.setNeighbors(newNBs);
		}

		if (this.getNormalizedVlan() != null) {
			newObj.setNormalizedVlan((NormalizedVlanEntity)this.getNormalizedVlan().clone());
		}
		
		// MeshGroupEntity and NormalizedVlanEntity also reset the id in their clone(); here it
		// separates the copy's identity from the original's.
		newObj.setId(0);

		
		// This must run on newObj after super.clone(), because it filters the map newObj received.
		// As a result, non-dynamic attribute values are absent from the copy, and the copy gets a
		// new map object.
		Map<String, DynAttrValueEntity> clonedDynAttrMap = newObj.cloneDynAttrValues();
		newObj.setDynAttrValues(clonedDynAttrMap);			
			
		return newObj;
	}

}

/*
 * Persists an L3VPN connectivity policy as policy attribute values. The values are kept in one
 * map, keyed by each value's path name and stored through a join table. Each typed getter reads
 * one fixed key. Each typed setter first sets that key as the value's path name and then stores
 * the value, so the map key and the persisted path name agree when the map is rebuilt from the
 * database. putPolicyAttrValues adds values under any name the caller picks, and
 * getDynamicAttrValues filters the same map down to the values flagged dynamic.
 */
package net.jalnero.jmp.provisioning.jpa.definition.l3vpn;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import net.jalnero.jmp.provisioning.jpa.definition.ConnectivityPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.PolicyAttrValueEntity;

@Entity
@Table(name = "L3VPNConnectivityPolicy")
public class L3VPNConnectivityPolicyEntity extends ConnectivityPolicyEntity {

	private static final long serialVersionUID = 3068044911656015215L;

	//Life cycle attribute name constants
	private static final String MULTI_HOMING = "multi_homing";
	private static final String ROUTE_DISTINGUISHER = "router_distinguisher";
	private static final String VRF_ROUTE_TARGET = "vrf_target";
	
	//Routing Eligibility Items
	public static final String OSPF = "OSPF";
	public static final String BGP = "BGP";
	public static final String STATIC = "STATIC";
	
	//Routing Eligibility Additional Items
	private static final String MAX_PATHS = "maxpaths";
	private static final String MAX_PREFIX = "maxprefix";
	
    @OneToMany(cascade = CascadeType.ALL)
    @JoinTable(
            name = "L3VPNConnectivityPolicyAttrValueJoin",
            joinColumns = @JoinColumn( name="connPolicyID"),
            inverseJoinColumns = @JoinColumn( name="attrValueID")
    )
    @MapKey(name = "pathName")
    private Map<String,PolicyAttrValueEntity> policyAttrValues = new HashMap<String,PolicyAttrValueEntity>();
    
    public Map<String,PolicyAttrValueEntity> getPolicyAttrValues() {
        return policyAttrValues;
    }

    /**
     * Replaces the whole map reference without changing any value's pathName. On reload the
     * provider keys each value by its pathName, not by the key that was used in the map passed
     * here.
     */
    public void setPolicyAttrValues(Map<String,PolicyAttrValueEntity> value) {
        policyAttrValues = value;
    }

    public PolicyAttrValueEntity getMultiHoming() {
    	return policyAttrValues.get(MULTI_HOMING);
    }

    /**
     * A null argument stores a null entry under the key instead of removing it, so getMultiHoming
     * then returns null, just as it does for an absent key. Every typed setter below behaves the
     * same way.
     */
    public void setMultiHoming(PolicyAttrValueEntity multiHoming) {
    	if(null != multiHoming) {
    		multiHoming.setPathName(MULTI_HOMING);
    	}
        this.policyAttrValues.put(MULTI_HOMING, multiHoming);
    }    
    
    public PolicyAttrValueEntity getRouteDistinguisher() {
    	return policyAttrValues.get(ROUTE_DISTINGUISHER);
    }

    public void setRouteDistinguisher(PolicyAttrValueEntity routeDistinguisher) {
    	if(null != routeDistinguisher) {
    		routeDistinguisher.setPathName(ROUTE_DISTINGUISHER);
    	}
        this.policyAttrValues.put(ROUTE_DISTINGUISHER, routeDistinguisher);
    }     

    public PolicyAttrValueEntity getVrfRouteTarget() {
    	return policyAttrValues.get(VRF_ROUTE_TARGET);
    }

    public void setVrfRouteTarget(PolicyAttrValueEntity routeTarget) {
    	if(null != routeTarget) {
    		routeTarget.setPathName(VRF_ROUTE_TARGET);
    	}
        this.policyAttrValues.put(VRF_ROUTE_TARGET, routeTarget);
    }  
    
	/**
	 * Unlike the typed setters, this ignores a null attr and leaves any existing entry under name
	 * as it is. A non-null attr gets name as its pathName and replaces whatever was stored there.
	 */
	public void putPolicyAttrValues(String name,
			PolicyAttrValueEntity attr) {
		if (null != attr) {
			attr.setPathName(name);
			attr.setDynamic(attr.isDynamic());
			this.policyAttrValues.put(name, attr);
		}

	}

	/**
	 * Builds a new map, so adding to or removing from the result leaves policyAttrValues
	 * unchanged, although the value objects themselves are shared. For example, if OSPF is flagged
	 * 1, BGP is flagged 0 and STATIC is stored as null, only the OSPF entry is returned.
	 */
	public Map<String,PolicyAttrValueEntity> getDynamicAttrValues() {
		Set<Map.Entry<String,PolicyAttrValueEntity>> valueSet = this.policyAttrValues.entrySet();

		Map<String,PolicyAttrValueEntity> dynamicAttrVals = new HashMap<String,PolicyAttrValueEntity>();

		for (Iterator<Map.Entry<String,PolicyAttrValueEntity>> it = valueSet
				.iterator(); it.hasNext();) {
			Map.Entry<String,PolicyAttrValueEntity> entry = it.next();
			
			// A null value stored through one of the setters is skipped before isDynamic is
			// called.
			if (null != entry.getValue()
					&& entry.getValue().isDynamic() == 1) {
				dynamicAttrVals.put(entry.getKey(), entry.getValue());
			}

		}

		return dynamicAttrVals;
	}      
	
    public PolicyAttrValueEntity getOspf() {
    	return policyAttrValues.get(OSPF);
    }

    /**
     * Sets "OSPF" as the path name, so this routing entry sits in the same map as the lifecycle
     * attributes and is returned by getOspf.
     */
    public void setOSPF(PolicyAttrValueEntity ospf) {
    	if(null != ospf) {
    		ospf.setPathName(OSPF);
    	}
        this.policyAttrValues.put(OSPF, ospf);
    }  
    
    public PolicyAttrValueEntity getBGP() {
    	return policyAttrValues.get(BGP);
    }

    public void setBGP(PolicyAttrValueEntity bgp) {
    	if(null != bgp) {
    		bgp.setPathName(BGP);
    	}
        this.policyAttrValues.put(BGP, bgp);
    }  
    
    public PolicyAttrValueEntity getStatic() {
    	return policyAttrValues.get(STATIC);
    }

    public void setStatic(PolicyAttrValueEntity staticAttr) {
    	if(null != staticAttr ) {
    		staticAttr.setPathName(STATIC);
    	}
        this.policyAttrValues.put(STATIC, staticAttr);
    }
    
    //maxpaths
    public PolicyAttrValueEntity getMaxPaths() {
    	return policyAttrValues.get(MAX_PATHS);
    }

    public void setMaxPaths(PolicyAttrValueEntity maxPaths) {
    	if(null != maxPaths ) {
    		maxPaths.setPathName(MAX_PATHS);
    	}
        this.policyAttrValues.put(MAX_PATHS, maxPaths);
    }
    
    //maxprefix
    public PolicyAttrValueEntity getMaxPrefix() {
    	return policyAttrValues.get(MAX_PREFIX);
    }

    public void setMaxPrefix(PolicyAttrValueEntity maxPrefix) {
    	if(null != maxPrefix ) {
    		maxPrefix.setPathName(MAX_PREFIX);
    	}
        this.policyAttrValues.put(MAX_PREFIX, maxPrefix);
    }    
}

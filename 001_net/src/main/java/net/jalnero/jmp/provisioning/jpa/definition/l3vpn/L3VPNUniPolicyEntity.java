/*
 * Persists an L3VPN UNI policy as attribute values, kept in a map keyed by each value's path name
 * and stored through its own join table. Each typed getter reads one fixed key. Each setter sets
 * that key as the value's path name before storing it, so the key and the persisted path name stay
 * the same across a reload. A null argument stores a null entry under the key, and the getter then
 * returns null just as it would for an absent key.
 */
package net.jalnero.jmp.provisioning.jpa.definition.l3vpn;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import net.jalnero.jmp.provisioning.jpa.definition.PolicyAttrValueEntity;
import net.jalnero.jmp.provisioning.jpa.definition.UniPolicyEntity;

@SuppressWarnings("serial")
@Entity
@Table(name = "L3VPNUniPolicy")
public class L3VPNUniPolicyEntity extends UniPolicyEntity {

	private static final String INTERFACETYPE = "interfacetype";
	/**
	 * Unlike the other keys, VLANID is public, so code outside this class can look up the VLAN
	 * entry in the map by the same key.
	 */
	public static final String VLANID="vlanId";
	private static final String IP_ADDRESS_PREFIX = "ipaddressprefix";
	private static final String IP_POOL_SIZE = "ippoolsize";
	private static final String IP_SUBNET_SIZE="ipsubnetsize";
	private static final String IPVERSION = "ipversion";
	
	@OneToMany(cascade = CascadeType.ALL)
	@JoinTable(name="L3VPNUniPolicyAttrValueJoin",
	joinColumns = @JoinColumn (name="uniPolicyID"), 
	inverseJoinColumns=@JoinColumn (name="attrValueID"))
	@MapKey(name="pathName")
	private Map<String, PolicyAttrValueEntity> policyAttrValues = new HashMap<String, PolicyAttrValueEntity>();

	public PolicyAttrValueEntity getInterfaceType() {
		return policyAttrValues.get(INTERFACETYPE);
	}

	public void setInterfaceType(PolicyAttrValueEntity interfaceType) {
		if (null != interfaceType) {
			interfaceType.setPathName(INTERFACETYPE);
		}
		this.policyAttrValues.put(INTERFACETYPE, interfaceType);
	}

	public PolicyAttrValueEntity getVlanId() {
		return policyAttrValues.get(VLANID);
	}

	public void setVlanId(PolicyAttrValueEntity vlanId) {
		if (null != vlanId) {
			vlanId.setPathName(VLANID);
		}
		this.policyAttrValues.put(VLANID, vlanId);
	}
	
	
	public PolicyAttrValueEntity getIPAddressPrefix() {
		return policyAttrValues.get(IP_ADDRESS_PREFIX);
	}

	/**
	 * Sets "ipaddressprefix" as the path name, which is the same key getIPAddressPrefix reads.
	 */
	public void setIPAddressPrefix(PolicyAttrValueEntity ipAddressPrfx) {
		if (null != ipAddressPrfx) {
			ipAddressPrfx.setPathName(IP_ADDRESS_PREFIX);
		}
		this.policyAttrValues.put(IP_ADDRESS_PREFIX, ipAddressPrfx);
	}
	
	public PolicyAttrValueEntity getIPPoolSize() {
		return policyAttrValues.get(IP_POOL_SIZE);
	}

	public void setIPPoolSize(PolicyAttrValueEntity ipPoolSize) {
		if (null != ipPoolSize) {
			ipPoolSize.setPathName(IP_POOL_SIZE);
		}
		this.policyAttrValues.put(IP_POOL_SIZE, ipPoolSize);
	}
	
	public PolicyAttrValueEntity getIPSubnetSize() {
		return policyAttrValues.get(IP_SUBNET_SIZE);
	}

	public void setIPSubnetSize(PolicyAttrValueEntity ipSubnetSize) {
		if (null != ipSubnetSize) {
			ipSubnetSize.setPathName(IP_SUBNET_SIZE);
		}
		this.policyAttrValues.put(IP_SUBNET_SIZE, ipSubnetSize);
	}

}

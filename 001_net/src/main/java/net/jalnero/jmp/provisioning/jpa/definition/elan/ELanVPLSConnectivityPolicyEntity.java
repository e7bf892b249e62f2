/*
 * JPA entity for the ELanVPLSConnectivityPolicy table that holds the settings of a VPLS
 * connectivity policy. Apart from an optional normalized VLAN child, each setting is a
 * PolicyAttrValueEntity in a single map keyed by path name. The named getters and setters are thin
 * wrappers that read and write that map under the string constants declared below. Setters stamp
 * the value's path name before storing it, which keeps each map key equal to the pathName that the
 * mapping uses as key on reload. getDynamicAttrValues filters the same map down to the values
 * flagged dynamic.
 */
package net.jalnero.jmp.provisioning.jpa.definition.elan;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import net.jalnero.jmp.provisioning.jpa.definition.ConnectivityPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.PolicyAttrValueEntity;

@Entity
@Table(name = "ELanVPLSConnectivityPolicy")

public class ELanVPLSConnectivityPolicyEntity extends ConnectivityPolicyEntity {
    public ELanVPLSConnectivityPolicyEntity() {
		super();
	}

	/**
	 * Each constant is both a key in policyAttrValues and the pathName stamped onto the stored
	 * value, so lookups must use the constant itself, because the stored key is its exact string.
	 */
	public final static String MAC_TABLE_SIZE = "mac_table_size";
	public final static String INTF_MAC_LIMIT = "intf_mac_limit";
	public final static String MAC_TABLE_AGING_TIME = "mac_table_aging_time";
	public final static String NO_MAC_LEARNING = "no_mac_learning";
	public final static String MAC_STATISTICS = "mac_statistics";
	public final static String VRF_TARGET = "vrf_target";
	public final static String AUTO_SITE_ID = "auto_site_id";
	public final static String VPLS_ID = "vpls_id";
	public final static String ROUTE_DISTINGUISHER = "router_distinguisher";
	public final static String SITE_IDENTIFIER = "site_identifier";
	public final static String SITE_PREFERENCE = "site_preference";
	public final static String SITE_RANGE = " site_range";
	public final static String MULTI_HOMING = "multi_homing";

	/**
	 * Optional one-to-one child referenced by the normalizedVlanID column; because the association
	 * cascades, the child is saved and removed together with this policy.
	 */
	@OneToOne(cascade = {CascadeType.ALL})
	@JoinColumn(name="normalizedVlanID", nullable=true)
	private NormalizedVlanPolicyEntity normalized_vlan;

	public NormalizedVlanPolicyEntity getNormalizedVlan() {
		return normalized_vlan;
	}

	public void setNormalizedVlan(NormalizedVlanPolicyEntity normalized_vlan) {
		this.normalized_vlan = normalized_vlan;
	}

	@OneToMany(cascade = {CascadeType.ALL})
	@JoinTable(name = "ELanVPLSConnectivityPolicyAttrValueJoin", joinColumns = @JoinColumn(name = "connPolicyID"), inverseJoinColumns = @JoinColumn(name = "attrValueID"))
	@MapKey(name="pathName")
	private Map<String, PolicyAttrValueEntity>	policyAttrValues = new HashMap<String, PolicyAttrValueEntity>();
	public Map<String, PolicyAttrValueEntity> getPolicyAttrValues() {
		return policyAttrValues;
	}
	/**
	 * Replaces the whole map without touching any value's pathName, so the caller must supply keys
	 * that already match their values.
	 */
	public void setPolicyAttrValues(Map<String, PolicyAttrValueEntity> value) {
		this.policyAttrValues = value;
	}

	/**
	 * Returns null both when the key was never set and when it was set to null.
	 */
	public PolicyAttrValueEntity getMacTableSize() {
		return policyAttrValues.get(ELanVPLSConnectivityPolicyEntity.MAC_TABLE_SIZE);
	}
	/**
	 * Generic counterpart of the named setters for any key: a null attr is ignored entirely,
	 * whereas the named setters store a null entry under their key. Any existing value under the
	 * same name is replaced.
	 */
	public void putPolicyAttrValues(String name, PolicyAttrValueEntity attr){
		if(attr != null){
			attr.setPathName(name);
			attr.setDynamic(attr.isDynamic());
			policyAttrValues.put(name, attr);
		}

	}
	/**
	 * Builds a fresh map, so changes to the result do not alter this entity's map, although the
	 * value objects are shared. Only entries whose isDynamic() returns 1 are kept; for example
	 * {mac_table_size: flag 1, vrf_target: flag 0, vpls_id: null} yields just {mac_table_size}.
	 */
	public Map<String, PolicyAttrValueEntity> getDynamicAttrValues(){
		Set<Entry<String, PolicyAttrValueEntity>> valueSet = policyAttrValues.entrySet();
		Map<String, PolicyAttrValueEntity> dynamicAttrVals = new HashMap<String, PolicyAttrValueEntity>();
		Iterator<Entry<String, PolicyAttrValueEntity>> it = valueSet.iterator();
		while(it.hasNext()){
			Entry<String, PolicyAttrValueEntity> entry = it.next();
			// A null value stored by a named setter is skipped.
			if(entry.getValue() != null && entry.getValue().isDynamic() == 1){
				dynamicAttrVals.put(entry.getKey(), entry.getValue());
			}
		}
		return dynamicAttrVals;
	}
	/**
	 * Every named setter follows this pattern: stamp the path name, then put the value under the
	 * matching constant. For example, setVrfTarget(v) sets v's pathName to "vrf_target", and
	 * getVrfTarget() then returns v. Passing null leaves a null entry under the key rather than
	 * removing it.
	 */
	public void setMacTableSize(PolicyAttrValueEntity macTableSize) {
		if(macTableSize != null){
			macTableSize.setPathName(ELanVPLSConnectivityPolicyEntity.MAC_TABLE_SIZE);
		}
		policyAttrValues.put(ELanVPLSConnectivityPolicyEntity.MAC_TABLE_SIZE, macTableSize);
	}

	public PolicyAttrValueEntity getIntfMacLimit() {
		return policyAttrValues.get(ELanVPLSConnectivityPolicyEntity.INTF_MAC_LIMIT);

	}

	public void setIntfMacLimit(PolicyAttrValueEntity intfMacLimit) {
		if(intfMacLimit != null){
			intfMacLimit.setPathName(ELanVPLSConnectivityPolicyEntity.INTF_MAC_LIMIT);
		}
		policyAttrValues.put(ELanVPLSConnectivityPolicyEntity.INTF_MAC_LIMIT, intfMacLimit);
	}

	public PolicyAttrValueEntity getMacTableAgingTime() {
		return policyAttrValues.get(ELanVPLSConnectivityPolicyEntity.MAC_TABLE_AGING_TIME);

	}

	public void setMacTableAgingTime(PolicyAttrValueEntity macTableAgingTime) {
		if(macTableAgingTime != null){
			macTableAgingTime.setPathName(ELanVPLSConnectivityPolicyEntity.MAC_TABLE_AGING_TIME);
		}
		policyAttrValues.put(ELanVPLSConnectivityPolicyEntity.MAC_TABLE_AGING_TIME, macTableAgingTime);
	}

	public PolicyAttrValueEntity getNoMacLearning() {
		return policyAttrValues.get(ELanVPLSConnectivityPolicyEntity.NO_MAC_LEARNING);

	}

	public void setNoMacLearning(PolicyAttrValueEntity noMacLearning) {
		if(noMacLearning != null){
			noMacLearning.setPathName(ELanVPLSConnectivityPolicyEntity.NO_MAC_LEARNING);
		}
		policyAttrValues.put(ELanVPLSConnectivityPolicyEntity.NO_MAC_LEARNING, noMacLearning);
	}

	/**
	 * Reads the MAC_STATISTICS key written by setMacStatistics.
	 */
	public PolicyAttrValueEntity getMacStaticitics() {
		return policyAttrValues.get(ELanVPLSConnectivityPolicyEntity.MAC_STATISTICS);
	}

	public void setMacStatistics(PolicyAttrValueEntity macStatistics) {
		if(macStatistics != null){
			macStatistics.setPathName(ELanVPLSConnectivityPolicyEntity.MAC_STATISTICS);
		}
		policyAttrValues.put(ELanVPLSConnectivityPolicyEntity.MAC_STATISTICS, macStatistics);
	}

	public PolicyAttrValueEntity getVrfTarget() {
		return policyAttrValues.get(ELanVPLSConnectivityPolicyEntity.VRF_TARGET);

	}

	public void setVrfTarget(PolicyAttrValueEntity vrfTarget) {
		if(vrfTarget != null){
			vrfTarget.setPathName(ELanVPLSConnectivityPolicyEntity.VRF_TARGET);
		}
		policyAttrValues.put(ELanVPLSConnectivityPolicyEntity.VRF_TARGET, vrfTarget);
	}

	public PolicyAttrValueEntity getAutoSiteId() {
		return policyAttrValues.get(ELanVPLSConnectivityPolicyEntity.AUTO_SITE_ID);

	}

	public void setAutoSiteId(PolicyAttrValueEntity autoSiteId) {
		if(autoSiteId != null){
			autoSiteId.setPathName(ELanVPLSConnectivityPolicyEntity.AUTO_SITE_ID);
		}
		policyAttrValues.put(ELanVPLSConnectivityPolicyEntity.AUTO_SITE_ID, autoSiteId);
	}

	public PolicyAttrValueEntity getVplsId() {
		return policyAttrValues.get(ELanVPLSConnectivityPolicyEntity.VPLS_ID);

	}

	/**
	 * Writes the VPLS_ID key that getVplsId reads.
	 */
	public void setVpslId(PolicyAttrValueEntity vplsId) {
		if(vplsId != null){
			vplsId.setPathName(ELanVPLSConnectivityPolicyEntity.VPLS_ID);
		}
		policyAttrValues.put(ELanVPLSConnectivityPolicyEntity.VPLS_ID, vplsId);
	}

	public PolicyAttrValueEntity getRouteDistinguisher() {
		return policyAttrValues.get(ELanVPLSConnectivityPolicyEntity.ROUTE_DISTINGUISHER);

	}

	public void setRouteDistinguisher(PolicyAttrValueEntity routeDistinguisher) {
		if(routeDistinguisher != null){
			routeDistinguisher.setPathName(ELanVPLSConnectivityPolicyEntity.ROUTE_DISTINGUISHER);
		}
		policyAttrValues.put(ELanVPLSConnectivityPolicyEntity.ROUTE_DISTINGUISHER, routeDistinguisher);
	}

	public PolicyAttrValueEntity getSiteIdentifier() {
		return policyAttrValues.get(ELanVPLSConnectivityPolicyEntity.SITE_IDENTIFIER);

	}

	public void setSiteIdentifier(PolicyAttrValueEntity siteIdentifier) {
		if(siteIdentifier != null){
			siteIdentifier.setPathName(ELanVPLSConnectivityPolicyEntity.SITE_IDENTIFIER);
		}
		policyAttrValues.put(ELanVPLSConnectivityPolicyEntity.SITE_IDENTIFIER, siteIdentifier);
	}

	public PolicyAttrValueEntity getSitePreference() {
		return policyAttrValues.get(ELanVPLSConnectivityPolicyEntity.SITE_PREFERENCE);

	}

	public void setSitePreference(PolicyAttrValueEntity sitePreference) {
		if(sitePreference != null){
			sitePreference.setPathName(ELanVPLSConnectivityPolicyEntity.SITE_PREFERENCE);
		}
		policyAttrValues.put(ELanVPLSConnectivityPolicyEntity.SITE_PREFERENCE, sitePreference);
	}

	/**
	 * Looks up the SITE_RANGE constant exactly as declared, so any code that reads this entry by a
	 * literal key has to match that string character for character.
	 */
	public PolicyAttrValueEntity getSiteRange() {
		return policyAttrValues.get(ELanVPLSConnectivityPolicyEntity.SITE_RANGE);

	}

	public void setSiteRange(PolicyAttrValueEntity siteRange) {
		if(siteRange != null){
			siteRange.setPathName(ELanVPLSConnectivityPolicyEntity.SITE_RANGE);
		}
		policyAttrValues.put(ELanVPLSConnectivityPolicyEntity.SITE_RANGE, siteRange);
	}

	public PolicyAttrValueEntity getMultiHoming() {
		return policyAttrValues.get(ELanVPLSConnectivityPolicyEntity.MULTI_HOMING);

	}

	public void setMultiHoming(PolicyAttrValueEntity multiHoming) {
		if(multiHoming != null){
			multiHoming.setPathName(ELanVPLSConnectivityPolicyEntity.MULTI_HOMING);
		}
		policyAttrValues.put(ELanVPLSConnectivityPolicyEntity.MULTI_HOMING, multiHoming);
	}
}

/*
 * JPA entity for the NormalizedVlanPolicy table, owned one-to-one by an
 * ELanVPLSConnectivityPolicyEntity through that entity's normalizedVlanID column. It holds an
 * allOrNone flag and up to three separate PolicyAttrValueEntity references, for a VLAN id, an
 * inner VLAN id and an outer VLAN id, each stored through its own nullable foreign key column.
 */
package net.jalnero.jmp.provisioning.jpa.definition.elan;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.provisioning.jpa.definition.PolicyAttrValueEntity;

@Entity
@Table(name = "NormalizedVlanPolicy")
public class NormalizedVlanPolicyEntity extends OptimisticEntity{
	
	public NormalizedVlanPolicyEntity() {
		super();
	}
	private boolean allOrNone;
	
	public boolean getAllOrNone() {
		return allOrNone;
	}

	public void setAllOrNone(boolean allOrNone) {
		this.allOrNone = allOrNone;
	}
	
	/**
	 * Each of the three references cascades all operations, so persisting or removing this entity
	 * does the same to the referenced attribute values; any of them may be left null.
	 */
	@OneToOne(cascade = {CascadeType.ALL})
	@JoinColumn(name="vlanPolicyAttrValueID", nullable=true)
	private PolicyAttrValueEntity vlan_id;
	
	public PolicyAttrValueEntity getVlanIdAttr() {
		return vlan_id;
	}
	
	public void setVlanIdAttr(PolicyAttrValueEntity vlan_id) {
		this.vlan_id = vlan_id;
	}
	
	@OneToOne(cascade = {CascadeType.ALL})
	@JoinColumn(name="innerVlanPolicyAttrValueID", nullable=true)
	private PolicyAttrValueEntity inner_vlan_id;
	
	public PolicyAttrValueEntity getInnerVlanIdAttr() {
		return inner_vlan_id;
	}
	
	public void setInnerVlanIdAttr(PolicyAttrValueEntity inner_vlan_id) {
		this.inner_vlan_id = inner_vlan_id;
	}
	
	@OneToOne(cascade = {CascadeType.ALL})
	@JoinColumn(name="outerVlanPolicyAttrValueID", nullable=true)
	private PolicyAttrValueEntity outer_vlan_id;
	
	public PolicyAttrValueEntity getOuterVlanIdAttr() {
		return outer_vlan_id;
	}
	
	public void setOuterVlanIdAttr(PolicyAttrValueEntity outer_vlan_id) {
		this.outer_vlan_id = outer_vlan_id;
	}
}

/*
 * Persists an L3VPN topology policy that points to at most one single-AS topology policy through a
 * nullable oneAS column. It also holds a collection of metro-AS topology policies whose rows carry
 * this policy's key in a topoID column. Both links cascade every operation, so saving or removing
 * this policy does the same to the linked policies.
 */
package net.jalnero.jmp.provisioning.jpa.definition.l3vpn;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import net.jalnero.jmp.provisioning.jpa.definition.TopologyPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.elan.MetroASTopologyPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.elan.OneASTopologyPolicyEntity;

@Entity
@Table(name = "L3VPNTopologyPolicy")
public class L3VPNTopologyPolicyEntity extends TopologyPolicyEntity {

	@OneToOne(cascade=CascadeType.ALL)
	@JoinColumn(name="oneAS", nullable = true)
	private OneASTopologyPolicyEntity oneAS;
	
	@OneToMany(cascade=CascadeType.ALL)
    @JoinColumn(name="topoID", nullable = true)
	private Collection<MetroASTopologyPolicyEntity> metroASTopos;
	
	// Method to get OneAS
	public OneASTopologyPolicyEntity getOneAS() {
		return oneAS;
	}
	
	// Method to set the OneAS input
	public void setOneAS( OneASTopologyPolicyEntity oneAS) {
		this.oneAS = oneAS;
	}

	/**
	 * Returns the collection itself, not a copy. It can be null on a new instance because the
	 * field has no initializer.
	 */
	public Collection<MetroASTopologyPolicyEntity> getMetroASTopos() {
		return metroASTopos;
	}
}

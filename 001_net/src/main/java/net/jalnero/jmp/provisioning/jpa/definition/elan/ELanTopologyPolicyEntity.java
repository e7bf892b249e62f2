/*
 * JPA entity for the ELanTopologyPolicy table that adds two topology children to
 * TopologyPolicyEntity. The first is an optional one-to-one OneASTopologyPolicyEntity, referenced
 * through this table's oneAS column. The second is a one-to-many set of
 * MetroASTopologyPolicyEntity rows. Both associations cascade every operation, so persisting,
 * merging or removing this policy does the same to its children.
 */
package net.jalnero.jmp.provisioning.jpa.definition.elan;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import net.jalnero.jmp.provisioning.jpa.definition.TopologyPolicyEntity;

@Entity
@Table(name = "ELanTopologyPolicy")
public class ELanTopologyPolicyEntity  extends TopologyPolicyEntity {
	public ELanTopologyPolicyEntity() {
		super();
	}

	@OneToOne(cascade = {CascadeType.ALL})
	@JoinColumn(name="oneAS", nullable=true)
	private OneASTopologyPolicyEntity oneAS;


	/**
	 * On a unidirectional one-to-many, topoID is a foreign key held in the MetroASTopologyPolicy
	 * table that points back at this policy.
	 */
	@OneToMany(cascade = CascadeType.ALL)
	@JoinColumn(name = "topoID", nullable=true)
	private Collection<MetroASTopologyPolicyEntity> metroASTopos = new ArrayList<MetroASTopologyPolicyEntity>();

	public OneASTopologyPolicyEntity getOneAS() {
		return oneAS;
	}

	public void setOneAS(OneASTopologyPolicyEntity oneAS) {
		this.oneAS = oneAS;
	}

	/**
	 * There is no setter; this collection starts empty and the persistence provider fills it on
	 * load.
	 */
	public Collection<MetroASTopologyPolicyEntity> getMetroASTopos() {
		return metroASTopos;
	}

}

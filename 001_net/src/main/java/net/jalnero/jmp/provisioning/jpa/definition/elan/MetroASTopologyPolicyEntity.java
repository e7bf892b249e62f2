/*
 * JPA entity for the MetroASTopologyPolicy table that holds two flags, external and bgp, each in a
 * non-null column; its rows belong to an ELanTopologyPolicyEntity through the topoID column that
 * that entity's mapping adds.
 */
package net.jalnero.jmp.provisioning.jpa.definition.elan;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "MetroASTopologyPolicy")
public class MetroASTopologyPolicyEntity extends OptimisticEntity{ 
	
	public MetroASTopologyPolicyEntity() {
		super();
	}
	/**
	 * A primitive boolean defaults to false, which fits the non-null column.
	 */
	@Basic
	@Column(name="external", nullable=false)
	private boolean external;

	public boolean getExternal() {
		return external;
	}

	public void setExternal(boolean external) {
		this.external = external;
	}
	
	@Basic
	@Column(name="bgp", nullable=false)
	private boolean bgp;

	public boolean getBGP() {
		return bgp;
	}
	
	public void setBGP(boolean bgp) {
		this.bgp = bgp;
	}
	
}

/*
 * JPA entity for the OneASTopologyPolicy table, referenced one-to-one by ELanTopologyPolicyEntity
 * through that entity's oneAS column. It stores an integer BGP domain mode alongside three LDP and
 * interworking flags. The mode can be read and written raw through getBGPDomain and setBGPDomain,
 * or through the named predicate and setter helpers, and all of these act on the same bgpDomain
 * field.
 */
package net.jalnero.jmp.provisioning.jpa.definition.elan;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "OneASTopologyPolicy")
public class OneASTopologyPolicyEntity extends OptimisticEntity {

	public OneASTopologyPolicyEntity() {
		super();
	}

	/**
	 * Starts at -1, so a new entity matches neither isFullMesh nor isHubSpoke until a mode is set.
	 */
	@Basic
	@Column(name = "bgpDomain", nullable = true)
	private int bgpDomain = -1;

	@Basic
	@Column(name="ldpDomain", nullable=true)
	private boolean ldpDomain;
	
	@Basic
	@Column(name="interworking", nullable=true)
	private boolean interworking;
	
	@Basic
	@Column(name="interworkingLDPExternal", nullable=true)
	private boolean interworkingLDPExternal;

	
	public int getBGPDomain() {
		return bgpDomain;
	}

	public void setBGPDomain(int bgpDomain) {
		this.bgpDomain = bgpDomain;
	}

	@Transient
	public boolean isFullMesh() {
		return bgpDomain == 0;
	}
	@Transient
	public boolean isHubSpoke() {
		return bgpDomain == 1;
	}

	@Transient
	public void setFullMesh() {
		this.bgpDomain = 0;
	}
	@Transient
	public void setHubSpoke() {
		this.bgpDomain = 1;
	}

	/**
	 * Writes 2, which isHubSpoke does not report: after this call, isHubSpoke() and isFullMesh()
	 * both return false.
	 */
	@Transient
	public void setHubSpokeWith2Intf() {
		this.bgpDomain = 2;
	}
	public boolean getLDPDomain() {
		return ldpDomain;
	}

	public void setLDPDomain(boolean ldpDomain) {
		this.ldpDomain = ldpDomain;
	}
	
	public boolean getInterworking() {
		return interworking;
	}

	public void setInterworking(boolean interworking) {
		this.interworking = interworking;
	}
	
	public boolean getInterworkingLDPExternal() {
		return interworkingLDPExternal;
	}

	public void setInterworkingLDPExternal(boolean interworkingLDPExternal) {
		this.interworkingLDPExternal = interworkingLDPExternal;
	}
}

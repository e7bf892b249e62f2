/*
 * JPA entity for the AuditResultRemoteSe table. It records one remote element's name, IP, topology
 * and FAStatus together with its list of FACmdResultEntity command results. The list is loaded
 * lazily and every persistence operation cascades to it.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.provisioning.service.functional.audit.FAStatus;

@Entity
@Table(name = "AuditResultRemoteSe")
public class AuditResultRemoteSeEntity extends OptimisticEntity {

	@Basic
	private String name;
	@Basic
	private String ip;
	@Basic
	@Column(name = "topology", length=64)
	private String topology;
	@Basic
	private FAStatus status;
	/**
	 * mappedBy makes FACmdResultEntity.remoteSe the owning side. Each command result must have its
	 * remoteSe set for the link to be stored; adding it to this list alone is not enough.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "remoteSe")
	private List<FACmdResultEntity> cmds;

	/**
	 * Overrides a getName() declared higher in the hierarchy, so callers using the superclass type
	 * receive this name field.
	 */
	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getIP() {
		return ip;
	}

	public void setIP(String ip) {
		this.ip = ip;
	}
	
	
	public String getTopology() {
		return topology;
	}

	public void setTopology(String topology) {
		this.topology = topology;
	}
	
	public FAStatus getStatus() {
		return status;
	}

	public void setStatus(FAStatus st) {
		this.status = st;
	}

	/**
	 * Returns the mapped collection itself. Because it is lazy, its contents are fetched on first
	 * access.
	 */
	public List<FACmdResultEntity> getCmds() {
		return cmds;
	}
	public void setCmds(List<FACmdResultEntity> cmds) {
		this.cmds = cmds;
	}
}

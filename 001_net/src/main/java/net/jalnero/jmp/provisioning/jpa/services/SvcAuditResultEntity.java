/*
 * Records the outcome of one audit run against a service: an overall status byte, when the audit
 * ran and which kind of audit it was, plus the per-element results under it. This entity holds the
 * ServiceEntity link through svc_id, while each SEAuditResultEntity links back through its
 * svcAuditResult field.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import java.sql.Timestamp;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name="SvcAuditResult")
public class SvcAuditResultEntity extends OptimisticEntity 
{
	@Basic
	private byte status;
	
	/**
	 * Mapped to audit_ts; the field and its accessors keep the "aduit" spelling, which JPQL
	 * queries and callers must use as written.
	 */
	@Basic
	@Column(name="audit_ts")
	private Timestamp aduitTS;

	@Basic
	@Column(name="audit_type")
	private byte auditType;
	
	/**
	 * Loaded in descending status order, so the highest status byte comes first; cascade ALL saves
	 * and removes the element results together with this audit.
	 */
	@OneToMany(cascade=CascadeType.ALL, mappedBy="svcAuditResult")
	@OrderBy("status desc")
	private List<SEAuditResultEntity>  seAuditResults;
	
	/**
	 * optional=false, so an audit result cannot be persisted without a service.
	 */
	@ManyToOne(optional=false)
	@JoinColumn(name="svc_id", referencedColumnName = "id")
	private ServiceEntity svc;

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public Timestamp getAduitTS() {
		return aduitTS;
	}

	public void setAduitTS(Timestamp aduitTS) {
		this.aduitTS = aduitTS;
	}

	public byte getAuditType() {
		return auditType;
	}

	public void setAuditType(byte auditType) {
		this.auditType = auditType;
	}

	public List<SEAuditResultEntity> getSeAuditResults() {
		return seAuditResults;
	}

	public void setSeAuditResults(List<SEAuditResultEntity> seAuditResults) {
		this.seAuditResults = seAuditResults;
	}

	public ServiceEntity getSvc() {
		return svc;
	}

	public void setSvc(ServiceEntity svc) {
		this.svc = svc;
	}
	
}

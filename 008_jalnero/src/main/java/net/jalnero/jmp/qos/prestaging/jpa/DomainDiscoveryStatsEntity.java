/*
 * Stores progress and outcome counters for a QoS domain discovery job as rows in
 * QoSDomainDiscoveryStats. Rows can be fetched by job id through a named query, or all rows
 * through findAllRecs. The setters only overwrite values, so callers compute each count themselves
 * and write it back. Every counter on a new instance is zero.
 */
package net.jalnero.jmp.qos.prestaging.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.PessimisticEntity;

/**
 * findDomainDiscoveryStatsByJobId matches the jobId field against the value bound to
 * jobIdParameter. findAllRecs takes no parameters.
 */
@Entity
@NamedQueries(value = {
		@NamedQuery(name = DomainDiscoveryStatsEntity.findDomainDiscoveryStatsByJobId, query = "SELECT d FROM DomainDiscoveryStatsEntity d where d.jobId = :" + DomainDiscoveryStatsEntity.jobIdParameter),
		@NamedQuery(name = DomainDiscoveryStatsEntity.findAllRecs, query = "SELECT d FROM DomainDiscoveryStatsEntity d")})
@ManagedObject("net.jalnero.space.qos.prestaging.job.DomainDiscoveryStats")
@Table(name = "QoSDomainDiscoveryStats")
public class DomainDiscoveryStatsEntity extends PessimisticEntity 
{

	private static final long serialVersionUID = -679769659510104791L;
	// These names are what callers pass to the entity manager, and they are also the names the
	// annotations register. The strings need not match this class's simple name, only each other.
	public static final String findDomainDiscoveryStatsByJobId = "net.jalnero.jmp.qos.prestaging.jpa.DomainDIscoveryStatsEntity.findDiscoveryJobStatsByJobId";
	public static final String findAllRecs = "net.jalnero.jmp.qos.prestaging.jpa.DomainDiscoveryStatsCacheEntity.findAllRecs";
	public static final String jobIdParameter = "jobIdParameter";

	// The named job query compares against this job id.
	@Column(name = "jobId")
	private int jobId;
	
	public int getJobId() {
		return jobId;
	}
	public void setJobId(int jobId) {
		this.jobId = jobId;
	}
	
	// The total has no initializer, but as an int it still starts at 0 until it is set.
	@Column(name = "total")
	private int total;

	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
	// The processed count is stored next to total, so a caller can read both to show how far the
	// job has progressed.
	@Column(name = "processed")
	private int processed = 0;

	public int getProcessed() {
		return processed;
	}
	public void setProcessed(int processed) {
		this.processed = processed;
	}
	
	@Column(name = "devicesInDomain1")
	private int devicesInDomain1 = 0;

	public int getDevicesInDomain1() {
		return devicesInDomain1;
	}
	public void setDevicesInDomain1(int cntDom1) {
		this.devicesInDomain1 = cntDom1;
	}
	
	@Column(name = "devicesNotInDomain")
	private int devicesNotInDomain = 0;

	public int getDevicesNotInDomain() {
		return devicesNotInDomain;
	}
	public void setDevicesNotInDomain(int cntNotInDomain) {
		this.devicesNotInDomain = cntNotInDomain;
	}
	
	// The interface counters hold the interface totals: all interfaces, those processed and those
	// found in a domain. Callers write them the same way as the device counters.
	@Column(name = "totalInterfaces")
	private int totalInterfaces = 0;

	public int getTotalInterfaces() {
		return totalInterfaces;
	}
	public void setTotalInterfaces(int totalIntf) {
		this.totalInterfaces = totalIntf;
	}
	
	@Column(name = "processedInterfaces")
	private int processedInterfaces = 0;

	public int getProcessedInterfaces() {
		return processedInterfaces;
	}
	public void setProcessedInterfaces(int processedIntf) {
		this.processedInterfaces = processedIntf;
	}
	
	@Column(name = "interfacesInDomain")
	private int interfacesInDomain = 0;

	public int getInterfacesInDomain() {
		return interfacesInDomain;
	}
	public void setInterfacesInDomain(int intfInDomain) {
		this.interfacesInDomain = intfInDomain;
	}
	
	// The number of domains found is stored directly, not derived from the other counters.
	@Column(name = "numberofDomains")
	private int numberofDomains = 0;

	public int getNumberofDomains() {
		return numberofDomains;
	}
	public void setNumberofDomains(int noOfDomain) {
		this.numberofDomains = noOfDomain;
	}
	
}

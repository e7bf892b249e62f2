/*
 * JPA entity holding one device's result within a job run, stored in JobDeviceResult. It records a
 * numeric deployment status, hostname, management IP and a length-capped device message. The job
 * instance id and row id that the queries filter on come from OptimisticJobResultEntity. Query
 * names are built from CLASSNAME in public constants, so callers and the annotations share one
 * string per query.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.jpa.OptimisticJobResultEntity;
import net.jalnero.jmp.metadata.ManagedObject;

import org.apache.log4j.Logger;

@Entity
@NamedQueries({
	// getResultsByIds declares exactly ten positional parameters, so a caller must bind all ten.
	// getFailedResultsByJobId_StatusFilter likewise needs three status values.
	// countResultsByJobIdStatus and getResultsByJobId_StatusFilter filter on the same job and
	// status pair, one counting and one listing.
	@NamedQuery(name = JobDeviceResultEntity.getResultsByJobId, query = "SELECT d FROM JobDeviceResultEntity d where d.jobInstanceId = :jobIdParameter"),
	@NamedQuery(name = JobDeviceResultEntity.countResultsByJobId, query = "SELECT count(d) FROM JobDeviceResultEntity d where d.jobInstanceId = :jobIdParameter"),
	@NamedQuery(name = JobDeviceResultEntity.countResultsByJobIdStatus, query = "SELECT count(d) FROM JobDeviceResultEntity d where d.jobInstanceId = :jobIdParameter and d.status = :statusParameter"),
	@NamedQuery(name = JobDeviceResultEntity.getResultById, query = "SELECT d FROM JobDeviceResultEntity d where d.id = :idParameter"),
	@NamedQuery(name = JobDeviceResultEntity.getResultsByIds, query = "SELECT d FROM JobDeviceResultEntity d where d.id in (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10)"),
	@NamedQuery(name = JobDeviceResultEntity.getResultsByJobId_StatusFilter, query = "SELECT d FROM JobDeviceResultEntity d where d.jobInstanceId = :jobIdParameter and d.status = :statusParameter"), 
	@NamedQuery(name = JobDeviceResultEntity.getFailedResultsByJobId_StatusFilter, query = "SELECT d FROM JobDeviceResultEntity d where d.jobInstanceId = :jobIdParameter and d.status in (:statusParam1, :statusParam2, :statusParam3)") 
})
@Table(name = "JobDeviceResult")
@ManagedObject("net.jalnero.jmp.provisioning.servicerequest.ActivationElement")

public class JobDeviceResultEntity extends OptimisticJobResultEntity{

	// Logger named by the simple class name. It is used only to record messages cut short by
	// setDeviceMessage.
	private static final Logger log = Logger.getLogger(JobDeviceResultEntity.class.getSimpleName());
	
	// Numeric deployment status. The queries compare it with :statusParameter, and it is exposed
	// as getServiceDeploymentStatus.
	@Basic
	int status;

	@Basic
	String  hostname;
	
	@Basic	
	String mgmtIp;
	
	/**
	 * Text describing the device deployment status, such as the fail reason
	 */
	@Column(length=512)
	String deviceMessage;
	
	public static final String statusFilter = "statusFilter";
	// Matches the :jobIdParameter name used by every job-scoped query above.
	public static final String jobIdParameter = "jobIdParameter";
	public static final String CLASSNAME = "net.jalnero.jmp.provisioning.jpa.services.JobDeviceResultEntity";

	public static final String getResultsByJobId = CLASSNAME+".getResultsByJobId";
	public static final String countResultsByJobId = CLASSNAME+".countResultsByJobId";
	public static final String countResultsByJobIdStatus = CLASSNAME+".countResultsByJobIdStatus";
	public static final String getResultById = CLASSNAME+".getResultById";
	public static final String getResultsByIds = CLASSNAME+".getResultsByIds";
	// The query name's suffix differs from this constant's identifier. Callers must use the
	// constant rather than build the string themselves.
	public static final String getResultsByJobId_StatusFilter = CLASSNAME+".getResultsById_statusFilter";
	public static final String getFailedResultsByJobId_StatusFilter = CLASSNAME+".getFailedResultsById_statusFilter";

	
	public int getServiceDeploymentStatus() {
		return status;
	}
	public void setServiceDeploymentStatus(int status) {
		this.status = status;
	}
	public String getHostname() {
		return hostname;
	}
	public void setHostname(String hostname) {
		this.hostname = hostname;
	}
	public String getMgmtIp() {
		return mgmtIp;
	}
	public void setMgmtIp(String ip) {
		this.mgmtIp = ip;
	}
	public String getDeviceMessage() {
		return deviceMessage;
	}
	
	/**
	 * 
	 * @param deviceMessage - If the param is 508 characters or longer, it is truncated to 507 characters followed by "..."
	 */
	public void setDeviceMessage(String deviceMessage) {
		// Keeps the stored text within the 512-character column. A 600-character message becomes
		// its first 507 characters plus "...", which is 510 characters. A message of 507
		// characters or fewer, or null, is stored unchanged. The full text still reaches the info
		// log.
		if (deviceMessage != null && deviceMessage.length() >= 508) {
			this.deviceMessage = deviceMessage.substring(0, 507) + "...";
			log.info ("Discovery fail reason string has been truncated.  Original string is:" + deviceMessage);
		}
		else {
			this.deviceMessage = deviceMessage;
		}
	}


}

/*
 * Persists one per-device outcome of a resync job in the ResyncDeviceJobResult table, tied to its
 * job by the jobInstanceId inherited from OptimisticJobResultEntity, and also records which resync
 * type ran. Six named queries fetch rows for one job or several jobs, optionally narrowed by
 * status or by hostname pattern, and callers bind them using the parameter-name constants declared
 * below. Unlike the sibling result entities, the fail reason is kept whole in a MEDIUMTEXT column
 * and its setter does no truncation.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory;

import java.math.BigInteger;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.inventory.ResyncDeviceResult;
import net.jalnero.jmp.jpa.OptimisticJobResultEntity;
import net.jalnero.jmp.metadata.ManagedObject;

import org.apache.log4j.Logger;
import org.hibernate.annotations.Index;

@Entity
@NamedQueries({
        @NamedQuery(name = ResyncJobResultEntity.getResultsByJobId, query = "SELECT d FROM ResyncJobResultEntity d where d.jobInstanceId = :jobIdParameter"),
        @NamedQuery(name = ResyncJobResultEntity.getResultsByJobId_keyword, query = "SELECT d FROM ResyncJobResultEntity d where d.jobInstanceId = :jobIdParameter and d.hostname like :keyword"),
        @NamedQuery(name = ResyncJobResultEntity.getResultsByJobIds, query = "SELECT d FROM ResyncJobResultEntity d where d.jobInstanceId in (:jobIds) "),
        @NamedQuery(name = ResyncJobResultEntity.getResultsByJobIdStatus, query = "SELECT d FROM ResyncJobResultEntity d where d.jobInstanceId = :jobIdParameter and (d.resyncDeviceStatus  = :statusParameter or (:nullParameter = true and d.resyncDeviceStatus is Null))"),
        @NamedQuery(name = ResyncJobResultEntity.getResultsByJobIdStatus_keyword, query = "SELECT d FROM ResyncJobResultEntity d where d.jobInstanceId = :jobIdParameter and d.hostname like :keyword and (d.resyncDeviceStatus  = :statusParameter or (:nullParameter = true and d.resyncDeviceStatus is Null))"),
        @NamedQuery(name = ResyncJobResultEntity.countResultsByJobIdStatus, query = "SELECT count(d.id) FROM ResyncJobResultEntity d where d.jobInstanceId = :jobIdParameter and d.resyncDeviceStatus  = :statusParameter"),})
@Table(name = "ResyncDeviceJobResult")
@ManagedObject(uri = "/api/space/device-management/job-instances/{jobInstanceId}/resync-devices-job-results", value="net.jalnero.jmp.cems.inventory.ResyncDeviceResult")
public class ResyncJobResultEntity extends OptimisticJobResultEntity {
	
	private static final Logger log = Logger.getLogger("ResyncJobResultEntity");
	
	public static final String jobIdParameter = "jobIdParameter";
	public static final String jobIdsParameter = "jobIds";
	public static final String statusParameter = "statusParameter";
	public static final String nullParameter = "nullParameter";
	public static final String CLASSNAME = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.ResyncJobResultEntity";
	// Each name carries the CLASSNAME prefix, which keeps it distinct from the identically
	// suffixed queries of the other result entities.
	public static final String getResultsByJobId = CLASSNAME+".getResultsByJobId";
	public static final String getResultsByJobId_keyword = CLASSNAME+".getResultsByJobId_keyword";
	public static final String getResultsByJobIds = CLASSNAME+".getResultsByJobIds";
	public static final String getResultsByJobIdStatus = CLASSNAME+".getResultsByJobIdStatus";
	public static final String getResultsByJobIdStatus_keyword = CLASSNAME+".getResultsByJobIdStatus_keyword";
	public static final String countResultsByJobIdStatus = CLASSNAME+".countResultsByJobIdStatus";
	
	@Basic
	int deviceId;
	
	
    public int getDeviceId() {
		return deviceId;
	}

    public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	@Basic
	@Column(precision=50, scale=0)
	BigInteger ip = BigInteger.valueOf(-1L);
	
	@Basic
	String hostname;
	
	@Basic
	ResyncDeviceResult.ResyncDeviceStatusEnum resyncDeviceStatus;
		
	@Column(columnDefinition="MEDIUMTEXT")
	String resyncFailReason;
	
	@Column(name="resyncType")
	@Index(name="idx_resyncType")
	ResyncDeviceResult.ResyncType resyncType;

	public BigInteger getIp() {
		return ip;
	}

	public void setIp(BigInteger ip) {
		this.ip = ip;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public ResyncDeviceResult.ResyncDeviceStatusEnum getResyncDeviceStatus() {
		return resyncDeviceStatus;
	}

	public void setResyncDeviceStatus(
			ResyncDeviceResult.ResyncDeviceStatusEnum resyncDeviceStatus) {
		this.resyncDeviceStatus = resyncDeviceStatus;
	}

	public String getResyncFailReason() {
		return resyncFailReason;
	}

	// The value is stored as given, since MEDIUMTEXT leaves room far beyond the 512 characters the
	// other entities cut to.
	public void setResyncFailReason(String resyncFailReason) {
		this.resyncFailReason = resyncFailReason;
	}

	public ResyncDeviceResult.ResyncType getResyncType() {
		return resyncType;
	}
	
	public void setResyncType(ResyncDeviceResult.ResyncType resyncType) {
		this.resyncType = resyncType;
	}    
}

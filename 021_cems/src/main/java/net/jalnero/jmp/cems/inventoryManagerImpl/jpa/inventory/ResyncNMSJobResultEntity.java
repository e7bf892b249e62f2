/*
 * Persists one per-device outcome of an NMS resync job in the ResyncNMSDeviceJobResult table,
 * linked to its job through the inherited jobInstanceId. It carries the same six named queries as
 * the plain resync result entity. Callers use the parameter-name constants here to fetch by job,
 * by list of jobs, by status with an optional null match, or by hostname pattern, and to count per
 * status. The fail-reason setter caps text to fit the 512-character column.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory;

import java.math.BigInteger;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.inventory.ResyncNMSDeviceResult;
import net.jalnero.jmp.jpa.OptimisticJobResultEntity;
import net.jalnero.jmp.metadata.ManagedObject;

import org.apache.log4j.Logger;

@Entity
@NamedQueries({
        // Query names must stay unique in the persistence unit, and the CLASSNAME prefix gives
        // that even though the suffixes repeat across the result entities.
        @NamedQuery(name = ResyncNMSJobResultEntity.getResultsByJobId, query = "SELECT d FROM ResyncNMSJobResultEntity d where d.jobInstanceId = :jobIdParameter"),
        @NamedQuery(name = ResyncNMSJobResultEntity.getResultsByJobId_keyword, query = "SELECT d FROM ResyncNMSJobResultEntity d where d.jobInstanceId = :jobIdParameter and d.hostname like :keyword"),
        @NamedQuery(name = ResyncNMSJobResultEntity.getResultsByJobIds, query = "SELECT d FROM ResyncNMSJobResultEntity d where d.jobInstanceId in (:jobIds) "),
        @NamedQuery(name = ResyncNMSJobResultEntity.getResultsByJobIdStatus, query = "SELECT d FROM ResyncNMSJobResultEntity d where d.jobInstanceId = :jobIdParameter and (d.resyncDeviceStatus  = :statusParameter or (:nullParameter = true and d.resyncDeviceStatus is Null))"),
        @NamedQuery(name = ResyncNMSJobResultEntity.getResultsByJobIdStatus_keyword, query = "SELECT d FROM ResyncNMSJobResultEntity d where d.jobInstanceId = :jobIdParameter and d.hostname like :keyword and (d.resyncDeviceStatus  = :statusParameter or (:nullParameter = true and d.resyncDeviceStatus is Null))"),
        @NamedQuery(name = ResyncNMSJobResultEntity.countResultsByJobIdStatus, query = "SELECT count(d.id) FROM ResyncNMSJobResultEntity d where d.jobInstanceId = :jobIdParameter and d.resyncDeviceStatus  = :statusParameter"),})
@Table(name = "ResyncNMSDeviceJobResult")
@ManagedObject("net.jalnero.jmp.cems.inventory.ResyncNMSDeviceResult")
public class ResyncNMSJobResultEntity extends OptimisticJobResultEntity {
	
	private static final Logger log = Logger.getLogger("ResyncNMSJobResultEntity");
	
	public static final String jobIdParameter = "jobIdParameter";
	public static final String jobIdsParameter = "jobIds";
	public static final String statusParameter = "statusParameter";
	public static final String nullParameter = "nullParameter";
	public static final String CLASSNAME = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.ResyncNMSJobResultEntity";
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
	ResyncNMSDeviceResult.ResyncNMSDeviceStatusEnum resyncDeviceStatus;
		
	@Column(length = 512)
	String resyncFailReason;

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

	public ResyncNMSDeviceResult.ResyncNMSDeviceStatusEnum getResyncDeviceStatus() {
		return resyncDeviceStatus;
	}

	public void setResyncDeviceStatus(ResyncNMSDeviceResult.ResyncNMSDeviceStatusEnum resyncDeviceStatus) {
		this.resyncDeviceStatus = resyncDeviceStatus;
	}

	public String getResyncFailReason() {
		return resyncFailReason;
	}

	public void setResyncFailReason(String resyncFailReason) {
		// For example, a 1000-character reason is stored as its first 507 characters plus "...",
		// 510 in all, within the 512 limit, and the complete text is written to the info log. Null
		// or shorter text is stored unchanged.
		if(resyncFailReason != null && resyncFailReason.length() >= 508)
		{
			this.resyncFailReason = resyncFailReason.substring(0, 507) + "...";
			log.info("Resync fail reason string has been truncated.  Original string is:"+resyncFailReason);
		}
		else
		{
			this.resyncFailReason = resyncFailReason;
		}
	}    
}

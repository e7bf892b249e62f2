/*
 * Persists one per-device outcome of a reboot job in the RebootDeviceJobResult table, with the job
 * link held in the jobInstanceId inherited from OptimisticJobResultEntity. Readers use three named
 * queries whose parameter names are the jobIdParameter, statusParameter and nullParameter
 * constants, and writers fill the row through the setters. The fail-reason setter caps text at 510
 * characters so it fits its 512-length column.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory;

import java.math.BigInteger;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.inventory.RebootDeviceResult;
import net.jalnero.jmp.jpa.OptimisticJobResultEntity;
import net.jalnero.jmp.metadata.ManagedObject;

import org.apache.log4j.Logger;

@Entity
@NamedQueries({
        @NamedQuery(name = RebootDeviceJobResultEntity.getResultsByJobId, query = "SELECT d FROM RebootDeviceJobResultEntity d where d.jobInstanceId = :jobIdParameter"),
        @NamedQuery(name = RebootDeviceJobResultEntity.countResultsByJobIdStatus, query = "SELECT count(d.id) FROM RebootDeviceJobResultEntity d where d.jobInstanceId = :jobIdParameter and d.rebootDeviceStatus  = :statusParameter"),
        @NamedQuery(name = RebootDeviceJobResultEntity.getResultsByJobIdStatus, query = "SELECT d FROM RebootDeviceJobResultEntity d where d.jobInstanceId = :jobIdParameter and (d.rebootDeviceStatus  = :statusParameter or (:nullParameter = true and d.rebootDeviceStatus is Null))"),})
@Table(name = "RebootDeviceJobResult")
@ManagedObject(uri = "/api/space/device-management/job-instances/{jobInstanceId}/reboot-devices-job-results", value="net.jalnero.jmp.cems.inventory.RebootDeviceResult")
public class RebootDeviceJobResultEntity extends OptimisticJobResultEntity {
	
	private static final Logger log = Logger.getLogger("RebootDeviceJobResultEntity");
	
	public static final String jobIdParameter = "jobIdParameter";
	public static final String statusParameter = "statusParameter";
	public static final String nullParameter = "nullParameter";
	public static final String CLASSNAME = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.RebootDeviceJobResultEntity";
	public static final String getResultsByJobId = CLASSNAME+".getResultsByJobId";
	public static final String getResultsByJobIdStatus = CLASSNAME+".getResultsByJobIdStatus";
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
	RebootDeviceResult.RebootDeviceStatusEnum rebootDeviceStatus;
		
	@Column(length = 512)
	String rebootFailReason;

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

	public RebootDeviceResult.RebootDeviceStatusEnum getRebootDeviceStatus() {
		return rebootDeviceStatus;
	}

	public void setRebootDeviceStatus(
			RebootDeviceResult.RebootDeviceStatusEnum RebootDeviceStatus) {
		this.rebootDeviceStatus = RebootDeviceStatus;
	}

	public String getRebootFailReason() {
		return rebootFailReason;
	}

	public void setRebootFailReason(String RebootFailReason) {
		// A 507-character reason is stored unchanged, while one of 508 or more is cut to 507
		// characters plus "...", never more than 510 in all. The untruncated text is logged at
		// info level.
		if(RebootFailReason != null && RebootFailReason.length() >= 508)
		{
			rebootFailReason = RebootFailReason.substring(0, 507) + "...";
			log.info("Reboot fail reason string has been truncated.  Original string is:"+RebootFailReason);
		}
		else
		{
			rebootFailReason = RebootFailReason;
		}
	}
    
	
}

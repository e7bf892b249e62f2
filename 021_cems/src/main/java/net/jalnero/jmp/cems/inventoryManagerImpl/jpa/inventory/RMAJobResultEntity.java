/*
 * Persists one per-device outcome of an RMA job as a row of the RMADeviceJobResult table. Each row
 * is tied to its job through the jobInstanceId that the queries read from the inherited
 * OptimisticJobResultEntity. Callers look up rows with the two named queries, binding the
 * jobIdParameter and statusParameter constants as parameter names, and fill each row through the
 * setters. The fail-reason setter shortens long text so it fits its 512-character column.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory;

import java.math.BigInteger;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.inventory.RMADeviceResult;
import net.jalnero.jmp.jpa.OptimisticJobResultEntity;
import net.jalnero.jmp.metadata.ManagedObject;

import org.apache.log4j.Logger;

@Entity
@NamedQueries({
        // Query names carry the CLASSNAME prefix, so they stay distinct from the same-named
        // queries of the sibling result entities in one persistence unit. The count query has no
        // null branch, so rows with no status are never counted.
        @NamedQuery(name = RMAJobResultEntity.getResultsByJobId, query = "SELECT d FROM RMAJobResultEntity d where d.jobInstanceId = :jobIdParameter"),
        @NamedQuery(name = RMAJobResultEntity.countResultsByJobIdStatus, query = "SELECT count(d.id) FROM RMAJobResultEntity d where d.jobInstanceId = :jobIdParameter and d.RMADeviceStatus  = :statusParameter")})
@Table(name = "RMADeviceJobResult")
@ManagedObject("net.jalnero.jmp.cems.inventory.RMADeviceResult")
public class RMAJobResultEntity extends OptimisticJobResultEntity {
	
	private static final Logger log = Logger.getLogger("RMAJobResultEntity");
	
	public static final String jobIdParameter = "jobIdParameter";
	public static final String statusParameter = "statusParameter";
	public static final String CLASSNAME = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.RMAJobResultEntity";
	public static final String getResultsByJobId = CLASSNAME+".getResultsByJobId";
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
	RMADeviceResult.RMADeviceStatusEnum RMADeviceStatus;
		
	@Column(length = 512)
	String RMAFailReason;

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

	public RMADeviceResult.RMADeviceStatusEnum getRMADeviceStatus() {
		return RMADeviceStatus;
	}

	public void setRMADeviceStatus(
			RMADeviceResult.RMADeviceStatusEnum rMADeviceStatus) {
		RMADeviceStatus = rMADeviceStatus;
	}

	public String getRMAFailReason() {
		return RMAFailReason;
	}

	public void setRMAFailReason(String rMAFailReason) {
		// Text of 508 or more characters becomes its first 507 characters plus "...". For example,
		// 600 characters become 510, which stays under the 512 limit, and the full original goes
		// to the info log.
		if(rMAFailReason != null && rMAFailReason.length() >= 508)
		{
			RMAFailReason = rMAFailReason.substring(0, 507) + "...";
			log.info("RMA fail reason string has been truncated.  Original string is:"+rMAFailReason);
		}
		else
		{
			RMAFailReason = rMAFailReason;
		}
	}
}

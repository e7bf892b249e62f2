/*
 * Stores one discovery result of a job instance: a status, a failure reason, and the IP, hostname,
 * device id, vendor name and serial number found. It is exposed as the SystemDiscoveryResult
 * managed object under the discovery-job-results path of a job instance. The jobInstanceId that
 * the queries filter on is not declared here. Named queries fetch or count results by job
 * instance, optionally filtered by one status or by any of three statuses. Other queries fetch a
 * single result by id or up to ten results by id. The failure-reason setter shortens long text so
 * that it fits its 512-character column.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery;

import java.math.BigInteger;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryResult;
import net.jalnero.jmp.jpa.OptimisticJobResultEntity;
import net.jalnero.jmp.metadata.ManagedObject;

import org.apache.log4j.Logger;

@Entity
@NamedQueries( {
        // getResultsByIds takes the positional parameters ?1 through ?10, and each one must be
        // bound before it runs. Fetching more than ten ids therefore needs several calls, and
        // fewer ids need some values repeated.
        @NamedQuery(name = DiscoveryJobResultEntity.getResultsByJobId, query = "SELECT d FROM DiscoveryJobResultEntity d where d.jobInstanceId = :jobIdParameter"),
        @NamedQuery(name = DiscoveryJobResultEntity.countResultsByJobId, query = "SELECT count(d.id) FROM DiscoveryJobResultEntity d where d.jobInstanceId = :jobIdParameter"),
        @NamedQuery(name = DiscoveryJobResultEntity.countResultsByJobIdStatus, query = "SELECT count(d.id) FROM DiscoveryJobResultEntity d where d.jobInstanceId = :jobIdParameter and d.systemDiscoveryStatus = :statusParameter"),
        @NamedQuery(name = DiscoveryJobResultEntity.getResultById, query = "SELECT d FROM DiscoveryJobResultEntity d where d.id = :idParameter"),
        @NamedQuery(name = DiscoveryJobResultEntity.getResultsByIds, query = "SELECT d FROM DiscoveryJobResultEntity d where d.id in (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10)"),
        @NamedQuery(name = DiscoveryJobResultEntity.getResultsByJobId_StatusFilter, query = "SELECT d FROM DiscoveryJobResultEntity d where d.jobInstanceId = :jobIdParameter and d.systemDiscoveryStatus = :statusParameter"),
        @NamedQuery(name = DiscoveryJobResultEntity.getFailedResultsByJobId_StatusFilter, query = "SELECT d FROM DiscoveryJobResultEntity d where d.jobInstanceId = :jobIdParameter and d.systemDiscoveryStatus in (:statusParam1, :statusParam2, :statusParam3)") })
@Table(name = "DiscoveryJobResult")
@ManagedObject(value = "net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryResult", uri = "/api/space/device-management/job-instances/{jobInstanceId}/discovery-job-results")
public class DiscoveryJobResultEntity extends OptimisticJobResultEntity {

	private static final Logger log = Logger.getLogger("DiscoveryJobResultEntity");

	public static final String jobIdParameter = "jobIdParameter";
	public static final String dataParameter = "dataParameter";
	public static final String idParameter = "idParameter";
	public static final String statusParameter = "statusParameter";
	// These three names match :statusParam1 to :statusParam3 of the failed-results query. All
	// three must be bound, with a status repeated when fewer are needed.
	public static final String failedStatusParameter1 = "statusParam1";
	public static final String failedStatusParameter2 = "statusParam2";
	public static final String failedStatusParameter3 = "statusParam3";

	public static final String statusFilter = "statusFilter";

	public static final String CLASSNAME = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobResultEntity";
	public static final String getResultsByJobId = CLASSNAME + ".getResultsByJobId";
	public static final String countResultsByJobId = CLASSNAME + ".countResultsByJobId";

	public static final String countResultsByJobIdStatus = CLASSNAME + ".countResultsByJobIdStatus";
	public static final String getResultById = CLASSNAME + ".getResultById";
	public static final String getResultsByIds = CLASSNAME + ".getResultsByIds";
	// The query name strings differ from the constant names, so callers must pass the constant
	// rather than build the string.
	public static final String getResultsByJobId_StatusFilter = CLASSNAME + ".getResultsById_statusFilter";
	public static final String getFailedResultsByJobId_StatusFilter = CLASSNAME + ".getFailedResultsById_statusFilter";

	// No @Enumerated is given, so JPA stores the enum by its ordinal. Reordering or inserting enum
	// constants would change the meaning of rows already stored.
	@Basic
	SystemDiscoveryResult.SystemDiscoveryStatusEnum systemDiscoveryStatus;
	@Column(length = 512)
	String discoveryFailReason;

	public SystemDiscoveryResult.SystemDiscoveryStatusEnum getSystemDiscoveryStatus() {
		return systemDiscoveryStatus;
	}

	public void setSystemDiscoveryStatus(SystemDiscoveryResult.SystemDiscoveryStatusEnum param) {
		this.systemDiscoveryStatus = param;
	}

	public String getDiscoveryFailReason() {
		return discoveryFailReason;
	}

	public void setDiscoveryFailReason(String param) {

		// Null and strings of 507 characters or fewer are stored as given. A 600-character reason,
		// for example, keeps its first 507 characters plus "...", giving 510 characters, which
		// fits the column of 512.
		if (param != null && param.length() >= 508) {
			this.discoveryFailReason = param.substring(0, 507) + "...";
			// The complete text is logged at info level, because only the shortened copy reaches
			// the database.
			log.info("Discovery fail reason string has been truncated.  Original string is:" + param);
		} else
			this.discoveryFailReason = param;

	}

	// The IP starts at -1 rather than null, so a result saved without setIp stores -1. Precision
	// 50 with scale 0 holds whole numbers of up to 50 digits, which covers any unsigned 128-bit
	// value (at most 39 digits).
	@Basic
	@Column(precision = 50, scale = 0)
	BigInteger ip = new java.math.BigInteger("-1");

	@Basic
	String hostname;

	// Even without @Basic, this field is mapped by JPA default. It is an Integer, so a result with
	// no device stores null.
	Integer deviceId;

	@Basic
	String vendorname;

	@Basic
	String serialNum;

	public BigInteger getIp() {
		return ip;
	}

	public void setIp(BigInteger param) {
		this.ip = param;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String param) {
		this.hostname = param;
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer param) {
		this.deviceId = param;
	}

	public String getVendorname() {
		return vendorname;
	}

	public void setVendorname(String param) {
		this.vendorname = param;
	}

	public String getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(String param) {
		this.serialNum = param;
	}

}

/*
 * Stores one result of a CoS domain discovery job as a JPA row in CoSDomainDiscoveryJobResult and
 * declares the named JPQL queries that fetch or count results by job, id, status or IP. The
 * queries use jobInstanceId and id, which this class does not declare, so they come from the
 * inherited job result entity. Callers pass a query-name constant to the entity manager and bind
 * the matching parameter-name constants. The status, failure reason, IP, hostname and interface
 * status are plain properties, and only the fail reason setter changes its input, shortening it to
 * fit its column.
 */
package net.jalnero.jmp.qos.prestaging.jpa;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.jpa.OptimisticJobResultEntity;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.qos.common.CoSDomainDiscoveryResult;

import org.apache.log4j.Logger;

/**
 * getResultsByIds takes exactly ten positional parameters, ?1 to ?10, so a caller must bind all
 * ten. The failed-status query needs all three named status parameters bound.
 */
@Entity
@NamedQueries(value = {
		@NamedQuery(name = CoSDomainDiscoveryJobResultEntity.getResultsByJobId, query = "SELECT d FROM CoSDomainDiscoveryJobResultEntity d where d.jobInstanceId = :" + CoSDomainDiscoveryJobResultEntity.jobIdParameter),
		@NamedQuery(name = CoSDomainDiscoveryJobResultEntity.countResultsByJobId, query = "SELECT count(d) FROM CoSDomainDiscoveryJobResultEntity d where d.jobInstanceId = :" + CoSDomainDiscoveryJobResultEntity.jobIdParameter),
		@NamedQuery(name = CoSDomainDiscoveryJobResultEntity.countResultsByJobIdStatus, query = "SELECT count(d) FROM CoSDomainDiscoveryJobResultEntity d where d.jobInstanceId = :" + CoSDomainDiscoveryJobResultEntity.jobIdParameter + " and d.cosDomainDiscoveryStatus = :" + CoSDomainDiscoveryJobResultEntity.statusParameter),
		@NamedQuery(name = CoSDomainDiscoveryJobResultEntity.getResultById, query = "SELECT d FROM CoSDomainDiscoveryJobResultEntity d where d.id = :" + CoSDomainDiscoveryJobResultEntity.idParameter),
		@NamedQuery(name = CoSDomainDiscoveryJobResultEntity.getResultsByIds, query = "SELECT d FROM CoSDomainDiscoveryJobResultEntity d where d.id in (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10)"),
		@NamedQuery(name = CoSDomainDiscoveryJobResultEntity.getResultsByJobId_StatusFilter, query = "SELECT d FROM CoSDomainDiscoveryJobResultEntity d where d.jobInstanceId = :" + CoSDomainDiscoveryJobResultEntity.jobIdParameter + " and d.cosDomainDiscoveryStatus = :" + CoSDomainDiscoveryJobResultEntity.statusParameter),
	    @NamedQuery(name = CoSDomainDiscoveryJobResultEntity.getFailedResultsByJobId_StatusFilter, query = "SELECT d FROM CoSDomainDiscoveryJobResultEntity d where d.jobInstanceId = :" + CoSDomainDiscoveryJobResultEntity.jobIdParameter + " and d.cosDomainDiscoveryStatus in (:" + CoSDomainDiscoveryJobResultEntity.failedStatusParameter1 + ", :" + CoSDomainDiscoveryJobResultEntity.failedStatusParameter2 + ", :" + CoSDomainDiscoveryJobResultEntity.failedStatusParameter3 + ")"),
	    @NamedQuery(name = CoSDomainDiscoveryJobResultEntity.getResultByJobIdAndIP, query = "SELECT d FROM CoSDomainDiscoveryJobResultEntity d where d.jobInstanceId = :" + CoSDomainDiscoveryJobResultEntity.jobIdParameter + " and d.ip = :" + CoSDomainDiscoveryJobResultEntity.ipParameter)})
@ManagedObject("net.jalnero.jmp.qos.common.CoSDomainDiscoveryResult")
@Table(name = "CoSDomainDiscoveryJobResult")
public class CoSDomainDiscoveryJobResultEntity extends OptimisticJobResultEntity {	

	private static final long serialVersionUID = -7052184107911751209L;
    private static final Logger log = Logger.getLogger("DiscoveryJobResultEntity");    

	// Each of these strings must equal a ":name" token in the query strings above, because callers
	// bind values by this name.
	public static final String jobIdParameter = "jobIdParameter";
	public static final String dataParameter = "dataParameter";
	public static final String idParameter = "idParameter";
	public static final String ipParameter = "ipParameter";
	public static final String statusParameter = "statusParameter";
	public static final String failedStatusParameter1 = "statusParam1";
	public static final String failedStatusParameter2 = "statusParam2";
	public static final String failedStatusParameter3 = "statusParam3";
	public static final String statusFilter = "statusFilter";

	public static final String CLASSNAME = "net.jalnero.jmp.qos.prestaging.jpa.CoSDomainDiscoveryJobResultEntity";

	// Each constant is the registered name of a query in the annotation above, so the string here
	// and the annotation's name attribute are the same value.
	public static final String getResultsByJobId = CLASSNAME + ".getResultsByJobId";
	public static final String countResultsByJobId = CLASSNAME + ".countResultsByJobId";
	public static final String countResultsByJobIdStatus = CLASSNAME + ".countResultsByJobIdStatus";
	public static final String getResultById = CLASSNAME + ".getResultById";
	public static final String getResultsByIds = CLASSNAME + ".getResultsByIds";
	public static final String getResultsByJobId_StatusFilter = CLASSNAME + ".getResultsById_statusFilter";
    public static final String getFailedResultsByJobId_StatusFilter = CLASSNAME + ".getFailedResultsById_statusFilter";
    public static final String getResultByJobIdAndIP = CLASSNAME + "getResultByJobIdAndIP";
    

    // The status is the column that countResultsByJobIdStatus and both status filter queries
    // compare against.
    @Basic
    CoSDomainDiscoveryResult.CoSDomainDiscoveryStatusEnum cosDomainDiscoveryStatus;
    
    
    public CoSDomainDiscoveryResult.CoSDomainDiscoveryStatusEnum getCosDomainDiscoveryStatus() {
		return cosDomainDiscoveryStatus;
	}

	public void setCosDomainDiscoveryStatus(
			CoSDomainDiscoveryResult.CoSDomainDiscoveryStatusEnum cosDomainDiscoveryStatus) {
		this.cosDomainDiscoveryStatus = cosDomainDiscoveryStatus;
	}

	@Column(length = 512)
    String discoveryFailReason;

	public String getDiscoveryFailReason() {
		return discoveryFailReason;
	}

	// The column holds 512 characters. Input of 508 or more keeps its first 507 characters plus
	// "...", so a 600-character reason is stored as 510 characters. The full text is logged at
	// warn level. A reason of 507 characters or fewer, or null, is stored unchanged.
	public void setDiscoveryFailReason(String discoveryFailReason) {
		if (discoveryFailReason != null && discoveryFailReason.length() >= 508) {
			this.discoveryFailReason = discoveryFailReason.substring(0, 507) + "...";
            log.warn("Discovery fail reason string has been truncated.  Original string is:"+discoveryFailReason);
		}
		else {		    
		    this.discoveryFailReason = discoveryFailReason;
		}
	}
	
    // The IP starts at -1 until setIp is called. getResultByJobIdAndIP compares this value with
    // the bound ipParameter.
    @Basic
    Long ip = new Long(-1);
    @Basic
    String hostname;
    // Unlike the fail reason, the interface status setter does not shorten its input, so callers
    // must keep it within the 512-character column.
    @Column(length = 512)
    String interfaceStatus;
    
    public Long getIp() {
        return ip;
    }
    public void setIp(Long ip) {
        this.ip = ip;
    }
    public String getHostname() {
        return hostname;
    }
    public void setHostname(String hostname) {
        this.hostname = hostname;
    }
    public String getInterfaceStatus() {
        return interfaceStatus;
    }
    public void setInterfaceStatus(String ifStat) {
        this.interfaceStatus = ifStat;
    }    
    
}

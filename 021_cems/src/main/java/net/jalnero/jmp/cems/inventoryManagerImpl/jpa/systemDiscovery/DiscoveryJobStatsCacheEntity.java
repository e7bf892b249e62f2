/*
 * Maps one row of the DiscoveryJobStatsCache table, which holds counters for a discovery job keyed
 * by jobId, together with named JPQL queries that read rows and increase counters. Callers find a
 * row with findDiscoveryJobStatsByJobId or findAllRecs, binding jobIdParameter where the query
 * needs it. To advance a counter they run one of the inc bulk updates instead of calling a setter
 * and merging. Those updates execute directly in the database, so an instance already loaded in
 * the persistence context keeps its old counter values until it is refreshed or loaded again.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.PessimisticEntity;

@Entity
@NamedQueries({
    // Each query name is one of the constants declared below, and every query that filters by job
    // uses the named parameter jobIdParameter. That literal must stay identical to the constant's
    // value, or binding the parameter fails at run time.
    @NamedQuery(name = DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId, query = "SELECT d FROM DiscoveryJobStatsCacheEntity d where d.jobId = :jobIdParameter"),
		                @NamedQuery(name= DiscoveryJobStatsCacheEntity.incProcessedNumByJobId, query="UPDATE DiscoveryJobStatsCacheEntity d SET d.processedNumOfDevicesWaitingForImport  = (d.processedNumOfDevicesWaitingForImport + 1) WHERE d.jobId = :jobIdParameter"),
		@NamedQuery(name=DiscoveryJobStatsCacheEntity.incDiscoveredCntByJobId, query="UPDATE DiscoveryJobStatsCacheEntity d SET d.discoveredCnt  = (d.discoveredCnt + 1) WHERE d.jobId = :jobIdParameter"),
		@NamedQuery(name=DiscoveryJobStatsCacheEntity.incNotDiscoveredCntByJobId, query="UPDATE DiscoveryJobStatsCacheEntity d SET d.notDiscoveredCnt  = (d.notDiscoveredCnt + 1) WHERE d.jobId = :jobIdParameter"),
		@NamedQuery(name=DiscoveryJobStatsCacheEntity.incAddedSuccessfullyCntByJobId, query="UPDATE DiscoveryJobStatsCacheEntity d SET d.addedSuccessfullyCnt  = (d.addedSuccessfullyCnt + 1) WHERE d.jobId = :jobIdParameter"),
		@NamedQuery(name=DiscoveryJobStatsCacheEntity.incAddFailedCntByJobId, query="UPDATE DiscoveryJobStatsCacheEntity d SET d.addFailedCnt  = (d.addFailedCnt + 1) WHERE d.jobId = :jobIdParameter"),
		@NamedQuery(name=DiscoveryJobStatsCacheEntity.incAlreadyManagedCntByJobId, query="UPDATE DiscoveryJobStatsCacheEntity d SET d.alreadyManagedCnt  = (d.alreadyManagedCnt + 1) WHERE d.jobId = :jobIdParameter"),
		@NamedQuery(name = DiscoveryJobStatsCacheEntity.findAllRecs, query = "SELECT d FROM DiscoveryJobStatsCacheEntity d")
})
@ManagedObject("net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryStats")
@Table(name = "DiscoveryJobStatsCache")
public class DiscoveryJobStatsCacheEntity extends PessimisticEntity {
    // Names are fully qualified so they stay distinct within the persistence unit, where all named
    // queries share one namespace.
    public static final String findDiscoveryJobStatsByJobId  = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId";
    // Each inc query adds one inside a single UPDATE statement, so no read-then-write happens in
    // Java. It changes every row whose jobId matches and changes nothing if no row exists for that
    // job; executeUpdate returns the number of rows it changed.
    public static final String incProcessedNumByJobId = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity.incProcessedNumByJobId";
	public static final String incDiscoveredCntByJobId  = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity.incDiscoveredCntByJobId";
	public static final String incNotDiscoveredCntByJobId  = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity.incNotDiscoveredCntByJobId";
	public static final String incAddedSuccessfullyCntByJobId  = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity.incAddedSuccessfullyCntByJobId";
	public static final String incAddFailedCntByJobId  = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity.incAddFailedCntByJobId";
	public static final String incAlreadyManagedCntByJobId  = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity.incAlreadyManagedCntByJobId";
	public static final String findAllRecs = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity.findAllRecs";
    // Pass this as the parameter name when binding the job id, for example
    // setParameter(jobIdParameter, 42), before running any query that filters by job.
    public static final String jobIdParameter  = "jobIdParameter";

    // Primitive int columns start at 0 and can never hold null, so a job with no row shows up as
    // an empty query result, not as zero fields.
    @Column(name = "jobId")
    private int jobId;
    @Column(name = "totalIPs")
    private int totalIPs;

    public int getJobId() {
		return jobId;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

    public int getTotalIPs() {
		return totalIPs;
	}

	public void setTotalIPs(int totalIPs) {
		this.totalIPs = totalIPs;
	}

    // Written only through its setter; none of the named queries increases this total.
    @Column(name = "totalNumOfDevicesWaitingForImport")
    private int totalNumOfDevicesWaitingForImport = 0;
    public int getTotalNumOfDevicesWaitingForImport() {
        return totalNumOfDevicesWaitingForImport;
    }
    public void setTotalNumOfDevicesWaitingForImport(int totalNumOfDevicesWaitingForImport) {
        this.totalNumOfDevicesWaitingForImport = totalNumOfDevicesWaitingForImport;
    }


    // Increased by incProcessedNumByJobId. For example, a row at 4 reads 5 after one
    // executeUpdate, while a copy loaded before the update still returns 4 from its getter.
    @Column(name = "processedNumOfDevicesWaitingForImport")
    private int processedNumOfDevicesWaitingForImport = 0;
    @Column(name = "discoveredCnt")
    private int discoveredCnt;
    @Column(name = "addedSuccessfullyCnt")
    private int addedSuccessfullyCnt;
    @Column(name = "addFailedCnt")
    private int addFailedCnt;
    @Column(name = "notDiscoveredCnt")
    private int notDiscoveredCnt;
    @Column(name = "alreadyManagedCnt")
    private int alreadyManagedCnt;
    // Stored as an int, not a boolean; this class reads and writes the raw value without
    // interpreting it.
    @Column(name = "subnetOnly")
    private int subnetOnly;

    public int getProcessedNumOfDevicesWaitingForImport() {
        return processedNumOfDevicesWaitingForImport;
    }

    public void setProcessedNumOfDevicesWaitingForImport(int processedNumOfDevicesWaitingForImport) {
        this.processedNumOfDevicesWaitingForImport = processedNumOfDevicesWaitingForImport;
    }

    public int getDiscoveredCnt() {
        return discoveredCnt;
    }

    public void setDiscoveredCnt(int discoveredCnt) {
        this.discoveredCnt = discoveredCnt;
    }

    public int getAddedSuccessfullyCnt() {
        return addedSuccessfullyCnt;
    }

    public void setAddedSuccessfullyCnt(int addedSuccessfullyCnt) {
        this.addedSuccessfullyCnt = addedSuccessfullyCnt;
    }

    public int getAddFailedCnt() {
        return addFailedCnt;
    }

    public void setAddFailedCnt(int addedFailedCnt) {
        this.addFailedCnt = addedFailedCnt;
    }

    public int getNotDiscoveredCnt() {
        return notDiscoveredCnt;
    }

    public void setNotDiscoveredCnt(int notDiscoveredCnt) {
        this.notDiscoveredCnt = notDiscoveredCnt;
    }

    public int getAlreadyManagedCnt() {
        return alreadyManagedCnt;
    }

    public void setAlreadyManagedCnt(int alreadyManagedCnt) {
        this.alreadyManagedCnt = alreadyManagedCnt;
    }

    public void setSubnetOnly ( int value ) {
        this.subnetOnly = value;
    }
    public int getSubnetOnly ( ) {
        return( this.subnetOnly );
    }

}

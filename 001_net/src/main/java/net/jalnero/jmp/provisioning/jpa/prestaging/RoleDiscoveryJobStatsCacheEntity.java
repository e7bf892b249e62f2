/*
 * JPA entity holding per-job role discovery counters: devices assigned the PE role, the P role or
 * an unknown role, and devices left unassigned. The named queries find or delete a job's rows and
 * add one to a single counter directly in the database, without loading the row first. Those bulk
 * updates bypass the persistence context, so an instance that is already loaded keeps its old
 * counts until it is refreshed or reloaded.
 */
package net.jalnero.jmp.provisioning.jpa.prestaging;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@NamedQueries( { @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.DiscoveryJobStatsCacheEntity.deleteRecByJobId",
                             query = "DELETE FROM RoleDiscoveryJobStatsCacheEntity d where d.jobId = :jobIdParameter"),
                 @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId",
                             query = "SELECT d FROM RoleDiscoveryJobStatsCacheEntity d where d.jobId = :jobIdParameter"),
                 @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.DiscoveryJobStatsCacheEntity.incAssignedPECntByJobId",
                                 query = "UPDATE RoleDiscoveryJobStatsCacheEntity d SET d.assignedPE  = (d.assignedPE + 1) WHERE d.jobId = :jobIdParameter"),
                 @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.DiscoveryJobStatsCacheEntity.incAssignedPCntByJobId",
                                 query = "UPDATE RoleDiscoveryJobStatsCacheEntity d SET d.assignedP  = (d.assignedP + 1) WHERE d.jobId = :jobIdParameter"),
                 @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.DiscoveryJobStatsCacheEntity.incUnassignedDeviceCntByJobId",
                                 query = "UPDATE RoleDiscoveryJobStatsCacheEntity d SET d.unassignedDevice  = (d.unassignedDevice + 1) WHERE d.jobId = :jobIdParameter")
                
        })
@ManagedObject(value = "net.jalnero.jmp.provisioning.networkinventory.RoleDiscoveryStats")
@Table(name = "RoleDiscoveryJobStatsCache")
public class RoleDiscoveryJobStatsCacheEntity extends OptimisticEntity {

    // These constants hold the exact names used in the annotation. Each increment query adds one
    // to its column for every row with the bound job id, e.g. assignedPE 3 becomes 4. No named
    // query here increments assignedUnknown, so among this code only setAssignedUnknown changes
    // it.
    public static final String incAssignedPECntByJobId   = "net.jalnero.jmp.provisioning.jpa.DiscoveryJobStatsCacheEntity.incAssignedPECntByJobId";
    public static final String incAssignedPCntByJobId  = "net.jalnero.jmp.provisioning.jpa.DiscoveryJobStatsCacheEntity.incAssignedPCntByJobId";
    public static final String incUnassignedDeviceCntByJobId   = "net.jalnero.jmp.provisioning.jpa.DiscoveryJobStatsCacheEntity.incUnassignedDeviceCntByJobId";
    // Removes every row with the bound job id; like the updates, it leaves instances that are
    // already loaded untouched.
    public static final String deleteRecByJobId   = "net.jalnero.jmp.provisioning.jpa.DiscoveryJobStatsCacheEntity.deleteRecByJobId";
    public static final String findDiscoveryJobStatsByJobId = "net.jalnero.jmp.provisioning.jpa.DiscoveryJobStatsCacheEntity.findDiscoveryJobStatsByJobId";
    public static final String jobIdParameter     = "jobIdParameter";

    // No unique constraint is declared here, so more than one row may share a job id. The find and
    // increment queries would then act on all of them.
    @Column(name = "jobId")
    private int jobId;
    
    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }
    
    // All four counters start at 0 on a new instance.
    @Column(name = "assignedPE")
    private int assignedPE = 0;

    @Column(name = "assignedP")
    private int assignedP = 0;
    
    @Column(name = "assignedUnknown")
    private int assignedUnknown = 0;
    
    @Column(name = "unassignedDevice")
    private int unassignedDevice = 0;

    public void setAssignedPE(int pCnt) {
        assignedPE = pCnt;
    }

    public int getAssignedPE() {
        return assignedPE;
    }

    public void setAssignedP(int pCnt) {
        assignedP = pCnt;
    }

    public int getAssignedP() {
        return assignedP;
    }
    
    public void setAssignedUnknown(int pCnt) {
        assignedUnknown = pCnt;
    }

    public int getAssignedUnknown() {
        return assignedUnknown;
    }

    public void setUnassignedDevice(int pCnt) {
        unassignedDevice = pCnt;
    }

    public int getUnassignedDevice() {
        return unassignedDevice;
    }

}

package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * Cached job entity for a device and all its job instances
 * 
 */

@Entity
@NamedQueries( { @NamedQuery(name = DiscoveryJobCacheEntity.getAllByJobId, query = "SELECT d FROM DiscoveryJobCacheEntity d where d.jobId = :jobIdParameter") 
})
@Table(name = "DiscoveryJobCache")
public class DiscoveryJobCacheEntity extends OptimisticEntity

{

    // Bound with jobIdParameter; a job id may appear under several devices, so this can return
    // more than one row.
    public static final String getAllByJobId = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobCacheEntity.getAllByJobId";
    public static final String jobIdParameter = "jobIdParameter";

    // Owning side of the device link and optional = false, so a job row cannot be persisted
    // without its device. Persist, merge and refresh cascade to the parent device; removal does not.
    @ManyToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH }, fetch = FetchType.LAZY, optional = false)
    private DiscoveryDeviceJobRelationshipCacheEntity discoveryDevice;

    @Column(name = "jobId")
    private int jobId;

    @Column(name = "jobResultWorksetId")
    private int jobResultWorksetId;

    /**
     * Returns DiscoveryDevice See the {@link #discoveryDevice } value
     * 
     */
    public DiscoveryDeviceJobRelationshipCacheEntity getDiscoveryDevice() {
        return discoveryDevice;
    }

    /**
     * Set DiscoveryDevice See the {@link #discoveryDevice } value
     * 
     */
    public void setDiscoveryDevice(
            DiscoveryDeviceJobRelationshipCacheEntity param) {
        this.discoveryDevice = param;

    }

    /**
     * Returns jobId See the {@link #jobId } value
     * 
     */
    public int getJobId() {
        return jobId;
    }

    /**
     * Set jobId See the {@link #jobId } value
     * 
     */
    public void setJobId(int param) {
        this.jobId = param;

    }

    /**
     * Returns jobResultWorksetId See the {@link #jobResultWorksetId } value
     * 
     */
    public int getJobResultWorksetId() {
        return jobResultWorksetId;
    }

    /**
     * Set jobResultWorksetId See the {@link #jobResultWorksetId } value
     * 
     */
    public void setJobResultWorksetId(int param) {
        this.jobResultWorksetId = param;

    }
}

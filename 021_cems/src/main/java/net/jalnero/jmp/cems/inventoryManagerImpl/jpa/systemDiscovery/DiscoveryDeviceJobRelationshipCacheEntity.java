/*
 * Caches one row per device with its IP, its id, a received-connection flag and the job cache rows
 * linked to it. The device is the inverse side of a one-to-many link whose foreign key is owned by
 * DiscoveryJobCacheEntity.discoveryDevice. A link is therefore stored only when each job also
 * points back to this device. Named queries look up a device by IP or by id, return only its job
 * list, or list every cached row.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * Cached entity for a device and all its job instances
 * 
 */

@Entity
@NamedQueries( {
		// The job-list queries select the d.jobList collection path, so they return
		// DiscoveryJobCacheEntity objects rather than bare numbers. Callers bind devIpParameter or
		// devIdParameter using the constants declared below.
		@NamedQuery(name = DiscoveryDeviceJobRelationshipCacheEntity.getDevJobRelationshipByDevIp, query = "SELECT d FROM DiscoveryDeviceJobRelationshipCacheEntity d where d.devIp = :devIpParameter"),
		@NamedQuery(name = DiscoveryDeviceJobRelationshipCacheEntity.getDevJobRelationshipByDevId, query = "SELECT d FROM DiscoveryDeviceJobRelationshipCacheEntity d where d.devId = :devIdParameter"),
		@NamedQuery(name = DiscoveryDeviceJobRelationshipCacheEntity.getAllJobIdByDevId, query = "SELECT d.jobList FROM DiscoveryDeviceJobRelationshipCacheEntity d where d.devId = :devIdParameter"),
        @NamedQuery(name = DiscoveryDeviceJobRelationshipCacheEntity.getAllJobIdByDevIp, query = "SELECT d.jobList FROM DiscoveryDeviceJobRelationshipCacheEntity d where d.devIp = :devIpParameter"),
        @NamedQuery(name = DiscoveryDeviceJobRelationshipCacheEntity.findAllRecs, query = "SELECT d FROM DiscoveryDeviceJobRelationshipCacheEntity d")
              
})
@Table(name = "DiscoveryDeviceJobRelationshipCache")
public class DiscoveryDeviceJobRelationshipCacheEntity extends OptimisticEntity

{
    private static final long serialVersionUID = 1L;

    public static final String getDevJobRelationshipByDevIp = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryDeviceJobRelationshipCacheEntity.getDevJobRelationshipByDevIp";
    public static final String getDevJobRelationshipByDevId = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryDeviceJobRelationshipCacheEntity.getDevJobRelationshipByDevId";
    public static final String getAllJobIdByDevId = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryDeviceJobRelationshipCacheEntity.getAllJobIdByDevId";
    public static final String getAllJobIdByDevIp = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryDeviceJobRelationshipCacheEntity.getAllJobIdByDevIp";;
    public static final String findAllRecs = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryDeviceJobRelationshipCacheEntity.findAllRecs";;
            
    public static final String devIpParameter = "devIpParameter";
    public static final String devIdParameter = "devIdParameter";
    // This name matches the parameter used by the by-job-id query of DiscoveryJobCacheEntity.
    public static final String jobIdParameter = "jobIdParameter";

    // No unique constraint covers devIp or devId, so a lookup by IP or by id can return several
    // rows if duplicates are stored.
    @Column(name = "devIp")
    private String devIp = null;
    
    @Column(name = "devId")
    private String devId = null;

    @Column(name = "receivedConnection")
    private boolean receivedConnection = false;

    // With cascade ALL, persisting, merging or removing a device does the same to its jobs. The
    // lazy fetch loads the list on first access while the persistence context is open.
    @OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.LAZY, mappedBy = "discoveryDevice")
    private Collection<DiscoveryJobCacheEntity> jobList;


    
    public String getDevIp() {
		return devIp;
	}

	public void setDevIp(String devIp) {
		this.devIp = devIp;
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public boolean getReceivedConnection() {
        return receivedConnection;
    }

    public void setReceivedConnection(boolean param) {
        this.receivedConnection = param;

    }
    

    public Collection<DiscoveryJobCacheEntity> getJobList() {
        return jobList;
    }

    // This replaces the collection reference without setting discoveryDevice on its elements, so
    // the job rows stay unlinked unless the caller sets that field too.
    public void setJobList(Collection<DiscoveryJobCacheEntity> jobList) {
        this.jobList = jobList;
    }

    // jobList is null on a new entity until a list is set, so one is created on first use. Adding
    // the same job twice leaves it twice in the list. Only this side of the link changes, so the
    // caller must also call setDiscoveryDevice(this) on the job, because the job row holds the
    // foreign key and that field cannot be empty.
    public void addJob(DiscoveryJobCacheEntity jobCacheEnt) {
        if (this.jobList == null) {
            this.jobList = new ArrayList<DiscoveryJobCacheEntity>(); 
        }
        this.jobList.add(jobCacheEnt);
    }
}

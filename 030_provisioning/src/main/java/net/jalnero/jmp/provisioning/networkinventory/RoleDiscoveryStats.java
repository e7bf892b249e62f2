/*
 * Carries the per-job counters from role discovery as a managed object. It supplies a MOID built
 * from the constructor argument and a mapped-entity list built from the stored UUID.
 */
package net.jalnero.jmp.provisioning.networkinventory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification( destination = "topic/ProvisioningDatabaseChange")
public class RoleDiscoveryStats extends AbstractManagedObject implements Serializable    {

    /**
     * Java serialization compares this value, so changing it breaks reading objects that were
     * serialized earlier.
     */
    private static final long serialVersionUID = 4738546155629285707L;
    
    private int discoveryJobStatsCacheEntId;
    private UniqueExternalID uuid;
    private int jobId;

    /**
     * Objects built with this constructor have every counter at 0, and getMOID returns "0".
     */
    protected RoleDiscoveryStats(){}
    /**
     * The argument goes into discoveryJobStatsCacheEntId, which is the field getMOID reads.
     * getJobId reads a separate field that only setJobId writes, so it stays 0 until that setter
     * is called.
     */
    public RoleDiscoveryStats(int jobId) {
        discoveryJobStatsCacheEntId = jobId;
    }
    
    /**
     * Returns the stored ID as a decimal string, for example 17 becomes "17".
     */
    public String getMOID() {
        return Integer.toString(discoveryJobStatsCacheEntId);
    }

    public void setMOID( String moid ) {
        
    }

    /**
     * Builds a new list on each call holding exactly one entry, the stored UUID. That entry is
     * null if setUUID has not been called.
     */
    public Collection<UniqueExternalID> getMappedEntityID() {
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(uuid);
        return us;
    }

    public void setUUID(UniqueExternalID uuid){
        this.uuid = uuid;
    }
    
    public int getJobId() {
        return jobId;
    }
    public void setJobId(int jobId) {
        this.jobId = jobId;
    }
    
    /**
     * These counters start at 0 and change only through their setters.
     */
    private int assignedPE = 0;
    private int assignedP = 0;
    private int assignedUnknown = 0;
    private int unassignedDevice = 0;
    
    public void setAssignedPE(int assignedPE) {
        this.assignedPE = assignedPE;
    }
    public int getAssignedPE() {
        return assignedPE;
    }
    public void setAssignedP(int assignedP) {
        this.assignedP = assignedP;
    }
    public int getAssignedP() {
        return assignedP;
    }
    public void setAssignedUnknown(int assignedUnknown) {
        this.assignedUnknown = assignedUnknown;
    }
    public int getAssignedUnknown() {
        return assignedUnknown;
    }
    public void setUnassignedDevice(int unassignedDevice) {
        this.unassignedDevice = unassignedDevice;
    }
    public int getUnassignedDevice() {
        return unassignedDevice;
    }

}

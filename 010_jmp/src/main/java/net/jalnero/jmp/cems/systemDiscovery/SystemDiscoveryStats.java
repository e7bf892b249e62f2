/*
 * Per-job discovery counters, published as a managed object whose changes are announced on the
 * CEMSDatabaseChange topic. Callers tally results by status with inc or put, set the scanned-IP
 * total and subnet-only count directly, and read any status back with get, which treats an absent
 * status as 0. The constructor argument becomes the managed-object id returned by getMOID, while
 * jobId is a separate field that only setJobId changes. toString renders the total and each
 * counter as lines separated by "<br>".
 */
package net.jalnero.jmp.cems.systemDiscovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification(destination="topic/CEMSDatabaseChange")
public class SystemDiscoveryStats extends AbstractManagedObject implements Serializable {

    static final long serialVersionUID = -2310874880126349408L;
    
    /**
     * One entry per status that has been put or incremented; statuses never touched have no entry.
     */
    Map<SystemDiscoveryResult.SystemDiscoveryStatusEnum, Integer> counters = new HashMap<SystemDiscoveryResult.SystemDiscoveryStatusEnum, Integer>();
    
    private int discoveryJobStatsCacheEntId;
    
    private UniqueExternalID uuid;
    
    private int jobId = 0;
    private int total = 0;
    private int subnetOnly = 0;
    
    public int getSubnetOnly() {
        return this.subnetOnly;
    }
    public void setSubnetOnly(int value) {
        this.subnetOnly = value;
    }
    
    /**
     * Leaves discoveryJobStatsCacheEntId at 0, so getMOID returns "0" until another constructor is
     * used.
     */
    protected SystemDiscoveryStats() {
        this.counters = new HashMap<SystemDiscoveryResult.SystemDiscoveryStatusEnum, Integer>();
    }
    
    public SystemDiscoveryStats(int jobId) {
        this.counters = new HashMap<SystemDiscoveryResult.SystemDiscoveryStatusEnum, Integer>();
        this.discoveryJobStatsCacheEntId = jobId;
    }
    
    public void put(SystemDiscoveryResult.SystemDiscoveryStatusEnum key, int val) {
        counters.put(key, val);
    }
    
    public void inc(SystemDiscoveryResult.SystemDiscoveryStatusEnum key) {
        // Reads through get, so the first increment of a status stores 1.
        counters.put(key, get(key)+1);
    }
    
    public int get(SystemDiscoveryResult.SystemDiscoveryStatusEnum key) {
        Integer count = counters.get(key);
        return count != null ? count.intValue() : 0;
    }
    
    public void setTotal(int totalIps) {
        total = totalIps;
    }
    
    public int getTotal() {
        return total;
    }

    public String getMOID() {
        return Integer.toString(discoveryJobStatsCacheEntId);
    }

    /**
     * Ignores its argument; the id is fixed by the constructor.
     */
    public void setMOID(String moid) {
    }
    
    public Collection<UniqueExternalID> getMappedEntityID() {
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        // The list always holds exactly one element, which is null if setUUID was never called.
        us.add(uuid);
        return us;
    }

    public int getJobId() {
        return jobId;
    }
    
    public String getJobIdString() {
        return Integer.toString(jobId);
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }
    
    public void setUUID(UniqueExternalID uuid) {
        this.uuid = uuid;
    }
    
    public String toString() {
        String detailInfo = "";
        if(counters != null) {
            Set<SystemDiscoveryResult.SystemDiscoveryStatusEnum> keys = counters.keySet();
            Iterator iter = keys.iterator();
            while(iter.hasNext()) {
                SystemDiscoveryResult.SystemDiscoveryStatusEnum statusEmum = (SystemDiscoveryResult.SystemDiscoveryStatusEnum)iter.next();
                Integer count = counters.get(statusEmum);
                // Order follows HashMap iteration and is not fixed. With total 10 and one status
                // counted 3: "Number of scanned IP: 10<br>Number of <status>: 3<br>".
                detailInfo += "Number of "+statusEmum.toString()+": "+count+"<br>";   
            }
        }
        
        return "Number of scanned IP: "+ total +"<br>"+ detailInfo;
    }
    
}

/*
 * Holds the progress counters for one domain discovery job as a managed object: device totals,
 * processed counts, in-domain and not-in-domain counts, interface totals and the number of domains
 * found. The class is Serializable and annotated with a notification topic. Its counters are plain
 * fields that are read and replaced only through getters and setters, with no increment or bounds
 * logic of their own.
 */
package net.jalnero.space.qos.prestaging.job;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification(destination = "topic/QoSArchitectDatabaseChange")
public class DomainDiscoveryStats extends AbstractManagedObject implements Serializable {
    private int domainDiscoveryStatsEntId; 
    private UniqueExternalID uuid;
    private int jobId;

    /**
     * The no-argument constructor is protected, so code outside this package and its subclasses
     * has to use the int constructor.
     */
    protected DomainDiscoveryStats( ) {
    }

    public DomainDiscoveryStats( int jobId ) {
        this.domainDiscoveryStatsEntId = jobId;
    }

    /*
     * Implement abstract methods from AbstractManagedObject
     */
    public String getMOID() {
        return "1";
    }

    public void setMOID( String moid ) {
    }

    public Collection<UniqueExternalID> getMappedEntityID() {
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>( );
        // The returned list always has exactly one element; if setUUID was never called, that
        // element is null.
        us.add( uuid );
        return us;
    }

    public void setUUID( UniqueExternalID uuid ) {
        this.uuid = uuid;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId( int jobId ) {
        this.jobId = jobId;
    }

    /**
     * These counters belong to each instance, so every job keeps its own set of values.
     */
    private int devicesInDomain1 = 0;
    /**
     * All counters start at zero, so a new instance reports no progress until a setter is called.
     */
    private int devicesNotInDomain = 0;
    private int devicesProcessingTotal = 0;
    private int devicesProcessed = 0;
    private int totalInterfaces =0;
    private int processedInterfaces =0;
    private int interfacesInDomain =0;
    private int numberofDomains =0;
    
    // Domain Discovery Job Getters and Setters
    public void setDevicesProcessingTotal(int ctr) {
        // Writes this instance's field.
        this.devicesProcessingTotal = ctr;
    }
    public int getDevicesProcessingTotal() {
        return devicesProcessingTotal;
    }


    /**
     * Setters overwrite the stored value rather than adding to it, so counting up means reading
     * the getter, adding one and writing the result back.
     */
    public void setDevicesProcessed(int ctr) {
        this.devicesProcessed = ctr;
    }
    public int getDevicesProcessed() {
        return devicesProcessed;
    }
 

    public void setDevicesInDomain1(int ctr) {
        devicesInDomain1 = ctr;
    }
    public int getDevicesInDomain1() {
        return devicesInDomain1;
    }
 

    public void setDevicesNotInDomain(int ctr) {
        devicesNotInDomain = ctr;
    }
    public int getDevicesNotInDomain( ) {
        return devicesNotInDomain;
    }

	public int getTotalInterfaces() {
		return totalInterfaces;
	}

	public void setTotalInterfaces(int totalIntf) {
		this.totalInterfaces = totalIntf;
	}

	public int getProcessedInterfaces() {
		return processedInterfaces;
	}

	public void setProcessedInterfaces(int processedInterf) {
		this.processedInterfaces = processedInterf;
	}

	public int getInterfacesInDomain() {
		return interfacesInDomain;
	}

	public void setInterfacesInDomain(int interfInDomain) {
		this.interfacesInDomain = interfInDomain;
	}

	public int getNumberofDomains() {
		return numberofDomains;
	}
	
	public void setNumberofDomains(int numberofDoms) {
		this.numberofDomains = numberofDoms;
	}
}

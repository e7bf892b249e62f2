package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;
import java.util.Collection;

import net.jalnero.jmp.annotation.notification.JmpNotification;

/**
 * 
 * The class is a transport object for a Discovery instance, used as a 
 * container for the data.
 * 
 */
@JmpNotification(destination="topic/CEMSDatabaseChange") 
public class InstanceTO implements Serializable {
    
    /**
     * Database identifier of this instance. It is 0 until set.
     */
    private int id;
    
    /**
     * Database id of the JMPTask associated to this discovery instance
     */
    private int jobId;
    
    /**
     * Whether managed devices are included in the discovery.
     */
    private boolean includeManagedDevices = false;
    
	/**
	 * Whether discovery of the adjacent network is enabled.
	 */
	private boolean enableAdjacentNetworkDiscovery = false;

	/**
	 * The hop count defines a limit on the number of devices that the discovery engine will visit.
	 */
	private int hopCount = 0;
	
    /**
     * Used to indicate which network discovery levels are included as part of this discovery instance
     */
    private Collection<NetworkDiscoveryLevelEnum> discoveryLevels = null;

    /**
     * The collection of SnmpSettingTO that are associated with this discovery instance
     */
    private Collection<SnmpSettingTO> snmpSettingTOs = null;
    
    /**
     * The collection of TargetTO's that describe the targets to be discovered for this instance 
     */
    private Collection<TargetTO> targetTOs = null;
    
	/**
	 * Status of the discovery instance.
	 */
	private InstanceStatusEnum status;

	/**
	 * Percentage of devices completed with respect to the total devices selected
	 * for discovery.
	 */
	private double percentComplete;

	/**
	 * Number of devices selected as targets for discovery.
	 */
	private int targetDevicesCount;

	/**
	 * Number of devices found part of this discovery instance.
	 */
	private int discoveredDevicesCount;

	/**
	 * Number of subnets found part of this discovery instance.
	 */
	private int discoveredSubnetsCount;
    
    public int getId() {
        return id;
    }
    
    public void setId(final int id) {
        this.id = id;
    }
    
    public int getJobId() {
        return jobId;
    }
    
    public void setJobId(final int jobId) {
        this.jobId = jobId;
    }

    /**
     * Set the new collection of discovery levels to use when discovering devices
     * 
     * @param discoveryLevels the new collection of discovery levels
     */
    public void setDiscoveryLevels(final Collection<NetworkDiscoveryLevelEnum> discoveryLevels) {

        // The collection is stored by reference, so later changes made by the caller are visible
        // through this object.
        this.discoveryLevels = discoveryLevels;
    }

    /**
     * Get the collection of discovery levels to use when discovering devices
     * 
     * @return the collection of discovery levels
     */
    public Collection<NetworkDiscoveryLevelEnum> getDiscoveryLevels() {

        // May return null if no levels were ever set.
        return discoveryLevels;
    }
    
	/**
	 * Get the hop count.
	 * 
	 * @return the hop count
	 */
	public int getHopCount() {
		return hopCount;
	}

	/**
	 * Set the hop count.
	 * 
	 * @param hopCount
	 *            the hop count
	 */
	public void setHopCount(int hopCount) {
		this.hopCount = hopCount;
	}
	

    /**
     * Set the new collection of SnmpSettingTO
     * 
     * @param snmpSettingTOs the new collection of SnmpSettingTO
     */
    public void setSnmpSettingTOs(final Collection<SnmpSettingTO> snmpSettingTOs) {
        // Stored by reference, the same as the other collections.
        this.snmpSettingTOs = snmpSettingTOs;
    }
    
    public Collection<SnmpSettingTO> getSnmpSettingTOs() {
        return snmpSettingTOs;
    }

	/**
	 * Set the new collection of targets to use in discovery
	 * 
	 * @param targetTOs
	 *            the new collection of targets
	 */
	public void setTargetTOs(final Collection<TargetTO> targetTOs) {
		// Stored by reference, the same as the other collections.
		this.targetTOs = targetTOs;
	}

	/**
	 * Get the collection of targets for this discovery
	 * 
	 * @return the collection of targets
	 */
	public Collection<TargetTO> getTargetTOs() {
		return targetTOs;
	}

	/**
	 * Enable or Disable adjacent network discovery.
	 * 
	 * @param enableAdjacentNetworkDiscovery
	 *            true to enable adjacent network discovery, false to disable it
	 */
	public void setEnableAdjacentNetworkDiscovery(
			boolean enableAdjacentNetworkDiscovery) {
		this.enableAdjacentNetworkDiscovery = enableAdjacentNetworkDiscovery;
	}

	/**
	 * Is adjacent network discovery enabled or disabled?
	 * 
	 * @return true if adjacent network discovery is enabled, false if disabled
	 */
	public boolean isEnableAdjacentNetworkDiscovery() {
		return enableAdjacentNetworkDiscovery;
	}

    /**
     * Indicate whether Managed devices should be included in
     * discovery or not.
     * 
     * @param includeManagedDevices boolean value indicating if
     * managed devices should be included in discovery or not.
     */
	public void setIncludeManagedDevices(boolean includeManagedDevices) {
		this.includeManagedDevices = includeManagedDevices;
	}

    /**
     * Determine if Managed devices should be included in
     * discovery or not.
     * 
     * @return true if Managed devices should be included, otherwise
     * false.
     */
	public boolean isIncludeManagedDevices() {
		return includeManagedDevices;
	}

	/**
	 * Get the discovered subnets count for this discovery instance.
	 *
	 * @return the number of discovered subnets for this discovery instance.
	 */
	public int getDiscoveredSubnetsCount() {
		return discoveredSubnetsCount;
	}

	/**
	 * Get the discovered devices count for this discovery instance.
	 *
	 * @return the number of discovered devices for this discovery instance.
	 */
	public int getDiscoveredDevicesCount() {
		return discoveredDevicesCount;
	}

	/**
	 * Get the number of selected target devices for this discovery
	 * instance.
	 * 
	 * @return the number of selected target devices for this discovery instance.
	 */
	public int getTargetDevicesCount() {
		return targetDevicesCount;
	}

	/**
	 * Set the discovered subnets count for this discovery instance.
	 *
	 * @param discoveredSubnetsCount
	 *            the number of discovered subnets for this discovery instance.
	 */
	public void setDiscoveredSubnetsCount(int discoveredSubnetsCount) {
		this.discoveredSubnetsCount = discoveredSubnetsCount;
	}

	/**
	 * Set the discovered devices count for this discovery instance.
	 *
	 * @param discoveredDevicesCount
	 *            the number of discovered devices for this discovery instance.
	 */
	public void setDiscoveredDevicesCount(int discoveredDevicesCount) {
		this.discoveredDevicesCount = discoveredDevicesCount;
	}
	
	/**
	 * Get the Status of the discovery instance
	 *
	 * @return the status of the discovery instance
	 */
	public InstanceStatusEnum getStatus() {
		return status;
	}

	/**
	 * Get the percentage the discovery has completed
	 *
	 * @return percentage the discovery has completed
	 */
	public double getPercentComplete() {
		return percentComplete;
	}

	/**
	 * Set the status of the discovery instance
	 * 
	 * @param status
	 *            the status of the discovery instance
	 */
	public void setStatus(InstanceStatusEnum status) {
		// Any value is accepted, including null.
		this.status = status;
	}

	/**
	 * Set the percentage the discovery has completed
	 * 
	 * @param percentComplete
	 *            percentage the discovery has completed
	 */
	public void setPercentComplete(double percentComplete) {
		// Stored as given, with no clamping to 0..100.
		this.percentComplete = percentComplete;
	}
	
    /**
     * Set the number of selected target devices for this discovery
     * instance.
     * 
     * @param targetDevicesCount
     *            the number of selected target devices for this discovery
     *            instance.
     */
    public void setTargetDevicesCount(int targetDevicesCount) {
        this.targetDevicesCount = targetDevicesCount;
    }
}

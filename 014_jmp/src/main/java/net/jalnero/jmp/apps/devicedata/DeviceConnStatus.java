/*
 * Serializable holder of one device's connection state: its id, admin credentials, current and
 * saved IP, device kind, connection status with a failure reason, last resync time and
 * redundancy-group status. Each field is a plain property with no validation. Unset object fields
 * are null, and lastResyncTime is 0 until it is set.
 */
package net.jalnero.jmp.apps.devicedata;

import java.io.Serializable;

import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

/**
 * Connection status information of a device.
 * 
 *
 */
public class DeviceConnStatus implements Serializable {

	
	/**
	 * Reordering these constants changes ordinal() and compareTo results; switch statements and
	 * equality checks depend only on the names.
	 */
	public static enum ConnectionStatusTypes {
		UP,
		DOWN,
		DEVICE_CONNECTION_FAIL,
		DEVICE_CREATED,
    		CHANGE_CREDENTIAL,
    		DEVICE_OUTOFSYNC,
    		DEVICE_INSYNC,
		CLUSTER_SWITCHOVER
		
	}

	public static enum ConnectionDeviceTypes {
		CLUSTER,
		DUALRE,
		VIRTUALCHASSIS,
		/**
		 * A trailing comma after the last constant is legal Java.
		 */
		LSYS,
	}
	
   // unique identifier for the device 	
	private String deviceId = null;
	
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
	
	// admin user name
	private String adminName = null;
	
    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }
	
	// admin password
	private String adminPassword = null;
	
    public String getAdminPassword() {
        return adminPassword;
    }

    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }
	
	// IP address of device
	private String deviceIp = null;
	
    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

        // device type
        private ConnectionDeviceTypes deviceType = null;

    public ConnectionDeviceTypes getDeviceType() {
        return deviceType;
    }
                                                                                                        
    public void setDeviceType(ConnectionDeviceTypes t) {
        this.deviceType = t;
    }

	// saved IP address
	private String savedIp = null;

	/**
	 * savedIp is independent of deviceIp; neither setter touches the other field.
	 */
	public String getSavedIp() {
		return savedIp;
	}

	public void setSavedIp(String ip) {
		this.savedIp = ip;
	}
	
	
	// connection status
	private ConnectionStatusTypes connectionStatus = null;
	
    public ConnectionStatusTypes getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(ConnectionStatusTypes connectionStatus) {
        this.connectionStatus = connectionStatus;
    }
	
	// reason of connection failure
	private String connectionFailReason = null;
	
    public String getConnectionFailReason() {
        return connectionFailReason;
    }

    public void setConnectionFailReason(String connectionFailReason) {
        this.connectionFailReason = connectionFailReason;
    }
	
	// last resync time
	private long lastResyncTime;
	
    /**
     * Holds 0 until setLastResyncTime is called.
     */
    public long getLastResyncTime() {
        return lastResyncTime;
    }

    public void setLastResyncTime(long lastResyncTime) {
        this.lastResyncTime = lastResyncTime;
    }
	
     // new redundancy group status
     DeviceDO.RedundancyGroupStatusEnum newRedundancyStatus;

     /**
      * The field behind these accessors is package-private, so classes in this package can also
      * read or write it directly.
      */
     public void setRedundancyStatus(DeviceDO.RedundancyGroupStatusEnum newStatus) {
        this.newRedundancyStatus = newStatus;
     }

     public DeviceDO.RedundancyGroupStatusEnum getRedundancyStatus() {
        return newRedundancyStatus;
     }

}

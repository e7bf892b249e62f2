/*
 * Describes one device in a deployment instance. It records the device's name, platform, OS
 * version, connection type and connection profile, its interface and gateway, its serial number,
 * its generated configlet XML, its external and device identifiers and a device count.
 * DeploymentInstanceMO holds a collection of these objects as its deployment units. All members
 * are plain accessors, apart from the MOID builder and toString.
 */
package net.jalnero.jmp.cems.rapidDeployment.managedObject;

import java.io.Serializable;

import net.jalnero.jmp.annotation.notification.JmpNotification;

@JmpNotification (destination = "topic/CEMSDatabaseChange")
public class DeploymentInstanceDeviceUnitMO extends ManagedSystemObject  implements Serializable 
{
	private int id;
	// This field is separate from the superclass's moid. setMoid and getMoid here use lower-case
	// names, so they do not override setMOID/getMOID, and an inherited getMOID call reads the
	// superclass's field, not this one.
	private String moid;
	private String deviceName;
	private String deviceType;
	private String osVersion;
	private String connectionType;
	private String interfaceName;
	private String interfaceIp;
        private String gateway;
	private String serialNum;
        // The profile is held as a string, not as a ConnectionProfileMO reference.
        private String connectionProfile;
        private String xmlConfigletData;
        private String externalID;
        private String deviceID;
        private int deviceCount;
        
    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }
        
    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }
        
    public String getXmlConfigletData() {
        return xmlConfigletData;
    }

    public void setXmlConfigletData(String xmlConfigletData) {
        this.xmlConfigletData = xmlConfigletData;
    }
    
        public String getExternalID() {
        return externalID;
    }

    public void setExternalID(String externalID) {
        this.externalID = externalID;
    }
        
        public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }
        
         public String getConnectionProfile() {
        return connectionProfile;
    }

    public void setConnectionProfile(String connectionProfile) {
        this.connectionProfile = connectionProfile;
    }
	
	public int getId() {
		return id;
	}
	
	// Sets only this class's id. Unlike ConnectionProfileMO it does not call super.setId, so the
	// superclass's string ID keeps whatever was set there separately.
	public void setId(int id) {
		this.id = id;
	}
	
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public String getOsVersion() {
		return osVersion;
	}
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public String getConnectionType() {
		return connectionType;
	}
	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}
	public String getInterfaceName() {
		return interfaceName;
	}
	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}
	
	public String getInterfaceIp() {
		return interfaceIp;
	}
	public void setInterfaceIp(String interfaceIp) {
		this.interfaceIp = interfaceIp;
	}
	public String getSerialNum() {
		return serialNum;
	}
	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}
	
	public void setMoid(String moid) {
		this.moid = moid;		
	}
	// Joins category and row with a colon, for example ("DU", 5) gives "DU:5".
	public void setMoid(String entityCategory, int entityRowId)
	{
		this.moid = entityCategory + ":" + entityRowId;
	}

        public String getMoid() {
		return moid;
	}
      
    // Only the device name and device type appear, with the type labelled Platform, one per line.
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("Name="+this.deviceName+"\n");
        buf.append("Platform="+this.deviceType+"\n");
        
        return buf.toString();
    }
	
}

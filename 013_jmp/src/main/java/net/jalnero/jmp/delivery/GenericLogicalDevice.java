/*
 * Managed-object model of a logical device holding its management address, family, software
 * release, platform, an external id and a collection of logical interfaces. It keeps its own name
 * field and overrides getName and setName, so these accessors do not use the name inherited from
 * GenericManagedObject, and equality and hashing are built on this name and the management
 * address.
 */
package net.jalnero.jmp.delivery;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.metadata.UniqueExternalID;

/**
 * A logical device with its management address, family, release, platform and interfaces.
 */
public class GenericLogicalDevice extends GenericManagedObject
{
	private int _meID;
	/**
	 * Defaults to "NA" until set; equals throws NullPointerException if this field has been set to
	 * null on the receiving object.
	 */
	private String _managementAddress = "NA";
	private String deviceFamily;
	private String softwareRelease;
	private String platform;
	private UniqueExternalID cmpLogicalDeviceUUID;
	private Collection <GenericLogicalInterface> interfaces;
	private String name;
	
	public GenericLogicalDevice()
	{
		
	}
	
		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

	public int getMeID()
	{
		return _meID;
	}
	
	public void setMeID(int meID)
	{
		this._meID = meID;
	}
	
	public String getManagementAddress()
	{
		return _managementAddress;
	}
	public void setManagementAddress(String managementAddress)
	{
		_managementAddress = managementAddress;
	}
	public String getDeviceFamily()
	{
		return deviceFamily;
	}
	public void setDeviceFamily(String deviceFamily)
	{
		this.deviceFamily = deviceFamily;
	}
	public String getSoftwareRelease()
	{
		return softwareRelease;
	}
	public void setSoftwareRelease(String release)
	{
		softwareRelease = release;
	}
	public String getPlatform()
	{
		return platform;
	}
	public void setPlatform(String platform)
	{
		this.platform = platform;
	}
	public UniqueExternalID getCmpLogicalDeviceUUID()
	{
		return cmpLogicalDeviceUUID;
	}
	public void setCmpLogicalDeviceUUID(UniqueExternalID cmpLogicalDeviceUUID)
	{
		this.cmpLogicalDeviceUUID = cmpLogicalDeviceUUID;
	}
	public Collection<GenericLogicalInterface> getInterfaces()
	{
		return this.interfaces;
	}
	
	/**
	 * Stores the given collection itself, so a later addInterface adds into the caller's
	 * collection.
	 */
	public void setInterfaces(Collection<GenericLogicalInterface> interfaces)
	{
		this.interfaces = interfaces;
	}
	
	public void addInterface(GenericLogicalInterface intf)
	{
		// The list is created lazily, so getInterfaces returns null until an interface is added or
		// a collection is set.
		if (this.interfaces == null)
		{
			interfaces = new ArrayList <GenericLogicalInterface>();
		}
		interfaces.add(intf);
	}
	
	
		/**
		 * Equality uses the name and management address, and hashCode uses the same fields.
		 * A null name throws NullPointerException.
		 */
		public boolean equals(Object o)
		{
			if (!(o instanceof GenericLogicalDevice))
			{
				return false;
			}
			GenericLogicalDevice ld = (GenericLogicalDevice) o;
			return (this.name.equals(ld.name) && this._managementAddress.equals(ld._managementAddress));
		}

		public int hashCode()
		{
			// Null fields hash as 0; e.g. a null name and address "NA" give "NA".hashCode(), and
			// equal name and address always give equal hashes.
			int h = (name == null) ? 0 : name.hashCode();
			return 31 * h + ((_managementAddress == null) ? 0 : _managementAddress.hashCode());
		}
}

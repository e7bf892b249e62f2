package net.jalnero.jmp.provisioning.networkinventory;

import java.io.Serializable;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.provisioning.common.ManagedSystemObject;

/**
 * This class represents a network logical device that can host one or more PE instances.
 *
 */
@JmpNotification(destination = "topic/ProvisioningDatabaseChange")
public class PEDevice extends ManagedSystemObject implements Serializable
{

	private static final long serialVersionUID = 6333169331750232217L;
	private ServiceProvider _sp;
	private AutonomousSystem _as;
    private int _meID;
	/**
	 * Management address defaults to "NA" rather than null, so getLevel2Desc shows "NA" for a
	 * device whose address was never set.
	 */
	private String _managementAddress = "NA";
	private String _loopbackAddress;

	/**
	 * Reference to the CMP logical device for this switch
	 */
	private UniqueExternalID _cmpLogicalDeviceUUID;

	/**
	 * String representation of the DeviceRoleEnumeration
	 */
	private String _roleEnumeration;
	/**
	 * The service role of this device
	 */
	private PreStageDevice.SerRoleEnum serRole;
	
	/**
	 * Default no-arg constructor
	 */
	public PEDevice()
	{
	}

	public PEDevice(ServiceProvider sp)
	{
		this._sp = sp;
	}


	/**
	 * Builds a placeholder AutonomousSystem that carries only the given ID, with its AS number
	 * left at 0.
	 */
	public PEDevice(int asId)
	{
		this._as = new AutonomousSystem();
		// Only the ID is set; any other AS fields stay at their defaults until the real object is
		// loaded or assigned.
		this._as.setId(asId);
	}

	/**
	 * Gets the service provider object that matches the device being managed
	 * @return ServiceProvider
	 */
	public ServiceProvider getServiceProvider()
	{
		return _sp;
	}
	/**
	 * Sets the service provider object that matches the device being managed
	 * @param sp
	 */
	public void setServiceProvider(ServiceProvider sp)
	{
		_sp = sp;
	}


	/**
	 * Gets the Autonomous System that has control over the device
	 * @return AutonomousSystem
	 */
	public AutonomousSystem getAutonomousSystem()
	{
		return _as;
	}
	/**
	 * Sets the Autonomous System that has control over the device
	 * @param as
	 */
	public void setAutonomousSystem(AutonomousSystem as)
	{
		_as = as;
	}

	/**
	 * Gets the hierarchical ID for this device
	 */
	public int getMeID()
	{
		return _meID;
	}
	/**
	 * Sets the hierarchical ID for this device
	 */
	public void setMeID(int meID)
	{
		this._meID = meID;
	}

	/**
	 * Gets the device's management address
	 * @return String _managementAddress
	 */
	@Sortable(entityAttrName = "management_addr")
	public String getManagementAddress()
	{
		return _managementAddress;
	}

	/**
	 * Sets the device's management address
	 * @param managementAddress
	 */
	public void setManagementAddress( String managementAddress )
 	{
		this._managementAddress = managementAddress;
	}

	/**
	 * Gets the device's loopback address
	 * @return String _loopbackAddress
	 */
	public String getLoopbackAddress()
	{
		return _loopbackAddress;
	}

	/**
	 * Sets the device's loopback address
	 * @param loopbackAddress
	 */
	public void setLoopbackAddress( String loopbackAddress )
 	{
		this._loopbackAddress = loopbackAddress;
	}

	/**
	 * Gets the device's CMP logical device UUID
	 * @return UniqueExternalID _cmpLogicalDeviceUUID
	 */
	public UniqueExternalID getCmpLogicalDeviceUUID()
	{
	    return _cmpLogicalDeviceUUID;
	}

	/**
	 * Sets the device's CMP logical device UUID
	 * @param cmpLogicalDeviceUUID
	 */
	public void setCmpLogicalDeviceUUID( UniqueExternalID cmpLogicalDeviceUUID )
 	{
		this._cmpLogicalDeviceUUID = cmpLogicalDeviceUUID;
	}

	/**
	 * Get the role of this device.
	 * @return role of this device as N_PE, U_PE, AGGREGATION
	 */
	public String getRole()
	{
	    return _roleEnumeration;
	}

	/**
	 * Set the role of this device.
	 * @param drole role of this device as N_PE, U_PE, AGGREGATION
	 */
	public void setRole(DeviceRoleEnumeration drole)
	{
	    // The enum's toString value is what gets stored, for example "N_PE" for NPE, so getRole
	    // returns a String rather than the enum, and a null role throws NullPointerException.
	    this._roleEnumeration = drole.toString();
	}

	
	/**
	 * Overridden only to attach the Sortable mapping to the inherited name.
	 */
	@Sortable(entityAttrName = "name")
	public String getName()
	{
		return super.getName();
	}
	
	public String getLevel2Desc()
	{
		// The description is HTML: each part ends with a line break tag. It is empty only when the
		// address has been explicitly set to null.
		String desc = "";
		if (null != getManagementAddress())
		{
			desc += "Management Address: " + getManagementAddress() + "<br>";
		}
		return desc;
	}
	/**
	 * @return the serRole
	 */
	public PreStageDevice.SerRoleEnum getSerRole()
	{
		return serRole;
	}
	/**
	 * @param role the serRole to set
	 */
	public void setSerRole(PreStageDevice.SerRoleEnum role)
	{
		this.serRole = role;
	}

}

package net.jalnero.jmp.provisioning.networkinventory;

import java.io.Serializable;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.provisioning.common.ManagedSystemObject;

/**
 * This class represents network interface that is part of a PEDevice.
 *
 */
@JmpNotification(destination = "topic/ProvisioningDatabaseChange")
public class PEInterface extends ManagedSystemObject implements Serializable
{
  /**
   * Stable serialization ID; PEInterface instances are also published on the
   * ProvisioningDatabaseChange topic.
   */
  private static final long serialVersionUID = 1495051952220743601L;

	/**
	 * back-reference to the PEDevice that owns this interface
	 */
  private PEDevice _peDevice;

	
	/**
	 * Interface IP address (may be IPv4 or IPv6)
	 */
	private String _ipaddress; 


	/**
	 * Netmask of this interface; may be IPv4 or IPv6
	 */
	private String _netmask;


	/**
	 * Interface encapsulation
	 */
	private PhysicalTerminationPoint.PTPEncapsulationTypes _encapsulation;


	/**
	 * Native VLAN id
	 */
	private int _nativeVlanId;


	/**
	 * Type of physical media this interface runs on
	 */
	private String _physicalMedia;


	/**
	 * Interface physical address
	 */
	private String _physicalAddress;


	/**
	 * Interface speed
	 */
	private int _interfacespeed;


	/**
	 * Interface description
	 */
	private String _interfaceDescription;

	/**
	 * Interface reserved
	 */
	private boolean _reserved = false;
	
	
	/**
	 * interfaceOperationStatus
	 */
	private String _operationStatus;
	
	/**
	 * interfaceAdminStatus
	 */
	private String _adminStatus;
	
	
	//////////////////////////////////////////////////////////////////////////////////
	// Getters and setters
	//////////////////////////////////////////////////////////////////////////////////


	/**
	 * Gets the PEDevice that owns this interface
	 * @return PEDevice
	 */
	public PEDevice getPEDevice()
	{
		return _peDevice;
	}
	/**
	 * Sets the PEDevice that owns this interface
	 * @param pe
	 */
	public void setPEDevice( PEDevice pe )
 	{
		// Only this reference is set. The interface is not added to any collection held by the
		// device, so callers must keep both sides consistent themselves.
		this._peDevice = pe;
	}

	/**
	 * Gets the interface's IP address
	 * @return String ipaddress
	 */
	public String getIPAddress()
	{
		return _ipaddress;
	}
	/**
	 * Sets the interface's IP address
	 * @param ipaddress
	 */
	public void setIPAddress( String ipaddress )
 	{
		// Accepts any string, IPv4 or IPv6, without validation.
		this._ipaddress = ipaddress;
	}

	/**
	 * Gets the interface's netmask; may be ipv4 or ipv6
	 * @return String _netmask
	 */
	public String getNetmask()
	{
		return _netmask;
	}
	/**
	 * Sets the interface's netmask
	 * @param netmask
	 */
	public void setNetmask( String netmask )
 	{
		// Netmask is stored as free text; its format is not checked against the address family.
		this._netmask = netmask;
	}

	/**
	 * Gets the interface encapsulation
	 * @return PTPEncapsulationTypes _encapsulation
	 */
	public PhysicalTerminationPoint.PTPEncapsulationTypes getEncapsulation()
	{
		return _encapsulation;
	}
	/**
	 * Sets the interface encapsulation
	 * @param encapsulation
	 */
	public void setEncapsulation( PhysicalTerminationPoint.PTPEncapsulationTypes encapsulation )
 	{
		this._encapsulation = encapsulation;
	}

	/**
	 * Gets the interface's native VLAN id
	 * @return int _nativeVlanId
	 */
	public int getNativeVlanId()
	{
		return _nativeVlanId;
	}
	/**
	 * Sets the interface's native VLAN id
	 * @param nativeVlanId
	 */
	public void setNativeVlanId( int nativeVlanId )
 	{
		// No VLAN range check is done; the default of 0 remains when the value is unset.
		this._nativeVlanId = nativeVlanId;
	}

	/**
	 * Gets the interface's physical media
	 * @return String _physicalMedia
	 */
	public String getPhysicalMedia()
	{
		return _physicalMedia;
	}
	/**
	 * Sets the interface's physical media
	 * @param physmedia
	 */
	public void setPhysicalMedia( String physmedia )
 	{
		this._physicalMedia = physmedia;
	}

	/**
	 * Gets the interface's physical address
	 * @return String _physicalAddress
	 */
	public String getPhysicalAddress()
	{
		return _physicalAddress;
	}
	/**
	 * Sets the interface's physical address
	 * @param physaddr
	 */
	public void setPhysicalAddress( String physaddr )
 	{
		this._physicalAddress = physaddr;
	}

	/**
	 * Gets the interface's speed
	 * @return int _interfacespeed
	 */
	public int getInterfaceSpeed()
	{
		return _interfacespeed;
	}
	/**
	 * Sets the interface's speed
	 * @param ifspeed
	 */
	public void setInterfaceSpeed( int ifspeed )
 	{
		// Speed is stored as an int with no unit conversion or bounds check.
		this._interfacespeed = ifspeed;
	}

	/**
	 * Gets the interface's description
	 * @return String _interfaceDescription
	 */
	public String getInterfaceDescription()
	{
		return _interfaceDescription;
	}
	/**
	 * Sets the interface's description
	 * @param ifdescr
	 */
	public void setInterfaceDescription( String ifdescr )
 	{
		this._interfaceDescription = ifdescr;
	}

	/**
	 * Gets the reserved state of the interface.
	 * @return
	 */
    public boolean getReserved()
    {
        return _reserved;
    }
    /**
     * Sets the reserved state of the interface.
     * @param reserved
     */
    public void setReserved(boolean reserved)
    {
        // Reserved defaults to false; this is the only place the flag changes.
        this._reserved = reserved;
    }


	/**
	 * Gets the interface's admin status
	 * @return String _adminStatus
	 */
	public String getAdminStatus()
	{
		return _adminStatus;
	}
	/**
	 * Sets the interface's admin status
	 * @param adminStatus
	 */
	public void setAdminStatus( String adminStatus )
 	{
		this._adminStatus = adminStatus;
	}

/**
	 * Gets the interface's operation status
	 * @return String _operationStatus
	 */
	public String getOperationStatus()
	{
		return _operationStatus;
	}
	/**
	 * Sets the interface's operation status
	 * @param operationStatus
	 */
	public void setOperationStatus( String operationStatus )
 	{
		this._operationStatus = operationStatus;
	}
	/**
	 * Overridden only so that sorting by "name" maps to the inherited name attribute.
	 */
	@Sortable(entityAttrName = "name")
	public String getName()
	{
		return super.getName();
	}

}

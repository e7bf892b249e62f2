package net.jalnero.jmp.provisioning.networkinventory;

import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.provisioning.common.ManagedSystemObject;

/**
 * Conveys information about a Customer Edge access device. Extends ManagedSystemObject with attributes specific to CE
 *
 */
public class CEDevice extends ManagedSystemObject
{
  /**
   * Stable serialization ID; CEDevice instances serialized with this value can only be read back
   * while it stays the same.
   */
  private static final long serialVersionUID = 1673283542390183258L;
	
/**
	 * Reference to the CMP logical device for this switch
	 */
	private UniqueExternalID _cmpLogicalDeviceUUID;
	
	/**
	 * The switch's management address
	 */
	private String _managementAddress;

	/**
	 * The switch's loopback address
	 */
	private String _loopbackAddress;

	/**
	 * Gets the switch's CMP logical device UUID
	 * @return UniqueExternalID _cmpLogicalDeviceUUID
	 */
	public UniqueExternalID getCmpLogicalDeviceUUID()
	{
	    return _cmpLogicalDeviceUUID;
	}
 
	/**
	 * Sets the switch's CMP logical device UUID
	 * @param cmpLogicalDeviceUUID
	 */
	public void setCmpLogicalDeviceUUID( UniqueExternalID cmpLogicalDeviceUUID ) 
 	{
		// Stored as given with no null check, so the UUID may be null until a caller sets it.
		this._cmpLogicalDeviceUUID = cmpLogicalDeviceUUID;
	}

	/**
	 * Gets the switch's management address 
	 * @return String _managementAddress
	 */
	public String getManagementAddress()
	{
		return _managementAddress;
	}

	/**
	 * Sets the switch's management address 
	 * @param mgmtAddress
	 */
	public void setManagementAddress( String mgmtAddress ) 
 	{
		// No format check is applied; any string, or null, is accepted as the management address.
		this._managementAddress = mgmtAddress;
	}

	/**
	 * Gets the switch's loopback address 
	 * @return String _loopbackAddress
	 */
	public String getLoopbackAddress()
	{
		return _loopbackAddress;
	}

	/**
	 * Sets the switch's loopback address 
	 * @param loopAddress
	 */
	public void setLoopbackAddress( String loopAddress ) 
 	{
		this._loopbackAddress = loopAddress;
	}
	
	
}

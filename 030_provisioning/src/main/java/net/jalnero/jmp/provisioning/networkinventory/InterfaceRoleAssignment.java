package net.jalnero.jmp.provisioning.networkinventory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;

/**
 * Represents an interface mapped to role UNI or NNI
 *
 */
public class InterfaceRoleAssignment implements Serializable 
{
	private static final long serialVersionUID = 878500854134406052L;
	public enum RoleEnum {
		UNI("UNI"),
		NNI("NNI"),
		UNKNOWN("UNKNOWN");
		private final String name;
	
		/**
		 * toString yields the same text as the constant name, so valueOf on a printed role finds
		 * the constant again.
		 */
		RoleEnum(String name) {
			this.name = name;
		}
		
		public String toString() {
			return this.name;
		}
	}
	
	/** The interface's role; either UNI, NNI or UNKNOWN */
	RoleEnum role;

	/** The interface's card ID */
	String card;

	/** The interface's slot ID */
	String slot;
	
	/** The interface's vlan pool profile if it's a UNI */
	String vlanPoolProfile;
	
	/** The interface's vlan profile range set if it's a UNI */
	String vlanProfileRangeSet;

	/**
	 * A collection of CEM vlan pool profile associated with it's Port
	 */
	Collection<String> selectableVlanPoolProfiles;

	/**
	 * ID for display
	 */
	private String id;
	
	/**
		 * Interface name
		 */
	String name;

	/**
	 * Image name
	 */
	private String image;
	
	/**
	 * Interface IP address
	 */
	String ipAddress;
	
	/**
	 * interfaceDescription;
	 */
	String interfaceDescription;
	
	/**
	 * encapsulation
	 */
	PhysicalTerminationPoint.PTPEncapsulationTypes encapsulation;
	
	/**
	 * interfaceAdminStatus
	 */
	private String adminStatus;
	
	/**
	 * interfaceOperationStatus
	 */
	private String operationStatus;
	
	/**
	 * interfacespeed
	 */
	private int interfaceSpeed;
	
	/**
	 * The hostname of the device on which this interface is defined
	 */
	String peDeviceName;
	
	/**
	 * Gets the interface's role (UNI or NNI)
	 * @return RoleEnum role
	 */
	@Sortable(entityAttrName = "role")
	public RoleEnum getRole()
	{
		return role;
	}

	/**
	 * Sets the interface's role (UNI or NNI)
	 * @param role
	 */
	public void setRole(RoleEnum role)
	{
		this.role = role;
	}

	/**
	 * Gets the interface's card ID
	 * @return String card
	 */
	@Sortable(entityAttrName = "card")
	public String getCard()
	{
		return card;
	}
	
	/**
	 * Sets the interface's card ID
	 * @param card
	 */
	public void setCard(String card)
	{
		this.card = card;
	}

	/**
	 * Gets the interface's slot ID
	 * @return String slot
	 */
	@Sortable(entityAttrName = "slot")
	public String getSlot()
	{
		return slot;
	}
	
	/**
	 * Sets the interface's slot ID
	 * @param slot
	 */
	public void setSlot(String slot)
	{
		this.slot = slot;
	}
	
	/**
	 * Gets the interface's vlan pool profile if it's a UNI
	 * @return String vlanPoolProfile
	 */
	@Sortable(entityAttrName = "vlanPoolProfile")
	public String getVlanPoolProfile()
	{
		return vlanPoolProfile;
	}
	
	/**
	 * Sets the interface's vlan pool profile
	 * @param vlanPoolProfile
	 */
	public void setVlanPoolProfile(String vlanPoolProfile)
	{
		this.vlanPoolProfile = vlanPoolProfile;
	}
	
	/**
	 * Gets the interface's vlan profile range set if it's a UNI
	 * @return String vlanProfileRangeSet
	 */
	@Sortable(entityAttrName = "vlanProfileRangeSet")
	public String getVlanProfileRangeSet()
	{
		return vlanProfileRangeSet;
	}
	
	/**
	 * Sets the interface's vlan profile range set
	 * @param vlanProfileRangeSet
	 */
	public void setVlanProfileRangeSet(String vlanProfileRangeSet)
	{
		this.vlanProfileRangeSet = vlanProfileRangeSet;
	}

	/**
	 * Gets a collection of CEM vlan pool profile associated with it's Port
	 * @return selectableVlanPoolProfiles
	 */
	public Collection<String> getSelectableVlanPoolProfiles() {
		return selectableVlanPoolProfiles;
	}

	/**
	 * Sets a collection of CEM vlan pool profile associated with it's Port
	 * @param selectableVlanPoolProfiles
	 */
	public void setSelectableVlanPoolProfiles(
			Collection<String> selectableVlanPoolProfiles) {
		this.selectableVlanPoolProfiles = selectableVlanPoolProfiles;
	}
	
	/**
	 * There is no separate identifier: the ID always mirrors the interface name, and the private
	 * id field is never read or written.
	 */
	public String getId() {
		return getName();
	}

	/**
	 * Setting the ID overwrites the interface name, because both share one field.
	 */
	public void setId(String id) {
		setName(id);
	}

	/**
	 * Gets interface name
	 * @return String name
	 */

	@Sortable(entityAttrName = "name")
	public String getName()
	{
		return name;
	}
	
	/**
	 * Sets the interface name
	 * @param name
	 */
	public void setName(String name)
	{
		this.name = name;
	}


	/**
	 * Gets the image name
	 * @return String image
	 */
	public String getImageName() {
		return image;
	}

	/**
	 * Sets the image name
	 * @param image
	 */
	public void setImageName(String image) {
		this.image = image;
	}
	/**
	 * Gets the interface ip address
	 * @return String ipAddress
	 */
	@Sortable(entityAttrName = "ipAddress")
	public String getIpAddress()
	{
		return ipAddress;
	}
	
	/**
	 * Sets the interface ip address
	 * @param ipAddress
	 */
	public void setIpAddress(String ipAddress)
	{
		this.ipAddress = ipAddress;
	}
	
	/**
	 * Gets the interface description
	 * @return String interfaceDescription
	 */
	
	public String getInterfaceDescription()
	{
		return interfaceDescription;
	}
		
	/**
	 * Sets the interface description
	 * @param desc
	 */
	public void setInterfaceDescription(String desc)
	{
		this.interfaceDescription = desc;
	}
		
	/**
	 * Gets the interface encapsulation
	 * @return PTPEncapsulationTypes encapsulation
	 */
	@Sortable(entityAttrName = "encapsulation")
	public PhysicalTerminationPoint.PTPEncapsulationTypes getEncapsulation()
	{
		return encapsulation;
	}
		
	/**
	 * Sets the interface encapsulation
	 * @param encap
	 */
	public void setEncapsulation(PhysicalTerminationPoint.PTPEncapsulationTypes encap)
	{
		this.encapsulation = encap;
	}
		
	/**
	 * Gets the interface adminstatus
	 * @return String adminstatus
	 */
	@Sortable(entityAttrName = "adminStatus")
	public String getAdminStatus()
	{
		return adminStatus;
	}
		
	/**
	 * Sets the interface adminstatus
	 * @param adminStatus
	 */
	public void setAdminStatus(String adminStatus)
	{
		this.adminStatus = adminStatus;
	}
	
	/**
	 * Gets the interface operation status 
	 * @return String operationStatus
	 */
	@Sortable(entityAttrName = "operationStatus")
	public String getOperationStatus()
	{
		return operationStatus;
	}
			
	/**
	 * Sets the interface operation status
	 * @param operationStatus
	 */
	public void setOperationStatus(String operationStatus)
	{
		this.operationStatus = operationStatus;
	}
	
	/**
	 * Gets the interface Interface Speed
	 * @return int interfaceSpeed
	 */
	@Sortable(entityAttrName = "interfaceSpeed")
	public int getInterfaceSpeed()
	{
		return interfaceSpeed;
	}
				
	/**
	 * Sets the interface Interface Speed
	 * @param ifspeed
	 */
	public void setInterfaceSpeed(int ifspeed)
	{
		this.interfaceSpeed = ifspeed;
	}
	
	/**
	 * Clones an InterfaceRoleAssignment
	 * @return cloned InterfaceRoleAssignment
	 */
	public InterfaceRoleAssignment clone()
	{
		// The copy is shallow for the fields it carries, and it copies only some of them:
		// description, encapsulation, admin and operation status, speed, vlan profile range set
		// and PE device name are left at their defaults.
		InterfaceRoleAssignment intf = new InterfaceRoleAssignment();
		intf.setName(this.name);
		intf.setImageName(this.image);
		intf.setIpAddress(this.ipAddress);
		intf.setCard(this.card);
		// getId returns the name, so this only sets the name again to the same value.
		intf.setId(this.getId());
		intf.setRole(this.role);
		intf.setSlot(this.slot);
		// Skipping null leaves the copy's profile at its own default, which is also null, so the
		// result is the same either way.
		if (this.vlanPoolProfile != null)
			intf.setVlanPoolProfile(this.vlanPoolProfile);

		// The copy gets a fresh empty list of selectable profiles rather than the source's
		// entries, so filling one never affects the other.
		Collection<String> profiles = new ArrayList<String>();
		intf.setSelectableVlanPoolProfiles(profiles);
		
		return intf;
	}

	/**
	 * Name and ID already share one field, so only the PE device name actually changes here.
	 */
	public void populateGuiVariables(String deviceName)
	{
		this.setName(name);
		this.setId(this.name);
		this.setPEDeviceName(deviceName);
	}

	public void setPEDeviceName(String peDeviceName)
	{
		this.peDeviceName = peDeviceName;
	}

	public String getPEDeviceName()
	{
		return peDeviceName;
	}

}

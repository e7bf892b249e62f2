/*
 * Carries the extra inputs for device-initiated activation: the device's IP address, subnet and
 * gateway, plus a connection profile given by name or supplied in one of two forms. It extends the
 * common activation object, so SSH and serial-number settings come from the parent.
 */
package net.jalnero.jmp.cems.manageActivation.managedObject;

import net.jalnero.jmp.cems.rapiddeployment.managedObject.ConnectionProfileMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ConnectionProfileMOREST;

public class DeviceInitManageActivationMO extends ManageActivationMO
{
	private String ipAddress;  //ip address of the device
	private String subNetId;   //subnet id of the device
	private String gateway;    //gateway of the device
	private String connectionProfileName;
	private ConnectionProfileMOREST connectionProfileREST;
	/**
	 * Held apart from connectionProfileREST; each form has its own getter, and setting one leaves
	 * the other unchanged.
	 */
	private ConnectionProfileMO connectionProfile;

	public ConnectionProfileMO getConnectionProfile()
	{
		return connectionProfile;
	}

	public ConnectionProfileMOREST getConnectionProfileREST()
	{
		return connectionProfileREST;
	}

	public void setConnectionProfileREST(ConnectionProfileMOREST connectionProfileREST)
	{
		this.connectionProfileREST = connectionProfileREST;
	}

	public void setConnectionProfile(ConnectionProfileMO connectionProfile) 
	{
		this.connectionProfile = connectionProfile;
	}

	/**
	 * Overload resolution by argument type picks the field: this one stores into
	 * connectionProfileREST, exactly as setConnectionProfileREST does, so a ConnectionProfileMO
	 * reaches connectionProfile only through the setter above.
	 */
	public void setConnectionProfile(ConnectionProfileMOREST connectionProfile) 
	{
		this.connectionProfileREST = connectionProfile;
	}
	
	public String getIpAddress()
	{
		return ipAddress;
	}

	public void setIpAddress(String ipAddress)
	{
		this.ipAddress = ipAddress;
	}

	public String getSubNetId()
	{
		return subNetId;
	}

	public void setSubNetId(String subNetId)
	{
		this.subNetId = subNetId;
	}

	public String getGateway()
	{
		return gateway;
	}

	public void setGateway(String gateway)
	{
		this.gateway = gateway;
	}

	public String getConnectionProfileName()
	{
		return connectionProfileName;
	}

	public void setConnectionProfileName(String connectionProfileName)
	{
		this.connectionProfileName = connectionProfileName;
	}

	@Override
	public String toString()
	{
		// Lists only this class's fields; parent fields such as deviceId are left out.
		return "DeviceInitManageActivationMO [ipAddress=" + ipAddress
				+ ", subNetId=" + subNetId + ", gateway=" + gateway
				+ ", connectionProfileName=" + connectionProfileName
				+ ", connectionProfileREST=" + connectionProfileREST
				+ ", connectionProfile=" + connectionProfile + "]";
	}

}

/*
 * Carries one device's fields to and from XML bound by JAXB, under the root DeviceBean, with each
 * getter marked @XmlElement. createBean copies host name, IP, status and ID from a DeviceDO, so
 * location and power usage stay null and 0 unless they are set afterwards.
 */
package net.jalnero.jmp.provisioning.resteasy;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

@XmlRootElement(name = "DeviceBean")
public class DeviceBean 
{
	private String _name;
	private String _ipaddress;
	private String _location;
	/**
	 * This is a plain int, so a power usage that was never set is written out as 0 rather than
	 * left out.
	 */
	private int _powerusage;
	private String _status;
	private int _id;
	
	public static DeviceBean createBean(DeviceDO melem)
	{
		DeviceBean db = new DeviceBean();
		db.setName(melem.getHostName());
		db.setIpaddress(melem.getDeviceIP());
		db.setStatus(melem.getStatus());
		db.setId(melem.getId());
		return (db);
	}
	
	@XmlElement
	public String getName() 
	{
		return (_name);
	}
	
	public void setName(String name) 
	{
		_name = name;
	}
	
	@XmlElement
	public String getIpaddress() 
	{
		return (_ipaddress);
	}
	
	public void setIpaddress(String ipaddress) 
	{
		_ipaddress = ipaddress;
	}
	
	@XmlElement
	public String getLocation() 
	{
		return (_location);
	}
	
	public void setLocation(String location) 
	{
		_location = location;
	}

	@XmlElement
	public int getPowerusage() 
	{
		return (_powerusage);
	}

	/**
	 * The parameter is a wattage and is stored as given, with no range check.
	 */
	public void setPowerusage(int watts) 
	{
		_powerusage = watts;
	}
	
	@XmlElement
	public int getId() 
	{
		return (_id);
	}
	
	public void setId(int id) 
	{
		_id = id;
	}
	
	@XmlElement
	public String getStatus() 
	{
		return (_status);
	}
	
	public void setStatus(String status) 
	{
		_status = status;
	}
}

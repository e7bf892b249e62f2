/*
 * Discovery outcome for one scanned address, extending the job-result type and tagged for
 * notification on topic/CEMSDatabaseChange. It holds the status, the failure reason, the IP, the
 * hostname, the vendor, the serial number and an optional device id. Failure reasons are stored
 * with newlines already turned into <br>. getMappedEntityID exposes the single UUID set on the
 * object.
 */
package net.jalnero.jmp.cems.systemDiscovery;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class SystemDiscoveryResult extends JobResultObj
{
    /**
     * Fixed so that instances serialized earlier still deserialize after the class changes.
     */
    private static final long serialVersionUID = -8444973173784939125L;

	/**
	 * Each status carries display text for the UI; toString returns that text rather than the
	 * constant name.
	 */
	public enum SystemDiscoveryStatusEnum
	{
		ADD_DEVICE_FAILED("Add Device failed"),
		ALREADY_MANAGED("Already Managed"),
		ADD_DEVICE_SUCCEEDED("Device Managed"),
		DISCOVER_SUCCEEDED("Discovery succeeded"),
		SYNC_DEVICE_FAILED("Juniper Device but Sync failed"),
		ADD_DEVICE_TIMEDOUT("Juniper Device but Timed out"),
		NOT_DISCOVERED("Skipped"),
		CANCELLED("Cancelled");

		private final String name;

		private SystemDiscoveryStatusEnum(String name)
		{
			this.name = name;
		}

		public String toString()
		{
			return name;
		}
	}

	/**
	 * Package-private, so these fields are not guarded by the setters, and the <br> conversion
	 * applies only through setDiscoveryFailReason.
	 */
	SystemDiscoveryStatusEnum systemDiscoveryStatus;
	String discoveryFailReason;
	String ip;
	String hostname;
	String vendorname;
	String serialNum;
	Integer deviceId;

	public Integer getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId(Integer deviceId)
	{
		this.deviceId = deviceId;
	}

	/**
	 * @return the systemDiscoveryStatus
	 */
	public SystemDiscoveryStatusEnum getSystemDiscoveryStatus()
	{
		return systemDiscoveryStatus;
	}

	/**
	 * @return the display name of the systemDiscoveryStatus, or an empty string if none is set
	 */
	@Sortable(entityAttrName = "systemDiscoveryStatus")
	public String getSystemDiscoveryStatusName()
	{
		// Returns an empty string rather than null when no status is set. The sort key maps to the
		// systemDiscoveryStatus attribute, not to this display text.
		if (null == systemDiscoveryStatus){
			return "";
		}
		return systemDiscoveryStatus.toString();
	}

	/**
	 * @param systemDiscoveryStatus
	 *            the systemDiscoveryStatus to set
	 */
	public void setSystemDiscoveryStatus(SystemDiscoveryStatusEnum systemDiscoveryStatus)
	{
		this.systemDiscoveryStatus = systemDiscoveryStatus;
	}

	/**
	 * @return the discoveryFailReason
	 */
	@Sortable(entityAttrName = "discoveryFailReason")
	public String getDiscoveryFailReason()
	{
		return discoveryFailReason;
	}

	/**
	 * @param discoveryFailReason
	 *            the discoveryFailReason to set
	 */
	public void setDiscoveryFailReason(String discoveryFailReason)
	{
		// The stored value is already converted, so "timeout\nretry" reads back as
		// "timeout<br>retry". A "\r\n" ending becomes "\r<br>".
		this.discoveryFailReason = this.convertToHTML(discoveryFailReason);
	}

	/**
	 * @return the ip
	 */
	@Sortable(entityAttrName = "ip")
	public String getIp()
	{
		return ip;
	}

	/**
	 * @param ip
	 *            the ip to set
	 */
	public void setIp(String ip)
	{
		this.ip = ip;
	}

	/**
	 * @return the hostname
	 */
	@Sortable(entityAttrName = "hostname")
	public String getHostname()
	{
		return hostname;
	}

	/**
	 * @param hostname
	 *            the hostname to set
	 */
	public void setHostname(String hostname)
	{
		this.hostname = hostname;
	}

	/**
	 * @return the vendorname
	 */
	@Sortable(entityAttrName = "vendorname")
	public String getVendorName()
	{
		return vendorname;
	}

	/**
	 * @param vendorname
	 *            the vendorname to set
	 */
	public void setVendorName(String vendorname)
	{
		this.vendorname = vendorname;
	}

	public String getSerialNum()
	{
		return serialNum;
	}

	public void setSerialNum(String serialNum)
	{
		this.serialNum = serialNum;
	}

    // notifiable property
    private String moid = null;

    public void setMOID(String moid)
    {
        this.moid = moid;
    }

    public String getMOID()
    {
        return this.moid;
    }

    /**
     * Written only by setUUID and read only through getMappedEntityID.
     */
    private UniqueExternalID uuid;
    
    public void setUUID(UniqueExternalID uuid)
    {
        this.uuid = uuid;
        
    }

    /**
     * Always returns a new one-element list; the element is null if setUUID was never called.
     */
    public Collection<UniqueExternalID> getMappedEntityID()
    {
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(uuid);
        return us;        
    }

    private String convertToHTML(String message)
    {
        if (message == null)
            return null;
        message = message.replaceAll("\n", "<br>");
        return message;
    }
}

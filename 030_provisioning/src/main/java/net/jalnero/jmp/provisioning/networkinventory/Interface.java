package net.jalnero.jmp.provisioning.networkinventory;

import java.io.Serializable;

/**
 * A device interface offered for selection, such as a loopback unit, by name and IP address.
 */
public class Interface implements Serializable
{
	private static final long serialVersionUID = -2719836064123476531L;

	/** Interface name */
	private String interfaceName;

	/** Interface IP address */
	private String ipAddress;

	public String getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * Builds a new Interface instead of calling super.clone(), so neither Cloneable nor
	 * CloneNotSupportedException is involved. Both fields are immutable Strings; a new field must
	 * be copied here too.
	 */
	public Interface clone()
	{
		Interface intf = new Interface();
		intf.setInterfaceName(this.interfaceName);
		intf.setIpAddress(this.ipAddress);
		return intf;
	}
}

/*
 * Describes an end device seen on a switch port: the switch's name, addresses and port, and the
 * device's own addresses, port, vendor and type, plus text fields for table display. Most string
 * getters return "-" in place of null, and port ids use -1 for unknown, which the port-id setters
 * turn into "-" in a matching text field. setDeviceDetails fills the device side from a DeviceTO.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

public class EndPointDeviceTO extends AbstractManagedObject implements Serializable {

	private String moid = null;

	public String getMOID() {
		return this.moid;
	}

	public void setMOID(String moid) {
		this.moid = moid;
	}

	private int id = 0;

	/***************************************************************************
	 * Switch Properties -
	 **************************************************************************/

	private String switchName = null;
	private String switchIpAddress = null;
	private String switchPhysAddress = null;
	/**
	 * -1 marks an unknown port; the port-name getters and the port-id setters test for it, and
	 * portId below uses the same value.
	 */
	private int switchPortId = -1;
	private String switchPortName = null;

	/***************************************************************************
	 * End device Properties -
	 **************************************************************************/

	private String deviceName = null;
	private String deviceIp = null;
	private String devicePhysAddress = null;
	private int portId = -1;
	private String portName = null;
	private String productName = null;
	private String vendorName = null;
	private String type = null;
	private int capabilities = 0;
	/**
	 * Stays null until setPortId runs, since only that setter fills it from the number;
	 * switchPortIdAsString likewise waits for setSwitchPortId.
	 */
	private String portIdAsString;

	/***************************************************************************
	 * Table display Properties -
	 **************************************************************************/
	private String switchPortIdAsString;
	private String imageTitle = null;

	/***************************************************************************
	 * Getters and Setters -
	 **************************************************************************/

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returns "-" in place of null; the other text getters in this class do the same, except
	 * getProductName and the two port-id text getters, which return null as stored.
	 */
	public String getSwitchName() {
		if (null != this.switchName) {
			return this.switchName;
		} else {
			return "-";
		}
	}

	public void setSwitchName(String switchName) {
		this.switchName = switchName;
	}

	public String getSwitchIpAddress() {
		if (null != this.switchIpAddress) {
			return switchIpAddress;
		} else {
			return "-";
		}
	}

	public void setSwitchIpAddress(String switchIpAddress) {
		this.switchIpAddress = switchIpAddress;
	}

	public String getSwitchPhysAddress() {

		if (null != this.switchPhysAddress) {
			return switchPhysAddress;
		} else {
			return "-";
		}
	}

	public void setSwitchPhysAddress(String switchPhysAddress) {
		this.switchPhysAddress = switchPhysAddress;
	}

	public int getSwitchPortId() {
		return switchPortId;
	}

	/**
	 * Keeps the text copy in step with the number: -1 gives "-", any other value its decimal form,
	 * so 24 gives "24". Calling setSwitchPortIdAsString directly skips this link.
	 */
	public void setSwitchPortId(int switchPortId) {
		this.switchPortId = switchPortId;
		if (-1 == switchPortId) {
			this.setSwitchPortIdAsString("-");
		} else {
			this.setSwitchPortIdAsString(Integer.toString(switchPortId));
		}
	}

	/**
	 * Prefers the stored name, then the port id as text (7 gives "7"), then "-" when the id is -1.
	 */
	public String getSwitchPortName() {
		if (null != this.switchPortName) {
			return switchPortName;
		}
		// else if we have port id
		else if (-1 != this.switchPortId) {
			// make port name out of port id
			return Integer.toString(this.switchPortId);
		} else {
			return "-";
		}
	}

	public void setSwitchPortName(String switchPortName) {
		this.switchPortName = switchPortName;
	}

	public String getDeviceName() {
		if (null != this.deviceName) {
			return this.deviceName;
		} else {
			return "-";
		}
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceIp() {
		if (null != this.deviceIp) {
			return this.deviceIp;
		} else {
			return "-";
		}
	}

	public void setDeviceIp(String deviceIp) {
		this.deviceIp = deviceIp;
	}

	public String getDevicePhysAddress() {
		if (null != this.devicePhysAddress) {
			return this.devicePhysAddress;
		} else {
			return "-";
		}
	}

	public void setDevicePhysAddress(String devicePhysAddress) {
		this.devicePhysAddress = devicePhysAddress;
	}

	public int getPortId() {
		return portId;
	}

	/**
	 * Mirrors setSwitchPortId for the device's own port, filling portIdAsString.
	 */
	public void setPortId(int portId) {
		this.portId = portId;
		if (-1 == portId) {
			this.setPortIdAsString("-");
		} else {
			this.setPortIdAsString(Integer.toString(portId));
		}
	}

	/**
	 * Same fallback as getSwitchPortName, using the device's own port name and id.
	 */
	public String getPortName() {
		if (null != this.portName) {
			return portName;
		}
		// else if we have port id
		else if (-1 != this.portId) {
			// make port name out of port id
			return Integer.toString(this.portId);
		} else {
			return "-";
		}
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	/**
	 * Unlike most text getters here, returns the stored value, null included, rather than "-".
	 */
	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getVendorName() {
		if (null != this.vendorName) {
			return vendorName;
		} else {
			return "-";
		}
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public String getType() {
		if (null != this.type) {
			return type;
		} else {
			return "-";
		}
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(int capabilities) {
		this.capabilities = capabilities;
	}

	public String getPortIdAsString() {
		return portIdAsString;
	}

	public void setPortIdAsString(String portIdAsString) {
		this.portIdAsString = portIdAsString;
	}

	public String getSwitchPortIdAsString() {
		return switchPortIdAsString;
	}

	public void setSwitchPortIdAsString(String switchPortIdAsString) {
		this.switchPortIdAsString = switchPortIdAsString;
	}

	public String getImageTitle() {
		return imageTitle;
	}

	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}

	/***************************************************************************
	 * Helper methods -
	 **************************************************************************/

	public void setDeviceDetails(DeviceTO devideTO) {
		// Copies only the device side; the switch fields stay as they were. The name comes from
		// DeviceTO.getSysName, so it may be the management IP or physical address when the device
		// has no SNMP name, and null values are stored as null and shown as "-" by the getters
		// here.
		this.setDeviceIp(devideTO.getManagementIpAddress());
		this.setDevicePhysAddress(devideTO.getPhysAddress());
		this.setDeviceName(devideTO.getSysName());
		this.setProductName(devideTO.getProductModel());
		this.setVendorName(devideTO.getVendorName());
	}
}

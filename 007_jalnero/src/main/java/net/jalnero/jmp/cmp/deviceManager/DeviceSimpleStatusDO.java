package net.jalnero.jmp.cmp.deviceManager;

/**
 * A device by id and name with its connection status ("up" or "down").
 */
public class DeviceSimpleStatusDO extends DeviceSimpleDO {
	/**
	 * Fixed so serialized copies stay readable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Plain text, "up" or "down"; nothing here checks the value.
	 */
	private String status;

	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
}

package net.jalnero.jmp.cems.inventory;

/**
 * Traffic control profile attached to one interface of a device. Its fields are public and carry
 * no accessors.
 */
public class TCPData extends CommonResourceInfo {
	/**
	 * @simpletype IntegerType
	 */
	public int devId;

	/**
	 * @simpletype StringType
	 */
	public String intfName;
	
	/**
	 * @simpletype Association
	 */
	public TrafficControlProfile trafficcontrolProfile;
}

/*
 * Ties a device id and an interface name to a traffic control profile through public fields.
 */
package net.jalnero.jmp.cems.qos;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;

public class TCPData extends CommonResourceInfo{
	public int devId;
    public String intfName;
    public TrafficControlProfile trafficcontrolProfile;

}

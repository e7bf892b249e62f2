package net.jalnero.jmp.cems.qos;

/**
 * Public fields with no accessors; devId and intfName identify where the traffic control profile
 * applies.
 */
public class TCPData extends CommonResourceInfo{
	public int devId;
    public String intfName;
    public TrafficControlProfile trafficcontrolProfile;

}

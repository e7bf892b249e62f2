/*
 * Device ID and node address read by DMLLoadBalancePolicy's routing.
 */
package net.jalnero.jmp.cmp.ha;

public class DeviceIDInfo {
    public int deviceID;
    public String nodeAddr;

    public DeviceIDInfo (int did, String na) {
	deviceID = did;
	nodeAddr = na;
    }
}

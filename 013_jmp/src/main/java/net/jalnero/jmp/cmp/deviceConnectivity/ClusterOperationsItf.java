/*
 * Declares two cluster updates that take device or connection ids and return ints.
 */
package net.jalnero.jmp.cmp.deviceConnectivity;

public interface ClusterOperationsItf {

    public int updateNumOfDevices(int deviceId);

    public int updateDeviceNodeInfo(int connectionId, int deviceId);
}

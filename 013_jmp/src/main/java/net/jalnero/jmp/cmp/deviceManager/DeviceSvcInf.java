/*
 * Declares device service operations that add, activate, reset, delete, RMA-designate or
 * reactivate devices. Each operation reports its outcome as a DeviceSvcReturn instead of a plain
 * value. A caller reads the DeviceSvcStatus code first, then the devTuple, info text and idList
 * that go with it. New connections are described by a DeviceConnDO and existing devices by a
 * DeviceDO.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;
import java.util.ArrayList;

import net.jalnero.jmp.ApiContext;

public interface DeviceSvcInf {

	public enum DeviceSvcStatus {
		OK,
		DUPLICATE_DEVICE,
		CANNOT_CONNECT,
		BAD_OTP,
		BAD_LOGIN,
		BAD_FINGERPRINT,
		DEVICE_NOT_FOUND,
        CANNOT_DISABLE_AGENT,
        BAD_PARAMETER,
        DEVICE_ADAPTER_ERROR,
        NOT_SUPPORT
	}
	
	/**
	 * The port is held as a String, so the type does not check that it is numeric or in range.
	 */
	public static class IPandPort implements Serializable {
		public String ip;
		public String port;
	}
	
	/**
	 * All four fields are public and start as null, so a caller must allow for a null status or
	 * idList.
	 */
	public static class DeviceSvcReturn implements Serializable {
		public DeviceSvcStatus status;
		public String devTuple;
		public String info;
		public ArrayList<Integer> idList;
	}
	
	public DeviceSvcReturn AddDeviceReachable(final DeviceConnDO deviceConnDO);
	public DeviceSvcReturn DeleteDeviceConnection(final DeviceDO deviceDO) throws NotFoundException;

	public DeviceSvcReturn ResetDeviceConnection(final DeviceDO deviceDO) throws NotFoundException;

	public DeviceSvcReturn DesignateRMADevice(final DeviceDO deviceDO) throws NotFoundException;
	
    public DeviceSvcReturn ReactivateRMADevice(final DeviceDO deviceDO) throws NotFoundException;

	/*
     * Unreachable device means device is not known to UMC
     */

	public DeviceSvcReturn AddDeviceUnreachable(final DeviceConnDO deviceConnDO);
	
	public DeviceSvcReturn AddDeviceModeled(final ApiContext apiContext, final DeviceConnDO deviceConnDO);

	public DeviceSvcReturn BulkAddDeviceModeled(final DeviceConnDO deviceConnDO);

	public DeviceSvcReturn ActivateDeviceReachable( final DeviceDO deviceDO);
	public DeviceSvcReturn ActivateDeviceUnreachable( final DeviceConnDO deviceConnDO);

	public int testAddManyDeviceUnreachable(final int deviceCount);
	public void testDeviceLoadBalance();
	
	public DeviceSvcReturn AddPureReachableDevice(final DeviceConnDO deviceConnDO);
	public DeviceSvcReturn AddWorldWideDevice(final DeviceConnDO deviceConnDO);

	public DeviceSvcReturn AddAdapteredDevice(final DeviceConnDO deviceConnDO);
	public DeviceSvcReturn AsyncExternalDeviceConfigEdit(final DeviceConnDO deviceConnDO, final String commandString);

	public DeviceSvcReturn RemoveServerIPFromOBSSH(final int deviceConnDO, final String commandString);
	
}

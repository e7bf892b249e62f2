/*
 * Declares three int-returning connection operations, taking a control message or a device
 * connection record.
 */
package net.jalnero.jmp.cmp.deviceIOMgr;

import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;

public interface DevConnMonitorItf
{
	public int initDeviceConnection(DevIOOutgoingCtrMsg msg);
	public int requestPortNumberFromAdapter(DeviceConnDO deviceDO);
	public int isDeviceManageable(DeviceConnDO deviceDO);
}

/*
 * Two-valued status telling whether a device's state is in sync or out of sync, as read and set
 * through MonitorableDevice.
 */
package net.jalnero.jmp.cmp.deviceChange;

public enum ApplicationDeviceStatus {
    DEVICE_STATE_IN_SYNC,
    DEVICE_STATE_OUT_OF_SYNC;
}

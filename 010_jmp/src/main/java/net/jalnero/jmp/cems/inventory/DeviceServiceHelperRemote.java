/*
 * Same getDeviceStatistics contract as DeviceServiceHelper, under its own type, adding nothing.
 */
package net.jalnero.jmp.cems.inventory;

public interface DeviceServiceHelperRemote extends DeviceServiceHelper {
}

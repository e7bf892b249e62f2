/*
 * Declares reading a device's running configuration for the requested config types, and saving a
 * DeviceRunningConfigInfo; both calls take an API context.
 */
package net.jalnero.jmp.cems.configManager.networkConfig;

import net.jalnero.jmp.ApiContextInterface;

public interface DeviceRunningConfigManager {
    public DeviceRunningConfigInfo getCurrentRunningConfig(int deviceId, DeviceRunningConfigInfo.ConfigEnum[] configTypes,
                                                           ApiContextInterface apiSettings);

    public void saveCurrentRunningConfig(DeviceRunningConfigInfo config, ApiContextInterface apiSettings);
}

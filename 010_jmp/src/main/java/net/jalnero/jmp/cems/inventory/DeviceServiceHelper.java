package net.jalnero.jmp.cems.inventory;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.deviceManager.DeviceStatisticsDO;

/**
 * Device statistics for the caller, counted by OS, platform, connection status or domain.
 */
public interface DeviceServiceHelper {
    /**
     * The parameter picks which grouping the counts are made by.
     */
    public DeviceStatisticsDO getDeviceStatistics(ApiContext apiCtx, DeviceStatisticsDO.DeviceStatisticsParameter deviceresource);
}

package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;
import java.util.List;

/**
 * The devices counted by one parameter (OS, platform, connection status or domain), a row per
 * group.
 */
public class DeviceStatisticsDO implements Serializable {

    /**
     * The four groupings a statistic can be counted by.
     */
    public enum DeviceStatisticsParameter {
        OS, PLATFORM, STATUS, DOMAIN
    }

    /**
     * Held as text rather than as the enum, so any string is accepted here.
     */
    private String parameter;
    /**
     * One entry per group, e.g. one per OS version.
     */
    private List<DeviceStatisticsInfo> deviceStatisticsInfo;

    public String getParameter() { return parameter; }
    public void setParameter(String parameter) { this.parameter = parameter; }
    public List<DeviceStatisticsInfo> getDeviceStatisticsInfo() { return deviceStatisticsInfo; }
    public void setDeviceStatisticsInfo(List<DeviceStatisticsInfo> deviceStatisticsInfo) { this.deviceStatisticsInfo = deviceStatisticsInfo; }
}

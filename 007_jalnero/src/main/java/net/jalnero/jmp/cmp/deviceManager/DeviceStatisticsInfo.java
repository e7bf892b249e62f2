package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;

/**
 * One row of a device statistic: a group (an OS version, platform, status or domain) and its
 * device count, both as text.
 */
public class DeviceStatisticsInfo implements Serializable {
    private String name;
    /**
     * The count is kept as text, e.g. "12"; nothing here checks that it is numeric.
     */
    private String value;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}

/*
 * Holds a partition's id and name, along with the id of the device that owns it, as a serializable
 * bean; the int ids read 0 until they are set.
 */
package net.jalnero.jmp.cmp.deviceManager.partition;

import java.io.Serializable;

/**
 * A named partition of a device.
 */
public class DevicePartitionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    /**
     * Links the partition to its device by id only, with no object reference.
     */
    private int deviceId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}

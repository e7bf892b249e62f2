/*
 * Carries one device's exported bytes with a numeric id and the device id as text.
 */
package net.jalnero.jmp.cems.inventory;

import java.io.Serializable;

/**
 * The exported inventory of one device.
 */
public class InventoryExportResult implements Serializable {
    private int id;
    private String deviceId;
    /**
     * Setter and getter pass the same array reference, so edits to it show through.
     */
    private byte[] data;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
}

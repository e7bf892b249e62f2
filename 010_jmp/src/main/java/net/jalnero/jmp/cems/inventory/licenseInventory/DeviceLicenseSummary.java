/*
 * Holds one licensed feature's counts and validity for one device as plain fields, with no
 * computed values.
 */
package net.jalnero.jmp.cems.inventory.licenseInventory;

import java.io.Serializable;

/**
 * Usage summary of one licensed feature on a device.
 */
public class DeviceLicenseSummary implements Serializable {
    private int id;
    private String name;
    private String deviceName;
    /**
     * The four counts licensed, given, needed and used are independent ints defaulting to 0;
     * nothing here derives one from the others or checks that used stays within licensed.
     */
    private int licensed;
    private int given;
    private int needed;
    private int used;
    /**
     * Validity is kept as two strings; remainingValidityValue is not parsed here into a number or
     * a duration.
     */
    private String validityType;
    private String remainingValidityValue;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public int getLicensed() { return licensed; }
    public void setLicensed(int licensed) { this.licensed = licensed; }
    public int getGiven() { return given; }
    public void setGiven(int given) { this.given = given; }
    public int getNeeded() { return needed; }
    public void setNeeded(int needed) { this.needed = needed; }
    public int getUsed() { return used; }
    public void setUsed(int used) { this.used = used; }
    public String getValidityType() { return validityType; }
    public void setValidityType(String validityType) { this.validityType = validityType; }
    public String getRemainingValidityValue() { return remainingValidityValue; }
    public void setRemainingValidityValue(String remainingValidityValue) { this.remainingValidityValue = remainingValidityValue; }
}

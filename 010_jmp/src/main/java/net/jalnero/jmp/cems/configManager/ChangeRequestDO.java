/*
 * A serializable value holder for one configuration change request; every field starts as null and
 * is read and written through plain accessors that do no checks.
 */
package net.jalnero.jmp.cems.configManager;

import java.io.Serializable;

/**
 * A configuration change request: its id, name and description, its device, its author, its configuration XML and
 * the logical system it targets.
 */
public class ChangeRequestDO implements Serializable {
    /**
     * The id is boxed, so it stays null until it is set, where an int field would read as 0.
     */
    private Integer id;
    private String name;
    private String description;
    private Integer deviceId;
    private String createUser;
    /**
     * The setter stores and the getter returns the same array reference, so changing the bytes a
     * caller passed in or got back also changes this object's XML.
     */
    private byte[] xmlData;
    private Integer lsysLDP;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getCreateUser() { return createUser; }
    public void setCreateUser(String createUser) { this.createUser = createUser; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public byte[] getXmlData() { return xmlData; }
    public void setXmlData(byte[] xmlData) { this.xmlData = xmlData; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public Integer getLsysLDP() { return lsysLDP; }
    public void setLsysLDP(Integer lsysLDP) { this.lsysLDP = lsysLDP; }
    public Integer getDeviceId() { return deviceId; }
    public void setDeviceId(Integer deviceId) { this.deviceId = deviceId; }
}

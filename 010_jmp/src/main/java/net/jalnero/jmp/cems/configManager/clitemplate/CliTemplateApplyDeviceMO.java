/*
 * A serializable row describing one device in the configlet apply lists: its id, name, platform,
 * serial number, software release, IP address, domain and one extra attribute column, all read and
 * written through plain accessors.
 */
package net.jalnero.jmp.cems.configManager.clitemplate;

import java.io.Serializable;

/**
 * A device as the configlet apply screens list it.
 */
public class CliTemplateApplyDeviceMO implements Serializable {
    /**
     * The serialVersionUID is fixed at 1, so adding or removing fields keeps earlier serialized
     * forms readable; fields missing from an old stream come back as null.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The id is boxed, so an unset id is null rather than 0.
     */
    private Integer id;
    private String deviceName;
    private String platform;
    private String serialNumber;
    private String softwareRelease;
    private String ipAddress;
    private String domainName;
    private String attributeColumn0;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public String getSoftwareRelease() { return softwareRelease; }
    public void setSoftwareRelease(String softwareRelease) { this.softwareRelease = softwareRelease; }
    public String getIpAddress() { return ipAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
    public String getDomainName() { return domainName; }
    public void setDomainName(String domainName) { this.domainName = domainName; }
    public String getAttributeColumn0() { return attributeColumn0; }
    public void setAttributeColumn0(String attributeColumn0) { this.attributeColumn0 = attributeColumn0; }
}

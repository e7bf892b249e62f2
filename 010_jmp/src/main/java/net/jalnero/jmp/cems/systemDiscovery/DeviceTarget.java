/*
 * Holds one target of a DeviceDiscoveryRule as plain fields, with separate fields for each way a
 * target can be named and collections for its SSH logins and host fingerprints. No field marks
 * which way is in use, and the setters do not check that only the matching fields are set.
 */
package net.jalnero.jmp.cems.systemDiscovery;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * One target of a device discovery rule: an IP address, a host name, an IP range or a subnet,
 * with the SSH credentials and fingerprints to reach it and the tags to give it.
 */
public class DeviceTarget implements Serializable {
    /**
     * An int id, so it reads 0 until set.
     */
    private int id;
    private String ipAddress;
    private String hostName;
    /**
     * lowerIp and upperIp are kept as strings, so neither their form nor their order is checked.
     */
    private String lowerIp;
    private String upperIp;
    /**
     * baseIp and subnetMask are likewise unchecked strings.
     */
    private String baseIp;
    private String subnetMask;
    /**
     * DeviceDiscoveryRuleUIMO.parseSshCredentialUI reads this collection and copes with it being
     * null or holding null entries.
     */
    private Collection<DeviceSshCredential> deviceSshCredentials;
    private Collection<DeviceTargetFingerprint> deviceFingerprints;
    /**
     * A List, so tag order and duplicates are kept as given.
     */
    private List<String> tagList;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getIpAddress() { return ipAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
    public String getHostName() { return hostName; }
    public void setHostName(String hostName) { this.hostName = hostName; }
    public String getLowerIp() { return lowerIp; }
    public void setLowerIp(String lowerIp) { this.lowerIp = lowerIp; }
    public String getUpperIp() { return upperIp; }
    public void setUpperIp(String upperIp) { this.upperIp = upperIp; }
    public String getBaseIp() { return baseIp; }
    public void setBaseIp(String baseIp) { this.baseIp = baseIp; }
    public String getSubnetMask() { return subnetMask; }
    public void setSubnetMask(String subnetMask) { this.subnetMask = subnetMask; }
    public Collection<DeviceSshCredential> getDeviceSshCredentials() { return deviceSshCredentials; }
    public void setDeviceSshCredentials(Collection<DeviceSshCredential> deviceSshCredentials) { this.deviceSshCredentials = deviceSshCredentials; }
    public Collection<DeviceTargetFingerprint> getDeviceFingerprints() { return deviceFingerprints; }
    public void setDeviceFingerprints(Collection<DeviceTargetFingerprint> deviceFingerprints) { this.deviceFingerprints = deviceFingerprints; }
    public List<String> getTagList() { return tagList; }
    public void setTagList(List<String> tagList) { this.tagList = tagList; }
}

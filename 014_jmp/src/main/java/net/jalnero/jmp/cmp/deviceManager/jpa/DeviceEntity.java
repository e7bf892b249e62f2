package net.jalnero.jmp.cmp.deviceManager.jpa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

/**
 * A managed device: what DeviceDO and DeviceConnDO carry (identity read from the device, connection state, login).
 */
@Entity
@Table(name = "Device")
public class DeviceEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database identity column assigns the id on insert. There is no setter, so the id stays
     * null until the entity is persisted and flushed.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    /**
     * The unique constraint makes a second row with the same name fail when it is inserted.
     */
    @Column(unique = true)
    private String name;
    private String hostName;
    private String ipAddr;
    private String serialNumber;
    private String platform;
    private String deviceFamily;
    private String softwareRelease;
    private String vendor;
    private String deviceType;
    private String connectionType;
    /**
     * toConnDO counts only the exact string "up" as connected. Any other value, including "UP" or
     * null, is reported as not connected.
     */
    private String status = "down";
    private String configStatus = DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_UNDEF.name();
    private String authenticationStatus;
    private String devFingerprint;
    private String adminName;
    private String adminPassword;
    /**
     * New rows default to port 22. Only toConnDO passes the port on.
     */
    private int sshPort = 22;
    private Integer domainId;
    private String attributeColumn0;
    private Boolean virtualChassisStatus;
    private Boolean vmArchitecture;
    /**
     * Neither conversion copies this field. It is reachable only through its getter and setter, as
     * are nextResyncTime, vmArchitecture, externalId, maxBulkAdd and the configlet blobs.
     */
    private long lastConnStatusChange;
    private int hostingDeviceId;
    private long nextResyncTime;
    /** a modeled device's id in the configlet it connects with; a rapid deployment's container holds its device count */
    private String externalId;
    private int maxBulkAdd;
    /** a modeled device's configuration update type (AUTOMATIC: what waits for it is pushed at its first import) */
    private String configurationUpdateType;
    /** a modeled device's configlets (xml, CLI, curly braces) */
    @Lob
    private byte[] xmlConfigletData;
    @Lob
    private byte[] cliConfigletData;
    @Lob
    private byte[] curlyBracesConfiglet;

    /**
     * Copies the identity, status, login and hosting fields one by one. sshPort, domainId and the
     * configlet data stay out of the DeviceDO. The MOID comes from ACLUtilities.toMoid with the
     * DeviceDO class and this row's id.
     */
    public DeviceDO toDO() {
        DeviceDO d = new DeviceDO();
        d.setId(id);
        d.setMOID(ACLUtilities.toMoid(DeviceDO.class, id));
        d.setName(name);
        d.setHostName(hostName);
        d.setDeviceIP(ipAddr);
        d.setSerialNumber(serialNumber);
        d.setPlatform(platform);
        d.setDeviceFamily(deviceFamily);
        d.setSoftwareRelease(softwareRelease);
        d.setVendor(vendor);
        d.setDeviceType(deviceType);
        d.setDeviceConnectionType(connectionType);
        d.setStatus(status);
        // valueOf throws IllegalArgumentException if the stored name matches no constant, and
        // NullPointerException if it is null.
        d.setConfigStatus(DeviceStateMachineItf.DeviceConfigStatusEnum.valueOf(configStatus));
        // Without this guard a row whose authentication status was never set would make valueOf
        // throw.
        if (authenticationStatus != null) {
            d.setAuthenticationStatus(DeviceStateMachineItf.AuthenticationStatus.valueOf(authenticationStatus));
        }
        d.setDevAdmin(adminName);
        d.setDevAdminPasswd(adminPassword);
        d.setVirtualChassisStatus(virtualChassisStatus);
        d.setAttributeColumn0FromView(attributeColumn0);
        d.setDevFingerprint(devFingerprint);
        d.setHostingDeviceID(hostingDeviceId);
        return d;
    }

    /**
     * Builds the DeviceConnDO used to reach the device. softwareRelease goes in as the OS, and the
     * string status is reduced to a connection flag.
     */
    public DeviceConnDO toConnDO() {
        DeviceConnDO c = new DeviceConnDO();
        c.setDeviceID(id);
        c.setDeviceName(name);
        c.setIp(ipAddr);
        c.setAdminName(adminName);
        c.setAdminPassword(adminPassword);
        c.setSSHPort(sshPort);
        c.setDeviceFamily(deviceFamily);
        c.setOS(softwareRelease);
        c.setDevicePlatform(platform);
        c.setSerialNumber(serialNumber);
        c.setConnType(connectionType);
        c.setDomainId(domainId);
        c.setFingerPrint(devFingerprint);
        // For example, "up" gives 1, while "down" or "UP" gives 0.
        c.setConnStatus("up".equals(status) ? 1 : 0);
        // The admin pair is set both as the plain admin fields and as a credential entry on the
        // connection object.
        c.addNewCredentialEntry(adminName, adminPassword);
        return c;
    }

    /**
     * This is read-only: only the persistence provider writes id.
     */
    public Integer getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getHostName() { return hostName; }
    public void setHostName(String hostName) { this.hostName = hostName; }
    public String getIpAddr() { return ipAddr; }
    public void setIpAddr(String ipAddr) { this.ipAddr = ipAddr; }
    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public String getDeviceFamily() { return deviceFamily; }
    public void setDeviceFamily(String deviceFamily) { this.deviceFamily = deviceFamily; }
    public String getSoftwareRelease() { return softwareRelease; }
    public void setSoftwareRelease(String softwareRelease) { this.softwareRelease = softwareRelease; }
    public String getVendor() { return vendor; }
    public void setVendor(String vendor) { this.vendor = vendor; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public String getConnectionType() { return connectionType; }
    public void setConnectionType(String connectionType) { this.connectionType = connectionType; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getConfigStatus() { return configStatus; }
    public void setConfigStatus(String configStatus) { this.configStatus = configStatus; }
    public String getAuthenticationStatus() { return authenticationStatus; }
    public void setAuthenticationStatus(String authenticationStatus) { this.authenticationStatus = authenticationStatus; }
    public String getDevFingerprint() { return devFingerprint; }
    public void setDevFingerprint(String devFingerprint) { this.devFingerprint = devFingerprint; }
    public String getAdminName() { return adminName; }
    public void setAdminName(String adminName) { this.adminName = adminName; }
    public String getAdminPassword() { return adminPassword; }
    public void setAdminPassword(String adminPassword) { this.adminPassword = adminPassword; }
    public int getSshPort() { return sshPort; }
    public void setSshPort(int sshPort) { this.sshPort = sshPort; }
    public Integer getDomainId() { return domainId; }
    public void setDomainId(Integer domainId) { this.domainId = domainId; }
    public String getAttributeColumn0() { return attributeColumn0; }
    public void setAttributeColumn0(String attributeColumn0) { this.attributeColumn0 = attributeColumn0; }
    public Boolean getVirtualChassisStatus() { return virtualChassisStatus; }
    public void setVirtualChassisStatus(Boolean virtualChassisStatus) { this.virtualChassisStatus = virtualChassisStatus; }
    public Boolean getVmArchitecture() { return vmArchitecture; }
    public void setVmArchitecture(Boolean vmArchitecture) { this.vmArchitecture = vmArchitecture; }
    public long getNextResyncTime() { return nextResyncTime; }
    public void setNextResyncTime(long nextResyncTime) { this.nextResyncTime = nextResyncTime; }
    public String getExternalId() { return externalId; }
    public void setExternalId(String externalId) { this.externalId = externalId; }
    public int getMaxBulkAdd() { return maxBulkAdd; }
    public void setMaxBulkAdd(int maxBulkAdd) { this.maxBulkAdd = maxBulkAdd; }
    public String getConfigurationUpdateType() { return configurationUpdateType; }
    public void setConfigurationUpdateType(String configurationUpdateType) { this.configurationUpdateType = configurationUpdateType; }
    public byte[] getXmlConfigletData() { return xmlConfigletData; }
    public void setXmlConfigletData(byte[] xmlConfigletData) { this.xmlConfigletData = xmlConfigletData; }
    public byte[] getCliConfigletData() { return cliConfigletData; }
    public void setCliConfigletData(byte[] cliConfigletData) { this.cliConfigletData = cliConfigletData; }
    public byte[] getCurlyBracesConfiglet() { return curlyBracesConfiglet; }
    public void setCurlyBracesConfiglet(byte[] curlyBracesConfiglet) { this.curlyBracesConfiglet = curlyBracesConfiglet; }
    public int getHostingDeviceId() { return hostingDeviceId; }
    public void setHostingDeviceId(int hostingDeviceId) { this.hostingDeviceId = hostingDeviceId; }
    public long getLastConnStatusChange() { return lastConnStatusChange; }
    public void setLastConnStatusChange(long lastConnStatusChange) { this.lastConnStatusChange = lastConnStatusChange; }
}

/*
 * Carries the data for one managed device between layers: identity, address, software and platform
 * details, status enums, cluster and peer information, and text built for display. Most members
 * are plain field accessors. The @Sortable and @Filterable annotations on getters map each exposed
 * property to an entity attribute for paged sorting and filtering, so several alias getters read
 * one field under different property names. Two getters call remote services through
 * JxServiceLocator on first use and cache the answer: getRootLsys for LSYS devices and
 * getDeviceConnectionType, whose cached value getConnectionType turns into display text. Other
 * getters build display or audit strings from the fields, filling defaults where values are null.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.metadata.UniqueExternalID;

import org.apache.log4j.Logger;

/**
 * The notification annotation names a topic destination for this type. The nested enums supply the
 * display labels and type strings that the getters below compare against or print.
 */
@JmpNotification(destination = "topic/CMPDatabaseChange")
public class DeviceDO extends AbstractManagedObject implements
Serializable {

    /**
     * Fixed serialization version id; changing it stops instances serialized under the old value
     * from deserializing.
     */
    static final long serialVersionUID = 8369193661705340654L;

    /**
     * Shared by all instances and used only by the two remote lookups, which log a failure with an
     * empty message and the exception.
     */
    static final Logger logger = Logger.getLogger(DeviceDO.class);
    /**
     * Protected, unlike the other fields, so subclasses can reach it. getName, getObjectName and
     * getDeviceName all return it, and toString, getDetailInfo, getQLName and getAuditDetail print
     * it.
     */
    protected String name;
    private String displayName;

    public Timestamp getLastChecksumTime() {
        return lastChecksumTime;
    }

    public void setLastChecksumTime(Timestamp lastChecksumTime) {
        this.lastChecksumTime = lastChecksumTime;
    }

    public StagedStatusEnum getStagedStatus() {
        return stagedStatus;
    }

    public void setStagedStatus(StagedStatusEnum stagedStatus) {
        this.stagedStatus = stagedStatus;
    }

    public ImageDeployementStatusEnum getDeployedStatus() {
        return deployedStatus;
    }

    public void setDeployedStatus(ImageDeployementStatusEnum deployedStatus) {
        this.deployedStatus = deployedStatus;
    }

    public String getAttributeColumn0() {
        return attributeColumn0;
    }

    /**
     * Takes the first device attribute column as read from a database view.
     */
    public void setAttributeColumn0FromView(String attributeColumn0) {
        this.attributeColumn0 = attributeColumn0;
    }

    public ChecksumStatusEnum getChecksumStatus() {
        return checksumStatus;
    }

    public void setChecksumStatus(ChecksumStatusEnum checksumStatus) {
        this.checksumStatus = checksumStatus;
    }

    public boolean isDualRE() {
        return dualRE;
    }

    public void setDualRE(boolean dualRE) {
        this.dualRE = dualRE;
    }

    /**
     * The constant names are matched against the deviceType string. getRootLsys and
     * getDeviceConnectionType use an exact equals on "LSYS", while isLsysDevice ignores case.
     */
    public enum DeviceTypeEnum {
        LSYS, ROOT
    };

    /**
     * toString returns the lowercase label, which getQLName puts in parentheses after the device
     * name.
     */
    public enum RedundancyGroupStatusEnum {
        PRIMARY("primary"), SECONDARY("secondary");
        private final String status;

        private RedundancyGroupStatusEnum(String status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return status;
        }
    };

    public enum ClusterPeerIdentifierType {
        SERIALNUM, UNIQUEID
    };

    /**
     * toString returns the display label rather than the constant name.
     */
    public enum ChecksumStatusEnum {
        VAILD("Valid"), INVAILD("Invalid");
        private final String name;

        private ChecksumStatusEnum(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

        /**
         * Only "Success", in any letter case, maps to the valid constant. Null, an empty string or
         * any other text such as "Failed" maps to the invalid one, so "SUCCESS" gives the valid
         * constant and "Succeeded" does not.
         */
        public static ChecksumStatusEnum parse(String name) {
            if (name == null || !name.equalsIgnoreCase("Success")) {
                return ChecksumStatusEnum.INVAILD;
            } else {
                return ChecksumStatusEnum.VAILD;
            }
        }

    }

    /**
     * toString returns a spaced label such as "Not Deployed" instead of the constant name.
     */
    public enum ImageDeployementStatusEnum {
        DEPLOYED("Deployed"), NOTDEPLOYED("Not Deployed");
        private final String name;

        private ImageDeployementStatusEnum(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Same pattern as the deployment enum: toString gives the human label.
     */
    public enum StagedStatusEnum {
        STAGED("Staged"), NOTSTAGED("Not Staged");
        private final String name;

        private StagedStatusEnum(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Null until setMOID is called. The getMOID and setMOID overrides read and write it.
     */
    private String moid = null;
    /**
     * Only this id goes into the list from getMappedEntityID. It is separate from deviceUUID and
     * from the uniqueExternalID string.
     */
    private UniqueExternalID uuid;
    private String uniqueExternalID;
    private UniqueExternalID deviceUUID;
    private String deviceType;
    private String deviceFamily;
    private String softwareRelease;
    private String matchingSchema;
    private String platform;
    private String serialNumber;
    private String hostName;
    private DeviceGroupDO memberOf;
    private String status;
    private Integer id;
    private String vendor;
    private DeviceTitleFormat format;
    private String formatParams;
    private String ipAddr;
    private String devAdmin;
    private String devAdminPasswd;
    private String adapterName;
    /**
     * Starts at the undefined state rather than null, so getConfigStatusDesc and getManagedStatus
     * can call toString on a freshly built object.
     */
    private DeviceStateMachineItf.DeviceConfigStatusEnum configStatus = DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_UNDEF;
    private DeviceStateMachineItf.AuthenticationStatus authenticationStatus;
    private String otp;
    private String clusterUniqueId;
    private String clusterMOId;
    /**
     * Null by default. getPeerInfo treats null and an empty collection the same way.
     */
    private Collection<DevicePeerDO> peers = null;
    /**
     * For LSYS devices this holds the id of the hosting device. getRootLsys uses it to fetch the
     * root device, and getDeviceConnectionType uses it to fetch connection info in place of this
     * device's own id.
     */
    private int hostingDeviceId;
    /**
     * decreaseLsysCount keeps this from going below zero. increaseLsysCount has no upper bound.
     */
    private int lsysCount;
    /**
     * Cache for getRootLsys. It can also be preset through setRootLsys.
     */
    private DeviceDO rootLsys;
    private String webMgt = null;
    private String originalPlatform;
    private String masterREName;
    private Boolean virtualChassisStatus;
    private String trapTarget;
    private RedundancyGroupStatusEnum redundancyGroupStatus;
    private CCStateEnum ccState;
    private ChecksumStatusEnum checksumStatus;
    private StagedStatusEnum stagedStatus;
    private ImageDeployementStatusEnum deployedStatus;
    private String attributeColumn0;
    private Timestamp lastChecksumTime;
    private Date lastRebootedDate;

    private String interfaceDisplayStr;
    private String logicalInterfaceDisplayStr;

    private boolean dualRE;

    @Sortable(entityAttrName = "deviceFamily")
    @Filterable(entityAttrName = "deviceFamily")
    public String getDeviceFamily() {
        return deviceFamily;
    }

    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }

    @Sortable(entityAttrName = "SoftwareRelease")
    @Filterable(entityAttrName = "SoftwareRelease")
    public String getSoftwareRelease() {
        return softwareRelease;
    }

    /**
     * Alias of getSoftwareRelease with the same entity attribute, so sorting or filtering on
     * either property name uses one column.
     */
    @Sortable(entityAttrName = "SoftwareRelease")
    @Filterable(entityAttrName = "SoftwareRelease")
    public String getOSVersion() {
        return softwareRelease;
    }

    public void setSoftwareRelease(String release) {
        softwareRelease = release;
    }

    @Filterable(entityAttrName = "matchingSchema")
    public String getMatchingSchema() {
        return matchingSchema;
    }

    public void setMatchingSchema(String matchingSchema) {
        this.matchingSchema = matchingSchema;
    }

    @Sortable(entityAttrName = "platform")
    @Filterable(entityAttrName = "platform")
    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOriginalPlatform() {
        return originalPlatform;
    }

    public void setOriginalPlatform(String originalPlatform) {
        this.originalPlatform = originalPlatform;
    }

    @Sortable(entityAttrName = "SerialNumber")
    @Filterable(entityAttrName = "SerialNumber")
    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setRootLsys(DeviceDO rdo) {
        rootLsys = rdo;
    }

    /**
     * Returns a root only for devices whose type is exactly "LSYS". For those, the first call with
     * an empty cache looks up the remote device manager and fetches the device with
     * hostingDeviceId. Any exception is logged and null is returned, leaving the cache empty so a
     * later call tries again.
     */
    public DeviceDO getRootLsys() {
        if (deviceType != null && deviceType.equals(DeviceTypeEnum.LSYS.name())) {
            if (rootLsys == null) {
                try {
                    DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator
                            .lookup("DeviceManagerEJB.remote");
                    if (deviceMgr != null) {
                        // The result is cached, so later calls skip the remote call. A null
                        // service reference or a null result leaves the cache empty, and the next
                        // call repeats the lookup.
                        rootLsys = deviceMgr.getADeviceById(hostingDeviceId);
                    }
                } catch (Exception e) {
                    logger.error("", e);
                    return null;

                }
            }
            return rootLsys;
        }
        // Non-LSYS devices get null here even if setRootLsys stored a value.
        return null;

    }

    public int getHostingDeviceID() {
        return hostingDeviceId;
    }

    public void setHostingDeviceID(int did) {
        hostingDeviceId = did;
    }

    public int getLsysCount() {
        return lsysCount;
    }

    public void setLsysCount(int n) {
        lsysCount = n;
    }

    public DeviceTitleFormat getFormat() {
        return format;
    }

    public void setFormat(DeviceTitleFormat format) {
        this.format = format;
    }

    public String getFormatParams() {
        return formatParams;
    }

    public void setFormatParams(String formatParams) {
        this.formatParams = formatParams;
    }

    /**
     * Subtracts and then clamps at zero. For example, a count of 3 decreased by 5 becomes -2, is
     * reset to 0, and 0 is returned.
     */
    public int decreaseLsysCount(int n) {
        lsysCount -= n;
        if (lsysCount < 0) {
            lsysCount = 0;
        }
        return lsysCount;
    }

    /**
     * No clamp in this direction. A negative n lowers the count without the zero floor, and int
     * addition past the maximum wraps around.
     */
    public int increaseLsysCount(int n) {
        lsysCount += n;
        return lsysCount;
    }

    public String getClusterMOId() {
        return clusterMOId;
    }

    public void setClusterMOId(String clusterMOId) {
        this.clusterMOId = clusterMOId;
    }

    @Sortable(entityAttrName = "vendor")
    @Filterable(entityAttrName = "vendor")
    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    /**
     * Wraps each field in tag-like markers, for example "<device name>r1</device name><device
     * id>5</device id>…". Null fields print as the text "null" because StringBuilder.append writes
     * that for null references.
     */
    @Override
    public String toString() {
        return new StringBuilder().append("<device name>").append(name).append("</device name>")
                .append("<device id>").append(id).append("</device id>").append("<device family>")
                .append(deviceFamily).append("</device family>").append("<device status>")
                .append(status).append("</device status>").append("<config status>")
                .append(configStatus).append("</config status>").append("<platform>")
                .append(platform).append("</platform>").append("<serialNumber>")
                .append(serialNumber).append("</serialNumber>").append("<ip address>")
                .append(ipAddr).append("</ip address>").toString();
    }

    /**
     * Comma-separated "Label: value" pairs. Only the serial number and IP are replaced by "None"
     * when null; the other fields print "null".
     */
    public String getDetailInfo() {
        return new StringBuilder().append("Name: ").append(name).append(", ").append("Id: ")
                .append(id).append(", ").append("Family: ").append(deviceFamily).append(", ")
                .append("Status: ").append(status).append(", ").append("ConfigStatus: ")
                .append(configStatus).append(", ").append("Platform: ").append(platform)
                .append(", ").append("SerialNumber: ")
                .append(serialNumber != null ? serialNumber : "None").append(", ").append("IP: ")
                .append(ipAddr != null ? ipAddr : "None").toString();
    }

    /**
     * Shows only the IP, or "None" when no address is set.
     */
    public String getMOInfo() {
        return "IP: " + (ipAddr != null ? ipAddr : "None");
    }

    public String getUniqueExternalID() {
        return uniqueExternalID;
    }

    public void setUniqueExternalID(String uniqueExternalID) {
        this.uniqueExternalID = uniqueExternalID;
    }

    @Sortable(entityAttrName = "id")
    @Filterable(entityAttrName = "id")
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Reads the same status field as getConnectionStatus. Both map to the connStatus attribute of
     * the connection-status entity, so either property name sorts on that column.
     */
    @Sortable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionStatus", entityAttrName = "connStatus")
    @Filterable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionStatus", entityAttrName = "connStatus")
    public String getStatus() {
        return status;
    }

    @Sortable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionStatus", entityAttrName = "connStatus")
    @Filterable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionStatus", entityAttrName = "connStatus")
    public String getConnectionStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Sortable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionStatus", entityAttrName = "authenticationStatus")
    @Filterable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionStatus", entityAttrName = "authenticationStatus")
    public DeviceStateMachineItf.AuthenticationStatus getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(DeviceStateMachineItf.AuthenticationStatus authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public String getAdapterName() {
        return adapterName;
    }

    public void setAdapterName(String adapterName) {
        this.adapterName = adapterName;
    }

    public DeviceStateMachineItf.DeviceConfigStatusEnum getConfigStatus() {
        return configStatus;
    }

    public void setConfigStatus(DeviceStateMachineItf.DeviceConfigStatusEnum configStatus) {
        this.configStatus = configStatus;
    }

    /**
     * getManagedStatus below returns the same text under the same deviceState mapping. Both rely
     * on configStatus holding a value.
     */
    @Sortable(entityClassName = "net.jalnero.jmp.jpa.DeviceConfigStatus", entityAttrName = "deviceState")
    @Filterable(entityClassName = "net.jalnero.jmp.jpa.DeviceConfigStatus", entityAttrName = "deviceState")
    public String getConfigStatusDesc() {
        return getConfigStatus().toString();
    }

    @Sortable(entityClassName = "net.jalnero.jmp.jpa.DeviceConfigStatus", entityAttrName = "deviceState")
    @Filterable(entityClassName = "net.jalnero.jmp.jpa.DeviceConfigStatus", entityAttrName = "deviceState")
    public String getManagedStatus() {
        return configStatus.toString();
    }

    public UniqueExternalID getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(UniqueExternalID deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public DeviceGroupDO getMemberOf() {
        return memberOf;
    }

    public void setMemberOf(DeviceGroupDO memberOf) {
        this.memberOf = memberOf;
    }

    @Override
    @Sortable(entityAttrName = "name")
    @Filterable(entityAttrName = "name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the separate displayName field, but sorting and filtering on this property use the
     * name attribute.
     */
    @Sortable(entityAttrName = "name")
    @Filterable(entityAttrName = "name")
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Sortable(entityAttrName = "name")
    @Filterable(entityAttrName = "name")
    public String getObjectName() {
        return name;
    }

    @Sortable(entityAttrName = "name")
    @Filterable(entityAttrName = "name")
    public String getDeviceName() {
        return name;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * getDeviceIP, getIpAddr and getIpAddress all read ipAddr under one ip mapping. setDeviceIP is
     * the only setter.
     */
    @Sortable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionManagement", entityAttrName = "ip")
    @Filterable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionManagement", entityAttrName = "ip")
    public String getDeviceIP() {
        return ipAddr;
    }

    @Sortable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionManagement", entityAttrName = "ip")
    @Filterable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionManagement", entityAttrName = "ip")
    public String getIpAddr() {
        return ipAddr;
    }

    @Sortable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionManagement", entityAttrName = "ip")
    @Filterable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionManagement", entityAttrName = "ip")
    public String getIpAddress() {
        return ipAddr;
    }

    public void setDeviceIP(String ip) {
        ipAddr = ip;
    }

    public String getDevAdmin() {
        return devAdmin;
    }

    public void setDevAdmin(String admin) {
        devAdmin = admin;
    }

    /**
     * Synchronized, like getDeviceConnectionType, and that method's lock is reentrant from here.
     * The flag is set on the first call and the text is computed once from
     * getDeviceConnectionType. The text therefore reflects the raw connection type known at that
     * first call, and later calls return the stored text.
     */
    @Sortable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionManagement", entityAttrName = "connectionType")
    public synchronized String getConnectionType() {

        if (!connTypeTextSet) {
            connTypeTextSet = true;

            connTypeText = getConnectionTypeDisplayText(this.getDeviceConnectionType());
        }

        return connTypeText;
    }

    /**
     * Cache pair for getConnectionType. The flag, not a null check, marks the text as computed,
     * because the text itself is never null once set.
     */
    private boolean connTypeTextSet = false;
    private String connTypeText = null;

    /**
     * Static and needs no instance. The input must equal a DeviceConnDO.ConnectionType constant
     * name exactly, case included. For example, "MODELED" gives "Modeled", while "modeled", null
     * or an unknown name gives "Unknown".
     */
    public static String getConnectionTypeDisplayText(String connType) {

        String connectionType = "Unknown";

        if (connType != null) {
            if (connType.equals(DeviceConnDO.ConnectionType.REACHABLE.name())) {
                connectionType = "Reachable Device initiated";
            } else if (connType.equals(DeviceConnDO.ConnectionType.UNREACHABLE.name())) {
                connectionType = "Unreachable Device initiated";
            } else if (connType.equals(DeviceConnDO.ConnectionType.MODELED.name())) {
                connectionType = "Modeled";
            } else if (connType.equals(DeviceConnDO.ConnectionType.MASTERBULK.name())) {
                connectionType = "Bulked Master";
            } else if (connType.equals(DeviceConnDO.ConnectionType.APPINIT.name())) {
                connectionType = "Junos Space initiated";
            } else if (connType.equals(DeviceConnDO.ConnectionType.APPINITADAPTERED.name())) {
                connectionType = "Junos Space initiated Adaptered";
            }
        }

        return connectionType;
    }

    /**
     * Runs the remote lookup at most once per instance unless setDeviceConnectionType is called
     * first. LSYS devices ask about their hosting device, since the query uses hostingDeviceId;
     * all others use getId(). On any exception, including a null service reference, the error is
     * logged and connType stays null.
     */
    public synchronized String getDeviceConnectionType() {

        if (!connTypeSet) {
            // The flag is set before the remote call, so a failed lookup is not retried and later
            // calls keep returning null.
            connTypeSet = true;

            try {
                DeviceServiceItf deviceService = (DeviceServiceItf) JxServiceLocator
                        .lookup("DeviceServiceEJB.remote");

                if (deviceType != null && deviceType.equals(DeviceTypeEnum.LSYS.name())) {
                    connType = deviceService.getDeviceConnectionInfo(hostingDeviceId).connectionType();
                } else {
                    connType = deviceService.getDeviceConnectionInfo(getId()).connectionType();
                }
            } catch (Exception e) {
                logger.error("", e);
            }
        } // end connTypeSet

        return connType;
    }

    /**
     * Presets the value and marks it known, so getDeviceConnectionType makes no remote call.
     * Passing null also counts as known. If getConnectionType already ran, its stored text is not
     * recomputed.
     */
    public void setDeviceConnectionType(String connType) {
        connTypeSet = true;
        this.connType = connType;
    }

    /**
     * Cache pair for getDeviceConnectionType. The flag separates "not yet looked up" from "looked
     * up and got null".
     */
    private boolean connTypeSet = false;
    private String connType = null;

    public String getDevAdminPasswd() {
        return devAdminPasswd;
    }

    public void setDevAdminPasswd(String passwd) {
        devAdminPasswd = passwd;
    }

    public void setOTP(String otp) {
        this.otp = otp;
    }

    public String getOTP() {
        return otp;
    }

    public Boolean getVirtualChassisStatus() {
        return virtualChassisStatus;
    }

    public void setVirtualChassisStatus(Boolean virtualChassisStatus) {
        this.virtualChassisStatus = virtualChassisStatus;
    }

    /**
     * Stored in the format field next to the free-form formatParams string. This type does not
     * read either value itself.
     */
    public enum DeviceTitleFormat {
        DEFAULT, LSYSROOT, LSYS
    };

    public String getTrapTarget() {
        return trapTarget;
    }

    public void setTrapTarget(String trapTarget) {
        this.trapTarget = trapTarget;
    }

    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }

    @Override
    public String getMOID() {
        return moid;
    }

    public void setUUID(UniqueExternalID uuid) {
        this.uuid = uuid;
    }

    /**
     * Builds a new one-element list on every call. If setUUID was never called, the list holds a
     * single null element, which ArrayList permits.
     */
    @Override
    public Collection<UniqueExternalID> getMappedEntityID() {
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(uuid);
        return us;
    }

    /**
     * An explicitly set string wins. Otherwise the exact lowercase family "screenos" gets "NA" and
     * every other family, null included, gets "View". The literal is the receiver of equals, so a
     * null family is handled.
     */
    public String getInterfaces() {
        if (interfaceDisplayStr != null) {
            return interfaceDisplayStr;
        }
        if ("screenos".equals(getDeviceFamily())) {
            return "NA";
        }

        return "View";
    }

    public void setInterfaces(String interfaces) {
        interfaceDisplayStr = interfaces;
    }

    /**
     * Same rule as getInterfaces, applied to the logical-interface string.
     */
    public String getLogicalInterfaces() {
        if (logicalInterfaceDisplayStr != null) {
            return logicalInterfaceDisplayStr;
        }
        if ("screenos".equals(getDeviceFamily())) {
            return "NA";
        }

        return "View";
    }

    public void setLogicalInterfaces(String logicalInterfaces) {
        logicalInterfaceDisplayStr = logicalInterfaces;
    }

    /**
     * Delegates to the superclass. The override exists only to attach a filter mapping to the
     * image name property.
     */
    @Override
    @Filterable(entityClassName = "net.jalnero.jmp.jpa.DeviceConfigStatus", entityAttrName = "deviceState")
    public String getImageName() {
        return super.getImageName();
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String dt) {
        deviceType = dt;
    }

    public Collection<DevicePeerDO> getPeers() {
        return peers;
    }

    public void setPeers(Collection<DevicePeerDO> peers) {
        this.peers = peers;
    }

    public RedundancyGroupStatusEnum getRedundancyGroupStatus() {

        return redundancyGroupStatus;
    }

    public void setRedundancyGroupStatus(RedundancyGroupStatusEnum redundancyGroupStatus) {
        this.redundancyGroupStatus = redundancyGroupStatus;
    }

    public String getClusterUniqueId() {
        return clusterUniqueId;
    }

    public void setClusterUniqueId(String clusterUniqueId) {
        this.clusterUniqueId = clusterUniqueId;
    }

    /**
     * The name alone, or with the redundancy label in parentheses when one is set. For example,
     * name "fw1" with PRIMARY gives "fw1 (primary)".
     */
    public String getQLName() {
        String returnString = name;

        if (redundancyGroupStatus != null) {
            returnString = name + " (" + redundancyGroupStatus.toString() + ")";
        }
        return returnString;
    }

    /**
     * With no peers, the text depends on clusterUniqueId: "None" when it is null and "Unmanaged"
     * otherwise. With peers, their host names are joined by commas without spaces in iteration
     * order, for example "nodeA,nodeB". The flag makes sure a comma goes only between names.
     */
    public String getPeerInfo() {
        if (peers == null || peers.size() == 0) {
            if (clusterUniqueId == null) {
                return "None";
            } else {
                return "Unmanaged";
            }
        } else {
            boolean addDelimiter = false;
            StringBuffer result = new StringBuffer("");
            Iterator<DevicePeerDO> iter = peers.iterator();
            while (iter.hasNext()) {
                if (addDelimiter) {
                    result.append(",");
                }
                DevicePeerDO peer = iter.next();
                result.append(peer.getHostName());
                addDelimiter = true;
            }
            return result.toString();
        }
    }


    /**
     * Adds a labeled line ending in "<br>" for each of release, platform and schema that is
     * non-null, in that order. For example, release "12.1" with only a platform set gives "OS
     * Version: 12.1<br>Platform: …<br>". With all three null the result is an empty string.
     */
    @Override
    public String getLevel2Desc() {
        String desc = "";
        if (null != getSoftwareRelease()) {
            desc = desc + "OS Version: " + getSoftwareRelease() + "<br>";
        }
        if (null != getPlatform()) {
            desc = desc + "Platform: " + getPlatform() + "<br>";
        }
        if (null != getMatchingSchema()) {
            desc = desc + "Schema Version: " + getMatchingSchema() + "<br>";
        }
        return desc;
    }

    /**
     * Ignores case, so "lsys" counts here, unlike the exact equals checks in getRootLsys and
     * getDeviceConnectionType.
     */
    public boolean isLsysDevice() {
        if (getDeviceType() != null && getDeviceType().equalsIgnoreCase("LSYS")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the device name goes into the audit text, for example "Device Name : fw1".
     */
    @Override
    public String getAuditDetail() {
        String logDetail;

        logDetail = "Device Name : " + name;

        return logDetail;
    }

    public boolean isLsysRootDevice() {
        boolean isLsysRoot = false;

        if (getDeviceFamily() == null || !getDeviceFamily().equals("junos-es")
                || getSoftwareRelease() == null || isLsysDevice()) {
            return isLsysRoot;
        }

        // String.split takes a regular expression, and these single letters match literally. With
        // no "R" the array has one element, the whole string, so the next letter is tried. A
        // string ending in the letter, such as "11.4R", also gives one element because trailing
        // empty parts are dropped.
        String[] deviceReleaseStrArray = getSoftwareRelease().split("R");

        if (deviceReleaseStrArray.length == 1) {
            deviceReleaseStrArray = getSoftwareRelease().split("W");
        }

        if (deviceReleaseStrArray.length == 1) {
            deviceReleaseStrArray = getSoftwareRelease().split("I");
        }

        if (deviceReleaseStrArray.length == 1) {
            deviceReleaseStrArray = getSoftwareRelease().split("X");
        }

        // If none of the four letters splits the string, the method returns false.
        if (deviceReleaseStrArray.length > 1) {
            // A prefix that does not parse as a number makes this constructor throw
            // NumberFormatException, and this method does not catch it.
            Double majorRelease = new Double(deviceReleaseStrArray[0]);
            // Equal-or-greater is tested as two comparisons. For example, 11.2 passes through the
            // equality test and 12.1 through the greater-than test.
            if (majorRelease.compareTo(11.2) == 0 || majorRelease.compareTo(11.2) > 0) {
                String dplatform = getPlatform();
                if (dplatform != null) {
                    if (dplatform.equalsIgnoreCase("srx5800")
                            || dplatform.equalsIgnoreCase("srx5600")
                            || dplatform.equalsIgnoreCase("srx3600")
                            || dplatform.equalsIgnoreCase("srx3400")) {
                        isLsysRoot = true;
                    } else if (dplatform.equalsIgnoreCase("srx1400") && majorRelease.compareTo(11.2) != 0) {
                        isLsysRoot = true;
                    }
                }
            }
        }
        return isLsysRoot;
    }

    public String getMasterREName() {
        return masterREName;
    }

    public void setMasterREName(String masterREName) {
        this.masterREName = masterREName;
    }

    // Injected attributes
    private String injected0;

    public String getInjected0() {
        return injected0;
    }

    public void setInjected0(final String injected) {
        injected0 = injected;
    }

    private String injected1;

    public String getInjected1() {
        return injected1;
    }

    public void setInjected1(final String injected) {
        injected1 = injected;
    }

    private String injected2;

    public String getInjected2() {
        return injected2;
    }

    public void setInjected2(final String injected) {
        injected2 = injected;
    }

    private String injected3;

    public String getInjected3() {
        return injected3;
    }

    public void setInjected3(final String injected) {
        injected3 = injected;
    }

    private String injected4;

    public String getInjected4() {
        return injected4;
    }

    public void setInjected4(final String injected) {
        injected4 = injected;
    }

    private String injected5;

    public String getInjected5() {
        return injected5;
    }

    public void setInjected5(final String injected) {
        injected5 = injected;
    }

    private String injected6;

    public String getInjected6() {
        return injected6;
    }

    public void setInjected6(final String injected) {
        injected6 = injected;
    }

    public CCStateEnum getCcState() {
        return ccState;
    }

    public void setCcState(CCStateEnum ccState) {
        this.ccState = ccState;
    }

    /**
     * A null ccState is reported as the DOES_NOT_EXISTS text, so this sortable property never
     * returns null.
     */
    @Sortable(entityClassName = "net.jalnero.jmp.jpa.DeviceConfigStatus", entityAttrName = "ccState")
    @Filterable(entityClassName = "net.jalnero.jmp.jpa.DeviceConfigStatus", entityAttrName = "ccState")
    public String getConsolidatedConfigState() {

        if (ccState == null) {
            return CCStateEnum.DOES_NOT_EXISTS.toString();
        }
        return ccState.toString();
    }

    public String getWebMgt() {
        return webMgt;
    }

    public void setWebMgt(String webMgt) {
        this.webMgt = webMgt;
    }

    public boolean isHostNameValidation() {
        return hostNameValidation;
    }

    public void setHostNameValidation(boolean hostNameValidation) {
        this.hostNameValidation = hostNameValidation;
    }

    public boolean isSerialNumberValidation() {
        return serialNumberValidation;
    }

    public void setSerialNumberValidation(boolean serialNumberValidation) {
        this.serialNumberValidation = serialNumberValidation;
    }

    /**
     * Both flags default to false until their setters run.
     */
    private boolean hostNameValidation, serialNumberValidation;

    /**
     * The read is mapped to the lastRebootedTimestamp attribute of the LogicalDevice entity, while
     * the value returned is this object's Date field.
     */
    @Sortable(entityClassName = "LogicalDevice", entityAttrName = "lastRebootedTimestamp")
    @Filterable(entityClassName = "LogicalDevice", entityAttrName = "lastRebootedTimestamp")
    public Date getLastRebootedDate() {
        return lastRebootedDate;
    }

    public void setLastRebootedDate(Date time) {
        this.lastRebootedDate = time;

    }

    // the address the device was discovered at, the aggregation device it hangs off (satellite
    // devices) and its SSH host key fingerprint
    private String discoveryIP;
    private String aggregationDevice;
    private String devFingerprint;

    public String getDiscoveryIP() { return discoveryIP; }
    public void setDiscoveryIP(String discoveryIP) { this.discoveryIP = discoveryIP; }
    public String getAggregationDevice() { return aggregationDevice; }
    public void setAggregationDevice(String aggregationDevice) { this.aggregationDevice = aggregationDevice; }
    public String getDevFingerprint() { return devFingerprint; }
    public void setDevFingerprint(String devFingerprint) { this.devFingerprint = devFingerprint; }

    // whether the device runs on a VM host architecture; null until worked out
    private Boolean isVmArchitecture;

    public Boolean getIsVmArchitecture() { return isVmArchitecture; }
    public void setIsVmArchitecture(Boolean isVmArchitecture) { this.isVmArchitecture = isVmArchitecture; }
}

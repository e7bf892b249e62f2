/*
 * Maps the database view IMAGE_STATUS_VIEW as a read model of devices paired with software images,
 * one row per device and image. It also defines the named JPQL queries that select from that view.
 * Callers run a query by its constant name, bind its list and scalar parameters, and get back
 * either whole rows or just device ids. The queries come in matching pairs (rows vs. ids) and
 * stack optional filters: dropping rows that have a hosting device, a DUAL_RE redundancy
 * condition, and matching by IP or hostname. The accessors hold no logic; every property is a
 * plain column value.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.io.Serializable;
import java.math.BigInteger;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cmp.deviceManager.CCStateEnum;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.metadata.ManagedObject;

/**
 * Entity implementation class for Entity: LogicalDeviceImageView
 */
@Entity
@NamedQueries({
// Every query from here through the QUERY_GET_DEVICE_IDS pair shares one core filter. connStatus,
// deployedStatus, stagedStatus and aggregationDevice must each be in a caller-bound list, and
// imageId must equal one bound value; the variants only add conditions on top. Every named
// parameter must be bound before a query runs, so a caller switching variants must also bind the
// extras such as ipList and hostNameList.
@NamedQuery(name = LogicalDeviceImageView.SELECT_ALL_RECORDS, query = "select c from LogicalDeviceImageView c where " +
	"c.connStatus in (:connStatusList) and c.deployedStatus in (:deployedStatusList) and c.stagedStatus in (:stagedStatusList) and c.aggregationDevice " +
	"in (:aggregationDeviceList) and c.imageId = :imageId"),
@NamedQuery(name = LogicalDeviceImageView.SELECT_ALL_RECORDS_MATCH_BY_DUAL_RE, query = "select c from LogicalDeviceImageView c where " +
	"c.connStatus in (:connStatusList) and c.deployedStatus in (:deployedStatusList) and c.stagedStatus in (:stagedStatusList) and c.aggregationDevice " +
	"in (:aggregationDeviceList) and (c.dualREStatus IS NOT NULL or c.redundancyGroupStatus = (CASE WHEN c.platform LIKE '%srx%' THEN 0 END)) and c.imageId = :imageId"),
@NamedQuery(name = LogicalDeviceImageView.SELECT_ALL_RECORDS_MATCH_BY_IP_HOST_LIST_SKIP_LSYS, query = "select c from LogicalDeviceImageView c where " +
	"c.hostingDevice_id IS NULL and c.connStatus in (:connStatusList) and c.deployedStatus in (:deployedStatusList) and c.stagedStatus in (:stagedStatusList) " +
	"and c.aggregationDevice " +
	"in (:aggregationDeviceList) and c.imageId = :imageId"),
@NamedQuery(name = LogicalDeviceImageView.SELECT_ALL_RECORDS_MATCH_BY_IP_HOST_LIST_SKIP_LSYS_DUAL_RE, query = "select c from LogicalDeviceImageView c where " +
	"c.hostingDevice_id IS NULL and c.connStatus in (:connStatusList) and c.deployedStatus in (:deployedStatusList) and c.stagedStatus in (:stagedStatusList) and " +
	"c.aggregationDevice " +
	"in (:aggregationDeviceList) and (c.dualREStatus IS NOT NULL or c.redundancyGroupStatus = (CASE WHEN c.platform LIKE '%srx%' THEN 0 END)) and c.imageId = :imageId"),
@NamedQuery(name = LogicalDeviceImageView.SELECT_ALL_DEVICE_IDS, query = "select c.id from LogicalDeviceImageView c where " +
	"c.connStatus in (:connStatusList) and c.deployedStatus in (:deployedStatusList) and c.stagedStatus in (:stagedStatusList) and c.aggregationDevice " +
	"in (:aggregationDeviceList) and c.imageId = :imageId"),
@NamedQuery(name = LogicalDeviceImageView.SELECT_ALL_DEVICE_IDS_MATCH_BY_DUAL_RE, query = "select c.id from LogicalDeviceImageView c where " +
	"c.connStatus in (:connStatusList) and c.deployedStatus in (:deployedStatusList) and c.stagedStatus in (:stagedStatusList) and c.aggregationDevice " +
	"in (:aggregationDeviceList) and (c.dualREStatus IS NOT NULL or c.redundancyGroupStatus = (CASE WHEN c.platform LIKE '%srx%' THEN 0 END)) and c.imageId = :imageId"),
@NamedQuery(name = LogicalDeviceImageView.SELECT_ALL_DEVICE_IDS_MATCH_BY_IP_HOST_LIST_SKIP_LSYS, query = "select c.id from LogicalDeviceImageView c where " +
	"c.hostingDevice_id IS NULL and c.connStatus in (:connStatusList) and c.deployedStatus in (:deployedStatusList) and c.stagedStatus in (:stagedStatusList) and c.aggregationDevice " +
	"in (:aggregationDeviceList) and c.imageId = :imageId"),
@NamedQuery(name = LogicalDeviceImageView.SELECT_ALL_DEVICE_IDS_MATCH_BY_IP_HOST_LIST_SKIP_LSYS_DUAL_RE, query = "select c.id from LogicalDeviceImageView c where " +
	"c.hostingDevice_id IS NULL and c.connStatus in (:connStatusList) and c.deployedStatus in (:deployedStatusList) and c.stagedStatus in (:stagedStatusList) and " +
	"c.aggregationDevice " +
	"in (:aggregationDeviceList) and (c.dualREStatus IS NOT NULL or c.redundancyGroupStatus = (CASE WHEN c.platform LIKE '%srx%' THEN 0 END)) and c.imageId = :imageId"),
@NamedQuery(name = LogicalDeviceImageView.QUERY_GET_DEVICES_MATCH_BY_IP_HOST_LIST_SKIP_LSYS, query = "select c from LogicalDeviceImageView c where " +
	"c.hostingDevice_id IS NULL and c.connStatus in (:connStatusList) and ( " +
	"c.ip in (:ipList) or c.hostname in (:hostNameList) ) and c.deployedStatus in (:deployedStatusList) and c.stagedStatus in (:stagedStatusList) and c.aggregationDevice in (:aggregationDeviceList) and c.imageId = :imageId"),
@NamedQuery(name = LogicalDeviceImageView.QUERY_GET_DEVICES_MATCH_BY_IP_HOST_LIST_SKIP_LSYS_DUAL_RE, query = "select c from LogicalDeviceImageView c where " +
	"c.hostingDevice_id IS NULL and c.connStatus in (:connStatusList) and ( " +
	"c.ip in (:ipList) or c.hostname in (:hostNameList) ) and c.deployedStatus in (:deployedStatusList) and c.stagedStatus in (:stagedStatusList) and c.aggregationDevice in (:aggregationDeviceList) " +
	"and (c.dualREStatus IS NOT NULL or c.redundancyGroupStatus = (CASE WHEN c.platform LIKE '%srx%' THEN 0 END)) and c.imageId = :imageId"),
@NamedQuery(name = LogicalDeviceImageView.QUERY_GET_DEVICE_IDS_MATCH_BY_IP_HOST_LIST_SKIP_LSYS, query = "select c.id from LogicalDeviceImageView c where " +
	"c.hostingDevice_id IS NULL and c.connStatus in (:connStatusList) and ( " +
	"c.ip in (:ipList) or c.hostname in (:hostNameList) ) and c.deployedStatus in (:deployedStatusList) and c.stagedStatus in (:stagedStatusList) and c.aggregationDevice in (:aggregationDeviceList) and c.imageId = :imageId"),
@NamedQuery(name = LogicalDeviceImageView.QUERY_GET_DEVICE_IDS_MATCH_BY_IP_HOST_LIST_SKIP_LSYS_DUAL_RE, query = "select c.id from LogicalDeviceImageView c where " +
	"c.hostingDevice_id IS NULL and c.connStatus in (:connStatusList) and ( " +
	"c.ip in (:ipList) or c.hostname in (:hostNameList) ) and c.deployedStatus in (:deployedStatusList) and c.stagedStatus in (:stagedStatusList) and c.aggregationDevice in (:aggregationDeviceList) " +
	"and (c.dualREStatus IS NOT NULL or c.redundancyGroupStatus = (CASE WHEN c.platform LIKE '%srx%' THEN 0 END)) and c.imageId = :imageId"),
@NamedQuery(name = LogicalDeviceImageView.SELECT_ALL_RECORDS_MATCH_BY_IMAGEID_AND_STAGEDSTATUS, query = "select c" +
	" from LogicalDeviceImageView c where c.connStatus in (:connStatusList) and c.stagedStatus = :stagedStatus and c.imageId in (:imageIds)"),
@NamedQuery(name = LogicalDeviceImageView.SELECT_ALL_DEVICE_IDS_MATCH_BY_IMAGEID_AND_STAGEDSTATUS, query = "select distinct c.id" +
	" from LogicalDeviceImageView c where c.stagedStatus = :stagedStatus and c.imageId in (:imageIds)")
})
@Table(name="IMAGE_STATUS_VIEW")
@ManagedObject("net.jalnero.jmp.cmp.deviceManager.DeviceDO")
public class LogicalDeviceImageView implements Serializable {

    // Prefix for every query name below. Named-query names share one namespace across the
    // persistence unit, so the class name keeps them apart from other entities' queries. The
    // annotations and callers both refer to these constants, so a string value can change without
    // breaking lookups as long as both sides keep using the constant.
    public static final String CLASSNAME = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceImageView";

    // Base row query: all matching view rows for one image, with no restriction on hosting device
    // or redundancy.
    public static final String SELECT_ALL_RECORDS = CLASSNAME + ".getAllRecordsMatchByPlatform";
    // Adds (dualREStatus IS NOT NULL or redundancyGroupStatus = CASE WHEN platform LIKE '%srx%'
    // THEN 0 END). The CASE has no ELSE, so for a platform without 'srx' it yields NULL, the
    // comparison is unknown, and only a non-null dualREStatus admits the row. Example: platform
    // 'abc' with null dualREStatus is dropped. Platform 'x-srx-1' with null dualREStatus is kept
    // only if its redundancyGroupStatus is stored as 0.
    public static final String SELECT_ALL_RECORDS_MATCH_BY_DUAL_RE = CLASSNAME + ".getAllRecordsMatchByPlatformDualRE";
    // Adds hostingDevice_id IS NULL, keeping only rows whose hostingDevice_id column is empty.
    public static final String SELECT_ALL_RECORDS_MATCH_BY_IP_HOST_LIST_SKIP_LSYS = CLASSNAME + ".getAllRecordsMatchByPlatformIPHostlistSkipLSYS";
    public static final String SELECT_ALL_RECORDS_MATCH_BY_IP_HOST_LIST_SKIP_LSYS_DUAL_RE = CLASSNAME + ".getAllRecordsMatchByPlatformIPHostlistSkipLSYSDualRE";
    // Id-only counterparts of the row queries above: same filters, but the result list holds id
    // values instead of entities. Because imageId is fixed to a single value and (id, imageId)
    // identifies a row, each device id appears at most once without distinct.
    public static final String SELECT_ALL_DEVICE_IDS = CLASSNAME + ".getAllDeviceIdsMatchByPlatform";
    public static final String SELECT_ALL_DEVICE_IDS_MATCH_BY_DUAL_RE = CLASSNAME + ".getAllDeviceIdsMatchByPlatformDualRE";
    public static final String SELECT_ALL_DEVICE_IDS_MATCH_BY_IP_HOST_LIST_SKIP_LSYS = CLASSNAME + ".getAllDeviceIdsByPlatformIPHostlistSkipLSYS";
    public static final String SELECT_ALL_DEVICE_IDS_MATCH_BY_IP_HOST_LIST_SKIP_LSYS_DUAL_RE = CLASSNAME + ".getAllDeviceIdsByPlatformIPHostlistSkipLSYSDualRE";

    // These four add (ip in :ipList or hostname in :hostNameList), so a row matches on either its
    // address or its name; both lists must be bound even when the caller has only one kind. All
    // four also carry the hostingDevice_id IS NULL filter, and the DUAL_RE pair adds the
    // redundancy condition described above.
    public static final String QUERY_GET_DEVICES_MATCH_BY_IP_HOST_LIST_SKIP_LSYS = CLASSNAME + ".getDevicesByPlatformSeriesIPHostlistSkipLSYS";
    public static final String QUERY_GET_DEVICES_MATCH_BY_IP_HOST_LIST_SKIP_LSYS_DUAL_RE = CLASSNAME + ".getDevicesByPlatformSeriesIPHostlistSkipLSYSDualRE";
    public static final String QUERY_GET_DEVICE_IDS_MATCH_BY_IP_HOST_LIST_SKIP_LSYS = CLASSNAME + ".getDeviceIdsByPlatformSeriesIPHostlistSkipLSYS";
    public static final String QUERY_GET_DEVICE_IDS_MATCH_BY_IP_HOST_LIST_SKIP_LSYS_DUAL_RE = CLASSNAME + ".getDeviceIdsByPlatformSeriesIPHostlistSkipLSYSDualRE";

    // Selects across several images: imageId in :imageIds with one exact stagedStatus, plus the
    // connStatus list. Unlike the queries above, it binds no deployedStatus or aggregationDevice
    // list.
    public static final String SELECT_ALL_RECORDS_MATCH_BY_IMAGEID_AND_STAGEDSTATUS = CLASSNAME + ".getDeviceImageAssociationByImageIdAndStagedStatus";
    // The id variant drops the connStatus filter and uses distinct, because with a list of images
    // the same device can match once per image. Example: device 7 staged for images 3 and 5 gives
    // rows (7,3) and (7,5), but a single id 7 in the result.
    public static final String SELECT_ALL_DEVICE_IDS_MATCH_BY_IMAGEID_AND_STAGEDSTATUS = CLASSNAME + ".getDeviceImageAssociationIDsByImageIdAndStagedStatus";

    // The key is id with imageId: the view returns one device once per image, so rows with the same
    // id stay apart within one persistence context.
    @Id
    private int id;
    private int domainId;
    private String rowNumber;
    private String name;
    private String serialNumber;
    private String deviceFamily;

    private String softwareRelease;
    private String platform;
    // Compared by IN against connStatusList, so the list elements must be Long values matching the
    // stored codes.
    private Long connStatus;
    private DeviceStateMachineItf.DeviceConfigStatusEnum deviceState;

    // Stored as a number, not text; ipList elements in the IP/host queries must be BigInteger
    // values for the IN comparison to match.
    private BigInteger ip;
    private String type;
    // With no @Enumerated annotation this enum maps by ordinal, so the 0 in the DUAL_RE queries
    // matches its first constant. Reordering the enum's constants would change which rows those
    // queries return.
    private DeviceDO.RedundancyGroupStatusEnum redundancyGroupStatus;
    private String hostname;
    // A null value is what the SKIP_LSYS queries keep; any non-null value excludes the row from
    // them.
    private Integer hostingDevice_id;
    private Integer lsysCount;
    private String vendor;
    private DeviceStateMachineItf.AuthenticationStatus authenticationStatus;
    // Any non-null value admits the row to the DUAL_RE queries, whatever its platform.
    private String dualREStatus;
    private CCStateEnum ccState;
    private String webMgt;
    private String connectionType;
    // The false default applies only to instances built with new; loaded rows take the view's
    // column value, which may be null.
    private Boolean virtualChassisStatus = false;
    private Long lastRebootedTimestamp;
    private String trapTarget;
    // Second key field alongside id; the queries bind it as :imageId or list it in :imageIds.
    @Id
    private Integer imageId;
    private DeviceDO.ChecksumStatusEnum checksumStatus;
    private Timestamp checksumTime;
    // Matched by IN against aggregationDeviceList; a NULL value never satisfies IN, so such rows
    // drop out of every query that uses that list.
    private String aggregationDevice;
    
    // Maps to the view column column0, so the field and column names differ; JPQL must refer to it
    // as attributeColumn0.
    @Column(name="column0")
    private String attributeColumn0;
    
    // The null default means not loaded or unknown; with no mapping annotation it is read from a
    // column of the same name.
    private Boolean isVmArchitecture  = null;
	// Both status enums also map by ordinal, and the query lists and the stagedStatus parameter
	// must hold these enum types. Adding or reordering constants shifts the stored numbers they
	// compare against.
	private DeviceDO.StagedStatusEnum stagedStatus;
	private DeviceDO.ImageDeployementStatusEnum deployedStatus;
	
	// The accessors below only read and write fields; because @Id sits on fields, the provider
	// uses field access and loads values without calling them.
	public Boolean getIsVmArchitecture() {
		return isVmArchitecture;
	}

	public void setIsVmArchitecture(Boolean isVmArchitecture) {
		this.isVmArchitecture = isVmArchitecture;
	}

	
	
	public DeviceDO.ChecksumStatusEnum getChecksumStatus() {
		return checksumStatus;
	}

	public void setChecksumStatus(DeviceDO.ChecksumStatusEnum checksumStatus) {
		this.checksumStatus = checksumStatus;
	}

	public Timestamp getChecksumTime() {
		return checksumTime;
	}

	public void setChecksumTime(Timestamp checksumTime) {
		this.checksumTime = checksumTime;
	}

	public DeviceDO.ImageDeployementStatusEnum getDeployedStatus() {
		return deployedStatus;
	}

	public void setDeployedStatus(DeviceDO.ImageDeployementStatusEnum deployedStatus) {
		this.deployedStatus = deployedStatus;
	}

	public String getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(String rowNumber) {
        this.rowNumber = rowNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDomainId() {
        return domainId;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDeviceFamily() {
        return deviceFamily;
    }

    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }

    public String getSoftwareRelease() {
        return softwareRelease;
    }

    public void setSoftwareRelease(String softwareRelease) {
        this.softwareRelease = softwareRelease;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Long getConnStatus() {
        return connStatus;
    }

    public void setConnStatus(Long connStatus) {
        this.connStatus = connStatus;
    }

    public DeviceStateMachineItf.DeviceConfigStatusEnum getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(DeviceStateMachineItf.DeviceConfigStatusEnum deviceState) {
        this.deviceState = deviceState;
    }

    public BigInteger getIp() {
        return ip;
    }

    public void setIp(BigInteger ip) {
        this.ip = ip;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public DeviceDO.RedundancyGroupStatusEnum getRedundancyGroupStatus() {
		return redundancyGroupStatus;
	}

	public void setRedundancyGroupStatus(
			DeviceDO.RedundancyGroupStatusEnum redundancyGroupStatus) {
		this.redundancyGroupStatus = redundancyGroupStatus;
	}

	public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public Integer getHostingDevice_id() {
        return hostingDevice_id;
    }

    public void setHostingDevice_id(Integer hostingDevice_id) {
        this.hostingDevice_id = hostingDevice_id;
    }

    public Integer getLsysCount() {
        return lsysCount;
    }

    public void setLsysCount(Integer lsysCount) {
        this.lsysCount = lsysCount;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public DeviceStateMachineItf.AuthenticationStatus getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(DeviceStateMachineItf.AuthenticationStatus authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public String getDualREStatus() {
        return dualREStatus;
    }

    public void setDualREStatus(String dualREStatus) {
        this.dualREStatus = dualREStatus;
    }

    public CCStateEnum getCcState() {
        return ccState;
    }

    public void setCcState(CCStateEnum ccState) {
        this.ccState = ccState;
    }

    public String getWebMgt() {
        return webMgt;
    }

    public void setWebMgt(String webMgt) {
        this.webMgt = webMgt;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public Boolean getVirtualChassisStatus() {
        return virtualChassisStatus;
    }

    public void setVirtualChassisStatus(Boolean virtualChassisStatus) {
        this.virtualChassisStatus = virtualChassisStatus;
    }

    public Long getLastRebootedTimestamp() {
        return lastRebootedTimestamp;
    }

    public void setLastRebootedTimestamp(Long lastRebootedTimestamp) {
        this.lastRebootedTimestamp = lastRebootedTimestamp;
    }

    public String getTrapTarget() {
        return trapTarget;
    }

    public void setTrapTarget(String trapTarget) {
        this.trapTarget = trapTarget;
    }

    public Integer getImageId() {
        return imageId;
    }

    public void setImageId(Integer imageId) {
        this.imageId = imageId;
    }

    public DeviceDO.StagedStatusEnum getStagedStatus() {
        return stagedStatus;
    }

    public void setStagedStatus(DeviceDO.StagedStatusEnum stagedStatus) {
        this.stagedStatus = stagedStatus;
    }

    public String getAggregationDevice() {
        return aggregationDevice;
    }

    public void setAggregationDevice(String aggregationDevice) {
        this.aggregationDevice = aggregationDevice;
    }
    
    

    // Returns the raw column0 text with no conversion.
    public String getAttributeColumn0() {
		return attributeColumn0;
	}

	public void setAttributeColumn0(String attributeColumn0) {
		this.attributeColumn0 = attributeColumn0;
	}
}

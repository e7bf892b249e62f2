/*
 * JPA entity over the PTP_VIEW_1 table, giving one row per termination point with its interface
 * settings, IPv4 and IPv6 addressing, flags, device identity and raw XML data. Callers load rows
 * through three named queries: by a list of row ids (sorted by device name and then by interface
 * name), by a list of device ids, or every row with no order. Because @Id sits on a field, JPA
 * reads and writes the fields directly. The getter and setter pairs are only for Java callers, and
 * they add no logic.
 */
package net.jalnero.jmp.cems.shared.jpa.view;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.metadata.ManagedObject;

@Entity
@NamedQueries({
	// The sort uses the deviceName field, which maps to the devName column. The idList parameter
	// takes a collection of Integer ids that are compared with the id field.
	@NamedQuery(name = PTPViewEntity.FIND_INTERFACE_DATA_BY_IDS, query = "select p from PTPViewEntity p  " +
			"where p.id in (:idList) order by p.deviceName,p.name"),
	@NamedQuery(name = PTPViewEntity.FIND_INTERFACE_DATA_FOR_DEVICE_LIST_WITHOUT_ORDER, query = "select p from PTPViewEntity p " +
			"where p.deviceId in (:deviceList) "),
	@NamedQuery(name = PTPViewEntity.FIND_INTERFACE_DATA_FOR_ALL_DEVICES_WITHOUT_ORDER, query = "select p from PTPViewEntity p ")
})
@Table(name = "PTP_VIEW_1")
@ManagedObject("net.jalnero.jmp.cems.inventory.DeviceInterfaceStatusDO")
public class PTPViewEntity {
	
	// All query names start with this prefix, which keeps them distinct inside the persistence
	// unit. Changing it renames all three queries, so callers should refer to them only through
	// these constants.
	public static final String CLASSNAME = "net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity";
	
	public static final String FIND_INTERFACE_DATA_BY_IDS = CLASSNAME + ".findInterfaceDataByIds";
	public static final String FIND_INTERFACE_DATA_FOR_DEVICE_LIST_WITHOUT_ORDER = CLASSNAME + ".findInterfaceDataForDeviceIdListWithoutOrder";
	public static final String FIND_INTERFACE_DATA_FOR_ALL_DEVICES_WITHOUT_ORDER = CLASSNAME + ".findInterfaceDataForAllDevicesWithoutOrder";
	
	// The key is a plain Integer with no generation strategy, so its value always comes from the
	// view row or from setId.
	@Id private Integer id;
	private Integer domainId;
	private String name;
	private String type;
	private String adminStatus;
	// Neither enum field carries @Enumerated, so JPA stores it by ordinal. Reordering the
	// constants of either enum would change which value each stored number maps to.
	private PhysicalTerminationPoint.PTPEncapsulationTypes encapsulation;
	private PhysicalTerminationPoint.PTPTaggingTypes tagging;
	private String operationStatus;
	private String linkLevelType;
	private String linkType;
	// speed and mtu are primitives that start at 0. Their text forms live in speedStr and mtuStr,
	// and nothing in this class keeps each pair in step.
	private int speed = 0;
	private String speedStr = null;
	private int mtu = 0;
	private String mtuStr = null;
	private String hardwarePhysicalAddress = null;
	private String lacpBundle;
	private Integer interfaceIndex = null;
	private Integer partitionId = null;
	
	// The flags are Boolean wrappers, so a NULL column comes back as null. Callers must check for
	// null before unboxing.
	private Boolean isPrimary;
	private Boolean isPreferred;
	private Boolean isPreferredIpv6;
	private String ipAddr;
	private String ipNetmask;
	private Boolean isPrimaryIpv6;
	private String ipv6Addr;
	private String ipv6Netmask;
	@Column(length = 512) private String description;
	
	// Column lengths shape only a generated schema. The setters do not enforce them.
	@Column(length = 8192) private String ipList;
	@Column(length = 2048) private String ip6List;
	@Lob @Column(length = 10240) 
	private byte[] xmlData;
	
	// These two mappings cross over. The field deviceId reads the column named deviceName, and the
	// field deviceName reads devName. JPQL uses field names, so p.deviceId in the queries filters
	// on the deviceName column.
	@Column(name = "deviceName")	private String deviceId;
	@Column(name = "devName")		private String deviceName;
	
	// The generic column0 value is held as free text.
	@Column(name = "column0") private String attributeColumn0;
	
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getDomainId() {
		return domainId;
	}
	public void setDomainId(Integer domainId) {
		this.domainId = domainId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	public String getAdminStatus() {
		return adminStatus;
	}
	public void setAdminStatus(String adminStatus) {
		this.adminStatus = adminStatus;
	}
	public PhysicalTerminationPoint.PTPEncapsulationTypes getEncapsulation() {
		return encapsulation;
	}
	public void setEncapsulation(PhysicalTerminationPoint.PTPEncapsulationTypes encapsulation) {
		this.encapsulation = encapsulation;
	}
	public PhysicalTerminationPoint.PTPTaggingTypes getTagging() {
		return tagging;
	}
	public void setTagging(PhysicalTerminationPoint.PTPTaggingTypes tagging) {
		this.tagging = tagging;
	}
	public String getOperationStatus() {
		return operationStatus;
	}
	public void setOperationStatus(String operationStatus) {
		this.operationStatus = operationStatus;
	}
	public String getLinkLevelType() {
		return linkLevelType;
	}
	public void setLinkLevelType(String linkLevelType) {
		this.linkLevelType = linkLevelType;
	}
	public String getLinkType() {
		return linkType;
	}
	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}
	public int getSpeed() {
		return speed;
	}
	public void setSpeed(int speed) {
		this.speed = speed;
	}
	public String getSpeedStr() {
		return speedStr;
	}
	public void setSpeedStr(String speedStr) {
		this.speedStr = speedStr;
	}
	public int getMtu() {
		return mtu;
	}
	public void setMtu(int mtu) {
		this.mtu = mtu;
	}
	public String getMtuStr() {
		return mtuStr;
	}
	public void setMtuStr(String mtuStr) {
		this.mtuStr = mtuStr;
	}
	public String getHardwarePhysicalAddress() {
		return hardwarePhysicalAddress;
	}
	public void setHardwarePhysicalAddress(String hardwarePhysicalAddress) {
		this.hardwarePhysicalAddress = hardwarePhysicalAddress;
	}
	public String getLacpBundle() {
		return lacpBundle;
	}
	public void setLacpBundle(String lacpBundle) {
		this.lacpBundle = lacpBundle;
	}
	public Integer getInterfaceIndex() {
		return interfaceIndex;
	}
	public void setInterfaceIndex(Integer interfaceIndex) {
		this.interfaceIndex = interfaceIndex;
	}
	public Integer getPartitionId() {
		return partitionId;
	}
	public void setPartitionId(Integer partitionId) {
		this.partitionId = partitionId;
	}
	// Returns the value of the deviceName column, which the device-list query matches against.
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	// This field is declared among the methods but still persists, because field access maps every
	// non-transient field.
	private Boolean edgePoint;
	public Boolean getEdgePoint() {
		return edgePoint;
	}
	public void setEdgePoint(Boolean edgePoint) {
		this.edgePoint = edgePoint;
	}
	private Boolean isLoopback;
	// Can return null when the view has no value, because the field is a Boolean wrapper.
	public Boolean getIsLoopback() {
		return isLoopback;
	}
	public void setIsLoopback(Boolean isLoopback) {
		this.isLoopback = isLoopback;
	}
	public Boolean getIsPrimary() {
		return isPrimary;
	}
	public void setIsPrimary(Boolean isPrimary) {
		this.isPrimary = isPrimary;
	}
	public Boolean getIsPreferred() {
		return isPreferred;
	}
	public void setIsPreferred(Boolean isPreferred) {
		this.isPreferred = isPreferred;
	}
	public Boolean getIsPreferredIpv6() {
		return isPreferredIpv6;
	}
	public void setIsPreferredIpv6(Boolean isPreferredIpv6) {
		this.isPreferredIpv6 = isPreferredIpv6;
	}
	public String getIpAddr() {
		return ipAddr;
	}
	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}
	public String getIpNetmask() {
		return ipNetmask;
	}
	public void setIpNetmask(String ipNetmask) {
		this.ipNetmask = ipNetmask;
	}
	public Boolean getIsPrimaryIpv6() {
		return isPrimaryIpv6;
	}
	public void setIsPrimaryIpv6(Boolean isPrimaryIpv6) {
		this.isPrimaryIpv6 = isPrimaryIpv6;
	}
	public String getIpv6Addr() {
		return ipv6Addr;
	}
	public void setIpv6Addr(String ipv6Addr) {
		this.ipv6Addr = ipv6Addr;
	}
	public String getIpv6Netmask() {
		return ipv6Netmask;
	}
	public void setIpv6Netmask(String ipv6Netmask) {
		this.ipv6Netmask = ipv6Netmask;
	}
	public String getAttributeColumn0() {
		return attributeColumn0;
	}
	public void setAttributeColumn0(String attributeColumn0) {
		this.attributeColumn0 = attributeColumn0;
	}
}

/*
 * Maps a physical interface of a device to the PhysicalTerminationPoint table, unique per
 * interface name and device name, and declares named JPQL queries that find such rows by device,
 * id, name pattern, bundle membership and dirty flag. Callers pass the string constants below to
 * createNamedQuery, so each constant must match a query name exactly. Each row points to its
 * hosting managed element and optional equipment, and owns its connection termination points
 * through a cascading one-to-many. Before removal, cleanupBeforeRemove unlinks the row from its
 * element and clears metadata, while beforeUnmarshal sets the parent element and device name
 * during XML unmarshalling.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.annotation.notification.CleanupBeforeRemove;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.metadata.JaxbCustomParms;
import net.jalnero.jmp.metadata.ManagedObject;

@Entity
@NamedQueries({
        @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findInterface", query = "select p from " +
                "PhysicalTerminationPointEntity p where p.name = :name and p.deviceName = :deviceName"),
        @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findInterfaceDataForDeviceIdList", query =
                "select p from PhysicalTerminationPointEntity p where p.deviceName " +
                        "in (:deviceList) order by p.deviceName,p.name"),
        @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findInterfaceDataByIds", query =
                "select p from PhysicalTerminationPointEntity p where p.id " +
                        "in (:idList) order by p.deviceName,p.name"),
        @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findInterfaceIDAndNameForDeviceIdList", query =
                "select p.id,p.name,p.deviceName from PhysicalTerminationPointEntity p where p.deviceName in (:deviceList) "),
        @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findInterfaceDataForDeviceIdListWithoutOrder", query =
                "select p from PhysicalTerminationPointEntity p where p.deviceName in (:deviceList) "),
        @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findInterfaceDataForDeviceIdList_FilterNameLike", query =
                "select p from PhysicalTerminationPointEntity p where p.deviceName in (:deviceList) and p.name like " +
                        ":nameexpression order by p.deviceName"),
        @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findAllPtp", query = "select p from PhysicalTerminationPointEntity p"),
        @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findAllPtpIdWithIpNetmask", query =
                "select p.id from PhysicalTerminationPointEntity p where p.ipAddr is not null or p.ipNetmask is not null"),
        @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findPtpList", query = "select p from " +
                "PhysicalTerminationPointEntity p where (p.id  in (:ptpIdList))"),
        @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntitygetBasicDetailsOfPtpsForDeviceList", query =
                "select p.id,p.name,p.deviceName,p.ipAddr,p.ipNetmask,p.isPrimary,p.isPreferred,p.ipList,p.lacpBundle from " +
                        "PhysicalTerminationPointEntity p where p.deviceName in (:deviceList)"),
        @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findBasicDetailsOfPTPsForDeviceIdListWithNameFilter", query =
                "select p.id,p.name,p.deviceName,p.ipAddr,p.ipNetmask,p.isPrimary,p.isPreferred,p.ipList,p.lacpBundle from " +
                        "PhysicalTerminationPointEntity p where ( p.name like :name0 or p.name like :name1 or p.name like :name2 or p.name like :name3 " +
                        "or p.name like :name4 or p.name like :name5 or p.name like :name6 or p.name like :name7 " +
                        "or p.name like :name8 or p.name like :name9) and p.deviceName in (:deviceList)"),
        @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.getBasicDetailsOfPtpsInAeBundleForDeviceList", query =
                "select p.id,p.name,p.deviceName,p.ipAddr,p.ipNetmask,p.isPrimary,p.isPreferred,p.ipList,p.lacpBundle " +
                        "from PhysicalTerminationPointEntity p where " +
                        "( p.lacpBundle <> null " +
                        "and p.lacpBundle in " +
                        "(\tselect p1.name from PhysicalTerminationPointEntity p1 " +
                        "\twhere p1.deviceName =:deviceId) " +
                        "and p.deviceName =:deviceId) " +
                        "order by p.lacpBundle"),
        @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.setDirtyPtpsForDevice",
                query = "update PhysicalTerminationPointEntity p set p.isDirty = true where p.deviceName = :deviceName and p.name = :name"),
        @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findDirtyPtpsForDevice",
                query = "select p.name from PhysicalTerminationPointEntity p where p.isDirty is true and p.deviceName = :deviceName"),
        @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.getDistinctDeviceIdsForPtpList",
                query = "select distinct p.deviceName from PhysicalTerminationPointEntity p where (p.id  in (:ptpIdList))") })
@Table(name = "PhysicalTerminationPoint", uniqueConstraints = {
        @UniqueConstraint(columnNames = { "name", "deviceName" }) })
@ManagedObject(value = "net.jalnero.jmp.cems.inventory.DeviceInterfaceStatusDO", uri = "/api/space/managed-domain/ptps/{id}", mappedTo = "net.jalnero.jmp.cmp.deviceManager.DeviceDO")
public class PhysicalTerminationPointEntity extends TerminationPointEntity {

    // Version stamp for Java serialization of this entity; changing it makes previously serialized
    // instances unreadable.
    static final long serialVersionUID = 6528607436709605207L;

    // Prefix of the query names; each constant below must equal the name in its @NamedQuery
    // character for character.
    public static final String CLASSNAME = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity";
    // Binds :name and :deviceName; with the unique constraint on these two columns at most one row
    // matches.
    public static final String FIND_INTERFACE = CLASSNAME + ".findInterface";
    // Binds a collection to :deviceList; results are sorted by device name, then interface name.
    public static final String FIND_INTERFACE_DATA_FOR_DEVICE_LIST = CLASSNAME + ".findInterfaceDataForDeviceIdList";
    // Returns Object[] rows of id, name and device name rather than entities, unsorted.
    public static final String FIND_INTERFACE_ID_NAME_FOR_DEVICE_LIST = CLASSNAME + ".findInterfaceIDAndNameForDeviceIdList";
    // Same ordering as the device-list query, but selects by primary key through :idList.
    public static final String FIND_INTERFACE_DATA_BY_IDS = CLASSNAME + ".findInterfaceDataByIds";
    public static final String FIND_INTERFACE_DATA_FOR_DEVICE_LIST_WITHOUT_ORDER = CLASSNAME + ".findInterfaceDataForDeviceIdListWithoutOrder";
    // :nameexpression is a JPQL LIKE pattern, so the caller supplies wildcards, e.g. 'ge-%'
    // matches every name starting with ge-; rows are sorted by device only.
    public static final String FIND_INTERFACE_DATA_FOR_DEVICE_LIST_FILTER_NAME_LIKE = CLASSNAME + ".findInterfaceDataForDeviceIdList_FilterNameLike";
    // Every one of :name0 through :name9 and :deviceList must be bound, even when fewer than ten
    // patterns are wanted; rows come back as Object[] of id, name, device, IP address, netmask,
    // primary and preferred flags, IP list and bundle.
    public static final String FIND_BASIC_DETAILS_PTPS_FOR_DEVICE_LIST_WITH_NAME_FILTERS = CLASSNAME + ".findBasicDetailsOfPTPsForDeviceIdListWithNameFilter";
    public static final String FIND_ALL_PTP = CLASSNAME + ".findAllPtp";
    // Selects ids of rows whose ipAddr or ipNetmask is set; a row with only one of them still
    // qualifies.
    public static final String FIND_ALL_PTP_ID_WITH_IP_NETMASK = CLASSNAME + ".findAllPtpIdWithIpNetmask";
    public static final String FIND_PTP_LIST = CLASSNAME + ".findPtpList";
    // This name has no dot after the class name, matching its @NamedQuery, which is declared the
    // same way; renaming one without the other breaks the lookup.
    public static final String FIND_BASIC_DETAILS_OF_PTPS_FOR_DEVICE_LIST = CLASSNAME + "getBasicDetailsOfPtpsForDeviceList";
    // For the device bound to :deviceId, returns interfaces whose lacpBundle equals the name of an
    // interface on that same device, sorted by bundle so members of one bundle sit together; one
    // :deviceId binding serves both the outer query and the subquery.
    public static final String FIND_BASIC_DETAILS_PTPS_IN_LACPBUNDLE = CLASSNAME + ".getBasicDetailsOfPtpsInAeBundleForDeviceList";
    // Reads names of rows flagged dirty for :deviceName, the counterpart of the update below.
    public static final String FIND_DIRTY_PTP_NAMES_FOR_DEVICE = CLASSNAME + ".findDirtyPtpsForDevice";
    // Bulk JPQL update run through executeUpdate inside a transaction; it writes the database
    // directly, so entities already loaded in the persistence context keep their old isDirty value
    // until refreshed.
    public static final String UPDATE_DIRTY_FLAG_ON_INTERFACE = CLASSNAME + ".setDirtyPtpsForDevice";
    // Distinct device names owning the ids in :ptpIdList, e.g. three interfaces on two devices
    // give two names.
    public static final String FIND_DISTINCT_DEVICE_IDS_BY_PTP_LIST = CLASSNAME + ".getDistinctDeviceIdsForPtpList";

    private String type;
    private String adminStatus;
    private PhysicalTerminationPoint.PTPEncapsulationTypes encapsulation;
    private PhysicalTerminationPoint.PTPTaggingTypes tagging;
    private String operationStatus;
    private String linkLevelType;
    private String linkType;
    // Unset numeric speed and MTU read as 0, while their text forms speedStr and mtuStr stay null;
    // getDetailInfo uses only speedStr.
    private int speed = 0;
    private String speedStr = null;
    private int mtu = 0;
    private String mtuStr = null;
    private String hardwarePhysicalAddress = null;
    private String lacpBundle;
    private Integer interfaceIndex = null;
    // Excluded from XML binding but still persisted as a column.
    @XmlTransient
    private Integer partitionId = null;
    // Rows inserted without a value for this column start as false; the bulk update and dirty-name
    // query above write and read it.
    @Column(columnDefinition = "bool default false")
    private boolean isDirty = false;

    // utf8_general_ci collation makes comparisons on this column, including the device-name query
    // filters and the unique constraint, ignore case.
    @Column(columnDefinition = "VARCHAR(255) COLLATE utf8_general_ci")
    @XmlTransient
    private String deviceName;

    @XmlTransient
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    private EquipmentEntity equipment;

    // Set from the parent element in beforeUnmarshal and cleared in cleanupBeforeRemove.
    @XmlTransient
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    private ManagedElementEntity hostingMe;

    // The CTP side owns the foreign key through mappedBy ptp and every operation cascades, so
    // persisting or removing this row does the same to its CTPs.
    @OneToMany(cascade = { CascadeType.ALL }, mappedBy = "ptp")
    private Collection<ConnectionTerminationPointEntity> ctps;

    public Integer getPartitionId() {
        return partitionId;
    }

    public void setPartitionId(Integer partitionId) {
        this.partitionId = partitionId;
    }

    public Integer getInterfaceIndex() {
        return interfaceIndex;
    }

    public void setInterfaceIndex(Integer interfaceIndex) {
        this.interfaceIndex = interfaceIndex;
    }

    public boolean getDirty() {
        return isDirty;
    }

    public void setDirty(boolean isDirty) {
        this.isDirty = isDirty;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public Collection<ConnectionTerminationPointEntity> getCtps() {
        return ctps;
    }

    public void setCtps(Collection<ConnectionTerminationPointEntity> ctps) {
        this.ctps = ctps;
    }

    // Wires both sides before adding: setPtp fills the owning foreign-key side, without which the
    // link would not be stored, and the CTP takes the given element as host. Creates the list on
    // first use and does not check for duplicates.
    public void addCtp(ConnectionTerminationPointEntity ctp, ManagedElementEntity me) {
        if (ctps == null)
            this.ctps = new ArrayList<ConnectionTerminationPointEntity>();
        ctp.setPtp(this);
        ctp.setHostingMe(me);
        this.ctps.add(ctp);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public EquipmentEntity getEquipment() {
        return equipment;
    }

    public void setEquipment(EquipmentEntity equipment) {
        this.equipment = equipment;
    }

    public ManagedElementEntity getHostingMe() {
        return hostingMe;
    }

    public void setHostingMe(ManagedElementEntity hostingMe) {
        this.hostingMe = hostingMe;
    }

    public PhysicalTerminationPoint.PTPEncapsulationTypes getEncapsulation() {
        return encapsulation;
    }

    // Null is stored as NONE, so after this setter the field is not null; a new entity that never
    // calls it still holds null.
    public void setEncapsulation(PhysicalTerminationPoint.PTPEncapsulationTypes encapsulation) {
        this.encapsulation = encapsulation == null ? PhysicalTerminationPoint.PTPEncapsulationTypes.NONE : encapsulation;
    }

    public PhysicalTerminationPoint.PTPTaggingTypes getTagging() {
        return tagging;
    }

    public void setTagging(PhysicalTerminationPoint.PTPTaggingTypes tagging) {
        this.tagging = tagging;
    }

    public String getAdminStatus() {
        return adminStatus;
    }

    public void setAdminStatus(String adminStatus) {
        this.adminStatus = adminStatus;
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

    // Delegates to constructDetailInfo with the inherited name and IP address plus this row's
    // status, link type and speed text.
    public String getDetailInfo() {
        return constructDetailInfo(this.getName(), adminStatus, operationStatus, this.getIpAddr(), linkType, this.getSpeedStr());
    }

    // Order matters: the hosting element is read and this row removed from its ptps collection
    // before the back reference is nulled, then metadata is cleaned.
    @CleanupBeforeRemove
    public void cleanupBeforeRemove() {
        this.getHostingMe().getPtps().remove(this);
        this.setHostingMe(null);
        this.cleanupMetadata();
    }

    @Override
    public void cleanupMetadata() {
        super.cleanupMetadata();
        removeELabelMetaDataEntity();
    }

    private void removeELabelMetaDataEntity() {
        // Nothing happens when no ELabel bean is available.
        if (getELabelBean() != null) {
            getELabelBean().removeELabelByEntityRowId(this.getId());
        }
    }

    @Override
    public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
        this.setHostingMe((ManagedElementEntity) parent);
        setDeviceName(custom.getDeviceName());
    }

    // Loads every interface row as a managed entity with no filter or paging; the raw result list
    // is returned unchecked.
    public static Collection<PhysicalTerminationPointEntity> findAllPtps(EntityManager em) {
        return em
                .createNamedQuery(PhysicalTerminationPointEntity.FIND_ALL_PTP).getResultList();
    }

    // Returns only the ids of rows having an IP address or netmask, cast unchecked to Integer.
    public static Collection<Integer> findAllPtpIdsWithIpNetmask(EntityManager em) {
        return em.createNamedQuery(PhysicalTerminationPointEntity.FIND_ALL_PTP_ID_WITH_IP_NETMASK)
                .getResultList();
    }

    // Each present value is written as label, colon, value and a comma separator; speed has no
    // separator, and the final replaceAll strips the one left when speed is missing. Example: name
    // ge-0/0/0, admin up, rest null gives 'Name: ge-0/0/0, Admin Status: up, ' and then 'Name:
    // ge-0/0/0, Admin Status: up'; all null gives an empty string.
    private static String constructDetailInfo(String name, String adminStatus, String operationStatus, String ipAddr, String linkType,
            String speedStr) {
        StringBuilder sb = new StringBuilder();
        if (name != null)
            sb.append("Name: ").append(name).append(", ");
        if (adminStatus != null)
            sb.append("Admin Status: ").append(adminStatus).append(", ");
        if (operationStatus != null)
            sb.append("Operation Status: ").append(operationStatus).append(", ");
        if (ipAddr != null)
            sb.append("IP: ").append(ipAddr).append(", ");
        if (linkType != null)
            sb.append("Link Type: ").append(linkType).append(", ");
        if (speedStr != null)
            sb.append("Speed: ").append(speedStr);

        // drop the trailing separator
        return sb.toString().replaceAll(", $", "");
    }

    @Override
    public String toString() {
        // Reports a CTP count of 0 when the collection was never set.
        return "PhysicalTerminationPointEntity interface name: " + this.getName() + " CTP size:" + (this.ctps != null ? this.ctps.size() : 0);
    }

}

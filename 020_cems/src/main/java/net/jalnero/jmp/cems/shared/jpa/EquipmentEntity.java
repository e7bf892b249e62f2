/*
 * Persists one piece of equipment found on a managed device in the Equipment table, where each row
 * must have a unique pair of path and installedSerialNumber. The named queries fetch rows by
 * device, by id list, by name prefix plus a path pattern, by serial number, or through two holder
 * levels to a parent equipment; the export queries return column tuples instead of entities. When
 * equipment is read from XML, its two hooks link it to the parent holder and copy its serial
 * number up to that holder. Before removal, it reports itself to a change-log manager. Metadata
 * cleanup also drops its eLabel rows.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.annotation.notification.CallBackBeforeRemove;
import net.jalnero.jmp.cems.inventoryManager.inventory.InventoryChangeLogManager;
import net.jalnero.jmp.cems.shared.utils.EquipmentListener;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.metadata.JaxbCustomParms;
import net.jalnero.jmp.metadata.ManagedObject;

import org.apache.log4j.Logger;
import org.hibernate.annotations.Index;

/**
 * Every path and name filter uses like, so callers supply their own wildcards, for example keyword
 * "%/slot-0%". QUERY_GET_EQUIPMENT_INFO names twelve parameters, name0 to name11, and each one
 * must be bound before it runs. The two export queries return ten-column rows ordered by deviceId,
 * then id. The serial-number list skips null and 'BUILTIN' serials. The by-parent queries go from
 * an equipment to its holder, then to that holder's parent holder, then to the equipment installed
 * there.
 */
@NamedQueries({
	// Its parameter is deviceID, which matches the DEVICE_ID constant below;
	// QUERY_EQUIPMENT_IDS_BY_PATH uses deviceId with a lower-case d instead.
	@NamedQuery(name = EquipmentEntity.QUERY_GET_ALL_FOR_DEVICE, 
			query = "select c from EquipmentEntity c where c.deviceId =:deviceID"),
	@NamedQuery(name = EquipmentEntity.QUERY_ALL_EQUIPMENTS,
			query = "select e from EquipmentEntity e"),
	@NamedQuery(name = EquipmentEntity.QUERY_EQUIPMENTS_BY_ID,
			query = "select e from EquipmentEntity e where e.id in (:equipmentidlist)"),
	@NamedQuery(name = EquipmentEntity.QUERY_GET_ROUTINGENGINE,
				query = "select c from EquipmentEntity c where c.name like " +
                                       "'Routing Engine%' and c.path like :keyword"),
	@NamedQuery(name = EquipmentEntity.QUERY_GET_CHASSISINFO,
			query = "select c from EquipmentEntity c where c.name like " +
                                   "'Chassis%' and c.path like :keyword"),
        @NamedQuery(name = EquipmentEntity.QUERY_GET_ALL_VIRTUAL_CHASSIS,
                        query = "select c.deviceId from EquipmentEntity c where c.installedDescription like 'Virtual Chassis%' and c.deviceId in (:deviceIds)"),
	@NamedQuery(name = EquipmentEntity.QUERY_EXPORT_ALL_EQUIPMENT,
                                                query = "select c.deviceId, c.name, c.installedEquipmentObjectType, c.installedPartNumber, c.installedVendorPartNumber, " + 
                    "c.installedVendorMaterialNumber, c.installedVersion, c.installedSerialNumber, c.installedDescription ,c.installedModel from EquipmentEntity c " + 
                    "order by c.deviceId, c.id"),
	@NamedQuery(name = EquipmentEntity.QUERY_EXPORT_EQUIPMENT_IN_ID_LIST,
	query = "Select c.deviceId, c.name, c.installedEquipmentObjectType, c.installedPartNumber, c.installedVendorPartNumber, " +
					"c.installedVendorMaterialNumber, c.installedVersion, c.installedSerialNumber, c.installedDescription ,c.installedModel from EquipmentEntity c " + 
					"where c.deviceId in (:deviceList) order by c.deviceId, c.id"),
	@NamedQuery(name = EquipmentEntity.QUERY_GET_FPCINFO,
				query = "select c from EquipmentEntity c where c.name like " +
                                    "'FPC%' and c.path like :keyword"),
        @NamedQuery(name = EquipmentEntity.QUERY_GET_EQUIPMENT_INFO, 
                    query = "select c from EquipmentEntity c where "
			+ "( " 
                        + "c.name like :name0 or c.name like :name1 or c.name like :name2 or "
			+ "c.name like :name3 or c.name like :name4 or c.name like :name5  or "
                        + "c.name like :name6 or c.name like :name7 or c.name like :name8 or "
                        + "c.name like :name9 or c.name like :name10 or c.name like :name11"
			+ ")  "
			+ "and c.deviceId in (:deviceList)"),
	@NamedQuery(name = EquipmentEntity.QUERY_GET_ALL_UNIQUE_SERIAL_NUMBERS, 
			query = "select distinct c.installedSerialNumber, c.deviceId from EquipmentEntity c where c.installedSerialNumber <> 'BUILTIN' and c.installedSerialNumber is not NULL"),
	@NamedQuery(name = EquipmentEntity.QUERY_GET_ALL_DEVICE_ID_BY_SERIAL_NUMBER, 
			query = "select distinct c.deviceId from EquipmentEntity c where c.installedSerialNumber = :serialNumber"),
	@NamedQuery(name = EquipmentEntity.QUERY_PART_NUMBER_BY_SERIAL_NUMBER, 
			query = "select distinct c.installedPartNumber from EquipmentEntity c where c.installedSerialNumber = :serialNumber and c.installedPartNumber is not NULL"),
	@NamedQuery(name = EquipmentEntity.QUERY_VENDOR_PART_NUMBER_BY_SERIAL_NUMBER, 
			query = "select distinct c.installedVendorPartNumber from EquipmentEntity c where c.installedSerialNumber = :serialNumber and c.installedVendorPartNumber is not NULL"),
	@NamedQuery(name = EquipmentEntity.QUERY_VENDOR_MATERIAL_NUMBER_BY_SERIAL_NUMBER, 
			query = "select distinct c.installedVendorMaterialNumber from EquipmentEntity c where c.installedSerialNumber = :serialNumber and c.installedVendorMaterialNumber is not NULL"),
	@NamedQuery(name = EquipmentEntity.QUERY_EQUIPMENTS_BY_PARENT,
			query = "select c from EquipmentEntity c where c.belongTo.belongTo.expectedOrInstalledEquipment.id = :parentequipmentid"),
	@NamedQuery(name = EquipmentEntity.QUERY_EQUIPMENT_IDS_BY_PARENT,
			query = "select c.id from EquipmentEntity c where c.belongTo.belongTo.expectedOrInstalledEquipment.id = :parentequipmentid"),
	@NamedQuery(name = EquipmentEntity.QUERY_EQUIPMENT_IDS_BY_PATH, 
			query = "select c from EquipmentEntity c where c.path like :keyword and c.deviceId = :deviceId"),			
})
@ManagedObject(value = "net.jalnero.jmp.cems.inventory.Equipment", mappedTo = "net.jalnero.jmp.cmp.deviceManager.DeviceDO")
@Entity
@EntityListeners({EquipmentListener.class})
@Table(name = "Equipment", uniqueConstraints = { @UniqueConstraint(columnNames = { "path", "installedSerialNumber" }) })
public class EquipmentEntity extends CommonResourceInfoEntity {
	
        
	private static final long serialVersionUID = 1L;
	public static final String CLASSNAME ="net.jalnero.jmp.cems.shared.jpa.EquipmentEntity";
	// These values are the keys the named queries above are registered under, because each
	// annotation reads its name from these constants.
	public static final String QUERY_GET_ALL_FOR_DEVICE = "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getAllForDEviceIDs";
        public static final String QUERY_ALL_EQUIPMENTS = "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getAllEquipments";
        public static final String QUERY_EQUIPMENTS_BY_ID = "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getEquipmentsById";
	public static final String QUERY_GET_ROUTINGENGINE = "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getRoutingEngines";
	public static final String QUERY_GET_CHASSISINFO = "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getChassisInfo";
        public static final String QUERY_GET_ALL_VIRTUAL_CHASSIS = "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getAllVirtualChassis";
        public static final String QUERY_EXPORT_EQUIPMENT_IN_ID_LIST = "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.exportEquipmentInIdList";
        public static final String QUERY_EXPORT_ALL_EQUIPMENT = "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.exportAllEquipment";
	public static final String QUERY_GET_FPCINFO = "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getFPCInfo";
	public static final String QUERY_GET_EQUIPMENT_INFO = "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getEquipmentInfo";
	public static final String QUERY_GET_ALL_UNIQUE_SERIAL_NUMBERS = "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getAllSerialNumbers";
	public static final String QUERY_GET_ALL_DEVICE_ID_BY_SERIAL_NUMBER = "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getAllDeviceBySerialNumber";
	public static final String QUERY_PART_NUMBER_BY_SERIAL_NUMBER = "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getPartNumberBySerialNumber";
	public static final String QUERY_VENDOR_PART_NUMBER_BY_SERIAL_NUMBER = "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getVendorPartNumberBySerialNumber";
	public static final String QUERY_VENDOR_MATERIAL_NUMBER_BY_SERIAL_NUMBER = "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getVendorMaterialNumberBySerialNumber";
	public static final String QUERY_EQUIPMENTS_BY_PARENT = "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getEquipmentsByParent";
	public static final String QUERY_EQUIPMENT_IDS_BY_PARENT = "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getEquipmentIdsByParent";
	public static final String QUERY_EQUIPMENT_IDS_BY_PATH = "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getEquipmentByPath";
	
    // Use this for the :deviceID parameter of QUERY_GET_ALL_FOR_DEVICE; parameter names are
    // case-sensitive.
    public static final String DEVICE_ID = "deviceID";

   
    private static final Logger LOGGER = Logger 
    .getLogger(EquipmentEntity.class);
    
    // Not persisted. getResourceMgr overwrites it on every call, so it only holds the last manager
    // found.
    @Transient
    private InventoryChangeLogManager invMgrLocal = null;
    
	
	// Forms the unique key together with installedSerialNumber, and the like-based queries match
	// against it.
	private String path;
	// The additional-info entity owns this link through its equipment field; the REMOVE cascade
	// deletes it along with this row.
	@OneToOne(mappedBy="equipment", optional=true, cascade=CascadeType.REMOVE)
	private EquipmentAdditionalInfoEntity equiAdditionalEntity;
	// Indexed because the per-device, export and serial queries filter on it.
	@Column(name = "deviceId")
	@Index(name = "idx_deviceId")
	private Integer deviceId;
	
	@XmlTransient
	private Integer partitionId;
	// Neither this field nor the holder's expectedOrInstalledEquipment uses mappedBy, so each
	// table keeps its own join column and both sides must be set. It is left out of XML because
	// beforeUnmarshal sets it from the enclosing holder, and removing the equipment does not
	// remove the holder.
	@XmlTransient
	@OneToOne(optional=true, cascade={CascadeType.MERGE,CascadeType.PERSIST})
	private EquipmentHolderEntity belongTo;
	private String installedEquipmentObjectType;
	private String installedModel;
	private String installedPartNumber;
	private String installedVendorPartNumber;
	private String installedVendorMaterialNumber;
	// Part of the unique key with path. afterUnmarshal copies it to the owning holder.
	private String installedSerialNumber;
	private String manufacturer;
	private String installedVersion;
	// Widened to 512 characters; QUERY_GET_ALL_VIRTUAL_CHASSIS matches it against 'Virtual
	// Chassis%'.
	@Column(length=512)
	private String installedDescription;
	// PhysicalTerminationPointEntity owns this link through its equipment field. It loads lazily
	// on first access, and merge and persist cascade to the termination points but removal does
	// not.
	@OneToMany(fetch=FetchType.LAZY,cascade={CascadeType.MERGE,CascadeType.PERSIST}, mappedBy="equipment")
	private Collection<PhysicalTerminationPointEntity> ptp;
	
	 @Basic
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}

	@Basic
	public Integer getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}
	
	public Integer getPartitionId() {
		return partitionId;
	}
	public void setPartitionId(Integer partitionId) {
		this.partitionId = partitionId;
	}
	public EquipmentHolderEntity getBelongTo() {
		return belongTo;
	}
	public void setBelongTo(EquipmentHolderEntity belongTo) {
		this.belongTo = belongTo;
	}
	@Basic
	public String getInstalledEquipmentObjectType() {
		return installedEquipmentObjectType;
	}
	public void setInstalledEquipmentObjectType(String installedEquipmentObjectType) {
		this.installedEquipmentObjectType = installedEquipmentObjectType;
	}
	
	@Basic
	public String getInstalledModel() {
		return installedModel;
	}
	public void setInstalledModel(String installedModel) {
		this.installedModel = installedModel;
	}
	
	@Basic
	public String getInstalledPartNumber() {
		return installedPartNumber;
	}
	public void setInstalledPartNumber(String installedPartNumber) {
		this.installedPartNumber = installedPartNumber;
	}
	
	@Basic
	public String getInstalledVendorPartNumber() {
		return installedVendorPartNumber;
	}
	public void setInstalledVendorPartNumber(String installedVendorPartNumber) {
		this.installedVendorPartNumber = installedVendorPartNumber;
	}
	
	@Basic
	public String getInstalledVendorMaterialNumber() {
		return installedVendorMaterialNumber;
	}
	public void setInstalledVendorMaterialNumber(
			String installedVendorMaterialNumber) {
		this.installedVendorMaterialNumber = installedVendorMaterialNumber;
	}
	
	@Basic
	public String getInstalledSerialNumber() {
		return installedSerialNumber;
	}
	public void setInstalledSerialNumber(String installedSerialNumber) {
		this.installedSerialNumber = installedSerialNumber;
	}
	
	@Basic
	public String getManufacturer() {
		return manufacturer;
	}
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
	
	@Basic
	public String getInstalledVersion() {
		return installedVersion;
	}
	public void setInstalledVersion(String installedVersion) {
		this.installedVersion = installedVersion;
	}
	
	public String getInstalledDescription() {
		return installedDescription;
	}
	public void setInstalledDescription(String installedDescription) {
		this.installedDescription = installedDescription;
	}
	
	public Collection<PhysicalTerminationPointEntity> getPtp() {
		return ptp;
	}
	public void setPtp(Collection<PhysicalTerminationPointEntity> ptp) {
		this.ptp = ptp;
	}
	// Runs before the children are read, so belongTo is already set while they load. A parent that
	// is not an EquipmentHolderEntity fails the cast.
	@Override
	public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
		this.belongTo = (EquipmentHolderEntity)parent;
	}
	// After the superclass hook, the parent holder takes this equipment's serial, so both rows
	// share the same (path, installedSerialNumber) key: an equipment with serial "AB12" leaves its
	// holder's installedSerialNumber as "AB12".
	@Override
	public void afterUnmarshal(Object parent, JaxbCustomParms parms) {
		super.afterUnmarshal(parent, parms);
		((EquipmentHolderEntity)parent).setInstalledSerialNumber(this.getInstalledSerialNumber());
	}
	
	public EquipmentAdditionalInfoEntity getEquiAdditionalEntity() {
		return equiAdditionalEntity;
	}
	public void setEquiAdditionalEntity(
			EquipmentAdditionalInfoEntity equiAdditionalEntity) {
		this.equiAdditionalEntity = equiAdditionalEntity;
	}
	
	// Looks the change-log manager up again on each removal and passes this entity with a null
	// second argument.
	@CallBackBeforeRemove
	public void CallBackBeforeRemove() {
		this.getResourceMgr().beforeRemoveAnInventory(this, null);
	}
	
		
	// Every call repeats the lookup by the name "InventoryChangeLogEJB". If the lookup throws, the
	// error is logged and the field's last value is returned, which is null if no lookup has yet
	// succeeded.
	private InventoryChangeLogManager getResourceMgr() {
		try {
			invMgrLocal = (InventoryChangeLogManager) JxServiceLocator
					.lookup("InventoryChangeLogEJB");

		} catch (Exception nfe) {
			LOGGER.error("Failed to find ResourceManagerLocal ejb", nfe);
		}
		return invMgrLocal;
	}
	// The superclass cleanup runs first, then this entity's eLabel rows are removed.
	@Override
	public void cleanupMetadata() {
		super.cleanupMetadata();
		removeELabelMetaDataEntity();		
	}
	// Does nothing when there is no eLabel bean; otherwise it removes the labels keyed by this
	// row's id.
	private void removeELabelMetaDataEntity(){
		if(this.getELabelBean() != null){
			this.getELabelBean().removeELabelByEntityRowId(this.getId());
		}
	}
}

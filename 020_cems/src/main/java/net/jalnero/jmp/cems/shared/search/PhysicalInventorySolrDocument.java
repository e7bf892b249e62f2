/*
 * Defines the search-index document for equipment records. The SearchIndexInfo annotation ties it
 * to the Equipment table and its EquipmentAdditionalInfo row. It also gives the SQL that fetches
 * each row with aliased columns, and holds the Velocity template used to render a hit. Each SQL
 * alias matches a property of this class, and the SolrJ Field annotations mark which properties
 * become index fields. Setting the device name also records the owning logical device through the
 * inherited owners list, so the raw path and the owner end up in different places.
 */
package net.jalnero.jmp.cems.shared.search;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.cmp.search.annotation.DbChangeListener;
import net.jalnero.jmp.cmp.search.annotation.DbTable;
import net.jalnero.jmp.cmp.search.annotation.FieldInfo;
import net.jalnero.jmp.cmp.search.annotation.FieldType;
import net.jalnero.jmp.cmp.search.annotation.JumpInfo;
import net.jalnero.jmp.cmp.search.annotation.SearchIndexInfo;
import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;

import org.apache.solr.client.solrj.beans.Field;

/**
 * Equipment is the primary tracked table and EquipmentAdditionalInfo is secondary, linked by
 * equipment_id. The left join keeps equipment that has no additional-info row, and status then
 * comes back null. ownnerType LDev matches the prefix that setDeviceName writes into the owners
 * list.
 */
@SearchIndexInfo(objectType = "Eqpmt",
		displayName = "Physical Inventory", 
		dataHandler = "cems.CemsSearchDataHandleEJB", 
		entityClass = "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity", 
		moClass = "net.jalnero.jmp.cems.inventory.Equipment", 
		jumpInfo =  @JumpInfo(taskId = "viewPhysicalInventory", eventId = 
		"grid", subEventId = "$DevicesLandingPage"), hasOwnner = true, ownnerType = "LDev", 
		hasChild = true,
		tagging = false, 
		rbac = true,
		onDbChange = @DbChangeListener( trackedDbTables = {
										@DbTable(tableId = 12, tableName = "Equipment", type = DbTable.Type.PRIMARY),
										@DbTable(tableId = 14, tableName = "EquipmentAdditionalInfo", type = DbTable.Type.SECONDARY, 
										primaryTableName="Equipment", foreignKey = "equipment_id")
		},
		dataFetchSql = "select Equipment.id, Equipment.name, Equipment.domainid, Equipment.path as deviceName, "
				+ "Equipment.installedPartNumber as partNumber, Equipment.installedVendorPartNumber as vendorPartNumber, "
				+ "Equipment.installedVendorMaterialNumber as vendorMaterialNumber, "
				+ "Equipment.installedSerialNumber as serialNumber, Equipment.installedModel as model, Equipment.installedEquipmentObjectType as modelNumber, "
				+ "Equipment.installedVersion as version, Equipment.installedDescription as description, EquipmentAdditionalInfo.status " 
				+ "from Equipment left join EquipmentAdditionalInfo on Equipment.id = EquipmentAdditionalInfo.equipment_id"
				),
		vtl = "#if($ownner) $ownner.getDisplayName(): $ownner.getJumpLink() <br/>#end"
				+ "#foreach($key in $obj.getMatched().keySet())"
				+ "$key: $obj.getMatched().get($key) <br/>"
				+ "#end"
				+ "#if($child) #foreach($ch in $child)"
				+ "$ch.getDisplayName(): $ch.getJumpLink() <br/>"
				+ "#end #end"
				)

public class PhysicalInventorySolrDocument extends AbstractSolrDocument {

	
	// Holds the full equipment path. It has no Field annotation, so it is not bound as its own
	// index field; its setter derives the owner entry instead.
	String deviceName;			/**     Equipment.path as deviceName       		*/
	
	// Each TEXT field below takes its name from the SQL alias noted beside it, so renaming a field
	// means changing the alias in dataFetchSql too.
	@Field
	@FieldInfo(type = FieldType.TEXT)
	String partNumber;			/**     Equipment.installedPartNumber as partNumber    */
	
	@Field
	@FieldInfo(type = FieldType.TEXT)
	String vendorPartNumber;	/**     Equipment.installedVendorPartNumber as vendorPartNumber	*/
	
	@Field
	@FieldInfo(type = FieldType.TEXT)
	String vendorMaterialNumber;  /** Equipment.installedVendorMaterialNumber as vendorMaterialNumber	*/
	
	@Field
	@FieldInfo(type = FieldType.TEXT)
	String serialNumber;		/**     Equipment.installedSerialNumber as serialNumber   */
	
	@Field
	@FieldInfo(type = FieldType.TEXT)
	String model;				/**     Equipment.installedModel as model	               */
	
	@Field
	@FieldInfo(type = FieldType.TEXT)
	String modelNumber;			/**     Equipment.installedEquipmentObjectType as modelNumber	*/
	
	@Field
	@FieldInfo(type = FieldType.TEXT)
	String version;				/**     Equipment.installedVersion as version             */
	
	@Field
	@FieldInfo(type = FieldType.TEXT)
	String description;			/**     Equipment.installedDescription as description    */ 
	
	
	@Field
	@FieldInfo(type = FieldType.TEXT)
	String status;				/**     EquipmentAdditionalInfo.status              */

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		// The field keeps the whole path and only the parameter is cut down below, so this
		// assignment must stay before the trim.
		this.deviceName = deviceName;
		List<String> ownners = new ArrayList<String>();
		// the owning device is the part of the equipment path before the first '/'
		if(deviceName.indexOf('/') > 0){
			deviceName = deviceName.substring(0, deviceName.indexOf('/'));
		}
		ownners.add("LDev:"+ deviceName);
		// A fresh one-element list is built on every call, so the owners passed in always hold
		// just the device from the latest call.
		this.setOwners(ownners);
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getVendorPartNumber() {
		return vendorPartNumber;
	}

	public void setVendorPartNumber(String vendorPartNumber) {
		this.vendorPartNumber = vendorPartNumber;
	}

	public String getVendorMaterialNumber() {
		return vendorMaterialNumber;
	}

	public void setVendorMaterialNumber(String vendorMaterialNumber) {
		this.vendorMaterialNumber = vendorMaterialNumber;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getModelNumber() {
		return modelNumber;
	}

	public void setModelNumber(String modelNumber) {
		this.modelNumber = modelNumber;
	}
	
	
}

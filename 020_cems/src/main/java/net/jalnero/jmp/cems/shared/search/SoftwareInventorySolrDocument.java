/*
 * Defines the search-index document for software identity records, read from the single
 * SoftwareIdentityEntity table with columns renamed to match this class's properties. Each record
 * is owned by a logical device: setting the device name writes an LDev owner entry into the
 * inherited owners list. The classification code is turned into a
 * SoftwareIdentity.ClassificationTypes name when set, so type holds text even though its setter
 * takes an Integer.
 */
package net.jalnero.jmp.cems.shared.search;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.cems.inventory.SoftwareIdentity;
import net.jalnero.jmp.cmp.search.annotation.DbChangeListener;
import net.jalnero.jmp.cmp.search.annotation.DbTable;
import net.jalnero.jmp.cmp.search.annotation.FieldInfo;
import net.jalnero.jmp.cmp.search.annotation.FieldType;
import net.jalnero.jmp.cmp.search.annotation.JumpInfo;
import net.jalnero.jmp.cmp.search.annotation.SearchIndexInfo;
import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;

import org.apache.solr.client.solrj.beans.Field;

/**
 * Only one table is tracked and the SQL has no join. deviceName is selected under its own name.
 * classification, majorVersion, minorVersion, re and productModel are aliased to type, major,
 * minor, routingEngine and model.
 */
@SearchIndexInfo(objectType = "SwIdty",
		displayName = "Software Inventory", 
		dataHandler = "cems.CemsSearchDataHandleEJB", 
		entityClass = "net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity", 
		moClass = "net.jalnero.jmp.cems.inventory.softwareInventory.SoftwareInventory", 
		jumpInfo = @JumpInfo(taskId = "viewSoftwareInventory", eventId = "grid", subEventId = "$DevicesLandingPage", filterkey ="$SoftwareInventoryView_0_Name"), 
		hasOwnner = true, ownnerType = "LDev",
				tagging = false, 
				rbac = false, 
				onDbChange = @DbChangeListener( trackedDbTables = {
												@DbTable(tableId = 17, tableName = "SoftwareIdentityEntity", type = DbTable.Type.PRIMARY)
												},
				dataFetchSql = "select id, name, domainid, description, softwareRelease as version," 
						+ " classification as type, majorVersion as major, minorVersion as minor," 
						+ " revisionNumber, re as routingEngine, deviceName, productModel as model from SoftwareIdentityEntity "
				),
				vtl = "#if($ownner) $ownner.getDisplayName(): $ownner.getJumpLink() <br/>"
						+ "#end"
						+ "#foreach($key in $obj.getMatched().keySet())"
						+ "$key: $obj.getMatched().get($key) <br/>"
						+ "#end"
						+ "#if($child) #foreach($ch in $child)"
						+ "$ch.getDisplayName(): $ch.getJumpLink() <br/>"
						+ "#end #end"
						)
public class SoftwareInventorySolrDocument extends AbstractSolrDocument{

	@Field
	@FieldInfo(type = FieldType.TEXT)
	String description;
	
	// Not annotated with Field, so it is not bound as an index field; it only feeds the owner
	// entry.
	String deviceName;
	
	@Field
	@FieldInfo(type = FieldType.TEXT)
	String model;			/**     productModel 	*/			
	
	@Field
	@FieldInfo(type = FieldType.TEXT)
	String version;	/**     softwareRelease	as version 	*/				
	
	@Field
	@FieldInfo(type = FieldType.TEXT)
	String type;			/**     classification  */	
	
	@Field
	@FieldInfo(type = FieldType.TEXT)
	String major;			/**     majorVersion    */	
	
	@Field
	@FieldInfo(type = FieldType.TEXT)
	String minor;			/**     	minorVersion    */
	
	@Field
	@FieldInfo(type = FieldType.TEXT)
	String revisionNumber;	/**     	revisionNumber  */
	
	@Field
	@FieldInfo(type = FieldType.TEXT)
	String routingEngine;	/**			re  */

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
		// Unlike the equipment document, the name is used whole with no cut at '/': 'r1' gives
		// 'LDev:r1'. A null name gives the entry 'LDev:null' through string concatenation rather
		// than an exception.
		List<String> ownners = new ArrayList<String>();
		ownners.add("LDev:"+ deviceName);
		this.setOwners(ownners);
	}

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

	public String getType() {		
		return type;
	}

	public void setType(Integer tp) {
		// A null code leaves type null instead of failing when the Integer is unboxed for
		// indexing.
		if(tp == null){
			this.type = null;
		} else {
			// The code indexes ClassificationTypes in declaration order, so 2 selects the third
			// constant. A negative or too-large code throws ArrayIndexOutOfBoundsException.
			this.type = SoftwareIdentity.ClassificationTypes.values()[tp].toString();
		}  
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getMinor() {
		return minor;
	}

	public void setMinor(String minor) {
		this.minor = minor;
	}

	public String getRevisionNumber() {
		return revisionNumber;
	}

	public void setRevisionNumber(String revisionNumber) {
		this.revisionNumber = revisionNumber;
	}

	public String getRoutingEngine() {
		return routingEngine;
	}

	public void setRoutingEngine(String routingEngine) {
		this.routingEngine = routingEngine;
	}
	
	
}

/*
 * Indexes custom attribute values that are attached to devices, ports and equipment. The fetch SQL
 * builds name as "label: value" and returns the entity's class path as entitytype and its row id
 * as entityId. setEntityId uses the class path to derive a single owner reference and passes it to
 * setOwners. entitytype must therefore be set before entityId.
 */
package net.jalnero.jmp.cmp.search.document;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.cmp.search.annotation.DbChangeListener;
import net.jalnero.jmp.cmp.search.annotation.DbTable;
import net.jalnero.jmp.cmp.search.annotation.FieldInfo;
import net.jalnero.jmp.cmp.search.annotation.FieldType;
import net.jalnero.jmp.cmp.search.annotation.JumpInfo;
import net.jalnero.jmp.cmp.search.annotation.SearchIndexInfo;

import org.apache.solr.client.solrj.beans.Field;
import org.jboss.logging.Logger;

@SearchIndexInfo(
	    objectType="CustomAttribute",
	    displayName="Custom Attribute",
	    dataHandler="cmp.DefaultSearchDataHandleEJB",
	    entityClass="net.jalnero.jmp.jpa.ElectroniclabelMOMetaDataEntity",
	    moClass="net.jalnero.jmp.cmp.systemService.elabel.ElectroniclabelMOMetaDataEntityMO",

	    jumpInfo=@JumpInfo(taskId = "manageLabels", eventId = "grid", subEventId = "$DevicesLandingPage"),
	    hasOwnner = true,
	    ownnerType = {"LogicalDevice", "CTP", "PTP", "Equipment"},
	    tagging = false,
	    rbac = false,
	    onDbChange =
	    	@DbChangeListener(
    	    	trackedDbTables={
    	    		@DbTable(tableId = 16, tableName = "ElectroniclabelMOMetaDataEntity", type = DbTable.Type.PRIMARY)
    	    	},
	    		dataFetchSql="select "
	    				+ "concat(ElectronicLabelEntity.labelname,': ',ElectroniclabelMOMetaDataEntity.value) as name, "
	    				+ "ClassPathDictionary.classPath as entitytype, "
	    				+ "ElectroniclabelMOMetaDataEntity.id, "
	    				+ "ElectroniclabelMOMetaDataEntity.domainid, "
	    				+ "ElectroniclabelMOMetaDataEntity.entityRowId as entityId "
	    				+ "from ElectroniclabelMOMetaDataEntity "
	    				+ "inner JOIN ElectronicLabelEntity on ElectroniclabelMOMetaDataEntity.labelEntity_id = ElectronicLabelEntity.id "
	    				+ "inner join MoTypeMap2entityCategory on ElectroniclabelMOMetaDataEntity.mo2entityMapId = MoTypeMap2entityCategory.id "
	    				+ "inner join ClassPathDictionary on MoTypeMap2entityCategory.entityCategoryId = ClassPathDictionary.id"
	    			)
	    ,vtl="#foreach($key in $obj.getMatched().keySet()) Custom attribute \"$obj.getMatched().get($key)\" found for $ownner.getJumpLink() #end"
	)
		
public class ELabelSolrDocument extends AbstractSolrDocument{
	private static final Logger logger = Logger.getLogger(ELabelSolrDocument.class);
	@Field
	@FieldInfo(type = FieldType.STRING, simpleSearch = false)
	String entitytype;
	
	@Field
    @FieldInfo(type = FieldType.TEXT)
    String entityId;
	
	public String getEntitytype() {
		return entitytype;
	}

	public void setEntitytype(String entitytype) {
		this.entitytype = entitytype;
	}

	public String getEntityId() {
		return entityId;
	}

	// Precondition: entitytype must already be non-null, or contains throws NullPointerException.
	// The checks run in order, so a class path containing both "Connection" and "Physical" becomes
	// CTP. For example, a class path containing "Equipment" with entityId "7" gives the owner
	// "Equipment:7".
	public void setEntityId(String entityId) {
		this.entityId = entityId;
		List<String> ownners = new ArrayList<String>();
		
		// owner type is derived from the entity's class path
		String objectType = null;
		if (entitytype.contains("Connection")) {
			objectType = "CTP";
		} else if (entitytype.contains("Physical")) {
			objectType = "PTP";
		} else if (entitytype.contains("Equipment")) {
			objectType = "Equipment";
		} else {
			objectType = "LogicalDevice";
		}
		
		// Exactly one "type:id" owner string is built per document, and it replaces whatever
		// setOwners held before.
		ownners.add(objectType + ":" + this.entityId);
		logger.error(ownners);

		setOwners(ownners);
		
	}
	
	// Here objectType is the inherited field. The local variable of the same name in setEntityId
	// never changes it.
	@Override
	public String toString(){
		return owners+":"+objectType+":"+entitytype;
	}
}

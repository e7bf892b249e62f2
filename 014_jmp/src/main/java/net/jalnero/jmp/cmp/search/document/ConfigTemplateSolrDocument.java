/*
 * Holds one XML configuration template as a Solr bean, so that search can find it and show it. The
 * class annotation says how rows are indexed and linked: rows come from the versioned-body and
 * config tables, and those tables are watched for changes. The setters turn raw column values into
 * display text: setType maps a type code to a label, and setModifiedTime turns epoch milliseconds
 * into a formatted date. Fields marked @Field are bound to index fields; bodyid is not.
 */
package net.jalnero.jmp.cmp.search.document;

import java.io.Serializable;
import java.util.Date;

import net.jalnero.jmp.cmp.search.SearchUtil;
import net.jalnero.jmp.cmp.search.annotation.DbChangeListener;
import net.jalnero.jmp.cmp.search.annotation.DbTable;
import net.jalnero.jmp.cmp.search.annotation.FieldInfo;
import net.jalnero.jmp.cmp.search.annotation.FieldType;
import net.jalnero.jmp.cmp.search.annotation.JumpInfo;
import net.jalnero.jmp.cmp.search.annotation.SearchIndexInfo;

import org.apache.solr.client.solrj.beans.Field;

/**
 * The fetch SQL left-joins the config row through its running body id. Its WHERE test on
 * XML_CONFIG.type drops body rows that have no matching config, because a NULL type fails IN
 * (0,9). Every indexed row therefore has type 0 or 9, the two codes setType knows. The two
 * SECONDARY tables each name the primary table and the foreign key that leads back to it.
 */
@SearchIndexInfo(
	    objectType="ConfigTemp",
	    displayName="Template",
	    dataHandler="cmp.TemplateSearchDataHandleEJB",
	    entityClass="net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity",
        moClass="net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo",
	    fixedFields= { "name", "type", "deployStat"},
	    jumpInfo=@JumpInfo(taskId ="manageTemplates", filterkey="TemplateNameFilter@PARAM_STRING_TYPE@name"),
	    hasOwnner = false,
	    ownnerType = "ConfigTemp",
	    tagging = true,
	    rbac = false,
	    onDbChange =
	    	@DbChangeListener(
    	    	trackedDbTables= {
    	    		@DbTable (tableId=34, tableName="XML_CONFIG_VERSIONED_BODY", type=DbTable.Type.PRIMARY),
    	    		@DbTable(tableId=35, tableName="XML_CONFIG", type=DbTable.Type.PRIMARY),
    	    		@DbTable (tableId=36, tableName="XML_CONFIG_METADATA", type=DbTable.Type.SECONDARY, primaryTableName="XML_CONFIG_VERSIONED_BODY", foreignKey="xmlConfigVersion_id"),
    	    		@DbTable(tableId=38, tableName="TemplateDeviceAssociation", type=DbTable.Type.SECONDARY, primaryTableName="XML_CONFIG", foreignKey="templateID")
    	    	},
	    		dataFetchSql="select "
	    				+ "XML_CONFIG.id, "
	    				+ "XML_CONFIG_VERSIONED_BODY.id AS bodyid, "
	    				+ "XML_CONFIG_VERSIONED_BODY.name, "
	    				+ "XML_CONFIG.domainId AS domainid, "
	    				+ "XML_CONFIG.type, "
	    				+ "XML_CONFIG.currentVersion, "
	    				+ "XML_CONFIG_VERSIONED_BODY.description, "
	    				+ "XML_CONFIG_VERSIONED_BODY.modifiedBy, "
	    				+ "XML_CONFIG_VERSIONED_BODY.modifiedTime "
	    				+ " from XML_CONFIG_VERSIONED_BODY "
	    				+ "left join XML_CONFIG on XML_CONFIG.runningConfig_id = XML_CONFIG_VERSIONED_BODY.id "
	    				+ "where XML_CONFIG.type in (0,9)"
	    			)
	    ,vtl="#if($ownner) $ownner.getDisplayName(): $ownner.getJumpLink() <br/>#end"
        + "#foreach($key in $obj.getMatched().keySet())$key: $obj.getMatched().get($key) <br/>#end"
        + "#if($child) #foreach($ch in $child)$ch.getDisplayName(): $ch.getJumpLink() <br/>#end #end"
	)
public class ConfigTemplateSolrDocument extends AbstractSolrDocument implements Serializable{
	private static final long serialVersionUID = 1L;

	// Filled from the SQL alias bodyid. Without @Field, SolrJ's binder does not write it to the
	// index.
	String bodyid;
	@Field
    @FieldInfo(type=FieldType.TEXT)
    String description;

	@Field
	@FieldInfo(type=FieldType.STRING)
	String deviceFamily;

	@Field
	@FieldInfo(type=FieldType.STRING)
	String state;

	@Field
	@FieldInfo(type=FieldType.STRING, displayName="Deployment Status")
	String deployStat;

	@Field
	@FieldInfo(type=FieldType.STRING, displayName="OS Version")
	String schemaVersion;
	
	@Field
	@FieldInfo(type = FieldType.TEXT)
	String currentVersion;
	
	@Field
	@FieldInfo(type=FieldType.TEXT, displayName="Template Type")
	String type;
	
	@Field
	@FieldInfo(type=FieldType.TEXT, displayName="Last Modified By")
	String modifiedBy;
	
	@Field
	@FieldInfo(type=FieldType.TEXT, displayName="Last Update Time")
	String modifiedTime;

	
	public String getBodyid() {
		return bodyid;
	}

	public void setBodyid(String bodyid) {
		this.bodyid = bodyid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	
	public String getDeviceFamily() {
		return deviceFamily;
	}

	public void setDeviceFamily(String deviceFamily) {
		this.deviceFamily=deviceFamily;
		
	}
	
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state=state;
	}
		

	public String getDeployStat() {
		return deployStat;
	}

	
	public void setDeployStat(String deployStat) {
		this.deployStat=deployStat;
		
	}
	
	public String getSchemaVersion() {
		return schemaVersion;
	}

	public void setSchemaVersion(String schemaVersion) {
		this.schemaVersion=schemaVersion;
		
	}
	
	public String getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	public String getType() {
		return type;
	}

	// Only "0" and "9" are mapped: "0" becomes "Config Template" and "9" becomes "Quick Template".
	// Any other value, including null, leaves type as it was, which is null if it was never set.
	public void setType(String type) {
		if ("0".equals(type)) {
			this.type = "Config Template";
		} else if ("9".equals(type)) {
			this.type = "Quick Template";
		}
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedTime() {
		return modifiedTime;
	}

	// The argument must be epoch milliseconds as decimal text. A null or non-numeric value makes
	// Long.parseLong throw NumberFormatException, and the field is left unchanged. For example,
	// "0" becomes the Date for the epoch start, and SearchUtil's server helper formats it.
	public void setModifiedTime(String modifiedTime) {
		Date date = new Date(Long.parseLong(modifiedTime));
		SearchUtil helper = SearchUtil.makeServerHelper();
		this.modifiedTime = helper.dateToString(date);
	}
}

/*
 * Defines the search-index document for configuration-schema properties, named as xpath and regex
 * entries and read from the single ConfigSchemaProperty table. Setters convert raw columns as they
 * arrive. The property type code becomes a ConfigSchemaPropertyTypeEnum name, and both times,
 * given as epoch milliseconds, become strings formatted by SearchUtil. The name has no setter; its
 * getter copies the inherited name, which the SQL supplies as the name column.
 */
package net.jalnero.jmp.cems.shared.search;

import java.io.Serializable;
import java.util.Date;

import net.jalnero.jmp.cems.configManager.clitemplate.ConfigSchemaPropertyTypeEnum;
import net.jalnero.jmp.cmp.search.SearchUtil;
import net.jalnero.jmp.cmp.search.annotation.DbChangeListener;
import net.jalnero.jmp.cmp.search.annotation.DbTable;
import net.jalnero.jmp.cmp.search.annotation.FieldInfo;
import net.jalnero.jmp.cmp.search.annotation.FieldType;
import net.jalnero.jmp.cmp.search.annotation.JumpInfo;
import net.jalnero.jmp.cmp.search.annotation.SearchIndexInfo;
import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;

import org.apache.solr.client.solrj.beans.Field;

/**
 * fixedFields lists the name and value fields, and documents are tagged but have no owner and no
 * access control. The SQL aliases value, configSchemaPropertyType, createTime, lastUpdateTime and
 * lastModifiedBy to the property names below.
 */
@SearchIndexInfo(objectType = "XpAReg", displayName = "Xpath and Regex", 
	dataHandler = "cems.CemsSearchDataHandleEJB", entityClass = "net.jalnero.jmp.cems.configManager.clitemplate.jpa.ConfigSchemaPropertyEntity",
	moClass =      "net.jalnero.jmp.cems.configManager.clitemplate.ConfigSchemaPropertyMO", 
	fixedFields = { "xpathRegexName", "xpathRegexValue"},
	jumpInfo =  @JumpInfo(taskId = "manageConfigSchemaProperty", filterkey="NameFilter@PARAM_STRING_TYPE@name"), hasOwnner = false, ownnerType = "LDev", 
	tagging = true, 
	rbac = false, 
	onDbChange = @DbChangeListener( trackedDbTables = {
									@DbTable(tableId = 30, tableName = "ConfigSchemaProperty", type = DbTable.Type.PRIMARY)
									},
	dataFetchSql = "select id, name, domainId, value as xpathRegexValue, configSchemaPropertyType as xpathRegexPropertyType, "
			+ "createTime as xpathRegexCreationTime, "
			+ "lastUpdateTime as xpathRegexLastUpdatedTime,"
			+ "lastModifiedBy  as xpathRegexLastModifiedBy from ConfigSchemaProperty "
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
public class XpathAndRexSolrDocument extends AbstractSolrDocument implements Serializable{

	private static final long serialVersionUID = 1L;
	@Field
	@FieldInfo(type = FieldType.TEXT, displayName = "Name", stored = true)
	String xpathRegexName;
	
	@Field
	@FieldInfo(type = FieldType.TEXT, displayName = "Value", stored = true)
	String xpathRegexValue;
	
	@Field
	@FieldInfo(type = FieldType.TEXT, displayName = "Property Type")
	String xpathRegexPropertyType;
	
	@Field
	@FieldInfo(type = FieldType.TEXT, displayName = "Creation Time")
	String xpathRegexCreationTime;
	
	@Field
	@FieldInfo(type = FieldType.TEXT, displayName = "Last Updated Time")
	String xpathRegexLastUpdatedTime;
	
	
	@Field
	@FieldInfo(type = FieldType.TEXT, displayName = "Last Modified By")
	String xpathRegexLastModifiedBy;

	// Refreshes the field from super.getName() each time it is read, so the field is only current
	// after a call to this getter.
	public String getXpathRegexName() {
		this.xpathRegexName = super.getName();
		return xpathRegexName;
	}

	public String getXpathRegexValue() {
		return xpathRegexValue;
	}

	public void setXpathRegexValue(String xpathRegexValue) {
		this.xpathRegexValue = xpathRegexValue;
	}

	public String getXpathRegexCreationTime() {
		return xpathRegexCreationTime;
	}

	public void setXpathRegexCreationTime(String xpathRegexCreationTime) {
		// Only epoch milliseconds are accepted here, unlike the script document's two-format
		// parsing. '1000' becomes a Date one second after the epoch, while text with a '.' or
		// other non-digits throws NumberFormatException.
		Date date = new Date(Long.parseLong(xpathRegexCreationTime));
		SearchUtil helper = SearchUtil.makeServerHelper();
		this.xpathRegexCreationTime = helper.dateToString(date);
	}

	public String getXpathRegexLastUpdatedTime() {
		return xpathRegexLastUpdatedTime;
	}

	public void setXpathRegexLastUpdatedTime(String xpathRegexLastUpdatedTime) {
		// Same conversion as the creation time, with the same need for a plain millisecond count.
		Date date = new Date(Long.parseLong(xpathRegexLastUpdatedTime));
		SearchUtil helper = SearchUtil.makeServerHelper();
		this.xpathRegexLastUpdatedTime = helper.dateToString(date);
	}

	public String getXpathRegexLastModifiedBy() {
		return xpathRegexLastModifiedBy;
	}

	public void setXpathRegexLastModifiedBy(String xpathRegexLastModifiedBy) {
		this.xpathRegexLastModifiedBy = xpathRegexLastModifiedBy;
	}

	public String getXpathRegexPropertyType() {
		 return xpathRegexPropertyType;
	}

	public void setXpathRegexPropertyType(String xpathRegexPropertyType) {
		 // Maps a decimal code by the declaration order of ConfigSchemaPropertyTypeEnum, so '0'
		 // stores the first constant's toString. Non-numeric text or an out-of-range index throws,
		 // and reordering the enum changes the meaning of stored codes.
		 int idx = Integer.parseInt(xpathRegexPropertyType);
	     this.xpathRegexPropertyType = ConfigSchemaPropertyTypeEnum.values()[idx].toString();		
	}
}

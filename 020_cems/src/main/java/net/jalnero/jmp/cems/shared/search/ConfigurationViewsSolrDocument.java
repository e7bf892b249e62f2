/*
 * Holds one row of the ConfigurationViews table as a search-index document. The query in the class
 * annotation renames each column to the matching field name. The setters store these values,
 * turning the view type index into an enum name and the two epoch-millisecond times into formatted
 * date strings. Fields marked stored=true keep their values in the index. The name getter reads
 * the inherited name rather than its own field.
 */
package net.jalnero.jmp.cems.shared.search;

import java.io.Serializable;
import java.util.Date;

import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerTypeEnum;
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
 * Table id 24 is tracked as the primary table. The query aliases category to the title field and
 * selects name without an alias, so no column is aliased to configurationViewName. The jump filter
 * key passes the name as a string parameter.
 */
@SearchIndexInfo(objectType = "ConfVw", displayName = "Configuration View",
fixedFields = {"configurationViewName", "configurationViewDeviceFamilySeries", "configurationViewDescription"},
jumpInfo = @JumpInfo(taskId = "manageConfigViewers", filterkey = "FilterByName@PARAM_STRING_TYPE@name"),
onDbChange = @DbChangeListener(trackedDbTables = { @DbTable(tableId = 24, tableName = "ConfigurationViews", type = DbTable.Type.PRIMARY) },
dataFetchSql = "SELECT id, name, domainId, category AS configurationViewTitle, deviceFamilySeries AS configurationViewDeviceFamilySeries, description AS configurationViewDescription, viewOrder AS configurationViewOrder, configViewerType AS configurationViewType, createTime AS configurationViewCreationTime, lastUpdateTime AS configurationViewLastUpdatedTime, lastModifiedBy AS configurationViewLastModifiedBy FROM ConfigurationViews "),
entityClass="net.jalnero.jmp.cems.configManager.configviewer.jpa.ConfigViewerEntity",
moClass = "net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerMO",
dataHandler="cems.CemsSearchDataHandleEJB",
hasOwnner=false, ownnerType="LDev", tagging=true, rbac=false,
vtl="#if($ownner) $ownner.getDisplayName(): $ownner.getJumpLink() <br/>#end#foreach($key in $obj.getMatched().keySet())$key: $obj.getMatched().get($key) <br/>#end#if($child) #foreach($ch in $child)$ch.getDisplayName(): $ch.getJumpLink() <br/>#end #end")
public class ConfigurationViewsSolrDocument extends AbstractSolrDocument implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	@Field
	@FieldInfo(type=FieldType.TEXT, displayName="Name", stored=true)
	String configurationViewName;
	
	@Field
	@FieldInfo(type=FieldType.TEXT, displayName="Title")
	String configurationViewTitle;
	
	@Field
	@FieldInfo(type=FieldType.TEXT, displayName="Device Family Series", stored=true)
	String configurationViewDeviceFamilySeries;
	
	@Field
	@FieldInfo(type=FieldType.TEXT, displayName="Description", stored=true)
	String configurationViewDescription;
	
	@Field
	@FieldInfo(type=FieldType.TEXT, displayName="Order")
	String configurationViewOrder;
	
	@Field
	@FieldInfo(type=FieldType.TEXT, displayName="View Type")
	String configurationViewType;
	
	// Filled by the setter below as a formatted date string rather than the raw column value.
	@Field
	@FieldInfo(type=FieldType.TEXT, displayName="Creation Time")
	String configurationViewCreationTime;
	
	@Field
	@FieldInfo(type=FieldType.TEXT, displayName="Last Updated Time")
	String configurationViewLastUpdatedTime;
	
	@Field
	@FieldInfo(type=FieldType.TEXT, displayName="Last Modified By")
	String configurationViewLastModifiedBy;
	
	// Returns the inherited name, not configurationViewName, which no setter in this class
	// assigns.
	public String getConfigurationViewName() {
		return super.getName();
	}
	
	public String getConfigurationViewTitle() {
		return configurationViewTitle;
	}

	public void setConfigurationViewTitle(String configurationViewTitle){
		this.configurationViewTitle = configurationViewTitle;
	}
	
	public String getConfigurationViewDeviceFamilySeries() {
		return configurationViewDeviceFamilySeries;
	}
	
	public void setConfigurationViewDeviceFamilySeries(String configurationViewDeviceFamilySeries) {
		this.configurationViewDeviceFamilySeries = configurationViewDeviceFamilySeries;
	}
	
	public String getConfigurationViewDescription() {
		return configurationViewDescription;
	}
	
	public void setConfigurationViewDescription(String configurationViewDescription) {
		this.configurationViewDescription = configurationViewDescription;
	}
	
	public String getConfigurationViewOrder() {
		return configurationViewOrder;
	}
	
	public void setConfigurationViewOrder(String configurationViewOrder) {
		this.configurationViewOrder = configurationViewOrder;
	}
	
	public String getConfigurationViewType() {
		return configurationViewType;
	}
	
	// Treats the value as a position in ConfigViewerTypeEnum.values(), so reordering the enum
	// changes what existing rows show; for example "0" stores the first constant's string. A
	// non-numeric or null value throws NumberFormatException, and a position past the last
	// constant throws ArrayIndexOutOfBoundsException.
	public void setConfigurationViewType(String configurationViewType) {
		int idx = Integer.parseInt(configurationViewType);
		this.configurationViewType = ConfigViewerTypeEnum.values()[idx].toString();
	}
	
	public String getConfigurationViewCreationTime() {
		return configurationViewCreationTime;
	}
	
	// Reads the value as milliseconds since the epoch and keeps the server helper's formatted date
	// string, so the getter returns text, not the number. A null or non-numeric value throws
	// NumberFormatException.
	public void setconfigurationViewCreationTime(String configurationViewCreationTime) {
		Date date = new Date(Long.parseLong(configurationViewCreationTime));
		SearchUtil helper = SearchUtil.makeServerHelper();
		this.configurationViewCreationTime = helper.dateToString(date);
	}
	
	public String getConfigurationViewLastUpdatedTime() {
		return configurationViewLastUpdatedTime;
	}
	
	// Same conversion as the creation time: for example "0" becomes the epoch instant, formatted
	// by the helper.
	public void setConfigurationViewLastUpdatedTime(String configurationViewLastUpdatedTime) {
		Date date = new Date(Long.parseLong(configurationViewLastUpdatedTime));
		SearchUtil helper = SearchUtil.makeServerHelper();
		this.configurationViewLastUpdatedTime = helper.dateToString(date);
	}
	
	public String getConfigurationViewLastModifiedBy() {
		return configurationViewLastModifiedBy;
	}
	
	public void setConfigurationViewLastModifiedBy(String configurationViewLastModifiedBy) {
		this.configurationViewLastModifiedBy = configurationViewLastModifiedBy;
	}
	
}

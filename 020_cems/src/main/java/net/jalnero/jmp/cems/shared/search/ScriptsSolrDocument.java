/*
 * Defines the search-index document for device scripts, fetched from DeviceScript left-joined to
 * DeviceScriptAdditionalDetails. Scripts are tagged, with no owner and no access control. Several
 * setters turn raw column values into display text as they are set: numeric codes become names
 * from the ScriptType and ScriptFormat enums, and the creation and update times become strings
 * formatted by SearchUtil. The script name has no setter; its getter copies the inherited name,
 * which the SQL supplies through the scriptName AS name alias.
 */
package net.jalnero.jmp.cems.shared.search;

import java.io.Serializable;
import java.util.Date;

import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptFormat;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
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
 * fixedFields names three of the fields below. The primary table DeviceScript has indexChild
 * false, and DeviceScriptAdditionalDetails joins on script_id. Because of the left join, a script
 * without a details row gets a null execution type and description.
 */
@SearchIndexInfo(objectType = "Scpts", displayName = "Scripts",
	dataHandler = "cems.ScriptAssociationSearchDataHandleEJB", entityClass = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptEntity",
	moClass =      "net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO", 
	fixedFields = { "scriptName", "scriptType", "scriptDescription"}, 
	jumpInfo =  @JumpInfo(taskId = "manageScripts", filterkey = "ScriptNameFilter@PARAM_STRING_TYPE@name"), hasOwnner = false, ownnerType = "Scpts", tagging = true, 
	rbac = false, 
	onDbChange = @DbChangeListener( trackedDbTables = {
									@DbTable(tableId = 27, tableName = "DeviceScript", type = DbTable.Type.PRIMARY, indexChild = false),
									@DbTable(tableId = 28, tableName = "DeviceScriptAdditionalDetails", type = DbTable.Type.SECONDARY, 
									primaryTableName="DeviceScript", foreignKey = "script_id")},
	dataFetchSql = "SELECT DeviceScript.id, DeviceScript.domainId, " 
	+ "DeviceScript.scriptName AS name, DeviceScript.scriptName, DeviceScript.type AS scriptType," 
	+ " DeviceScriptAdditionalDetails.isLocal AS scriptExecutionType, DeviceScript.format AS scriptFormat, " 
	+ "DeviceScript.latestVersion AS scriptLatestRevision, DeviceScript.createTime AS scriptCreationDate, " 
	+	"DeviceScriptAdditionalDetails.description AS scriptDescription, "
	+ "DeviceScript.lastUpdateTime AS scriptLastUpdatedTime "
	+ "FROM DeviceScript " + "LEFT JOIN DeviceScriptAdditionalDetails " + "ON DeviceScript.id = DeviceScriptAdditionalDetails.script_id "),
	vtl = "#if($ownner) $ownner.getDisplayName(): $ownner.getJumpLink() <br/>"
			+ "#end"
			+ "#foreach($key in $obj.getMatched().keySet())"
			+ "$key: $obj.getMatched().get($key) <br/>"
			+ "#end"
			+ "#if($child) #foreach($ch in $child)"
			+ "$ch.getDisplayName(): $ch.getJumpLink() <br/>"
			+ "#end #end"
			)
public class ScriptsSolrDocument extends AbstractSolrDocument  implements Serializable{

	private static final long serialVersionUID = 1L;
	@Field
	@FieldInfo(type = FieldType.TEXT, displayName = "Script Name", stored = true)
	String scriptName;
	
	@Field
	@FieldInfo(type = FieldType.TEXT, displayName = "Descriptive Name")
	String scriptDescriptiveName;
	
	@Field
	@FieldInfo(type = FieldType.TEXT, displayName = "Type", stored = true)
	String scriptType;	
	
	// Holds the isLocal column as given, with no conversion to a name.
	@Field
	@FieldInfo(type = FieldType.TEXT, displayName = "Execution Type")
	String scriptExecutionType;
	
	@Field
	@FieldInfo(type = FieldType.TEXT, displayName = "Format")
	String scriptFormat;	
	
	@Field
	@FieldInfo(type = FieldType.TEXT, displayName = "Latest Revision")
	String scriptLatestRevision;	
	
	@Field
	@FieldInfo(type = FieldType.TEXT, displayName = "Creation Date")
	String scriptCreationDate;
	
	@Field
	@FieldInfo(type = FieldType.TEXT, displayName = "Description", stored = true)
	String scriptDescription;	
	
	@Field
	@FieldInfo(type = FieldType.TEXT, displayName = "Last Updated Time")
	String scriptLastUpdatedTime;
	
	@Field
	@FieldInfo(type = FieldType.TEXT, displayName = "Device Association List")
	String deviceNameList;
	
	
	// Overwrites the field from the inherited name on every call, so the returned value equals
	// super.getName() at the moment of the call.
	public String getScriptName() {
		this.scriptName = super.getName();
		 return scriptName;
	}

	public String getScriptDescriptiveName() {
		return scriptDescriptiveName;
	}

	public void setScriptDescriptiveName(String scriptDescriptiveName) {
		this.scriptDescriptiveName = scriptDescriptiveName;
	}

	public String getScriptType() {
		return scriptType;
	}

	public void setScriptType(String scriptType) {
		
		    // The text must be a decimal index into ScriptType's declaration order: '1' picks the
		    // second constant and stores its toString. Non-numeric text throws
		    // NumberFormatException, and a negative or too-large index throws
		    // ArrayIndexOutOfBoundsException. Reordering the enum constants changes the name every
		    // stored code maps to.
		    int idx = Integer.parseInt(scriptType);
	        this.scriptType = ScriptType.values()[idx].toString();
		
	}
	
	
	public String getScriptExecutionType() {
		return scriptExecutionType;
	}

	public void setScriptExecutionType(String scriptExecutionType) {
		this.scriptExecutionType = scriptExecutionType;
	}

	public String getScriptFormat() {
		return scriptFormat;
	}

	public void setScriptFormat(String scriptFormat) {
			
		 // Same mapping as setScriptType, done against ScriptFormat: '0' gives the first
		 // constant's toString, and bad input raises the same exceptions.
		 int idx = Integer.parseInt(scriptFormat);
	     this.scriptFormat = ScriptFormat.values()[idx].toString();
	}

	public String getScriptLatestRevision() {
		return scriptLatestRevision;
	}

	public void setScriptLatestRevision(String scriptLatestRevision) {
		this.scriptLatestRevision = scriptLatestRevision;
	}

	public String getScriptCreationDate() {
		return scriptCreationDate;
	}

	public void setScriptCreationDate(String scriptCreationDate) {
		Date date = null;
		// a value with fractional seconds is a timestamp string, otherwise epoch milliseconds
		if(scriptCreationDate.indexOf('.') > -1){
			// Dashes become slashes and everything from the first '.' is dropped, leaving
			// slash-separated text that the deprecated Date(String) constructor parses in the
			// default time zone.
			scriptCreationDate = scriptCreationDate.replaceAll("-", "/");
			scriptCreationDate = scriptCreationDate.substring(0, scriptCreationDate.indexOf('.'));
			date = new Date(scriptCreationDate);
		} else {
			// A value such as '1000' is read as milliseconds since the epoch. Text with no '.'
			// that is not a plain number throws NumberFormatException.
			date = new Date(Long.parseLong(scriptCreationDate));
		}
		// The parsed Date is turned back into a string by SearchUtil, so the field holds the
		// helper's format, not the input text.
		SearchUtil helper = SearchUtil.makeServerHelper();
		this.scriptCreationDate = helper.dateToString(date);
	}

	public String getScriptDescription() {
		return scriptDescription;
	}

	public void setScriptDescription(String scriptDescription) {
		this.scriptDescription = scriptDescription;
	}

	public String getScriptLastUpdatedTime() {
		return scriptLastUpdatedTime;
	}

	public void setScriptLastUpdatedTime(String scriptLastUpdatedTime) {
		// Follows the same two paths as setScriptCreationDate. Text containing '.' has its dashes
		// turned into slashes and its fraction cut before Date(String) parses it; any other text
		// is parsed as epoch milliseconds.
		Date date = null;
		if(scriptLastUpdatedTime.indexOf('.') > -1){
			scriptLastUpdatedTime = scriptLastUpdatedTime.replaceAll("-", "/");
			scriptLastUpdatedTime = scriptLastUpdatedTime.substring(0, scriptLastUpdatedTime.indexOf('.'));
			date = new Date(scriptLastUpdatedTime);
		} else {
			date = new Date(Long.parseLong(scriptLastUpdatedTime));
		}
		SearchUtil helper = SearchUtil.makeServerHelper();
		this.scriptLastUpdatedTime = helper.dateToString(date);
	}

	public String getDeviceNameList() {
		return deviceNameList;
	}

	public void setDeviceNameList(String deviceNameList) {
		this.deviceNameList = deviceNameList;
	}
}

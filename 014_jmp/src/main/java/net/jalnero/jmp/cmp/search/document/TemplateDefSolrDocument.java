/*
 * Carries one template definition into the Solr search index. It is built from
 * XML_CONFIG_VERSIONED_BODY rows left-joined to the XML_CONFIG row whose runningConfig_id points
 * at them, keeping only XML_CONFIG.type 1. Most setters store values as given; setModifiedTime
 * alone converts, turning a millisecond count into a formatted date string. The bodyid field keeps
 * the versioned body's id alongside the configuration id but is not indexed.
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
 * XML_CONFIG_VERSIONED_BODY (id 34) and XML_CONFIG (id 35) are both tracked as primary tables.
 * XML_CONFIG_METADATA (id 36) is secondary, tied to XML_CONFIG_VERSIONED_BODY through
 * xmlConfigVersion_id. The WHERE on XML_CONFIG.type excludes body rows with no matching XML_CONFIG
 * row, since their type column is null.
 */
@SearchIndexInfo(objectType = "TempDef", displayName = "Template Definition", 
    dataHandler = "cmp.TemplateSearchDataHandleEJB", 
    entityClass="net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity", 
    moClass="net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo", 
    fixedFields = {"deviceFamily", "schemaVersion", "state", "description"},
    jumpInfo = @JumpInfo(taskId = "manageTemplateDef", filterkey = "TemplateNameFilter@PARAM_STRING_TYPE@name"),
    hasOwnner=false, ownnerType = "TempDef", tagging = true, rbac=false,
    onDbChange = @DbChangeListener(
        trackedDbTables={
        		@DbTable(tableId = 34, tableName = "XML_CONFIG_VERSIONED_BODY", type = DbTable.Type.PRIMARY),
        		@DbTable(tableId = 35, tableName = "XML_CONFIG", type = DbTable.Type.PRIMARY),
                @DbTable(tableId = 36, tableName = "XML_CONFIG_METADATA", type = DbTable.Type.SECONDARY, primaryTableName = "XML_CONFIG_VERSIONED_BODY", foreignKey="xmlConfigVersion_id"),
                }, 
        dataFetchSql="select XML_CONFIG.id, XML_CONFIG_VERSIONED_BODY.id AS bodyid, XML_CONFIG_VERSIONED_BODY.name, XML_CONFIG.domainId AS domainid, " +
                     " XML_CONFIG_VERSIONED_BODY.description, XML_CONFIG_VERSIONED_BODY.modifiedBy, XML_CONFIG_VERSIONED_BODY.modifiedTime " +
                     " from XML_CONFIG_VERSIONED_BODY left join XML_CONFIG on XML_CONFIG.runningConfig_id = XML_CONFIG_VERSIONED_BODY.id where XML_CONFIG.type=1"
    ),
    vtl = "#if($ownner) $ownner.getDisplayName(): $ownner.getJumpLink() <br/>#end" +
          "#foreach($key in $obj.getMatched().keySet())$key: $obj.getMatched().get($key) <br/>#end" + 
          "#if($child) #foreach($ch in $child)$ch.getDisplayName(): $ch.getJumpLink() <br/>#end #end" 
)
public class TemplateDefSolrDocument extends AbstractSolrDocument implements Serializable {
    private static final long serialVersionUID = 1L;
    // Holds XML_CONFIG_VERSIONED_BODY.id, selected as bodyid, while the SQL's id column is
    // XML_CONFIG.id. It lacks @Field, so the SolrJ binder does not write it to the index.
    String bodyid;

    @Field
    @FieldInfo(type = FieldType.TEXT)
    String description;
    
    @Field
    @FieldInfo(type = FieldType.STRING)
    String deviceFamily;
    
    @Field
    @FieldInfo(type = FieldType.STRING)
    String state;

    @Field
    @FieldInfo(type = FieldType.STRING, displayName = "OS Version")
    String schemaVersion;
    
    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Last Modified By")
    String modifiedBy;
    
    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Last Update Time")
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
        this.deviceFamily = deviceFamily;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSchemaVersion() {
        return schemaVersion;
    }
    public void setSchemaVersion(String schemaVersion) {
   	this.schemaVersion = schemaVersion;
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
    // Parses the text with Long.parseLong as milliseconds since the epoch, so "0" yields the epoch
    // instant. The result is formatted by a SearchUtil server helper created on each call. Null or
    // non-numeric text throws NumberFormatException to the caller and leaves the field unchanged.
    public void setModifiedTime(String modifiedTime) {
    	Date date = new Date(Long.parseLong(modifiedTime));
        SearchUtil helper = SearchUtil.makeServerHelper();
        this.modifiedTime = helper.dateToString(date);
    }
}

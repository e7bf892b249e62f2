/*
 * Maps one CliConfigurationTemplate row into a tagged Solr document for the "Configlets" type. The
 * fetch SQL renames each column to a configlets-prefixed alias that matches a field here. The
 * setters turn raw values into display text: the execution type from an enum ordinal, and the two
 * times from epoch milliseconds through the server date helper. The name field has no setter and
 * is copied from the base document's name whenever its getter runs. Name, device family series and
 * description are both stored and listed as fixed fields.
 */
package net.jalnero.jmp.cems.shared.search;

import java.io.Serializable;
import java.util.Date;

import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cmp.search.SearchUtil;
import net.jalnero.jmp.cmp.search.annotation.DbChangeListener;
import net.jalnero.jmp.cmp.search.annotation.DbTable;
import net.jalnero.jmp.cmp.search.annotation.FieldInfo;
import net.jalnero.jmp.cmp.search.annotation.FieldType;
import net.jalnero.jmp.cmp.search.annotation.JumpInfo;
import net.jalnero.jmp.cmp.search.annotation.SearchIndexInfo;
import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;

import org.apache.solr.client.solrj.beans.Field;

@SearchIndexInfo(objectType = "Conflts", 
                 displayName = "Configlets",
    dataHandler="cems.CemsSearchDataHandleEJB", 
    entityClass = "net.jalnero.jmp.cems.configManager.clitemplate.jpa.CliConfigurationTemplateEntity",
    moClass = "net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO",
    fixedFields = { "configletsName", "configletsDeviceFamilySeries", "configletsDescription" },
    jumpInfo = @JumpInfo(taskId="manageCliTemplates", filterkey="FilterByName@PARAM_STRING_TYPE@name"),
    hasOwnner = false, ownnerType="LDev", 
    tagging = true,
    rbac = false,
    onDbChange = 
        @DbChangeListener(
                 trackedDbTables = {
                @DbTable(tableId= 25, tableName="CliConfigurationTemplate", type=DbTable.Type.PRIMARY),
         },
         dataFetchSql="SELECT id, name, domainId, category AS configletsCategory, deviceFamilySeries AS configletsDeviceFamilySeries, latestVersion AS configletsLastestVersion, description AS configletsDescription, " +
           "cliExecType AS configletsExecutionType, createTime AS configletsCreationTime, lastUpdateTime AS configletsLastUpdatedTime, " +
           "lastModifiedBy AS configletsLastModifiedBy, referenceNumber FROM CliConfigurationTemplate "
    ),
    vtl="#if($ownner) $ownner.getDisplayName(): $ownner.getJumpLink() <br/>#end" +
        "#foreach($key in $obj.getMatched().keySet())$key: $obj.getMatched().get($key) <br/>#end" +
        "#if($child) #foreach($ch in $child)$ch.getDisplayName(): $ch.getJumpLink() <br/>#end #end"
)
public class CliConfigurationTemplateSolrDocument extends AbstractSolrDocument implements Serializable{

    private static final long serialVersionUID = 1L;

    // Has no setter; its value comes only from getConfigletsName, so the field stays null until
    // that getter is called.
    @Field
    @FieldInfo(type = FieldType.TEXT, stored = true)
    String configletsName;
    
    // Category, version, execution type, the two times, the modifier and the reference number
    // carry no stored flag, unlike the three fixed fields.
    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Category")
    String configletsCategory;
    
    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Device Family Series", stored=true)
    String configletsDeviceFamilySeries;
 
    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Latest Version")
    String configletsLastestVersion;
    
    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Description",  stored=true)
    String configletsDescription;
    
    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Execution Type")
    String configletsExecutionType;
    
    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Creation Time")
    String configletsCreationTime;
    
    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Last Updated Time")
    String configletsLastUpdatedTime;
    
    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Last Modified By")
    String configletsLastModifiedBy;
    
    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Reference Number")
    String referenceNumber;
    
    
    
    // Overwrites the field with super.getName() on every call. The returned value therefore
    // reflects the base name at read time, and any earlier content of the field is discarded.
    public String getConfigletsName() {
       configletsName =  super.getName();
       return configletsName;
    }    
 
    public String getConfigletsCategory() {
        return configletsCategory;
    }

    public void setConfigletsCategory(String configletsCategory) {
        this.configletsCategory = configletsCategory;
    }
    
    public String getConfigletsDeviceFamilySeries() {
        return configletsDeviceFamilySeries;
    }
    
    public void setConfigletsDeviceFamilySeries(String configletsDeviceFamilySeries) {
        this.configletsDeviceFamilySeries = configletsDeviceFamilySeries;
    }

    public String getConfigletsLastestVersion() {
        return configletsLastestVersion;
    }
    
    public void setConfigletsLastestVersion(String configletsLastestVersion) {
        this.configletsLastestVersion = configletsLastestVersion;
    }

    public String getConfigletsDescription() {
        return configletsDescription;
    }
    
    public void setConfigletsDescription(String configletsDescription) {
        this.configletsDescription = configletsDescription;
    }

    public String getConfigletsExecutionType() {
        return configletsExecutionType;
    }
    
    // Parses the column value as an int and stores the toString() of the CliExecTypeEnum constant
    // at that ordinal, so "1" gives the second constant. Null or non-numeric text throws
    // NumberFormatException, and an ordinal outside the enum throws
    // ArrayIndexOutOfBoundsException; in both cases the field is left unchanged.
    public void setConfigletsExecutionType(String configletsExecutionType) {
        int idx = Integer.parseInt(configletsExecutionType);
       this.configletsExecutionType = CliConfigurationTemplateMO.CliExecTypeEnum.values()[idx].toString();
    }

    public String getConfigletsCreationTime() {
        return configletsCreationTime;
    }
    
    // Expects epoch milliseconds as text, so "1000" becomes a Date one second after the epoch and
    // is stored in the helper's dateToString format. Null or non-numeric input throws
    // NumberFormatException before the field changes.
    public void setConfigletsCreationTime(String configletsCreationTime) {
        Date date = new Date(Long.parseLong(configletsCreationTime));
        SearchUtil helper = SearchUtil.makeServerHelper();
        this.configletsCreationTime = helper.dateToString(date); 
    }
    
    public String getConfigletsLastUpdatedTime() {
        return configletsLastUpdatedTime;
    }
    
    // Uses the same conversion as the creation time and fails the same way on null or non-numeric
    // input. A fresh helper is made on each call, and nothing is cached on the document.
    public void setConfigletsLastUpdatedTime(String configletsLastUpdatedTime) {
        Date date = new Date(Long.parseLong(configletsLastUpdatedTime));
        SearchUtil helper = SearchUtil.makeServerHelper();
        this.configletsLastUpdatedTime = helper.dateToString(date);    
    }

    public String getConfigletsLastModifiedBy() {
        return configletsLastModifiedBy;
    }
    
    public void setConfigletsLastModifiedBy(String configletsLastModifiedBy) {
        this.configletsLastModifiedBy = configletsLastModifiedBy;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }
    
    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }
}

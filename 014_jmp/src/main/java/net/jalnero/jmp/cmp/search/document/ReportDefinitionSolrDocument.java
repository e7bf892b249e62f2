/*
 * Carries one report definition into the Solr search index. The fetch SQL reads ReportDefinition
 * alone and aliases createdBy, createdTime and description to the three fields below. Only the
 * creation time is transformed, from a millisecond count into a formatted date string.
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
 * Tracks just ReportDefinition (table id 32), with no joins. Each field name below equals an alias
 * in dataFetchSql, and fixedFields lists name plus the creator and description aliases.
 */
@SearchIndexInfo(objectType = "ReportDef", displayName = "Report Definition", 
    dataHandler = "cmp.DefaultSearchDataHandleEJB", 
    entityClass="net.jalnero.jmp.report.jpa.definition.ReportDefinitionEntity", 
    moClass="net.jalnero.jmp.cmp.reportManager.ReportDefinitionMO",
    fixedFields = {"name", "reportDefinitionsCreatedBy", "reportDefinitionsDescription"},
    jumpInfo = @JumpInfo(taskId = "ReportDefMgt", filterkey = "NameFilter@PARAM_STRING_TYPE@name"),
    hasOwnner=false, ownnerType = "LogicalDevice", tagging = true, rbac=false,
    onDbChange = @DbChangeListener(
        trackedDbTables={
        	@DbTable(tableId = 32, tableName = "ReportDefinition", type = DbTable.Type.PRIMARY, 
        	         indexChild = true)
        }, 
        dataFetchSql="SELECT ReportDefinition.id, ReportDefinition.domainId, ReportDefinition.name, ReportDefinition.createdBy AS reportDefinitionsCreatedBy, ReportDefinition.createdTime AS reportDefinitionsCreatedTime, ReportDefinition.description AS reportDefinitionsDescription FROM ReportDefinition "
    ),
    vtl = "#if($ownner) $ownner.getDisplayName(): $ownner.getJumpLink() <br/>#end" +
            "#foreach($key in $obj.getMatched().keySet())$key: $obj.getMatched().get($key) <br/>#end" + 
            "#if($child) #foreach($ch in $child)$ch.getDisplayName(): $ch.getJumpLink() <br/>#end #end" 
)
public class ReportDefinitionSolrDocument extends AbstractSolrDocument implements Serializable {
    private static final long serialVersionUID = 1L;

    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Created By")
    String reportDefinitionsCreatedBy;

    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Created Time")
    String reportDefinitionsCreatedTime;
    
    @Field
    @FieldInfo(type = FieldType.TEXT, displayName = "Description")
    String reportDefinitionsDescription;
    
    public String getReportDefinitionsCreatedBy() {
        return reportDefinitionsCreatedBy;
    }
    public void setReportDefinitionsCreatedBy(String reportDefinitionsCreatedBy) {
        this.reportDefinitionsCreatedBy = reportDefinitionsCreatedBy;
    }
    
    public String getReportDefinitionsCreatedTime() {
    	return reportDefinitionsCreatedTime;
    }
    // Parses the value as milliseconds since the epoch, so "0" gives the epoch instant itself. The
    // result is stored as text formatted by a SearchUtil server helper that is created anew on
    // each call. A null or non-numeric value makes Long.parseLong throw NumberFormatException,
    // which propagates to the caller and leaves the field unchanged.
    public void setReportDefinitionsCreatedTime(String reportDefinitionsCreatedTime) {
    	Date date = new Date(Long.parseLong(reportDefinitionsCreatedTime));
        SearchUtil helper = SearchUtil.makeServerHelper();
        this.reportDefinitionsCreatedTime = helper.dateToString(date);
    }
	public String getReportDefinitionsDescription() {
		return reportDefinitionsDescription;
	}
	public void setReportDefinitionsDescription(String reportDefinitionsDescription) {
		this.reportDefinitionsDescription = reportDefinitionsDescription;
	}
}

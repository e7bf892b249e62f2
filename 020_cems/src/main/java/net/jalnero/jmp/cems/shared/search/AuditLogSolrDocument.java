/*
 * Maps one Auditlog table row into a Solr search document for the "Audit Log" object type. The
 * class annotation supplies the fetch SQL, whose column aliases match the field names below, along
 * with the fixed and hidden columns and the jump back to the audit-log view. SolrJ binds each
 * @Field member, and @FieldInfo supplies its text type and display label. The setters reshape raw
 * row values on the way in. The timestamp arrives as epoch milliseconds and is kept as formatted
 * text, while setTaskName and setRecId together keep the hidden name in the form taskName-recId
 * whichever is set last.
 */
package net.jalnero.jmp.cems.shared.search;

import java.io.Serializable;
import java.util.Date;

import net.jalnero.jmp.cmp.search.SearchUtil;
import net.jalnero.jmp.cmp.search.annotation.DbChangeListener;
import net.jalnero.jmp.cmp.search.annotation.DbTable;
import net.jalnero.jmp.cmp.search.annotation.FieldInfo;
import net.jalnero.jmp.cmp.search.annotation.FieldType;
import net.jalnero.jmp.cmp.search.annotation.JumpInfo;
import net.jalnero.jmp.cmp.search.annotation.SearchIndexInfo;
import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;

import org.apache.solr.client.solrj.beans.Field;

@SearchIndexInfo(objectType = "Aulg", 
                 displayName = "Audit Log",
    dataHandler="cems.CemsSearchDataHandleEJB", 
    entityClass = "net.jalnero.jmp.cmp.systemService.jpa.security.AuditlogEntity",
    moClass = "net.jalnero.jmp.cmp.systemService.security.AuditlogTO",
    fixedFields = { "taskName", "userName", "description", "timeStamp" },
    hiddenFields = { "name" },
    jumpInfo = @JumpInfo(taskId="viewAuditLogs", filterkey="TaskNameIDFilter@AuditlogNameIdParamType@taskId"),
    hasOwnner = false, ownnerType="LDev", 
    tagging = false,
    rbac = false,
    onDbChange = 
        @DbChangeListener(
                 trackedDbTables = {
                @DbTable(tableId= 22, tableName="Auditlog", type=DbTable.Type.PRIMARY),
         },
         dataFetchSql="select id, name as auditLogUserName, domainId, userIpAddr, taskName, timeStamp, executionResult, "
                   +  "description, jobId from Auditlog "
    ),
    vtl="#if($ownner) $ownner.getDisplayName(): $ownner.getJumpLink() <br/>#end" +
        "#foreach($key in $obj.getMatched().keySet())$key: $obj.getMatched().get($key) <br/>#end" +
        "#if($child) #foreach($ch in $child)$ch.getDisplayName(): $ch.getJumpLink() <br/>#end #end"
    )
public class AuditLogSolrDocument extends AbstractSolrDocument implements Serializable {

    private static final long serialVersionUID = 1L;
    
    // Only task, user name, description and timestamp are marked stored, the same four named in
    // fixedFields; the IP, result and job fields carry no stored flag.
    @Field
    @FieldInfo(type = FieldType.TEXT,
            displayName="Task", stored = true)
    String taskName;
    
    // Filled from the table's name column through the alias auditLogUserName. The document's own
    // name is built separately from the task name and record id.
    @Field
    @FieldInfo(type = FieldType.TEXT,
            displayName="User Name", stored = true)
    String auditLogUserName;

    @Field
    @FieldInfo(type = FieldType.TEXT,
            displayName="Description", stored = true)
    String description;
    
    @Field
    @FieldInfo(type = FieldType.TEXT,
            displayName="Timestamp", stored = true)
    String timeStamp;
    
    @Field
    @FieldInfo(type = FieldType.TEXT,
            displayName="User IP")
    String userIpAddr;
    
    @Field
    @FieldInfo(type = FieldType.TEXT,
            displayName="Result")
    String executionResult;
    
    @Field
    @FieldInfo(type = FieldType.TEXT,
            displayName="Job ID")
    String jobId;
    
    public String getAuditLogUserName() { return auditLogUserName; }
    public void setAuditLogUserName(String auditLogUserName) { this.auditLogUserName = auditLogUserName; }
    
    public String getUserIpAddr() { return userIpAddr; }
    public void setUserIpAddr(String userIpAddr) { this.userIpAddr = userIpAddr; }
    
    public String getTaskName() { return taskName;}
    // The name is set here only once a record id exists; if the id arrives later, setRecId builds
    // it instead. So task "login" with id "42" gives the name "login-42" in either call order.
    public void setTaskName(String taskName) {
        this.taskName = taskName;
        if (getRecId() != null) {
            setName(taskName + "-" + getRecId());
        }
    }
    
    public String getTimeStamp() { return timeStamp; }
    // Expects epoch milliseconds as decimal text, since Long.parseLong feeds new Date(long). A
    // null or non-numeric value throws NumberFormatException and leaves the previous value in
    // place. The stored text is in whatever format the server helper's dateToString produces.
    public void setTimeStamp(String timeStamp) {
        Date date = new Date(Long.parseLong(timeStamp));
        SearchUtil helper = SearchUtil.makeServerHelper();
        this.timeStamp = helper.dateToString(date);
    }
    public String getExecutionResult() { return executionResult; }
    public void setExecutionResult(String executionResult) { this.executionResult = executionResult; }
    
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    
    public String getJobId() { return jobId; }
    public void setJobId(String jobId) { this.jobId = jobId; }
    
    // Mirrors setTaskName: the base record id is always set first, and the name is rebuilt only
    // when a task name is already present.
    @Override
    public void setRecId(String recId) {
        super.setRecId(recId);
        if (getTaskName() != null) {
            setName(getTaskName() + "-" + recId);
        }
    }
}

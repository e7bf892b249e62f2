/*
 * Persists one script run of a device image deploy job, mapped to the table
 * DeployImageScriptBundleJob and linked to a managed object class through the ManagedObject
 * annotation. Rows belong to a deploy job through deployJobId, and both row-returning named
 * queries sort by sequence so scripts come back in run order. The count query instead joins to
 * DeviceImageDeployJobResultEntity, so it is keyed by that job's jobInstanceId rather than by
 * deployJobId.
 */
package net.jalnero.jmp.cems.deviceImageManager.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.deviceImageManager.DeployImageScriptBundleJobMO;
import net.jalnero.jmp.jpa.OptimisticJobResultEntity;
import net.jalnero.jmp.metadata.ManagedObject;

@Entity
@Table(name = "DeployImageScriptBundleJob")
@ManagedObject("net.jalnero.jmp.cems.deviceImageManager.DeployImageScriptBundleJobMO")
@NamedQueries({
        @NamedQuery (name= DeployImageScriptBundleJob.GET_EXECUTED_SCRIPTS_COUNT_BY_JOBID,
        query ="SELECT count(d.id) FROM DeployImageScriptBundleJob d, DeviceImageDeployJobResultEntity deployJob" +
                " where d.deployJobId = deployJob.id and deployJob.jobInstanceId = :jobId"),
        @NamedQuery (name= DeployImageScriptBundleJob.getResultsByJobId,
        query ="SELECT d FROM DeployImageScriptBundleJob d where d.deployJobId = :jobIdParameter order by d.sequence " ),
        @NamedQuery (name= DeployImageScriptBundleJob.getResultsByJobIdAndType,
        query ="SELECT d FROM DeployImageScriptBundleJob d where d.deployJobId = :jobIdParameter and d.executionType  = :executionTypeParam order by d.sequence " )

})
public class DeployImageScriptBundleJob extends OptimisticJobResultEntity {
    // Bind names for the two sequence-ordered queries; the count query binds a parameter named
    // jobId instead.
    public static final String jobIdParameter="jobIdParameter";
    public static final String executionTypeParam="executionTypeParam";

    // Query names are prefixed with the full class name so they stay distinct from other entities'
    // named queries in the same persistence unit.
    public static final String CLASSNAME ="net.jalnero.jmp.cems.deviceImageManager.jpa.DeployImageScriptBundleJob";
    // Counts rows whose deploy job has the given job instance id, matched through d.deployJobId =
    // deployJob.id.
    public static final String GET_EXECUTED_SCRIPTS_COUNT_BY_JOBID =CLASSNAME+".getExecutedScriptsCount";
    public static final String getResultsByJobId =CLASSNAME+".getResultsByJobId";
    // Same as getResultsByJobId, narrowed to one executionType value.
    public static final String getResultsByJobIdAndType =CLASSNAME+".getResultsByJobIdAndType";


    @Column(nullable=false)
    private int scriptId;

    @Column(nullable=false)
    private String scriptName;

    // Widened to 2000 characters so long parameter strings fit in the column.
    @Column(length=2000)
    private String scriptParameters;

    private String ruleType;

    private String ruleData;

    // Id of the deploy job result row this script run belongs to; the count query matches it
    // against DeviceImageDeployJobResultEntity.id.
    private int deployJobId;

    // Run order within a deploy job; both list queries order by this value.
    private int sequence;

    // Free-form string compared by equality in getResultsByJobIdAndType.
    private String executionType;

    // MEDIUMTEXT is a MySQL column type, so the schema DDL depends on that database.
    @Column(columnDefinition = "MEDIUMTEXT")
    private String executionRemarks;


    // Has package access and no mapping annotation, unlike the other fields.
    DeployImageScriptBundleJobMO.ScriptExecutionStatusEnum scriptExecutionStatusEnum;

    public DeployImageScriptBundleJobMO.ScriptExecutionStatusEnum getScriptExecutionStatusEnum() {
        return scriptExecutionStatusEnum;
    }

    public void setScriptExecutionStatusEnum(DeployImageScriptBundleJobMO.ScriptExecutionStatusEnum scriptExecutionStatusEnum) {
        this.scriptExecutionStatusEnum = scriptExecutionStatusEnum;
    }

    public int getScriptId() {
        return scriptId;
    }

    public void setScriptId(int scriptId) {
        this.scriptId = scriptId;
    }

    public String getScriptName() {
        return scriptName;
    }

    public void setScriptName(final String scriptName) {
        this.scriptName = scriptName;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(final String ruleType) {
        this.ruleType = ruleType;
    }

    public String getRuleData() {
        return ruleData;
    }

    public void setRuleData(final String ruleData) {
        this.ruleData = ruleData;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(final int sequence) {
        this.sequence = sequence;
    }

    public int getDeployJobId() {
        return deployJobId;
    }

    public void setDeployJobId(final int deployJobId) {
        this.deployJobId = deployJobId;
    }

    public String getExecutionType() {
        return executionType;
    }

    public void setExecutionType(String executionType) {
        this.executionType = executionType;
    }

    public String getExecutionRemarks() {
        return executionRemarks;
    }

    public void setExecutionRemarks(String executionRemarks) {
        this.executionRemarks = executionRemarks;
    }
}

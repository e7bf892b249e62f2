/*
 * Maps one audit record to the JmpAuditLog table. AuditlogRecorderBean fills its fields and
 * persists it, and toAuditlog copies every column back into an AuditlogTO, as when a job's first
 * record seeds the records of its objects.
 */
package net.jalnero.jmp.cmp.systemService.security;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stored row of one audit log record: who did what from where and when, the result, the job and the modified
 * objects.
 */
@Entity
@Table(name = "JmpAuditLog")
public class AuditlogEntity
{
    @Id @GeneratedValue int id;
    String userName;
    String userIpAddr;
    String activity;
    @Column(length = 4000) String description;
    String execResult;
    /**
     * Milliseconds since the epoch; the recorder stores the current time when the given value is
     * zero or less.
     */
    long timeStamp;
    String correlationTag;
    String applicationName;
    String workSpaceName;
    String taskName;
    /**
     * Key by which the recorder finds the lowest-id record of a job.
     */
    int jobId;
    @Column(length = 4000) String modifiedObjects;
    @Column(length = 4000) String modifiedObjectDetail;

    AuditlogTO toAuditlog()
    {
        AuditlogTO t = new AuditlogTO();
        t.setId(id);
        t.setUserName(userName);
        t.setUserIpAddr(userIpAddr);
        t.setActivity(activity);
        t.setDescription(description);
        t.setExecResult(execResult);
        t.setTimeStamp(timeStamp);
        t.setCorrelationTag(correlationTag);
        t.setApplicationName(applicationName);
        t.setWorkSpaceName(workSpaceName);
        t.setTaskName(taskName);
        t.setJobId(jobId);
        t.setModifiedObjects(modifiedObjects);
        t.setModifiedObjectDetail(modifiedObjectDetail);
        return t;
    }
}

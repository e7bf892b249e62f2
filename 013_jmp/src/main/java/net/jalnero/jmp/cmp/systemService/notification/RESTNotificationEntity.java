/*
 * JPA entity for the REST_NOTIFICATION table. The unique constraint allows at most one row per
 * queueUrl and jobId pair, and each row also holds an optional EJB name and correlation ID. Three
 * named queries read rows by job ID, delete rows by job ID and delete every row for a queue URL.
 * Their names are built from CLASSNAME, and the annotations refer to them through the constants
 * below.
 */
package net.jalnero.jmp.cmp.systemService.notification;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import net.jalnero.jmp.metadata.PessimisticEntity;

/** JPA Entity object that maps to the REST_NOTIFICATION table */
@NamedQueries(value =

{

@NamedQuery(name = RESTNotificationEntity.GET_ENTRY_FOR_JOBID, query = "select r from RESTNotificationEntity r where r.jobId = :jobId"),

@NamedQuery(name = RESTNotificationEntity.DELETE_ENTRY_FOR_JOBID, query = "delete from RESTNotificationEntity r where r.jobId = :jobId"),

@NamedQuery(name = RESTNotificationEntity.DELETE_ENTRIES_FOR_QUEUEURL, query = "delete from RESTNotificationEntity r where r.queueUrl = :queueUrl")

})

@Entity
@Table(name = "REST_NOTIFICATION", uniqueConstraints = @UniqueConstraint(columnNames =

{ "queueUrl", "jobId" }))
public class RESTNotificationEntity extends PessimisticEntity
{
    // Prefix for the named-query names; it equals this class's fully qualified name.
    public static final String CLASSNAME = "net.jalnero.jmp.cmp.systemService.notification.RESTNotificationEntity";

    // Only queueUrl and jobId together are unique, so a single job ID can match several rows, one
    // per queue URL.
    public static final String GET_ENTRY_FOR_JOBID = CLASSNAME + ".Entry";

    public static final String DELETE_ENTRY_FOR_JOBID = CLASSNAME + ".removeJobEntries";

    // Deletes all subscriptions for one queue URL at once, whatever their job IDs.
    public static final String DELETE_ENTRIES_FOR_QUEUEURL = CLASSNAME + ".removeSubscriptionForQueueUrl";

    // The field is a nullable Integer, but the accessors use int. getJobId unboxes the value, so
    // it throws NullPointerException if jobId was never set.
    @Column(nullable = false)
    private Integer jobId;

    // Required, up to 200 characters, and half of the unique key with jobId.
    @Column(nullable = false, columnDefinition = "VARCHAR(200)")
    private String queueUrl;

    @Column(nullable = true, columnDefinition = "VARCHAR(100)")
    private String ejbName;

    // Optional and up to 300 characters, the widest column in this table.
    @Column(nullable = true, columnDefinition = "VARCHAR(300)")
    private String correlationId;

    public int getJobId()
    {
        return jobId;
    }

    public void setJobId(int jobId)
    {
        this.jobId = jobId;
    }

    public String getQueueUrl()
    {
        return queueUrl;
    }

    public void setQueueUrl(String queueUrl)
    {
        this.queueUrl = queueUrl;
    }

    public String getEjbName()
    {
        return ejbName;
    }

    public void setEjbName(String ejbName)
    {
        this.ejbName = ejbName;
    }

    public String getCorrelationId()
    {
        return correlationId;
    }

    public void setCorrelationId(String correlationId)
    {
        this.correlationId = correlationId;
    }

}

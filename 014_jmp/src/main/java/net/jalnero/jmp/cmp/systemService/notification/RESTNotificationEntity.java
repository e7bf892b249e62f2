/*
 * JPA entity for the REST_NOTIFICATION table that maps a job id to a queue URL, with an optional
 * EJB name and correlation id. Named queries fetch or delete rows by job id and delete every row
 * for a queue URL. The unique constraint allows one row per queue URL and job pair, so one job can
 * have rows for several queues.
 */
package net.jalnero.jmp.cmp.systemService.notification;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import net.jalnero.jmp.metadata.PessimisticEntity;

/**
 * Query names are prefixed with the fully qualified class name to keep them distinct in the
 * persistence unit; the job id delete removes the job's rows for all queue URLs at once.
 */
@NamedQueries({
    @NamedQuery(name = RESTNotificationEntity.GET_ENTRY_FOR_JOBID,
        query = "select r from RESTNotificationEntity r where r.jobId = :jobId"),
    @NamedQuery(name = RESTNotificationEntity.DELETE_ENTRY_FOR_JOBID,
        query = "delete from RESTNotificationEntity r where r.jobId = :jobId"),
    @NamedQuery(name = RESTNotificationEntity.DELETE_ENTRIES_FOR_QUEUEURL,
	    query = "delete from RESTNotificationEntity r where r.queueUrl = :queueUrl"),
})

@Entity
@Table(name = "REST_NOTIFICATION",
    uniqueConstraints = {@UniqueConstraint(columnNames={"queueUrl","jobId"})})
public class RESTNotificationEntity  extends PessimisticEntity {

	private static final long serialVersionUID = -5760023395852343349L;

	public static final String CLASSNAME = "net.jalnero.jmp.cmp.systemService.notification.RESTNotificationEntity";
    public static final String GET_ENTRY_FOR_JOBID = CLASSNAME + ".Entry";
	public static final String DELETE_ENTRY_FOR_JOBID = CLASSNAME + ".removeJobEntries";
	public static final String DELETE_ENTRIES_FOR_QUEUEURL = CLASSNAME + ".removeSubscriptionForQueueUrl";

    // Stored as a boxed Integer but exposed as int, so getJobId throws NullPointerException on an
    // entity whose job id was never set.
    @Column(nullable=false)
	private Integer jobId;

    // Column widths are fixed in the DDL: 200 characters for the queue URL, 100 for the EJB name
    // and 300 for the correlation id.
    @Column(nullable=false, columnDefinition = "VARCHAR(200)")
	private String queueUrl;

    @Column(nullable=true, columnDefinition = "VARCHAR(100)")
	private String ejbName;

    @Column(nullable = true, columnDefinition = "VARCHAR(300)")
	private String correlationId;

    public int getJobId() {
		return jobId;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public String getQueueUrl() {
	    return queueUrl;
	}

	public void setQueueUrl(String queueUrl) {
	    this.queueUrl = queueUrl;
	}

	public String getEjbName() {
		return ejbName;
	}

	public void setEjbName(String ejbName) {
		this.ejbName = ejbName;
	}

	public String getCorrelationId() {
	    return correlationId;
	}

	public void setCorrelationId(String correlationId) {
 	    this.correlationId = correlationId;
	}
}

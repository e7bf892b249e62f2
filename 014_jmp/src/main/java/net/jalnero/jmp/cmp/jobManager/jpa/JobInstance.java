/*
 * Persists one run of a Job and all the job manager tracks about it: state and status, progress,
 * start, end and planned times, result and context bytes, and links to retries, a parent run and
 * callbacks. Many instances point at one Job. A null parentId marks a top-level run, which the
 * by-job named queries and JobManagerQueryBean select.
 */
package net.jalnero.jmp.cmp.jobManager.jpa;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import net.jalnero.jmp.cmp.jobManager.JobState;
import net.jalnero.jmp.cmp.jobManager.JobStatus;

/**
 * One run of a Job: its state, status, progress, times, result and place among parent and child
 * jobs. The attribute names are those the paging annotations of MonitorableTaskInstanceManagedObject
 * name.
 */
@Entity
@NamedQueries({
    // The three by-job queries return top-level runs only, newest first; children and ofJob list
    // oldest first; visible and countVisible use the same hidden filter, so the count matches the
    // listed runs.
    @NamedQuery(name = "JobInstance.byJob", query = "SELECT i FROM JobInstance i WHERE i.job.serviceName = :serviceName AND i.job.operation = :operation AND i.parentId IS NULL ORDER BY i.id DESC"),
    @NamedQuery(name = "JobInstance.byJobInStates", query = "SELECT i FROM JobInstance i WHERE i.job.serviceName = :serviceName AND i.job.operation = :operation AND i.parentId IS NULL AND i.jobState IN (:states) ORDER BY i.id DESC"),
    @NamedQuery(name = "JobInstance.byGuiNameInStates", query = "SELECT i FROM JobInstance i WHERE i.job.guiName = :guiName AND i.parentId IS NULL AND i.jobState IN (:states) ORDER BY i.id DESC"),
    @NamedQuery(name = "JobInstance.children", query = "SELECT i FROM JobInstance i WHERE i.parentId = :parentId ORDER BY i.id"),
    @NamedQuery(name = "JobInstance.ofJob", query = "SELECT i FROM JobInstance i WHERE i.job.id = :jobId ORDER BY i.id"),
    @NamedQuery(name = "JobInstance.visible", query = "SELECT i FROM JobInstance i WHERE i.hidden = false ORDER BY i.id DESC"),
    @NamedQuery(name = "JobInstance.countVisible", query = "SELECT COUNT(i) FROM JobInstance i WHERE i.hidden = false")
})
public class JobInstance implements Serializable {
    private static final long serialVersionUID = 1L;

    // Assigned by the database on insert; 0 until then, with no setter.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;
    // Many runs share one Job; the JPQL queries reach the job's serviceName, operation, guiName
    // and id through this link.
    @ManyToOne
    private Job job;
    private String name;
    // Stored as the enum constant's name, so a renamed JobState constant no longer matches older
    // rows, and the IN (:states) filters compare these names.
    @Enumerated(EnumType.STRING)
    private JobState jobState;
    // Stored by name as well, with the same effect of renaming a JobStatus constant.
    @Enumerated(EnumType.STRING)
    private JobStatus jobStatus;
    private double percentComplete;
    @Temporal(TemporalType.TIMESTAMP)
    private Date startTimestamp;
    @Temporal(TemporalType.TIMESTAMP)
    private Date endTimestamp;
    // JobManagerQueryBean compares this with <= against its time bound, and endTimestamp with >=.
    @Temporal(TemporalType.TIMESTAMP)
    private Date scheduledStartTimestamp;
    // A String LOB, so it is stored as character data, unlike the byte LOBs below.
    @Lob
    private String details;
    private String scheduleString;
    private String moState;
    // Plain ints here and on the next line, so a run outside any retry group, or not a retry,
    // holds 0 rather than null.
    private int retryGroupId;
    private int retryOfId;
    // An Integer so it can be null: null marks a top-level run, and the queries for top-level runs
    // test IS NULL rather than comparing with 0.
    private Integer parentId;
    // False for a new run, so it appears in the visible queries until set.
    private boolean hidden;
    // Applies to new objects only; loaded rows keep their stored value.
    private int upperPercent = 100;
    private String callbackBean;
    private String callbackMethod;
    private String detailsActionURL;
    private String jobParamsActionURL;
    private String jobParamsSummary;
    private String node;
    /** the job's own method has returned (or the job has none, as the parent of split jobs) */
    private boolean ownRunEnded;
    /** the children's callback method has been dispatched on this run */
    private boolean callbackDispatched;
    // JPQL uses the attribute name result; only the column is named returnValue.
    @Lob
    @Column(name = "returnValue")
    private byte[] result;
    // Opaque bytes; this class neither reads nor checks them.
    @Lob
    private byte[] context;

    public int getId() { return id; }
    public Job getJob() { return job; }
    public void setJob(Job job) { this.job = job; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public JobState getJobState() { return jobState; }
    public void setJobState(JobState jobState) { this.jobState = jobState; }
    public JobStatus getJobStatus() { return jobStatus; }
    public void setJobStatus(JobStatus jobStatus) { this.jobStatus = jobStatus; }
    public double getPercentComplete() { return percentComplete; }
    public void setPercentComplete(double percentComplete) { this.percentComplete = percentComplete; }
    public Date getStartTimestamp() { return startTimestamp; }
    public void setStartTimestamp(Date startTimestamp) { this.startTimestamp = startTimestamp; }
    public Date getEndTimestamp() { return endTimestamp; }
    public void setEndTimestamp(Date endTimestamp) { this.endTimestamp = endTimestamp; }
    public Date getScheduledStartTimestamp() { return scheduledStartTimestamp; }
    public void setScheduledStartTimestamp(Date scheduledStartTimestamp) { this.scheduledStartTimestamp = scheduledStartTimestamp; }
    public String getDetails() { return details; }
    public void setDetails(String details) { this.details = details; }
    public String getScheduleString() { return scheduleString; }
    public void setScheduleString(String scheduleString) { this.scheduleString = scheduleString; }
    public String getMoState() { return moState; }
    public void setMoState(String moState) { this.moState = moState; }
    public int getRetryGroupId() { return retryGroupId; }
    public void setRetryGroupId(int retryGroupId) { this.retryGroupId = retryGroupId; }
    public int getRetryOfId() { return retryOfId; }
    public void setRetryOfId(int retryOfId) { this.retryOfId = retryOfId; }
    public Integer getParentId() { return parentId; }
    public void setParentId(Integer parentId) { this.parentId = parentId; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    public int getUpperPercent() { return upperPercent; }
    public void setUpperPercent(int upperPercent) { this.upperPercent = upperPercent; }
    public String getCallbackBean() { return callbackBean; }
    public void setCallbackBean(String callbackBean) { this.callbackBean = callbackBean; }
    public String getCallbackMethod() { return callbackMethod; }
    public void setCallbackMethod(String callbackMethod) { this.callbackMethod = callbackMethod; }
    public String getDetailsActionURL() { return detailsActionURL; }
    public void setDetailsActionURL(String detailsActionURL) { this.detailsActionURL = detailsActionURL; }
    public String getJobParamsActionURL() { return jobParamsActionURL; }
    public void setJobParamsActionURL(String jobParamsActionURL) { this.jobParamsActionURL = jobParamsActionURL; }
    public String getJobParamsSummary() { return jobParamsSummary; }
    public void setJobParamsSummary(String jobParamsSummary) { this.jobParamsSummary = jobParamsSummary; }
    public String getNode() { return node; }
    public void setNode(String node) { this.node = node; }
    public boolean isOwnRunEnded() { return ownRunEnded; }
    public void setOwnRunEnded(boolean ownRunEnded) { this.ownRunEnded = ownRunEnded; }
    public boolean isCallbackDispatched() { return callbackDispatched; }
    public void setCallbackDispatched(boolean callbackDispatched) { this.callbackDispatched = callbackDispatched; }
    public byte[] getResult() { return result; }
    public void setResult(byte[] result) { this.result = result; }
    public byte[] getContext() { return context; }
    public void setContext(byte[] context) { this.context = context; }
}

/*
 * Indexes job instances for search. The fetch SQL joins each instance with its job, schedule and
 * action log data. Several setters turn epoch-millisecond text into formatted dates. Before
 * converting, setScheduledStartTime and setEndTime keep the raw values in fields that are not
 * indexed, and setRecurrence rebuilds the schedule text from those values plus repeatInterval and
 * unit. Because of this, those values must all be set before setRecurrence is called.
 */
package net.jalnero.jmp.cmp.search.document;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.jobManager.ScheduleUnit;
import net.jalnero.jmp.cmp.jobManager.TimeZoneLocaleHelper;
import net.jalnero.jmp.cmp.search.SearchUtil;
import net.jalnero.jmp.cmp.search.annotation.DbChangeListener;
import net.jalnero.jmp.cmp.search.annotation.DbTable;
import net.jalnero.jmp.cmp.search.annotation.FieldInfo;
import net.jalnero.jmp.cmp.search.annotation.FieldType;
import net.jalnero.jmp.cmp.search.annotation.JumpInfo;
import net.jalnero.jmp.cmp.search.annotation.SearchIndexInfo;

import org.apache.solr.client.solrj.beans.Field;

/**
 * The WHERE test on Job.isHidden drops instances with no Job row, since NULL fails the comparison.
 * It keeps only top-level instances. The left join to ActionLogEntity can give several rows for
 * one instance, one for each matching log entry.
 */
@SearchIndexInfo(
	    objectType="Job",
	    displayName="Job",
	    dataHandler="cmp.JobParametersSearchDataHandleEJB",
	    entityClass="net.jalnero.jmp.cmp.jobManager.jpa.JobInstance",
	    moClass="net.jalnero.jmp.cmp.jobManager.MonitorableTaskInstanceManagedObject",
	    fixedFields={"jobType", "owner","scheduledStartTime", "state"},
	    hiddenFields={"name", "user"},
	    jumpInfo=@JumpInfo( taskId = "jobMgr", filterkey="JobInstanceNameFilter@PARAM_STRING_TYPE@name"),
	    hasOwnner = false,
	    ownnerType = "LogicalDevice",
	    tagging = false,
	    rbac = false,
	    onDbChange =
	    	@DbChangeListener(
    	    	trackedDbTables={
    	    		@DbTable(tableId = 23, tableName = "JobInstance", type = DbTable.Type.PRIMARY)
    	    	},
	    		dataFetchSql="select "
	    				+ "JobInstance.id, "
	    				+ "JobInstance.id AS jobId, "
	    				+ "JobInstance.name, "
	    				+ "JobInstance.domainId, "
	    				+ "JobInstance.percentComplete as percent, "
	    				+ "JobInstance.moState as state, "
	    				+ "Job.guiName as jobType, "
	    				+ "Schedule.repeatInterval, "
	    				+ "Schedule.unit, "
	    				+ "JobInstance.scheduledStartTimestamp as scheduledStartTime, "
	    				+ "JobInstance.startTimestamp as actualStartTime, "
	    				+ "JobInstance.endTimestamp as endTime, "
	    				+ "Job.userName as owner, "
	    				+ "JobInstance.retryGroupId, "
	    				+ "JobInstance.retryOfId as previousRetry, "
	    				+ "JobInstance.details as summary, "
	    				+ "ActionLogEntity.actionParamData as actionParameter, "
	    				+ "Job.user "
	    				+ "from JobInstance "
	    				+ "left join Job on Job.id = JobInstance.job_id "
	    				+ "left join Schedule on Job.schedule_id = Schedule.id "
	    				+ "left join DomainEntity on JobInstance.domainId = DomainEntity.id "
	    				+ "left join ActionLogEntity on JobInstance.id = ActionLogEntity.actionInstanceId "
	    				+ "where (Job.isHidden = false and JobInstance.parentJobInstance_id is NULL) "
	    			)
	    ,vtl="#if($ownner) $ownner.getDisplayName(): $ownner.getJumpLink() <br/>#end"
        + "#foreach($key in $obj.getMatched().keySet())$key: $obj.getMatched().get($key) <br/>#end"
        + "#if($child) #foreach($ch in $child)$ch.getDisplayName(): $ch.getJumpLink() <br/>#end #end"
	)
@SuppressWarnings("deprecation")
public class JobSolrDocument extends AbstractSolrDocument implements Serializable{
	private static final long serialVersionUID = 3514965264754972673L;

	@Field
	@FieldInfo(type = FieldType.TEXT, displayName="Job Type")
	String jobType;

	@Field
	@FieldInfo(type = FieldType.TEXT, displayName="Owner")
	String owner;

	@Field
	@FieldInfo(type = FieldType.TEXT, displayName="Scheduled Start Time")
	String scheduledStartTime;

	@Field
	@FieldInfo(type = FieldType.TEXT, displayName="State")
	String state;

	@Field
	@FieldInfo(type = FieldType.TEXT, displayName="ID")
	String jobId;

	@Field
	@FieldInfo(type = FieldType.TEXT, displayName="Percent")
	String percent;

	@Field
	@FieldInfo(type = FieldType.TEXT, displayName="Actual Start Time")
	String actualStartTime;

	@Field
	@FieldInfo(type = FieldType.TEXT, displayName="End Time")
	String endTime;

	@Field
	@FieldInfo(type = FieldType.TEXT, displayName="Recurrence")
	String recurrence;

	@Field
	@FieldInfo(type = FieldType.TEXT, displayName="Retry Group ID")
	String retryGroupId;

	@Field
	@FieldInfo(type = FieldType.TEXT, displayName="Previous Retry")
	String previousRetry;

	// Raw epoch-millisecond strings kept for setRecurrence, plus raw schedule and action values.
	// None of them has @Field, so none is indexed.
	String startTimeStamp;
	String endTimeStamp;
	String actionParameter;
	String repeatInterval;
	// Defaults to the Milliseconds ordinal as text, so setRecurrence can still resolve a unit when
	// setUnit is never called.
	String unit = String.valueOf(ScheduleUnit.Milliseconds.ordinal());

	// Multi-valued index field, set only through setParameter. The raw actionParameter column is
	// stored apart from it.
	@Field
	@FieldInfo(type = FieldType.TEXT, multiValued=true, displayName="Action Parameter")
	List<String> parameter;

	@Field
	@FieldInfo(type = FieldType.TEXT, displayName="Summary")
	String summary;
	
	@Field
	@FieldInfo(type = FieldType.TEXT)
	String user;

	public String getSummary() {
		return summary;
	}

	// A null argument leaves summary unchanged. Both "<br>" and "<br/>" become " | ", so
	// "a<br>b<br/>c" gives "a | b | c".
	public void setSummary(String summary) {
		if(summary != null){
            this.summary =  summary.replaceAll("<br>", " | ").replaceAll("<br/>", " | ");
        }
	}

	public List<String> getParameter() {
		return parameter;
	}

	public void setParameter(List<String> parameter) {
		this.parameter=parameter;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String id) {
		this.jobId=id;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent=percent;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state=state;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getScheduledStartTime() {
		return scheduledStartTime;
	}

	// The raw value is stored before it is parsed. A non-numeric argument still leaves
	// startTimeStamp set, even though Long.parseLong then throws.
	public void setScheduledStartTime(String scheduledStartTime) {
		this.startTimeStamp = scheduledStartTime;
		Date date = new Date(Long.parseLong(scheduledStartTime));
		SearchUtil helper = SearchUtil.makeServerHelper();
		this.scheduledStartTime = helper.dateToString(date);
	}

	public String getActualStartTime() {
		return actualStartTime;
	}

	// Unlike the scheduled start and end times, no raw copy is kept, because setRecurrence does
	// not need this value.
	public void setActualStartTime(String actualStartTime) {
		Date date = new Date(Long.parseLong(actualStartTime));
		SearchUtil helper = SearchUtil.makeServerHelper();
		this.actualStartTime = helper.dateToString(date);
	}

	public String getEndTime() {
		return endTime;
	}

	// Keeps the raw end time for setRecurrence before formatting it. The same parse failure
	// applies as in setScheduledStartTime.
	public void setEndTime(String endTime) {
		this.endTimeStamp = endTime;
		Date date = new Date(Long.parseLong(endTime));
		SearchUtil helper = SearchUtil.makeServerHelper();
		this.endTime = helper.dateToString(date);
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String user) {
		this.owner = user;
	}

	public String getRepeatInterval() {
		return repeatInterval;
	}

	public void setRepeatInterval(String repeatInterval) {
		this.repeatInterval = repeatInterval;
	}

	public String getRecurrence() {
		return recurrence;
	}

	// the recurrence text is built from the stored schedule values, not from the argument
	public void setRecurrence(String recurrence) {
		TimeZoneLocaleHelper helper = TimeZoneLocaleHelper.makeServerHelper();
		ScheduleTO s = new ScheduleTO();
		s.setRepeatInterval(repeatInterval);
	    // Long.parseLong throws NumberFormatException if setScheduledStartTime or setEndTime has
	    // not run yet, because the stored timestamp is then null.
	    Date startTime = new Date(Long.parseLong(startTimeStamp));
	    s.setStartTime(startTime);

	    s.setEndTime(new Date(Long.parseLong(endTimeStamp)));
	    // unit must be integer text. For example, the default ordinal string is converted back to
	    // ScheduleUnit.Milliseconds, while non-numeric text makes Integer.valueOf throw.
	    s.setUnit(ScheduleUnit.toScheduleUnit(Integer.valueOf(unit)));
	    
	    String scheduleString = s.toScheduleString(helper);
	    // A null schedule string is stored as null. Only "<br>" is replaced here.
	    if(scheduleString != null)
	    	scheduleString=scheduleString.replaceAll("<br>", " | ");
		this.recurrence = scheduleString;
	}

	public String getRetryGroupId() {
		return retryGroupId;
	}

	public void setRetryGroupId(String retryGroupId) {
		this.retryGroupId = retryGroupId;
	}

	public String getPreviousRetry() {
		return previousRetry;
	}

	public void setPreviousRetry(String previousRetry) {
		this.previousRetry = previousRetry;
	}

	public String getActionParameter() {
		return actionParameter;
	}

	public void setActionParameter(String actionParameter) {
		this.actionParameter = actionParameter;
	}

	public String getUnit() {
		return unit;
	}

	// Receives the Schedule.unit column. setRecurrence reads this value, so it must be set before
	// recurrence is built.
	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}
}

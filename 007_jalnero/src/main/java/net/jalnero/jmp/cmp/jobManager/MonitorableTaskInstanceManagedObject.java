/*
 * Flattens one run of a job into a single row for listing, sorting and filtering, built from the
 * run's info (JobInfoTO), its job definition (JobTO), its schedule and, optionally, method data
 * for a REST detail link. The constructors chain from five arguments down to two: the two-argument
 * one copies job and instance fields and builds the external id, the helper-based one adds
 * formatted times and schedule text, and the widest one adds the detail link. @Sortable and
 * @Filterable on getters name the entity attribute each column maps to when rows are paged.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.xml.bind.annotation.XmlAttribute;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification(destination="topic/CMPDatabaseChange")
public class MonitorableTaskInstanceManagedObject extends AbstractManagedObject implements Serializable {
	
	private boolean isEnabled;
	private String operation;
	private String serviceName;
	private String guiName;
	private String detailsActionURL; 
	private String detailsActionType;

	private String jobParamsActionURL;
	private String jobParamsSummary; 
	private byte[] jobParameterData;
	private String jobParameterDataString;
	private String user;
	
	/**
	 * jm is read without a null check. The detail link uses detailsREST_HREF for both its href and
	 * its name. supportsRecurrence is only ever raised here, so a true already set by the chained
	 * constructor is kept.
	 */
	public MonitorableTaskInstanceManagedObject(JobInfoTO ji, JobTO j, ScheduleTO s, TimeZoneLocaleHelper helper, JobMethodData jm) {
		this(ji,j,s,helper);
		detailLink = new DetailLink(jm.detailsREST_HREF,jm.detailsREST_MediaType,jm.detailsREST_HREF);
		if (jm.supportsRecrrence)
			supportsRecurrence = true;
	}
	
	/**
	 * With a null helper every step below is skipped, so the schedule string, REST time strings,
	 * repeatCron and the recurrence flag keep their defaults; s is only read when helper is
	 * non-null.
	 */
	public MonitorableTaskInstanceManagedObject(JobInfoTO ji, JobTO j, ScheduleTO s, TimeZoneLocaleHelper helper) {
		this(ji,j);
		if (helper != null) {
		 scheduleString = s.toScheduleString(helper);
		 scheduledStartTimeStringREST = helper.dateToStringREST(ji.getScheduledStartTime());
		 startTimeStringREST = helper.dateToStringREST(ji.getStartTime());
		 endTimeStringREST = helper.dateToStringREST(ji.getEndTime());
		 if (s.getRepeatAsCron() != null && !s.getRepeatAsCron().isEmpty())
			 repeatCron = s.getRepeatAsCron();
		 // indexOf(':') > 0 needs a colon after the first character: an interval of "1:00" turns
		 // recurrence on, while ":30" or "60" leave it off.
		 if (s.getRepeatInterval() != null && !s.getRepeatInterval().isEmpty() && s.getRepeatInterval().indexOf(':') > 0) 
			 supportsRecurrence = true;
		}
	}
	
	/**
	 * j may be null, leaving the job-definition fields unset, but ji is read unconditionally and
	 * must not be null.
	 */
	public MonitorableTaskInstanceManagedObject(JobInfoTO ji, JobTO j) {
		if (j != null) {
			isEnabled = j.isEnabled();
			this.serviceName = j.getServiceName();
			this.operation = j.getOperation();
			this.guiName = j.getGuiName();
			this.detailsActionURL = j.getDetailsActionURL();
			this.detailsActionType = j.getDetailsActionType();
			this.jobParamsActionURL = j.getJobParamsActionURL(); 
			// A job without its own parameters page falls back to the shared task-parameters view.
			if (jobParamsActionURL == null || jobParamsActionURL.equals(""))
				jobParamsActionURL = "/mainui/ctrl/jobManagerWeb/CMPServlet?action=net.jalnero.jmp.cmp.jobManager.ui.action.TaskParamsObjectViewBuilder";
			this.jobParamsSummary = j.getJobParamsDetails();
			this.jobParameterData = j.getJobParameterData();
			this.user = j.getUser();
			// Only the text before the first '&' becomes the image name, so "task.png&size=16"
			// yields "task.png". The length check matters because "&".split("&") returns an empty
			// array.
			String imageURL = j.getImageName();
			if (imageURL != null) {
				String[] imageArray = imageURL.split("&");
				if (imageArray.length > 0) {
					setImageName(imageArray[0]);
				}
			}
		}
		this.jobState = ji.getJobState();
		this.jobStatus = ji.getJobStatus();
		this.percentComplete = ji.getPercentComplete();
		this.startTime = ji.getStartTime();
		this.endTime = ji.getEndTime();
		this.scheduledStartTime = ji.getScheduledStartTime();
		this.setMOID(ji.getMOID());
		this.details = ji.getDetails();
		this.taskName = ji.getTaskName();
		id = ji.getId();
		moState = ji.getMoState();
		retryGroupId = ji.getRetryGroupId();
		retryOfId = ji.getRetryOfId();
		completeTime = ji.getCompleteTime();
		// This runs after the job's values were copied, so it overrides the job's own details link
		// type and URL. Matching "eprecated" catches both "Deprecated" and "deprecated".
		if (moState != null) {		// When details are ignored, or a cancelled job's details are hidden, point the Details link to the task details form.
			if ( ji.ignoreDetail() || (moState.equalsIgnoreCase("CANCELLED") && details != null && (details.contains("eprecated") || details.startsWith("Remove application")))) {
				detailsActionType="form";
				detailsActionURL = "/mainui/ctrl/jobManagerWeb/CMPServlet?action=net.jalnero.jmp.cmp.jobManager.ui.action.TaskDetailsBuilder";
			}
		}
		// The row carries one external id, in the JobInstance category with the run's id as row
		// id, unlike JobTO's Job category.
		uuid = new ArrayList<UniqueExternalID>();
		UniqueExternalID thisUuid = new UniqueExternalID();
		thisUuid.setService("jobManager/remote");
		thisUuid.setCategory("JobInstance");
		thisUuid.setRowId(ji.getId());
		uuid.add(thisUuid);
		setDomainId(ji.getDomainId());
		setDomainName(ji.getDomainName());
	}

	public MonitorableTaskInstanceManagedObject() {}

	/**
	 * Task is enabled
	 */
	public boolean isEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	@Sortable(entityClassName="Job", entityAttrName="serviceName")
	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	@Sortable(entityClassName="Job", entityAttrName="operation")
	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	@Sortable(entityClassName="Job", entityAttrName="guiName")
	@Filterable(entityClassName = "Job", entityAttrName = "guiName")
	public String getGuiName() {
		return guiName;
	}

	public void setGuiName(String guiName) {
		this.guiName = guiName;
	}

	@Filterable(entityClassName = "JobInstance", entityAttrName = "detailsActionURL")
	public String getDetailsActionURL() {
		return detailsActionURL;
	}

	public void setDetailsActionURL(String detailsActionURL) {
		this.detailsActionURL = detailsActionURL;
	}
	
	public String getDetailsActionType() {
		return detailsActionType;
	}

	public void setDetailsActionType(String detailsActionType) {
		this.detailsActionType = detailsActionType;
	}

	/**
	 * @return the jobParamsActionURL
	 */
	@Filterable(entityClassName = "JobInstance", entityAttrName = "jobParamsActionURL")
	public String getJobParamsActionURL() {
		return jobParamsActionURL;
	}

	/**
	 * @param jobParamsActionURL the jobParamsActionURL to set
	 */
	public void setJobParamsActionURL(String jobParamsActionURL) {
		this.jobParamsActionURL = jobParamsActionURL;
	}

	/**
	 * @return the jobParamsSummary
	 */
	@Filterable(entityClassName = "JobInstance", entityAttrName = "jobParamsSummary")
	public String getJobParamsSummary() {
		return jobParamsSummary;
	}

	/**
	 * @param jobParamsSummary the jobParamsSummary to set
	 */
	public void setJobParamsSummary(String jobParamsSummary) {
		this.jobParamsSummary = jobParamsSummary;
	}

	public byte[] getJobParameterData() {
		return jobParameterData;
	}

	public void setJobParameterData(byte[] jobParameterData) {
		this.jobParameterData = jobParameterData;
	}

	/**
	 * Decodes the stored bytes with the platform default charset on each call and returns null
	 * when there are none; it reads jobParameterData, not jobParameterDataString.
	 */
	public String getJobParameterDataString() {
		if (jobParameterData != null)
		return new String(jobParameterData);
		else
			return null;
	}

	public void setJobParameterDataString(String jobParameterDataString) {
		this.jobParameterDataString = jobParameterDataString;
	}

	/**
	 * @return the user
	 */
	@Sortable(entityClassName="Job", entityAttrName="userName")
	@Filterable(entityClassName = "Job", entityAttrName = "userName")
	public String getUser() {
		return user;
	}

	/**
	 * @param user the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Only set to true by the constructors, when the schedule has a colon-style repeat interval or
	 * the method data declares recurrence.
	 */
	private boolean supportsRecurrence = false; 
	private String taskName;
	private int id;
	private JobState jobState;
    private JobStatus jobStatus;
    private double percentComplete;
    private Date startTime;
    private Date endTime; 
    private String repeatCron;
    private Date scheduledStartTime;
    private String scheduledStartTimeStringREST; 
    private String startTimeStringREST; 
    private String endTimeStringREST;
    private String details;
    private String scheduleString;

    /**
     * These public fields are also reachable through getters and setters below; moState drives the
     * details-link override in the constructor.
     */
    public String moState;
    public int retryGroupId;
    public int retryOfId;
    public int completeTime;
    
    public String scriptBundleSelected;
    public String deviceImageName;

	public boolean isSupportsRecurrence() {
		return supportsRecurrence;
	}

	public void setSupportsRecurrence(boolean supportsRecurrence) {
		this.supportsRecurrence = supportsRecurrence;
	}
	
	@Sortable(entityClassName="JobInstance", entityAttrName="name")
	@Filterable(entityClassName = "JobInstance", entityAttrName = "name")
	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	/**
	 * Alias for setTaskName; getName and getObjectName read the same taskName field.
	 */
	public void setName(String taskName) {
		this.taskName = taskName;
	}

	@Sortable(entityClassName="JobInstance", entityAttrName="id")
	@Filterable(entityClassName = "JobInstance", entityAttrName = "id")
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * orderMapTable names the table that gives the sort order for the state values when this
	 * column is sorted.
	 */
	@Sortable(entityClassName="JobInstance", entityAttrName="jobState", orderMapTable="JobStateAlphaSortMap")
	@Filterable(entityClassName = "JobInstance", entityAttrName = "jobState")
	public JobState getJobState() {
		return jobState;
	}

	public void setJobState(JobState jobState) {
		this.jobState = jobState;
	}

	@Sortable(entityClassName="JobInstance", entityAttrName="jobStatus", orderMapTable="JobStatusAlphaSortMap")
	@Filterable(entityClassName = "JobInstance", entityAttrName = "jobStatus")
	public JobStatus getJobStatus() {
		return jobStatus;
	}

	public void setJobStatus(JobStatus jobStatus) {
		this.jobStatus = jobStatus;
	}

	@Sortable(entityClassName="JobInstance", entityAttrName="percentComplete")
	@Filterable(entityClassName = "JobInstance", entityAttrName = "percentComplete")
	public double getPercentComplete() {
		return percentComplete;
	}

	public void setPercentComplete(double percentComplete) {
		this.percentComplete = percentComplete;
	}

	@Sortable(entityClassName="JobInstance", entityAttrName="startTimestamp")
	@Filterable(entityClassName = "JobInstance", entityAttrName = "startTimestamp")
	public Date getStartTime() {
		return startTime;
	}

	@Sortable(entityClassName="JobInstance", entityAttrName="startTimestamp")
	@Filterable(entityClassName = "JobInstance", entityAttrName = "startTimestamp")
	public long getStartTimestamp() {
		if (startTime == null) return 0;
		return startTime.getTime();
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	@Sortable(entityClassName="JobInstance", entityAttrName="endTimestamp")
	@Filterable(entityClassName = "JobInstance", entityAttrName = "endTimestamp")
	public Date getEndTime() {
		return endTime;
	}

	@Sortable(entityClassName="JobInstance", entityAttrName="endTimestamp")
	@Filterable(entityClassName = "JobInstance", entityAttrName = "endTimestamp")
	public long getEndTimestamp() {
		if (endTime == null) return 0;
		return endTime.getTime();
	}
	
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	
	public String getRepeatCron() {
		return repeatCron;
	}

	public void setRepeatCron(String repeatCron) {
		this.repeatCron = repeatCron;
	}

	@Sortable(entityClassName="JobInstance", entityAttrName="scheduledStartTimestamp")
	@Filterable(entityClassName = "JobInstance", entityAttrName = "scheduledStartTimestamp")
	public Date getScheduledStartTime() {
		return scheduledStartTime;
	}

	@Sortable(entityClassName="JobInstance", entityAttrName="scheduledStartTimestamp")
	@Filterable(entityClassName = "JobInstance", entityAttrName = "scheduledStartTimestamp")
	public long getScheduledStartTimestamp() {
		if (scheduledStartTime == null) return 0;
		return scheduledStartTime.getTime();
	}

	@Sortable(entityClassName="JobInstance", entityAttrName="scheduledStartTimestamp")
	public String getScheduledStartTimeStringREST() {
		return scheduledStartTimeStringREST;
	}
	
	/**
	 * Discards its argument, so the REST text can only come from the constructor; the start and
	 * end setters below behave the same way.
	 */
	public void setScheduledStartTimeStringREST(String s) { }

	@Sortable(entityClassName="JobInstance", entityAttrName="startTimestamp")
	public String getStartTimeStringREST() {
		return startTimeStringREST;
	}
	
	public void setStartTimeStringREST(String s) { }

	@Sortable(entityClassName="JobInstance", entityAttrName="endTimestamp")
	public String getEndTimeStringREST() {
		return endTimeStringREST;
	}
	
	public void setEndTimeStringREST(String s) { }

	public void setScheduledStartTime(Date scheduledStartTime) {
		this.scheduledStartTime = scheduledStartTime;
	}

	@Filterable(entityClassName = "JobInstance", entityAttrName = "details")
	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	@Filterable(entityClassName = "JobInstance", entityAttrName = "scheduleString")
	public String getScheduleString() {
		return scheduleString;
	}

	public void setScheduleString(String s) {
		this.scheduleString = s;
	}

	@Sortable(entityClassName="JobInstance", entityAttrName="moState")
	@Filterable(entityClassName = "JobInstance", entityAttrName = "moState")	
	public String getMoState() {
		return moState;
	}

	public void setMoState(String moState) {
		this.moState = moState;
	}
	
	@Sortable(entityClassName="JobInstance", entityAttrName="retryGroupId")
	@Filterable(entityClassName = "JobInstance", entityAttrName = "retryGroupId")
	public int getRetryGroupId() {
		return retryGroupId;
	}

	public void setRetryGroupId(int retryGroupId) {
		this.retryGroupId = retryGroupId;
	}

	@Sortable(entityClassName="JobInstance", entityAttrName="retryOfId")
	@Filterable(entityClassName = "JobInstance", entityAttrName = "retryOfId")
	public int getRetryOfId() {
		return retryOfId;
	}

	public void setRetryOfId(int retryOfId) {
		this.retryOfId = retryOfId;
	}
	
	public int getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(int completeTime) {
		this.completeTime = completeTime;
	}

	public String getScriptBundleSelected() {
		return scriptBundleSelected;
	}

	public void setScriptBundleSelected(String scriptBundleSelected) {
		this.scriptBundleSelected = scriptBundleSelected;
	}

	public String getDeviceImageName() {
		return deviceImageName;
	}

	public void setDeviceImageName(String deviceImageName) {
		this.deviceImageName = deviceImageName;
	}

	/**
	 * Holds the REST link for a run's details; JAXB writes link as the href attribute and type as
	 * an optional type attribute, while name carries no annotation. Being a non-static inner
	 * class, each instance keeps a reference to its enclosing row.
	 */
	public class DetailLink implements Serializable {
		private static final long serialVersionUID = 1L;
		
		@XmlAttribute(name="href")
		private String link;
		@XmlAttribute(name="type", required=false)
		private String type;
		private String name;
		public DetailLink() {}
		public DetailLink(String link, String type, String name) {
			this.link = link;
			this.type = type;
			this.name = name;
		}
		public String getLink() {
			return link;
		}
		public void setLink(String s) {
			link = s;
		}
		public String getType() {
			return type;
		}
		public void setType(String s) {
			type = s;
		}
		public String getName() {
			return name;
		}
		public void setName(String s) {
			name = s;
		}
	}
	/**
	 * Set only by the five-argument constructor or setDetailLink, so otherwise null.
	 */
	private DetailLink detailLink; 
	
	public DetailLink getDetailLink() {
		return detailLink;
	}
	public void setDetailLink(DetailLink s) {
		this.detailLink = s;
	}
	////////////////////////////// MO Implementation ////////////////////////////////////
	private String moid = null;
	/**
	 * Filled only by the JobInfoTO constructors; after the no-arg constructor it stays null until
	 * something assigns it.
	 */
	private Collection<UniqueExternalID> uuid;

	@Override
	public String getMOID() {
		return moid;
	}
	
	@Override
	public String getName() {
		// Reports the run's task name, not a fixed type name as JobTO does.
		return getTaskName();
	}
	
	@Sortable(entityClassName="JobInstance", entityAttrName="name")
	@Filterable(entityClassName = "JobInstance", entityAttrName = "name")
	public String getObjectName() {
		return taskName;
	}

	@Override
	public void setMOID(String moid) {
		this.moid = moid;
	}

	@Override
	@Deprecated
	public Collection<UniqueExternalID> getMappedEntityID() {
		Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
       for (Iterator i = uuid.iterator(); i.hasNext();)
           us.add( (UniqueExternalID) i.next() );
		return us;
	}
	
	@Override
	public String getAuditDetail() {
		return "Job Id: "+getId()+" Name: "+getTaskName();
	}

	/**
	 * Starts as an empty string rather than null and is only changed through setLevel2Desc.
	 */
	private String level2Desc = "";

	@Override
	public String getLevel2Desc()
	{
		return level2Desc;
	}
	
	@Override
	public void setLevel2Desc(String desc)
	{
		level2Desc = desc;
	}
}

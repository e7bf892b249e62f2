/*
 * Builds a view of one job run for listing, sorting and filtering. The constructor copies fields
 * from a run record (JobInfoTO) and, when one is present, from its parent job (JobTO); it can also
 * add schedule text rendered by ScheduleTO.toScheduleString. It then replaces the details link for
 * cancelled or detail-ignoring runs and records one external identifier keyed by the run's id.
 * Getters carry Sortable and Filterable annotations that pair each value with an entity class and
 * attribute name, while the setters and overrides only store or forward values.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.metadata.UniqueExternalID;

/**
 * The class-level annotation names the notification destination topic for this type; nothing in
 * this class reads it.
 */
@JmpNotification(destination = "topic/CMPDatabaseChange")
public class MonitorableTaskInstanceManagedObject extends
        AbstractManagedObject implements Serializable {

    /**
     * Job-level fields, from isEnabled through user, keep their defaults when the constructor gets
     * a null JobTO.
     */
    private boolean              isEnabled;
    private String               operation;
    private String               serviceName;
    private String               guiName;
    private String               detailsActionURL;
    private String               detailsActionType;
    private String               user;
    private String               taskName;
    /**
     * Run id, which also becomes the row id of the single external identifier built in the
     * constructor.
     */
    private int                  id;
    private JobState             jobState;
    private JobStatus            jobStatus;
    private double               percentComplete;
    private Date                 startTime;
    private Date                 endTime;
    private Date                 scheduledStartTime;
    private String               details;
    private String               scheduleString;
    /**
     * Raw state string from the run record; the constructor compares it case-insensitively with
     * "CANCELLED" to choose the details link.
     */
    public String                moState;
    public String                scriptBundleSelected;
    public String                deviceImageName;

    /**
     * Copies everything through the two-argument constructor first and fills scheduleString only
     * when a helper is given; with a null helper, getScheduleString returns null.
     */
    public MonitorableTaskInstanceManagedObject(JobInfoTO ji, JobTO j,
            ScheduleTO s, TimeZoneLocaleHelper helper) {
        this(ji, j);
        if (helper != null)
            scheduleString = s.toScheduleString(helper);
    }

    /**
     * ji is read unconditionally for every run field, so it must be non-null, while a null j only
     * skips the job-level values. The run-based link overrides come after the job copy, so they
     * win over the job's values.
     */
    public MonitorableTaskInstanceManagedObject(JobInfoTO ji, JobTO j) {
        if (j != null) {
            this.isEnabled = j.isEnabled();
            this.serviceName = j.getServiceName();
            this.operation = j.getOperation();
            this.guiName = j.getGuiName();
            this.detailsActionURL = j.getDetailsActionURL();
            this.detailsActionType = j.getDetailsActionType();
            this.user = j.getUser();
            // Keeps only the text before the first '&', so "disk.png&size=2" gives "disk.png"; the
            // length check matters because "&".split("&") returns an empty array, and then no
            // image name is set.
            String imageURL = j.getImageName();
            if (imageURL != null) {
                String[] imageArray = imageURL.split("&");
                if (imageArray.length > 0)
                    this.setImageName(imageArray[0]);
            }
        }
        jobState = ji.getJobState();
        jobStatus = ji.getJobStatus();
        percentComplete = ji.getPercentComplete();
        startTime = ji.getStartTime();
        endTime = ji.getEndTime();
        scheduledStartTime = ji.getScheduledStartTime();
        // Lands in this class's own moid field through the overridden setMOID.
        this.setMOID(ji.getMOID());
        this.details = ji.getDetails();
        this.taskName = ji.getTaskName();
        this.id = ji.getId();
        this.moState = ji.getMoState();
        // Both overrides sit under this null check, so a null state applies neither of them, even
        // when ignoreDetail() is true.
        if (this.moState != null) {
            // A cancelled run gets a form-type link to the task details builder, replacing
            // whatever type and URL the job supplied.
            if (this.moState.equalsIgnoreCase("CANCELLED")) {
                this.detailsActionType = "form";
                this.detailsActionURL = "/mainui/ctrl/jobManagerWeb/CMPServlet?action=net.jalnero.jmp.cmp.jobManager.ui.action.TaskDetailsBuilder";
            }

            // Only the URL changes here; the action type keeps the job's value unless the
            // cancelled branch already set it to "form".
            if (ji.ignoreDetail()) {
                this.detailsActionURL = "/mainui/ctrl/jobManagerWeb/CMPServlet?action=net.jalnero.jmp.cmp.jobManager.ui.action.TaskDetailsBuilder";

            }
        }
        // Exactly one identifier is built, with service "jobManager/remote", category
        // "JobInstance" and the run id as row id; for example, run 42 maps to row 42.
        uuid = new ArrayList<UniqueExternalID>();
        UniqueExternalID thisUuid = new UniqueExternalID();
        thisUuid.setService("jobManager/remote");
        thisUuid.setCategory("JobInstance");
        thisUuid.setRowId(ji.getId());
        uuid.add(thisUuid);
    }

    /**
     * Leaves every field at its default, including uuid and the schedule text.
     */
    public MonitorableTaskInstanceManagedObject() {
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    @Sortable(entityClassName = "Job", entityAttrName = "serviceName")
    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    @Sortable(entityClassName = "Job", entityAttrName = "operation")
    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    @Sortable(entityClassName = "Job", entityAttrName = "guiName")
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
     * The user value is exposed under the attribute name "userName" of "Job", not "user".
     */
    @Sortable(entityClassName = "Job", entityAttrName = "userName")
    @Filterable(entityClassName = "Job", entityAttrName = "userName")
    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Sortable(entityClassName = "JobInstance", entityAttrName = "name")
    @Filterable(entityClassName = "JobInstance", entityAttrName = "name")
    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    /**
     * Writes the same field as setTaskName, and getName reads that field back, so the two setters
     * are interchangeable.
     */
    public void setName(String taskName) {
        this.taskName = taskName;
    }

    @Sortable(entityClassName = "JobInstance", entityAttrName = "id")
    @Filterable(entityClassName = "JobInstance", entityAttrName = "id")
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Unlike the other sortable getters, state and status also name an orderMapTable alongside
     * their attribute.
     */
    @Sortable(entityClassName = "JobInstance", entityAttrName = "jobState", orderMapTable = "JobStateAlphaSortMap")
    @Filterable(entityClassName = "JobInstance", entityAttrName = "jobState")
    public JobState getJobState() {
        return jobState;
    }

    public void setJobState(JobState jobState) {
        this.jobState = jobState;
    }

    @Sortable(entityClassName = "JobInstance", entityAttrName = "jobStatus", orderMapTable = "JobStatusAlphaSortMap")
    @Filterable(entityClassName = "JobInstance", entityAttrName = "jobStatus")
    public JobStatus getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(JobStatus jobStatus) {
        this.jobStatus = jobStatus;
    }

    @Sortable(entityClassName = "JobInstance", entityAttrName = "percentComplete")
    @Filterable(entityClassName = "JobInstance", entityAttrName = "percentComplete")
    public double getPercentComplete() {
        return percentComplete;
    }

    public void setPercentComplete(double percentComplete) {
        this.percentComplete = percentComplete;
    }

    @Sortable(entityClassName = "JobInstance", entityAttrName = "startTimestamp")
    public Date getStartTime() {
        return startTime;
    }

    /**
     * Returns epoch milliseconds, or 0 when no start time is set, so an unset start sorts like the
     * epoch instant; it shares the attribute "startTimestamp" with getStartTime.
     */
    @Sortable(entityClassName = "JobInstance", entityAttrName = "startTimestamp")
    public long getStartTimestamp() {
        if (startTime == null)
            return 0;
        else
            return startTime.getTime();
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    @Sortable(entityClassName = "JobInstance", entityAttrName = "endTimestamp")
    public Date getEndTime() {
        return endTime;
    }

    /**
     * Applies the same null-to-0 rule as getStartTimestamp, here to the end time.
     */
    @Sortable(entityClassName = "JobInstance", entityAttrName = "endTimestamp")
    public long getEndTimestamp() {
        if (endTime == null)
            return 0;
        else
            return endTime.getTime();
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    @Sortable(entityClassName = "JobInstance", entityAttrName = "scheduledStartTimestamp")
    @Filterable(entityClassName = "JobInstance", entityAttrName = "scheduledStartTimestamp")
    public Date getScheduledStartTime() {
        return scheduledStartTime;
    }

    /**
     * Applies the same null-to-0 rule, here to the scheduled start.
     */
    @Sortable(entityClassName = "JobInstance", entityAttrName = "scheduledStartTimestamp")
    @Filterable(entityClassName = "JobInstance", entityAttrName = "scheduledStartTimestamp")
    public long getScheduledStartTimestamp() {
        if (scheduledStartTime == null)
            return 0;
        else
            return scheduledStartTime.getTime();
    }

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
        return this.scheduleString;
    }

    public void setScheduleString(String s) {
        this.scheduleString = s;
    }

    @Sortable(entityClassName = "JobInstance", entityAttrName = "moState")
    @Filterable(entityClassName = "JobInstance", entityAttrName = "moState")
    public String getMoState() {
        return moState;
    }

    public void setMoState(String moState) {
        this.moState = moState;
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
     * Kept in this class; getMOID and setMOID read and write only this field.
     */
    private String moid = null;

    @Override
    public String getMOID() {
        return this.moid;
    }

    /**
     * The name and the audit detail both resolve to the task name.
     */
    @Override
    public String getName() {
        return this.getTaskName();
    }

    @Override
    public void setMOID(String id) {
        this.moid = id;
    }

    /**
     * Set only by the two-argument constructor, as a list holding one identifier.
     */
    private Collection<UniqueExternalID> uuid;

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Deprecated
    public Collection<UniqueExternalID> getMappedEntityID() {
        // Copies the entries into a fresh list, so adding to or removing from the result leaves
        // this object's list unchanged; the identifier objects themselves are shared.
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        Iterator i = uuid.iterator();
        while (i.hasNext())
            us.add((UniqueExternalID) i.next());
        return us;
    }

    @Override
    public String getAuditDetail() {
        return getTaskName();
    }

    /**
     * Starts as an empty string, so getLevel2Desc returns null only after setLevel2Desc is given
     * null.
     */
    private String level2Desc = "";

    @Override
    public String getLevel2Desc() {
        return level2Desc;
    }

    @Override
    public void setLevel2Desc(String desc) {
        level2Desc = desc;
    }

}

/*
 * Managed-object info for a job: task name, state, status, node, percent complete and out-of-band
 * cancellation data. It also decides where notifications about the job go. getDestinations adds
 * the job progress topic to the inherited destinations, except for an INPROGRESS job strictly
 * between 0 and 100 percent.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.util.List;

import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;

public class JobManagedObjectInfo extends ManagedObjectInfo {
    private static final long serialVersionUID = 1L;
    public static final String TOPIC_JOB_PROGRESS = "topic/JobNotificationTopic";

    private String taskName;
    private JobState jobState;
    private JobStatus jobStatus;
    private String node;

    private double percentComplete;

    private boolean isCancelledOutOfBand;
    private JobState preCancelledOutOfBandState;

    public JobManagedObjectInfo() {
	super();
    }
    
    public String getTaskName() {
	return taskName;
    }

    public void setTaskName(String taskName) {
	this.taskName = taskName;
    }

    public JobState getJobState() {
	return jobState;
    }

    public void setJobState(JobState jobState) {
	this.jobState = jobState;
    }

    public JobStatus getJobStatus() {
	return jobStatus;
    }

    public void setJobStatus(JobStatus jobStatus) {
	this.jobStatus = jobStatus;
    }

    public String getNode() {
	return node;
    }

    public void setNode(String node) {
	this.node = node;
    }

    public double getPercentComplete() {
	return percentComplete;
    }

    public void setPercentComplete(double percentComplete) {
	this.percentComplete = percentComplete;
    }

    public boolean isCancelledOutOfBand() {
	return isCancelledOutOfBand;
    }

    public void setIsCancelledOutOfBand(boolean isCancelledOutOfBand) {
	this.isCancelledOutOfBand = isCancelledOutOfBand;
    }

    public JobState getPreCancelledOutOfBandState() {
	return preCancelledOutOfBandState;
    }

    public void setPreCancelledOutOfBandState(JobState oldState) {
	preCancelledOutOfBandState = oldState;
    }

    public List <String> getDestinations(String destination) {
    	// The topic is added to the list the superclass returns, so that list must accept
    	// additions.
    	List<String> destinations = super.getDestinations(destination);
    	
    	// For example, INPROGRESS at 50 adds nothing. INPROGRESS at 0 or 100, a null state, or any
    	// other state adds the topic. The comparisons are negated, so a NaN percent also adds it.
    	if (jobState == null || !jobState.equals(JobState.INPROGRESS) ||
    			!(percentComplete > 0) || !(percentComplete < 100)) {
    		destinations.add(TOPIC_JOB_PROGRESS);
    	}
    	
    	return destinations;
    }
}

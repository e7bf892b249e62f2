/*
 * Managed object for one operation job run. It holds the job and operation ids, name, status,
 * execution time, result summary, description, tag list and CSV file name, and it is published on
 * the same change topic as the device rows. Two derived getters turn jobId and executionTime into
 * display forms, treating 0 as "not set".
 */
package net.jalnero.jmp.cmp.jobManager.operation;

import java.io.Serializable;
import java.sql.Date;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class OperationJobMO extends AbstractManagedObject implements Serializable {

    public static final String MO_ID = "MOID";
    /**
     * The column keys name the derived getters, "JobIdString" and "ExecutionTimeString", not the
     * raw jobId and executionTime.
     */
    public static final String JOB_ID = "JobIdString";
    public static final String NAME = "Name";
    public static final String STATUS = "Status";
    public static final String EXECUTION_TIME = "ExecutionTimeString";
    public static final String RESULT_SUMMARY = "ResultSummary";
    public static final String DESCRIPTION = "Description";
    
    /**
     * Status texts. Failure is spelled "Failure", and STATUS_NA uses the same "NA" text as
     * CategoryStatusEnum.NOTAVAIL.
     */
    public static final String STATUS_SCHEDULED = "Scheduled";
    public static final String STATUS_NA = "NA";
    public static final String STATUS_INPROGRESS = "InProgress"; 
    public static final String STATUS_FAILED = "Failure";
    public static final String STATUS_SUCCESS = "Success";
    
    private int jobId;
    /**
     * No constructor takes operationId; it is set only through this method.
     */
    public void setOperationId(int operationId) {
		this.operationId = operationId;
	}

	private int operationId;
    private String name;
    private String status;
    private String associatedTagList;
	private long executionTime;
    private String resultSummary;
    private String description;
    private String csvFileName;

    public OperationJobMO() {
    }

    /**
     * Fills every field except operationId, associatedTagList, csvFileName and moid.
     */
    public OperationJobMO(String name, int jobId, long executionTime, String status, String resultSummary, String description) {
        this.name = name;
        this.jobId = jobId;
        this.executionTime = executionTime;
        this.status = status;
        this.resultSummary = resultSummary;
        this.description = description;
    }

    @Filterable(entityAttrName = "jobId")
    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    
    public int getOperationId() {
		return operationId;
	}

    /**
     * jobId 0 gives an empty string and 42 gives "42". A negative id keeps its minus sign.
     */
    public String getJobIdString () {
        if (jobId == 0) {
            return "";
        }
        return Integer.valueOf(jobId).toString();
    }
    
    @Filterable(entityAttrName = "name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Filterable(entityAttrName = "status")
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Filtering uses the raw millisecond value, not the Date form.
     */
    @Filterable(entityAttrName = "executionTime")
    public long getExecutionTime() {
        return executionTime;
    }

    public void setExecutionTime(long executionTime) {
        this.executionTime = executionTime;
    }

	/**
	 * Returns java.sql.Date built from epoch milliseconds. A value of 0 or below gives null, so 0
	 * shows as blank instead of 1970.
	 */
	public Date getExecutionTimeString () {
        if (executionTime > 0) {
            return new Date(executionTime);
        }
        return null;
    }
    
    @Filterable(entityAttrName = "resultSummary")
    public String getResultSummary() {
        return resultSummary;
    }

    public void setResultSummary(String resultSummary) {
        this.resultSummary = resultSummary;
    }

    /**
     * description has no Filterable annotation, unlike name, status and resultSummary.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String moid = null;

    public String getMOID() {
        return moid;
    }

    public void setMOID(String moid) {
        this.moid = moid;
    }
    
    @Override
    public String getAuditDetail()
    {
        return getName();
    }
    
    private String level2Desc = "";
    public String getLevel2Desc() {
        return level2Desc;
    }
    public void setLevel2Desc(String desc) {
        this.level2Desc = desc;
    }


	public String getAssociatedTagList() {
		return associatedTagList;
	}

	public void setAssociatedTagList(String associatedTagList) {
		this.associatedTagList = associatedTagList;
	}

	/**
	 * The upper-case CSV in the accessor names makes the bean property "CSVFileName".
	 */
	public void setCSVFileName(String fileName) {
		this.csvFileName = fileName;		
	}
    
	public String getCSVFileName() {
		return csvFileName;
	}

}

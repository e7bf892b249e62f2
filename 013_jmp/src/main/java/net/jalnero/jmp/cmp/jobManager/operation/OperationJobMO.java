/*
 * Holds one operation job's record: job id, operation id, name, status, execution time in
 * milliseconds, result summary and description, plus a moid and level-2 description. Getters
 * marked Filterable name the entity attribute that paging filters use. Two derived getters,
 * getJobIdString and getExecutionTimeString, turn the raw numbers into display values.
 * Constructors and setters store values as given, with no checks.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

import java.io.Serializable;
import java.sql.Date;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;

@JmpNotification(destination="topic/CMPDatabaseChange")
public class OperationJobMO extends AbstractManagedObject implements Serializable {

  /**
   * These are attribute names for this object; JOB_ID and EXECUTION_TIME match the derived getters
   * getJobIdString and getExecutionTimeString, not the raw numeric getters.
   */
  public static final String MO_ID = "MOID";
  public static final String JOB_ID = "JobIdString";
  public static final String NAME = "Name";
  public static final String STATUS = "Status";
  public static final String EXECUTION_TIME = "ExecutionTimeString";
  public static final String RESULT_SUMMARY = "ResultSummary";
  public static final String DESCRIPTION = "Description";
  
  /**
   * These are the named status values, but status is a plain String and neither the constructor
   * nor setStatus checks it against them.
   */
  public static final String STATUS_SCHEDULED = "Scheduled"; 
  public static final String STATUS_NA = "NA";
  public static final String STATUS_INPROGRESS = "InProgress";
  public static final String STATUS_FAILED = "Failure";
  public static final String STATUS_SUCCESS = "Success";
  
  private int jobId;
  private int operationId;
	private String name;
	private String status;
	private long executionTime;
	private String resultSummary;
	private String description;

  /**
   * Default Constructor
   */
	public OperationJobMO() {
	  
	}
	
	/**
	 * Construct with name, job id, execution time, status, resultSummary
	 *              and description
	 */
	public OperationJobMO(String name, int jobId, long executionTime, String status, String resultSummary, String description) {
	  // operationId is not set here and stays 0 until setOperationId is called.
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

  /**
   * Returns the Operation id
   * 
   * @return the operationId
   */
  public int getOperationId() {
    return operationId;
  }

  /**
   * Sets the Operation id
   * 
   * @param operationId the operationId to set
   */
  public void setOperationId(int operationId) {
    this.operationId = operationId;
  }

  public String getJobIdString() {
    // A job id of 0 is treated as unset and shown as an empty string; for example, 42 gives "42".
    if ( jobId == 0 ) {
      return "";
    } else {
      return new Integer(jobId).toString();
    }
  }
	
	@Override
	@Filterable(entityAttrName = "name")
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Filterable(entityAttrName = "status")
	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Filterable(entityAttrName = "executionTime")
	public long getExecutionTime() {
		return this.executionTime;
	}

	public void setExecutionTime(long executionTime) {
		this.executionTime = executionTime;
	}
	
	/**
	 * Date here is java.sql.Date, per the import; it returns null for a zero or negative time, so
	 * callers must handle null.
	 */
	public Date getExecutionTimeString() {
	  if(executionTime > 0) {
	    return new Date(executionTime);
	  } else {
	    return null;
	  }
	}
	
	@Filterable(entityAttrName = "resultSummary")
	public String getResultSummary() {
		return this.resultSummary;
	}

	public void setResultSummary(String resultSummary) {
		this.resultSummary = resultSummary;
	}
	
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
  /**
   * moid
   */
	private String moid = null;
  @Override
  public String getMOID(){
    return moid;
  }
  @Override
  public void setMOID(String value) {
    moid = value;
  }
	@Override
	  public String getAuditDetail() {
	    // The audit detail is just the job name, which is null if it was never set.
	    return this.getName();
	  }
	/**
   * LEVEL 2 MO Desc
   */
  private String level2Desc = "";
  @Override
  public String getLevel2Desc() {
    return level2Desc;
  }
  @Override
  public void setLevel2Desc(String desc) {
    this.level2Desc = desc;
  }


}

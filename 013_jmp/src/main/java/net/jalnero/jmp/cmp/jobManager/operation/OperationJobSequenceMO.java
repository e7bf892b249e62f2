package net.jalnero.jmp.cmp.jobManager.operation;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;

/**
 * Changes to this object are announced on the CMP database change topic.
 */
@JmpNotification(destination="topic/CMPDatabaseChange")
public class OperationJobSequenceMO extends AbstractManagedObject implements Serializable {
  public static final String NAME = "Name";
  public static final String TYPE = "Type";
  public static final String ACTION = "Action";
  public static final String STATUS = "Status";
  public static final String COMMENT = "Comment";

  

  /**
   * The parent job device may be null, for sequences built without a device.
   */
  private OperationJobDeviceMO jobDevice = null;
  /**
   * Sequence numbers start at 1 unless set otherwise. The constructors never change this field.
   */
  private int sequence = 1;
  private int operationId;
  private int operationSequence;
  private int jobId;
  private String name;
  private String		status;
  private String    type;
  private String action;
  private String comment;

  /**
   * Default Constructor
   */
	public OperationJobSequenceMO() {
	  
	}
	
	/**
	 * Construct with job device, name, type, action, status, jobId and comment.
	 *
	 *@param: jobDevice OperationJobDeviceMO this sequence belongs to, may be null
	 *@param: name OperationJobSequenceMO name
	 *@param: type OperationJobSequenceMO type
	 *@param: action OperationJobSequenceMO action
	 *@param: status OperationJobSequenceMO status
	 *@param: jobId ID of the job this OperationJobSequenceMO is a part of
	 *@param: comment OperationJobSequenceMO comment
	 */
	public OperationJobSequenceMO(OperationJobDeviceMO jobDevice, String name, String type, String action, String status, int jobId, String comment) {
	  // The guard only skips assigning null, which leaves the field at its null default anyway.
	  if(jobDevice != null) {this.jobDevice = jobDevice;}
	  this.name = name;
	  this.type = type;
	  this.action = action;
	  this.status = status;
	  this.jobId = jobId;
	  this.comment = comment;
	}
	
	/**
	 * Construct with name, type, action, status, jobId and comment, without a job device.
	 */
	public OperationJobSequenceMO(String name, String type, String action, String status, int jobId, String comment) {
	  // Delegates with a null job device, so the device can be attached later through
	  // setJobDevice.
	  this(null, name,  type,  action,  status, jobId, comment);
	}
	

	@Override
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

  public OperationJobDeviceMO getJobDevice() {
    return this.jobDevice;
  }

  public void setJobDevice(OperationJobDeviceMO jobDevice) {
    this.jobDevice = jobDevice;
  }
  
	/**
	 * This is the step's position within its job device, separate from operationSequence, which is
	 * the row order in the operation.
	 */
	public int getSequence() {
		return this.sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	public int getJobId() {
    return jobId;
  }

  public void setJobId(int jobId) {
    this.jobId = jobId;
  }
  
  /**
   * Returns the OperationId of the Operation
   * 
   * @return the operationId
   */
  public int getOperationId() {
    return operationId;
  }

  /**
   * Sets the OperationId of the Operation
   * 
   * @param operationId the operationId to set
   */
  public void setOperationId(int operationId) {
    this.operationId = operationId;
  }
  
  /**
   * Returns the Order of the Operation
   * 
   * @return the operationSequence
   */
  public int getOperationSequence() {
    return operationSequence;
  }

  /**
   * Sets the Order of the Operation
   * 
   * @param operationSequence the operationSequence to set
   */
  public void setOperationSequence(int operationSequence) {
    this.operationSequence = operationSequence;
  }

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

  public String getType() {
    return this.type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getAction() {
    return this.action;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  /**
   * moid
   */
  private String moid = null;

  @Override
  public String getMOID() {
    return moid;
  }

  @Override
  public void setMOID(String value) {
    moid = value;
  }
  
  /**
   * Audit entries record only the sequence name.
   */
  @Override
  public String getAuditDetail() {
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

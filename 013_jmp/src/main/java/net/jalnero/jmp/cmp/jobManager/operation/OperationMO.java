/*
 * Describes an operation: its name, description, creator, creation and last-update times, a
 * priority and its list of OperationRowMO rows. Sortable and Filterable annotations on the getters
 * name the entity attributes that paging sorts and filters use; for the two times they sit on the
 * string getters. getName returns the operation name, so getAuditDetail and any reader of the
 * inherited name see that value.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.annotation.paging.Sortables;

@JmpNotification(destination="topic/CMPDatabaseChange")
public class OperationMO extends AbstractManagedObject implements Serializable {
	/**
	 * Category values are fully qualified class names; CATEGORY_OPERATION is this class's own
	 * name.
	 */
	public static final String CATEGORY_DEVICESCRIPT = "net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO";
	public static final String CATEGORY_DEVICEIMAGE = "net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO";
	public static final String CATEGORY_OPERATION = "net.jalnero.jmp.cmp.jobManager.operation.OperationMO";

	private List<OperationRowMO> operationRowList;
	private String operationName;
	private String description;
	private String createdBy;
	private Date createTime;
	private Date lastUpdateTime;
	private int priority;

	/**
	 * getDefaultImageName returns this image path for every operation.
	 */
	static final String DEFAULT_OPERATION_IMAGE_NAME="/tribbon/paradigmIcons/flowchart-ribbon-hover-38x38.png";

	/**
	 * These bound the priority, but setPriority does not enforce them, so any int is stored.
	 */
	public static final int PRIORITY_LOW = 0;
	public static final int PRIORITY_HIGH = 9;

	/**
	 * Default Constructor
	 */
	public OperationMO() {
	}


	@Sortable(entityAttrName = "operationName")
	@Filterable(entityAttrName = "operationName")
	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	@Sortable(entityAttrName = "createTimestamp")
	@Filterable(entityAttrName = "createTimestamp")
	public String getCreateTimeString() {
		// createTime must be set first, since toString is called on it directly and a null field
		// throws NullPointerException; the same holds for lastUpdateTime below.
		return createTime.toString();
	}
	
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	@Sortable(entityAttrName = "lastUpdateTimestamp")
	@Filterable(entityAttrName = "lastUpdateTimestamp")
	public String getLastUpdateTimeString() {
		return lastUpdateTime.toString();
	}
	
	public Date getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Date lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
  
  /**
   * Sorting by priority lists two keys on OperationEntity, priority first and operationName
   * second, the latter marked asc against the primary order.
   */
  @Sortables( {
    @Sortable(entityClassName = "OperationEntity", entityAttrName = "priority"),
    @Sortable(entityClassName = "OperationEntity", entityAttrName = "operationName", orderVsPrimaryOrder = "asc") })
	@Filterable(entityAttrName = "priority")
	public int getPriority() {
		return this.priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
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

  @Override
  public String getAuditDetail() {
    // Builds for example "Name: Backup,Created by: admin,Description: nightly"; any null field
    // appears as "null" through string concatenation.
    return "Name: "+this.getName() + ",Created by: "+this.getCreatedBy() + ",Description: "+this.getDescription();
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


	public List<OperationRowMO> getOperationRowList() {
		return operationRowList;
	}


	/**
	 * Stores the given list itself, not a copy, so later changes to it show through
	 * getOperationRowList.
	 */
	public void setOperationRowList(List<OperationRowMO> operationRowList) {
		this.operationRowList = operationRowList;
	}

    @Override
    public String getDefaultImageName() {
	    return DEFAULT_OPERATION_IMAGE_NAME;
    }
	
	@Override
	public String getName() {
	  return getOperationName();
	}
	
}

/*
 * Holds one operation as a managed object: its name, description, priority, audit timestamps and
 * an ordered list of OperationRowMO entries. It maps to an XML operation element through JAXB
 * field access. Name, description, priority and rows are written as XML elements, while creator,
 * timestamps, MOID and level-2 description are marked transient and stay out of the XML. Getters
 * carry paging annotations that tie them to entity attribute names. Validation patterns on getName
 * and getDescription limit the text allowed, and the JmpNotification annotation names the
 * topic/CMPDatabaseChange destination.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.annotation.paging.Sortables;

import org.hibernate.validator.Pattern;

@JmpNotification(destination="topic/CMPDatabaseChange")
@XmlRootElement(name="operation")
@XmlType(name="OperationMOType")
@XmlAccessorType(XmlAccessType.FIELD)

public class OperationMO extends AbstractManagedObject implements Serializable 
{
	/**
	 * Fully qualified class names used as category strings; being static, they are never written
	 * by JAXB.
	 */
	public static final String CATEGORY_DEVICESCRIPT = "net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO";
	public static final String CATEGORY_DEVICEIMAGE = "net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO";
	public static final String CATEGORY_OPERATION = "net.jalnero.jmp.cmp.jobManager.operation.OperationMO";
	@XmlElementWrapper(name="rows")
	@XmlElement(name="row")
    private List<OperationRowMO> operationRowList;
	@XmlElement(name="name")
    private String operationName;
	@XmlElement(name="description")
    private String description;
	@XmlTransient
    private String createdBy;
	@XmlTransient
    private Date createTime;
	@XmlTransient
    private Date lastUpdateTime;
	@XmlElement(name="priority")
	private int priority;
   
	@Sortable(entityAttrName="operationName")
	@Filterable(entityAttrName="operationName")
    public String getOperationName() {
		return operationName;
	}
	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}
	/**
	 * Returns the same field as getOperationName and getName, so all three always agree, and
	 * repeats the operationName sort and filter mapping.
	 */
	@Sortable(entityAttrName="operationName")
	@Filterable(entityAttrName="operationName")
	public String getObjectName() {
		return operationName;
	}
	/**
	 * Accepts 0 to 256 characters drawn from letters, digits, space, hyphen, underscore, dot and
	 * comma, so "Daily run, v2" passes while "a/b" fails.
	 */
	@Pattern(regex="^[-_., a-zA-Z0-9]{0,256}$", message="{validator.description}")
	@Filterable(entityAttrName="description")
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
	
	
	/**
	 * Builds a new java.sql.Date from the same millisecond value, or returns null when no create
	 * time is set, for the createTimestamp sort and filter mapping; the stored field is left
	 * untouched.
	 */
	@Sortable(entityAttrName="createTimestamp")
	@Filterable(entityAttrName="createTimestamp")
	public java.sql.Date getCreateTimeString() {
		if (createTime != null) {
			long t = createTime.getTime();
			return new java.sql.Date(t);
		} else {
			return null;
		}
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	
	
	/**
	 * Same conversion as getCreateTimeString, applied to lastUpdateTime for the
	 * lastUpdateTimestamp mapping.
	 */
	@Sortable(entityAttrName="lastUpdateTimestamp")
	@Filterable(entityAttrName="lastUpdateTimestamp")
	public  java.sql.Date getLastUpdateTimeString() {
		if (lastUpdateTime != null) {
			long t = lastUpdateTime.getTime();
			return new java.sql.Date(t);
		} else {
			return null;
		}
	}
	
	public Date getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(Date lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	/**
	 * Declares two sort entries on OperationEntity: priority first, then operationName marked asc
	 * relative to the primary order.
	 */
	@Sortables({
		@Sortable(entityClassName="OperationEntity", entityAttrName="priority"),
		@Sortable(entityClassName="OperationEntity", entityAttrName="operationName", orderVsPrimaryOrder="asc")
	})
	@Filterable(entityAttrName="priority")
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
    @XmlTransient
	private String moid=null;

 	
	   @Override
	   public String getMOID() {
	       return moid;
	   }
	
	
	   @Override
	   public void setMOID(String moid) {
	       this.moid = moid;
	   }
	
	   /**
	    * Joins three values with commas and no spaces, and unset values print as null, e.g. "Name:
	    * Backup,Created by: null,Description: nightly"; the name comes from getName, which returns
	    * operationName.
	    */
	   @Override
	   public String getAuditDetail() {
	       return "Name: " + getName() + ","
	       				+"Created by: " + getCreatedBy() + ","
	                    +"Description: "+ getDescription() ;
	   }
	   
       @XmlTransient
	   private String level2Desc = "";
	   @Override
	   public String getLevel2Desc() { return level2Desc; }
	   @Override
	   public void setLevel2Desc(String desc) { this.level2Desc = desc; }
	   public List<OperationRowMO> getOperationRowList() {
		return operationRowList;
	}
	   public void setOperationRowList(List<OperationRowMO> operationRowList) {
		this.operationRowList = operationRowList;
	}
				@Override
				public String getDefaultImageName()
				{
					return DEFAULT_OPERATION_IMAGE_NAME;
				}
	/**
	 * The name must start with a letter or digit and hold 1 to 32 characters in all, with later
	 * characters also allowed to be space, hyphen, underscore or dot; "Job_1" passes, while "_Job"
	 * and any 33-character name fail.
	 */
	@Override
	@Pattern(regex = "^[a-zA-Z0-9][-_. a-zA-Z0-9]{0,31}$", message = "{validator.name}")
	public String getName() {
		return getOperationName();
	}
	@Override
	public String toString() {
		return "OperationMO [operationRowList=" + operationRowList
				+ ", operationName=" + operationName + ", description="
				+ description + ", createdBy=" + createdBy + ", createTime="
				+ createTime + ", lastUpdateTime=" + lastUpdateTime
				+ ", priority=" + priority + ", moid=" + moid + ", level2Desc="
				+ level2Desc + "]";
	}
	
	static final String DEFAULT_OPERATION_IMAGE_NAME = "/tribbon/paradigmIcons/flowchart-ribbon-hover-38x38.png";
	/**
	 * Named priority values: 0 for low and 9 for high.
	 */
	public static final int PRIORITY_LOW = 0;
	public static final int PRIORITY_HIGH = 9;

	/**
	 * Under field access and without XmlTransient, JAXB binds id here, and csvFileName below, as
	 * XML elements named after the fields.
	 */
	private int id;

	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	private String csvFileName = null;
	
	public void setCSVFileName(String fileName) {
		csvFileName = fileName;
	}
	
	public String getCSVFileName() {
		return csvFileName;
	}
}

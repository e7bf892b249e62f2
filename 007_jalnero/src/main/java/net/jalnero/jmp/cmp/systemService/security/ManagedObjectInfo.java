/*
 * Carries one managed object's identity and metadata, serialized by JAXB straight from its fields,
 * with optional parent and child links that form an object tree. Identity in collections comes
 * from toString, "rowId,objectName", which drives both equals(Object) and hashCode, so two
 * instances with the same row id and name collide in a HashSet even when their types differ. A
 * separate equals(ManagedObjectInfo) overload compares name and type instead. It is chosen only
 * when the argument's static type is ManagedObjectInfo.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.metadata.AbstractEntity;
import net.jalnero.jmp.metadata.JpaOperationTypeEnum;

@XmlRootElement(name = "ManagedObjectInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class ManagedObjectInfo implements Serializable {

	private String objName;
	private String objType;
	
	// row_id as the primary key
	private int rowId;
	/**
	 * Separate from rowId; nothing in this class ties the two values together.
	 */
	private int id;

	private Integer domainId; // the TopDomainMO row_id, if it is null then it is the pre-domain case
	private String domainName; // the TopDomainMO name, if it is null then it is the pre-domain case
	
	private String entityCategory;
	private String partitionName;
	private String currentPartition;
	/**
	 * Protected, so subclasses and classes in this package can read and set it directly without
	 * the accessors.
	 */
	protected JpaOperationTypeEnum jpaOperation;
	private int status;
	private String uri;
	private String description;
	private String labelString;
    private String browserIdGenerateNotification;	
	private String subObjDescription;
	    
    /**
     * Example: rowId 7, name "a" and every other field null give "[objName=a, objType=null,
     * rowId=7, domainId=null, entityCategory=null, jpaOperation=null,browserIdnull]".
     */
    public String toDebugString(){
    	StringBuffer buf = new StringBuffer();
    	buf.append("[objName=").append(objName);
    	buf.append(", objType=").append(objType);
    	buf.append(", rowId=").append(rowId);
    	buf.append(", domainId=").append(domainId);
    	buf.append(", entityCategory=").append(entityCategory);
    	buf.append(", jpaOperation=").append(jpaOperation);
    	buf.append(",browserId").append(browserIdGenerateNotification);
    	buf.append("]");
    	return buf.toString();
    }
    //Parent/Child relationship of the MO tree kept in a single object for easy navigation
    private ManagedObjectInfo moParentInfo;
    /**
     * Both links are plain references set by callers; setting a parent does not add this object to
     * that parent's children, and the reverse is also true.
     */
    private Collection<ManagedObjectInfo> childrenObjectInfo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public String getObjectName() {
		return objName;
	}

	public void setObjectName(String objName) {
		this.objName = objName;
	}

	public String getPartitionName() {
    	return partitionName;
    }
    
    public void setPartitionName(String partitionName){
    	this.partitionName = partitionName;
    }
	
    public String getCurrentPartition() {
    	return currentPartition;
    }
    
    public void setCurrentPartition(String currentPartition){
    	this.currentPartition = currentPartition;
    }

	public String getObjectType() {
		return objType;
	}

	public void setObjectType(String objType) {
		this.objType = objType;
	}
	
    /**
     * Built from entityCategory and rowId by AbstractEntity.constructMOID, so both should be set
     * before calling; the format of the result is defined there.
     */
    public String getMOID(){
    	return AbstractEntity.constructMOID(entityCategory, rowId);
    }

	public String getEntityCategory() {
		return this.entityCategory;
	}

	public void setEntityCategory(String entityCategory) {
		this.entityCategory = entityCategory;
	}

	/**
	 * This is an overload, not an override, so hash-based collections and Object-typed calls never
	 * reach it. It dereferences objName, objType and the argument, so all three must be non-null.
	 */
	public boolean equals(ManagedObjectInfo mobj) {
		if (this.objName.equals(mobj.getObjectName())
				&& this.objType.equals(mobj.getObjectType()))
			return true;
		return false;
	}
	
	/**
	 * Example: rowId 42 and name "srv1" give "42,srv1", and a null name gives "42,null". This
	 * string is the identity used by equals(Object) and hashCode, so changing its format changes
	 * set and map behavior.
	 */
	@Override
	public String toString(){
		return getRowId() + "," + getObjectName();
	}

	/**
	 * Equality is by the "rowId,objectName" string, so any object whose toString matches counts as
	 * equal, and hashCode is derived from the same string.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj == null)
			return false;
		String objStr = obj.toString();
		// An argument whose toString returns null counts as unequal instead of throwing.
		if(objStr == null)
			return false;
		return objStr.equals(this.toString());
	}

	/**
	 * Stays consistent with equals(Object) because both derive from the same string. Changing
	 * rowId or objectName while the object sits in a hash-based collection leaves it under its old
	 * hash.
	 */
	@Override
	public int hashCode() {
		return toString().hashCode();
	}
	
    public JpaOperationTypeEnum getJpaOperation() {
		return this.jpaOperation;
	}

    public void setJpaOperation(JpaOperationTypeEnum op) {
    	this.jpaOperation = op;
    }

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public String getLabelsAttached() {
		return labelString;
	}

	public void setLabelsAttached(String labelString) {
		this.labelString = labelString;
	}
	
	/**
	 * default for creation and changes , overwrite for deletion
	 */
	public List<String> getDestinations(String destination) {
		// Returns a new mutable list on each call: one element for a non-null destination, empty
		// for null.
		List<String> d = new ArrayList<String>();
		if(destination!=null)
			d.add(destination);
		return d;
	}
	
    public String getBrowserIdGenerateNotification(){
    	return browserIdGenerateNotification;
    }
    
    public void setBrowserIdGenerateNotification(String browserIdGenerateNotification){
    	this.browserIdGenerateNotification = browserIdGenerateNotification;
    }

    public ManagedObjectInfo getMoParentInfo() {
        return moParentInfo;
    }

    public void setMoParentInfo(ManagedObjectInfo moParentInfo) {
        this.moParentInfo = moParentInfo;
    }
    
    public Collection<ManagedObjectInfo> getChildrenObjectInfo() {
        return childrenObjectInfo;
    }

    public void setChildrenObjectInfo(Collection<ManagedObjectInfo> childrenObjectInfo) {
        this.childrenObjectInfo = childrenObjectInfo;
    }

	public String getSubObjDescription() {
		return subObjDescription;
	}

	public void setSubObjDescription(String subObjDescription) {
		this.subObjDescription = subObjDescription;
	}

	public Integer getDomainId() {
		return domainId;
	}

	public void setDomainId(Integer domainId) {
		this.domainId = domainId;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}
}

/*
 * Describes an object involved in a job retry by name, type, description and category, with its
 * managed-object id built on demand from the category and a row id.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;

import net.jalnero.jmp.metadata.AbstractEntity;

public class RetryJobObjectInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String objectName;
	private String moType;
	private String description;
	private String entityCategory;
	
	/**
	 * Write-only: no getter exposes it, and getMOID is its only reader, so it stays 0 until
	 * setRowId is called.
	 */
	private int rowId;

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public String getObjectName() {
		return objectName;
	}
	public void setObjectName(String objName) {
		this.objectName = objName;
	}
	public String getMoType() {
		return moType;
	}
	public void setMoType(String objType) {
		this.moType = objType;
	}
	/**
	 * Built anew by AbstractEntity.constructMOID on every call rather than stored, so it always
	 * reflects the current category and row id.
	 */
	public String getMOID(){
		return AbstractEntity.constructMOID(entityCategory, rowId);
	}
	public String getEntityCategory() {
		return entityCategory;
	}
	public void setEntityCategory(String entityCategory) {
		this.entityCategory = entityCategory;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
}

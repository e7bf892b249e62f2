/*
 * Serializable bean carrying a label's id, value and name, the row id of the entity it is attached
 * to, and the MO and entity class names; accessors store and return values without checks.
 */
package net.jalnero.jmp.cmp.systemService.elabel;

import java.io.Serializable;

public class ElabelRestMO implements Serializable{
	
	private int id;	
	
	private String value;	
	
	/**
	 * Both int ids default to 0 when unset, so 0 cannot be told apart from a missing value.
	 */
	private int entityRowId;
	
	private String labelname;
	
	private String moClass;
	
	private String entityClass;

	public int getId() { 
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getEntityRowId() {
		return entityRowId;
	}

	public void setEntityRowId(int entityRowId) {
		this.entityRowId = entityRowId;
	}
	
	public String getLabelname() {
		return labelname;
	}

	public void setLabelname(String labelname) {
		this.labelname = labelname;
	}

	public String getMoClass() {
		return moClass;
	}

	public void setMoClass(String moClass) {
		this.moClass = moClass;
	}

	public String getEntityClass() {
		return entityClass;
	}

	public void setEntityClass(String entityClass) {
		this.entityClass = entityClass;
	}

}

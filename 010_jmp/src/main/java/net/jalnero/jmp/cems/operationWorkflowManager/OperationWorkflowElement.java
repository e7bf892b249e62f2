/*
 * Mutable bean for one step of an operation workflow: an int id, name and description, a type, an
 * action and a status from the enums beside it, the time it ran, and one untyped payload. Nothing
 * is validated, so references stay null and the id stays 0 until a caller sets them.
 */
package net.jalnero.jmp.cems.operationWorkflowManager;

import java.sql.Timestamp;

/**
 * This class defines the operation workflow elements
 * 
 * 
 */
public class OperationWorkflowElement {
	private int id;
	private String name;
	private String description;
	private OperationWorkflowElementType type;
	private OperationWorkflowElementAction action;
	private OperationWorkflowStatus status;
	private Timestamp executedDate;
	/**
	 * Untyped payload; readers must cast it back to whatever type the writer stored.
	 */
	private Object any;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public OperationWorkflowElementType getType() {
		return type;
	}

	public void setType(OperationWorkflowElementType type) {
		this.type = type;
	}

	public OperationWorkflowElementAction getAction() {
		return action;
	}

	public void setAction(OperationWorkflowElementAction action) {
		this.action = action;
	}

	public Timestamp getExecutedDate() {
		return executedDate;
	}

	public void setExecutedDate(Timestamp executedDate) {
		this.executedDate = executedDate;
	}

	public OperationWorkflowStatus getStatus() {
		return status;
	}

	public void setStatus(OperationWorkflowStatus status) {
		this.status = status;
	}

	public Object getAny() {
		return any;
	}

	public void setAny(Object any) {
		this.any = any;
	}
}

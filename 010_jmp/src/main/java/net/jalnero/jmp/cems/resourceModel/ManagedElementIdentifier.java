package net.jalnero.jmp.cems.resourceModel;

import java.io.Serializable;

/**
 * Identify unique element. 
 * A combination of class name and instance ID can map to a unique element on a system.
 * 
 */
public class ManagedElementIdentifier implements Serializable {
	private static final long serialVersionUID = 6126221437504285654L;
	private String className;
	private int instanceId;
	
	/**
	 * The pair of class name and instance ID is what makes an element unique; no equals or
	 * hashCode is defined here, so two identifiers compare by reference.
	 */
	public ManagedElementIdentifier(String className, int instanceId) {
		setClassName(className);
		setInstanceId(instanceId);
	}
	
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public int getInstanceId() {
		return instanceId;
	}
	public void setInstanceId(int instanceId) {
		this.instanceId = instanceId;
	}
}

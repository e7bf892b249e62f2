/*
 * Maps the operation string of a service request or service element to one of three actions, or to
 * UNKNOWN. Each action constant overrides the base methods, so only its own isX method returns
 * true and only it has an operation name, taken from ServiceRequestOperationTypes. Both lookups
 * scan values() in order and compare names with case-sensitive equals.
 */
package net.jalnero.jmp.provisioning.service.activation.shared;

import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest;

public enum  SDEActionEnumeration {
	DEPLOYMENT
	{
		public String getOperationName()  { return ServiceRequestOperationTypes.ADD.toString(); }
		public boolean isProvisioning() { return true; }
	},
	MODIFICATION
	{ 
		public String getOperationName() { return ServiceRequestOperationTypes.MODIFY.toString(); }
		public boolean isModification() { return true; }
	},
	DECOMMISSIONING
	{
		public String getOperationName() { return ServiceRequestOperationTypes.DELETE.toString(); }
		public boolean isDecommissioning() { return true; }	
	},
	UNKNOWN;
	
	/**
	 * The base methods give UNKNOWN a null name and make every isX method false unless a constant
	 * overrides it.
	 */
	public String getOperationName() { return null; }
	public boolean isDecommissioning() { return false; }
	public boolean isModification() { return false; }
	public boolean isProvisioning() { return false; }
	
	/**
	 * A null request returns UNKNOWN, as does an op type that matches no name. For example, an op
	 * type equal to the text of MODIFY yields MODIFICATION.
	 */
	public static SDEActionEnumeration getActionType(ServiceRequest  sr) {
		if (sr == null) return UNKNOWN;
		for (SDEActionEnumeration de : SDEActionEnumeration.values()) {
			// UNKNOWN has no operation name
			if (de.getOperationName() != null && de.getOperationName().equals(sr.getOpType())) {
				return de;
			}
		}
		return UNKNOWN;
	}
	
	/**
	 * Runs the same scan against the element's operation string.
	 */
	public static SDEActionEnumeration getActionType(ServiceElementType selem) {
		for (SDEActionEnumeration de : SDEActionEnumeration.values()) {
			if (de.getOperationName() != null && de.getOperationName().equals(selem.getOperation())) {
				return de;
			}
		}
		return UNKNOWN;
	}
	
}

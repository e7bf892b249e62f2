/*
 * Adds audit keys to the inherited result map: Audit_Errors holds the failure map and Audit_Status
 * holds a boolean flag.
 */
package net.jalnero.jmp.provisioning.service.activation.shared;

import java.util.Map;

public class SDEAuditingResults extends SDEDeploymentResult {
	
	public SDEAuditingResults() {
	}
	
	/**
	 * getAuditingErrors prints this map with one toString, because a Map is not a Collection.
	 */
	public void setAuditingFailures(Map<String,String> errors) {
		_resultMap.put("Audit_Errors", errors);
	}
	
	public void markAuditAsSuccess() {
		_resultMap.put("Audit_Status", true);
	}
	
	public void markAuditAsFailure() {
		_resultMap.put("Audit_Status", false);
	}

}

/*
 * Functional-audit row built in one step from name, status and details; the timestamp stays null.
 */
package net.jalnero.jmp.provisioning.servicerequest;

public class NetworkServiceFunctionalAuditResult extends NetworkServiceAuditResult {

	private static final long serialVersionUID = -8551116343788955757L;

	public NetworkServiceFunctionalAuditResult(String name, String status, String details)
	{
		_deviceName = name;
		_status = status;
		_details = details;
	}
}

/*
 * Configuration-audit row that uses the base class fields with no additions.
 */
package net.jalnero.jmp.provisioning.servicerequest;

public class NetworkServiceConfigurationAuditResult extends NetworkServiceAuditResult {

	private static final long serialVersionUID = 5249916831060643070L;
}

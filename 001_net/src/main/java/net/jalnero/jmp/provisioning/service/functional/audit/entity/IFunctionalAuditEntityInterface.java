/*
 * Contract for a service's functional audit: its identifier, two name forms, its audit devices,
 * and saving captured audit documents under a directory.
 */
package net.jalnero.jmp.provisioning.service.functional.audit.entity;

import java.math.BigInteger;
import java.util.Collection;

import net.jalnero.jmp.provisioning.service.activation.shared.SDEFunctionalAuditDevice;

public interface IFunctionalAuditEntityInterface {
	
	public BigInteger getServiceIdentifier();
	
	public String getServiceName();
	
	public String getNameOfService();

	public Collection<SDEFunctionalAuditDevice> getLogicalDevices();
	
	public void dumpFunctionalAuditData(String directoryName);
}

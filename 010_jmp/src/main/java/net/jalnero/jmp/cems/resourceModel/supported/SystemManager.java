/*
 * Declares lookups that follow the relationships of a resource-model System: the service access
 * points it hosts and the services hosted on it, each scoped by a call context.
 */
package net.jalnero.jmp.cems.resourceModel.supported;

import java.util.Collection;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cems.resourceModel.Service;
import net.jalnero.jmp.cems.resourceModel.ServiceAccessPoint;
import net.jalnero.jmp.exception.JMPException;

public interface SystemManager
{

	/**
	 * System is spelled in full because the bare name would resolve to java.lang.System.
	 */
	public Collection<ServiceAccessPoint> getRelationshipHostsSAPs(
			net.jalnero.jmp.cems.resourceModel.System system,
			ApiContextInterface context) throws JMPException;

	public Collection<Service> getRelationshipHostedService(
			net.jalnero.jmp.cems.resourceModel.System system,
			ApiContextInterface context) throws JMPException;
}

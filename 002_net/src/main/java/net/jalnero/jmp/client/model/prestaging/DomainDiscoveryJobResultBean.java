/*
 * Accessor contract for one result row of a domain discovery job: hostname, IP, status, interface
 * status and description, all strings, plus whatever IModelCapabilities requires.
 */
package net.jalnero.jmp.client.model.prestaging;

import net.jalnero.jmp.client.model.shared.IModelCapabilities;

public interface DomainDiscoveryJobResultBean extends IModelCapabilities {
	String getHostname();

	void setHostname(String hostname);

	String getIp();

	void setIp(String ip);

	String getStatus();

	void setStatus(String status);

	void setInterfaceStatus(String interfaceStatus);

	String getInterfaceStatus();

	String getDescription();

	void setDescription(String description);
}

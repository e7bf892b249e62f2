/*
 * Describes one OSPF area by name, with its interface names and the remote sham-link end that
 * pairs with ProtocolOSPF's local one.
 */
package net.jalnero.jmp.provisioning.serviceelement.l3vpn;

import java.util.Collection;

/**
 * @category L3VPN
 */
public interface ProtocolOSPFArea
{
	String getAreaName();
	public void setAreaName(String ospfArea);

	Collection<String> getInterfaces();
	void setInterfaces(Collection<String> interfaces);

	String getShamLinkRemote();
	void setShamLinkRemote(String shamlinkRemote);
}

/*
 * Holds BGP settings for an L3VPN site: peer groups, a prefix limit, and a multihop TTL that
 * ProtocolBGPGroup also declares per group.
 */
package net.jalnero.jmp.provisioning.serviceelement.l3vpn;

import java.util.Collection;

/**
 * @category L3VPN
 */
public interface ProtocolBGP
{
	Collection<ProtocolBGPGroup> getGroups();
	void setGroups(Collection<ProtocolBGPGroup> groups);

	Integer getMaxPrefix();
	void setMaxPrefix(Integer maxPrefix);
	
	Integer getMultiHopTtl();
	void setMultiHopTtl(Integer multiHopTtl);
}

/*
 * Describes one BGP peer group by name, with its neighbor strings, a multihop TTL, an AS-override
 * flag and the peer AS held as Long, which fits values beyond Integer's range.
 */
package net.jalnero.jmp.provisioning.serviceelement.l3vpn;

import java.util.Collection;

/**
 * @category L3VPN
 */
public interface ProtocolBGPGroup
{
	String getGroupName();
	void setGroupName(String name);

	Collection<String> getNeighbors();
	void setNeighbors(Collection<String> neighbors);

	Long getPeerAs();
	void setPeerAs(Long peerAs);

	Integer getMultiHopTtl();
	void setMultiHopTtl(Integer multiHopTtl);
	
	Boolean getAsOverride();
	void setAsOverride(Boolean asOverride);
}

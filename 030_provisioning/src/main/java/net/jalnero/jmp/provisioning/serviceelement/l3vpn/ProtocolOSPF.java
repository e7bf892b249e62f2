/*
 * Holds OSPF settings for an L3VPN site: domain ID, protocol version from ProtocolOSPFVersion,
 * areas as ProtocolOSPFArea objects, and the local end of a sham link whose remote end is set per
 * area.
 */
package net.jalnero.jmp.provisioning.serviceelement.l3vpn;

import java.util.Collection;

/**
 * @category L3VPN
 */
public interface ProtocolOSPF
{

	String getDomainId();
	void setDomainId(String domainId);

	ProtocolOSPFVersion getOspfProtocolVer();
	void setOspfProtocolVer(ProtocolOSPFVersion protocolOspfVer);

	Collection<ProtocolOSPFArea> getAreas();
	void setAreas(Collection<ProtocolOSPFArea> areas);

	String getShamLinkLocal();
	void setShamLinkLocal(String shamlinkLocal);
	
}

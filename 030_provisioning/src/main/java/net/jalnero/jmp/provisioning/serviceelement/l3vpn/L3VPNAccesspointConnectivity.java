/*
 * Binds the generic L3VPN settings to boxed types and adds what the generic part lacks: a settable
 * connectivity variant, VRFRT strings for full mesh and for hub and spoke, and the routing
 * protocol configuration, namely OSPF, BGP and a collection of static routes.
 */
package net.jalnero.jmp.provisioning.serviceelement.l3vpn;

import java.util.Collection;

import net.jalnero.jmp.provisioning.serviceelement.shared.BoundedBean;

public interface L3VPNAccesspointConnectivity 
									extends GenericL3VPNAccesspointConnectivity<String, Short, Integer, Long, Boolean>,
											BoundedBean
{
	L3VPNAccesspointConnectivityTypeEnum getTypeEnum();
	void setTypeEnum(L3VPNAccesspointConnectivityTypeEnum typeEnum);
	
	String getVRFRT();
	void setVRFRT(String vrfrt);
	
	String getHubVRFRT();
	void setHubVRFRT(String vrf);
	
	String getSpokeVRFRT();
	void setSpokeVRFRT(String vrf);
	
	ProtocolOSPF getProtocolOSPF();
	void setProtocolOSPF(ProtocolOSPF protocolOSPF);

	ProtocolBGP getProtocolBGP();
	void setProtocolBGP(ProtocolBGP protocolBGP);

	Collection<ProtocolStatic> getStatics();
	void setStatics(Collection<ProtocolStatic> statics);
}

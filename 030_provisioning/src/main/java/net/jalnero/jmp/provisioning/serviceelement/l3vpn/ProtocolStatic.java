/*
 * One static route: a destination route string and its next hop.
 */
package net.jalnero.jmp.provisioning.serviceelement.l3vpn;

/**
 * @category L3VPN
 */
public interface ProtocolStatic
{
	String getRoute();
	void setRoute(String route);

	String getNexthop();
	void setNexthop(String nexthop);
}

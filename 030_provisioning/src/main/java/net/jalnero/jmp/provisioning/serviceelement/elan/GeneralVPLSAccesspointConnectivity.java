/*
 * Carries full-mesh BGP, LDP and common VPLS access-point properties in one type.
 */
package net.jalnero.jmp.provisioning.serviceelement.elan;

public interface GeneralVPLSAccesspointConnectivity extends
		BGPFullMeshAccesspointConnectivity,LDPAccesspointConnectivity,VPLSAccesspointConnectivity
{
}

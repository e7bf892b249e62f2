/*
 * Joins the BGP and VPLS access-point views and adds a VRFRT string.
 */
package net.jalnero.jmp.provisioning.serviceelement.elan;

public interface BGPFullMeshAccesspointConnectivity extends BGPAccesspointConnectivity,
		VPLSAccesspointConnectivity
{
	String getVRFRT();

	void setVRFRT(String vrfrt);
}

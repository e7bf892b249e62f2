/*
 * Joins the BGP and VPLS access-point views and adds separate hub and spoke VRFRT strings.
 */
package net.jalnero.jmp.provisioning.serviceelement.elan;

public interface BGPHubMeshAccesspointConnectivity extends BGPAccesspointConnectivity,
		VPLSAccesspointConnectivity
{
	String getHubVRFRT();

	void setHubVRFRT(String vrf);

	String getSpokeVRFRT();

	void setSpokeVRFRT(String vrf);
}

/*
 * Mirrors the hub-mesh interface member for member, over the same BGP and VPLS views; only the
 * type name differs.
 */
package net.jalnero.jmp.provisioning.serviceelement.elan;

public interface BGPSpokeAccesspointConnectivity extends BGPAccesspointConnectivity,
										VPLSAccesspointConnectivity
{
	String getHubVRFRT();

	void setHubVRFRT(String vrf);

	String getSpokeVRFRT();

	void setSpokeVRFRT(String vrf);
}

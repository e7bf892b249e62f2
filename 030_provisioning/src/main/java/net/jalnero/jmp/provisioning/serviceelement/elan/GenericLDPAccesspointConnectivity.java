/*
 * Declares the LDP VPLS ID, typed by LONG_TYPE, and marks the LDP variant through TYPE_ENUM.
 */
package net.jalnero.jmp.provisioning.serviceelement.elan;

public interface GenericLDPAccesspointConnectivity<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE, BOOLEAN_TYPE>
{
	public final static VPLSAccesspointConnectivityTypeEnum TYPE_ENUM = VPLSAccesspointConnectivityTypeEnum.LDP;
	LONG_TYPE getVplsId();

	void setVplsId(LONG_TYPE l);
}

/*
 * Declares BGP site settings for a VPLS access point over five type parameters, so concrete
 * interfaces choose the value types, as BGPAccesspointConnectivity binds them to boxed Java types.
 */
package net.jalnero.jmp.provisioning.serviceelement.elan;

public interface GenericBGPAccesspointConnectivity<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE, BOOLEAN_TYPE>
{
	/**
	 * Interface constants are inherited, so every subinterface, the hub and spoke ones included,
	 * sees BGP_FULL_MESH here unless it declares its own.
	 */
	public final static VPLSAccesspointConnectivityTypeEnum TYPE_ENUM = VPLSAccesspointConnectivityTypeEnum.BGP_FULL_MESH;

	STRING_TYPE getRouteDistinguisher();

	void setRouteDistinguisher(STRING_TYPE bgpRouteDistinguisher);

	INT_TYPE getSiteRange();

	void setSiteRange(INT_TYPE bgpSiteRange);

	STRING_TYPE getSiteName();

	void setSiteName(STRING_TYPE bgpSiteName);

	INT_TYPE getSiteID();

	void setSiteID(INT_TYPE id);

	INT_TYPE getSitePreference();

	void setSitePreference(INT_TYPE sitePreference);

	BOOLEAN_TYPE getMultiHoming();

	void setMultiHoming(BOOLEAN_TYPE multiHoming);

}

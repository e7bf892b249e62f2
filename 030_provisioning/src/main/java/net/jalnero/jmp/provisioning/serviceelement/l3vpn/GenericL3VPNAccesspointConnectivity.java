/*
 * Declares per-site L3VPN VRF settings, such as route distinguisher, site of origin, prefix and
 * path limits and loopback, over the shared generic access-point contract. It forwards the first
 * four type parameters and uses BOOLEAN_TYPE for its flags, so the concrete interface decides the
 * Java types.
 */
package net.jalnero.jmp.provisioning.serviceelement.l3vpn;

import net.jalnero.jmp.provisioning.serviceelement.shared.GenericAccesspointConnectivity;

public interface GenericL3VPNAccesspointConnectivity<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE, BOOLEAN_TYPE>
										extends GenericAccesspointConnectivity<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE>
{
	/**
	 * Inherited by every subinterface; L3VPNFullMeshServiceConnectivity redeclares the same value,
	 * which hides this one for references through that type.
	 */
	public final static L3VPNAccesspointConnectivityTypeEnum TYPE_ENUM = L3VPNAccesspointConnectivityTypeEnum.FULL_MESH;
	
	STRING_TYPE getName();
	void setName(STRING_TYPE name);
	
	STRING_TYPE getRouteDistinguisher();
	void setRouteDistinguisher(STRING_TYPE routeDistinguisher);
	
	STRING_TYPE getSiteOfOrigin();
	void setSiteOfOrigin(STRING_TYPE siteOfOrigin);
	
	INT_TYPE getMaxPrefix();
	void setMaxPrefix(INT_TYPE maxPrefix);

	INT_TYPE getMaxPaths();
	void setMaxPaths(INT_TYPE maxPaths);
	
	BOOLEAN_TYPE getAutoExport();
	void setAutoExport(BOOLEAN_TYPE autoExport);
	
	BOOLEAN_TYPE getVrfTableLable();
	void setVrfTableLable(BOOLEAN_TYPE vrfTableLable);
	
	STRING_TYPE getLoopback();
	void setLoopback(STRING_TYPE loopback);
	
	BOOLEAN_TYPE getMultipath();
	void setMultipath(BOOLEAN_TYPE multiPath);
	
	// multihomed spoke support
	void setMultiHoming(BOOLEAN_TYPE multiHoming);
	BOOLEAN_TYPE getMultiHoming();
}

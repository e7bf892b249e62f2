/*
 * Merges the L3VPN access-point view with the service connectivity and bean definition contracts,
 * and redeclares TYPE_ENUM as FULL_MESH, the same value inherited from the generic L3VPN
 * interface.
 */
package net.jalnero.jmp.provisioning.serviceelement.l3vpn;

import net.jalnero.jmp.provisioning.servicedefinition.shared.BeanDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.ServiceConnectivityDefinition;

public interface L3VPNFullMeshServiceConnectivity extends L3VPNAccesspointConnectivity,
										ServiceConnectivityDefinition,
										BeanDefinition
{
	static final L3VPNAccesspointConnectivityTypeEnum TYPE_ENUM = L3VPNAccesspointConnectivityTypeEnum.FULL_MESH;
}

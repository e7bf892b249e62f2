/*
 * Binds the generic VPLS access-point properties to boxed types, mixes in BoundedBean, and lets
 * each implementation report its connectivity variant.
 */
package net.jalnero.jmp.provisioning.serviceelement.elan;

import net.jalnero.jmp.provisioning.serviceelement.shared.BoundedBean;

public interface VPLSAccesspointConnectivity extends
		GenericVPLSAccesspointConnectivity<String, Short, Integer, Long, Boolean>,
		BoundedBean {
	VPLSAccesspointConnectivityTypeEnum getTypeEnum();

}

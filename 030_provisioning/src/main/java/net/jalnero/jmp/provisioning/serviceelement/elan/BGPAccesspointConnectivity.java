/*
 * Binds the generic BGP access-point properties to boxed Java types.
 */
package net.jalnero.jmp.provisioning.serviceelement.elan;

public interface BGPAccesspointConnectivity extends
		GenericBGPAccesspointConnectivity<String, Short, Integer, Long, Boolean>
{
}

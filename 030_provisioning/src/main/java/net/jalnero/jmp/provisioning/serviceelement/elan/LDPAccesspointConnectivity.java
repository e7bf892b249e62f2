package net.jalnero.jmp.provisioning.serviceelement.elan;

/**
 * An LDP access point that adds a VPLS id to the common VPLS accessors.
 */
public interface LDPAccesspointConnectivity extends
		GenericLDPAccesspointConnectivity<String, Short, Integer, Long, Boolean>
,VPLSAccesspointConnectivity {
}

/*
 * Combines the L3 access point and port-based access point contracts into one type and adds no
 * members of its own.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface L3PortBasedAccesspoint
    extends net.jalnero.jmp.provisioning.serviceelement.shared.L3Accesspoint, net.jalnero.jmp.provisioning.serviceelement.shared.PortBasedAccesspoint
{

}

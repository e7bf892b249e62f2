package net.jalnero.jmp.provisioning.servicedefinition.l3vpn;

import net.jalnero.jmp.provisioning.servicedefinition.shared.ServiceConnectivityDefinition;

/**
 * Structural model for an L3VPN <ServiceConnectivityDefinition>.
 */
public interface L3ServiceConnectivityDefinition extends ServiceConnectivityDefinition
{
 

}

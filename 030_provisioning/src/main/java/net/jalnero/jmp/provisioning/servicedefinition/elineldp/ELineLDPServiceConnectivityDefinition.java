package net.jalnero.jmp.provisioning.servicedefinition.elineldp;

import net.jalnero.jmp.provisioning.servicedefinition.shared.ServiceConnectivityDefinition;

/**
 * Defines the structure of a <ServiceConnectivityDefinition> of service type
 * E-Line LDP.
 */
public interface ELineLDPServiceConnectivityDefinition extends ServiceConnectivityDefinition,
        ELineLDPAccesspointConnectivityDefinition
{
}

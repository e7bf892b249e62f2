package net.jalnero.jmp.cmp.systemService.mashup;

import java.io.Serializable;
import java.util.Collection;

/**
 * Serializable, so a registry reference can be carried in serialized state.
 */
public interface ServiceRegistry extends Serializable
{
    // Get the list of all EJBs that implements the specified interface
    Collection<ServiceInfo> getServiceInfo(String interfaceName, ServiceLookupContext svcContext);

    // Get the list of all mashup services
    Collection<ServiceInfo> getMashupInfo(ServiceLookupContext svcContext);

}

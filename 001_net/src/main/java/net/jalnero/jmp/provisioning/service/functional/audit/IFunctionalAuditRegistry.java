/*
 * Contract for an audit registry: a caller sets the service name first, which selects the command
 * registry, then runs auditService over the devices, while getDeviceFunctionalAuditCmds builds the
 * command list for one local and remote pair from a variable map.
 */
package net.jalnero.jmp.provisioning.service.functional.audit;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.ServiceDeliveryEngine;
import net.jalnero.jmp.provisioning.service.activation.shared.FunctionalAuditCmd;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEFunctionalAuditDevice;

public interface IFunctionalAuditRegistry {
    public void setServiceName(String serviceName);
    public void auditService(Collection<SDEFunctionalAuditDevice> devices,
                             ServiceDeliveryEngine sde);
    public List<FunctionalAuditCmd> 
                getDeviceFunctionalAuditCmds(SDEFunctionalAuditDevice localDevice, 
                                             SDEFunctionalAuditDevice remoteDevice, 
                                             Map<String, String> opVariableMap);    
}

/*
 * Routing policy resource served by the manager named RoutingPolicyManager. Its FQDN carries the
 * device ID and the routing instance name, with no key for the policy's own name. The KeyDef paths
 * say how each value is reached from the policy: through its routing instance to the hosting
 * system's instance ID, and to the instance's element name.
 */
package net.jalnero.jmp.cems.resourceModel;

import net.jalnero.jmp.cems.resourceModel.annotation.KeyDef;
import net.jalnero.jmp.cems.resourceModel.annotation.ResourceEJBManagerName;

@ResourceEJBManagerName(name="RoutingPolicyManager")
public class Policy extends ManagedElement {

	private static final long serialVersionUID = 21L;
    
    public static FQDN constructFQDN(
            @KeyDef("RoutingInstanceFromPolicy/SystemFromRoutingInstance/instanceID")int deviceId,
            @KeyDef("RoutingInstanceFromPolicy/elementName")String routingInstanceName) {
        FQDN fQdn = new FQDN();
        fQdn.setResourceClassName(Policy.class.getName());
        fQdn.set(ResModelConstants.DEVICE_ID, Integer.toString(deviceId));
        fQdn.set(ResModelConstants.ROUTING_INSTANCE_NAME, routingInstanceName);             
        return fQdn;
    }
}

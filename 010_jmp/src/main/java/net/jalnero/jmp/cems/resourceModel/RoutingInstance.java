/*
 * Routing instance resource served by RoutingInstanceManager. It is identified by device ID and
 * instance name and typed by one of the InstanceTypes values.
 */
package net.jalnero.jmp.cems.resourceModel;

import net.jalnero.jmp.cems.resourceModel.annotation.KeyDef;
import net.jalnero.jmp.cems.resourceModel.annotation.ResourceEJBManagerName;

@ResourceEJBManagerName(name="RoutingInstanceManager")
public class RoutingInstance extends L3ForwardingInstance {

	private static final long serialVersionUID = 61L;

	public static enum InstanceTypes {
		FORWARDING, L2VPN, NO_FORWARDING, VIRTUAL_ROUTER, VPLS, VRF
	};

	private InstanceTypes instanceType;

	/**
	 * Passes the id to the L3ForwardingInstance constructor; this class declares no no-argument
	 * constructor.
	 */
	public RoutingInstance(int id) {
		super(id);
	}

    public static FQDN constructFQDN(
            @KeyDef("SystemFromRoutingInstance/instanceID")int deviceId,
            @KeyDef("elementName")String riName) {
        FQDN fQdn = new FQDN();
        fQdn.setResourceClassName(RoutingInstance.class.getName());
        fQdn.set(ResModelConstants.DEVICE_ID, Integer.toString(deviceId));
        fQdn.set(ResModelConstants.ROUTING_INSTANCE_NAME, riName);              
        return fQdn;
    }
	
	public InstanceTypes getInstanceType() {
		return instanceType;
	}

	/**
	 * Turns the enum constant into lowercase dashed text, so VIRTUAL_ROUTER gives virtual-router
	 * and NO_FORWARDING gives no-forwarding. The type must be set first, because calling toString
	 * on a null instanceType throws NullPointerException.
	 */
	public String getInstanceTypeStr() {
		return instanceType.toString().replace("_", "-").toLowerCase();
	}

	public void setInstanceType(InstanceTypes instanceType) {
		this.instanceType = instanceType;
	}

}

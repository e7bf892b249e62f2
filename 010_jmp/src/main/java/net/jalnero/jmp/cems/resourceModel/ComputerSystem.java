/*
 * A System whose FQDN is built from the device id alone, so device 7 gets the single key
 * deviceId=7 under ComputerSystem's fully qualified class name.
 */
package net.jalnero.jmp.cems.resourceModel;

import net.jalnero.jmp.cems.resourceModel.annotation.KeyDef;
import net.jalnero.jmp.cems.resourceModel.annotation.ResourceEJBManagerName;

@ResourceEJBManagerName (name="SystemManager")
public class ComputerSystem extends System {
	private static final long serialVersionUID = 7009118097620143313L;
	
    /**
     * Construct a FQDN from the input parameter for a ComputerSystem
     */
	public static FQDN constructFQDN(@KeyDef("instanceID") int deviceId) {
		FQDN fqdn = new FQDN();
		
		fqdn.setResourceClassName(ComputerSystem.class.getName());
                fqdn.set("deviceId", Integer.toString(deviceId));
		
		return fqdn;
	}
}

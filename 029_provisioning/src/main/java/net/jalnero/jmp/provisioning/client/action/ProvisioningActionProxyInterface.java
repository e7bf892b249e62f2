/*
 * Contract for objects that supply a proxy action's UI model and root definition name.
 */
package net.jalnero.jmp.provisioning.client.action;

import net.jalnero.common.client.model.JxUIModel;

public interface ProvisioningActionProxyInterface {
	JxUIModel getProxyImplUIModel();
	
	String getProxyImplUIModelDefRootName();
}

/*
 * Binds a native JavaScript action to the port profile builder UI definition, named in
 * setUiDefName.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action.provision;

import net.jalnero.common.client.nativejs.JxNativeJsAction;

public class ProvisionPortProfileBuilderAction extends JxNativeJsAction {

	@Override
	public void setUiDefName() {
		uiDefName = "CDCM Provisioning Port Profile Builder";		
	}

	
	
}
